package com.rennonix.sdk.weiget.pickerview.builder;

import android.content.Context;

import com.rennonix.sdk.weiget.pickerview.configure.PickerOptions;
import com.rennonix.sdk.weiget.pickerview.listener.CustomListener;
import com.rennonix.sdk.weiget.pickerview.listener.OnTimeSelectListener;
import com.rennonix.sdk.weiget.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Builds a date and time picker; the listener gets the chosen date on returnData.
 */
public class TimePickerBuilder {
    /**
     * build() hands this same object to the picker rather than a copy, and the picker keeps it.
     */
    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        options.textSizeContent = size;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        options.textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        options.lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        options.isCenterLabel = isCenterLabel;
        return this;
    }

    /** Which of year, month, day, hour, minute and second are shown. */
    public TimePickerBuilder setType(boolean[] type) {
        // Kept as given; TimePickerView reads entries 0 to 5, so the array needs six entries.
        options.type = type;
        return this;
    }

    /** The label after each wheel's items, in the order of setType. */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        // Each label is appended to the numbers of its wheel; with isCenterLabel, only to the
        // selected number.
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    /** The layout holds the title bar and the wheels "year" ... "second"; the listener sets the bar up. */
    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        // For the time picker the layout must hold all six wheels, since each one is looked up and
        // styled.
        options.layoutRes = res;
        options.customListener = listener;
        return this;
    }

    /** The date selected when the picker opens (default: now). */
    public TimePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    /** The first and last dates that can be chosen (default: the years 1900 to 2100). */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Either bound may be null, which leaves that side at its default.
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
