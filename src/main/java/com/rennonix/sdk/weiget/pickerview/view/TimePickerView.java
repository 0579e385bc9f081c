package com.rennonix.sdk.weiget.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.rennonix.sdk.weiget.pickerview.configure.PickerOptions;
import com.rennonix.sdk.weiget.pickerview.listener.OnDismissListener;

import java.util.Calendar;

/**
 * A date and time picker on the layout's wheels "year", "month", "day", "hour", "min" and
 * "second" (those not in the builder's type are hidden). Each wheel offers only the values that
 * keep the date inside the builder's range.
 */
public class TimePickerView extends BasePickerView {
    /**
     * FIELDS, WHEELS, type and labels share one index, from year 0 to second 5.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] WHEELS = {"year", "month", "day", "hour", "min", "second"};
    private final NumberPicker[] wheels = new NumberPicker[6];
    /**
     * The chosen date; refresh keeps it inside the range.
     */
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            wheels[i] = find(WHEELS[i]);
            style(wheels[i]);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            // Any change rebuilds every wheel, since a new year or month changes the bounds of the
            // fields below it.
            wheels[i].setOnValueChangedListener((picker, oldValue, newValue) -> {
                read();
                refresh();
            });
        }
        refresh();
    }

    /** The date on the wheels; a day past the end of the chosen month becomes its last day. */
    private void read() {
        int[] value = new int[6];
        for (int i = 0; i < 6; i++) {
            value[i] = wheels[i].getValue();
        }
        // Clearing drops the milliseconds and leftover fields, so the date comes from the wheels
        // alone.
        current.clear();
        // Day 1 first, so the month's length can be read before the day is set. E.g. month 1 of
        // 2023 has 28 days, so day 31 becomes 28.
        current.set(value[0], value[1], 1, value[3], value[4], value[5]);
        current.set(Calendar.DAY_OF_MONTH, Math.min(value[2], current.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Brings the date into the range, then gives each wheel, from the year down, its values: a
     * field is bounded by the range's while every field above it equals the range's.
     */
    private void refresh() {
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            // With no start, the year begins at 1900 and the other fields at the calendar minimum
            // for current's month.
            int min = atStart ? start.get(field) : i == 0 ? 1900 : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : i == 0 ? 2100 : current.getActualMaximum(field);
            int value = current.get(field);
            String[] names = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                String label = options.isCenterLabel && v != value ? "" : options.labels[i];
                // Calendar months run 0 to 11 and are shown as 1 to 12.
                names[v - min] = (field == Calendar.MONTH ? v + 1 : v) + label;
            }
            NumberPicker wheel = wheels[i];
            // Old names are cleared before the range changes, as in OptionsPickerView.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setDisplayedValues(names);
            wheel.setValue(value);
            wheel.setWrapSelectorWheel(false);
            // Once a field leaves its bound, every field below it gets its full range. E.g. with
            // start 2020-05-10, choosing 2021 frees the month and day.
            atStart &= value == min;
            atEnd &= value == max;
        }
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener != null) {
            // Returns current, already clamped to the range, rather than the raw wheel values.
            options.timeSelectListener.onTimeSelect(current.getTime(), null);
        }
    }

    @Override
    public TimePickerView setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }
}
