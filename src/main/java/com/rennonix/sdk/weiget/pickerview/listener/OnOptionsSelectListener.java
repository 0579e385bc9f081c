package com.rennonix.sdk.weiget.pickerview.listener;

import android.view.View;

/**
 * Gets the chosen index of each options wheel (0 for a wheel that is not used) when the options
 * picker returns its data.
 */
public interface OnOptionsSelectListener {
    /**
     * OptionsPickerView passes 0 for options2 and options3 and null for v.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
