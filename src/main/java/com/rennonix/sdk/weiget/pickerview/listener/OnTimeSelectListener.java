package com.rennonix.sdk.weiget.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Gets the chosen date when the time picker returns its data.
 */
public interface OnTimeSelectListener {
    /**
     * TimePickerView passes null for v; the date already lies inside the range.
     */
    void onTimeSelect(Date date, View v);
}
