/*
 * Binds a list to the layout's single wheel "options1", showing each item's String.valueOf text,
 * and reports the chosen index on confirm.
 */
package com.rennonix.sdk.weiget.pickerview.view;

import android.widget.NumberPicker;

import com.rennonix.sdk.weiget.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * A picker of one item of a list, on the layout's wheel "options1".
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = find("options1");
        style(wheel);
    }

    /** Shows the items (their text), with the builder's selected index. */
    public OptionsPickerView<T> setPicker(List<? extends T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        // Displayed values are cleared before the range changes, so a range longer than the old
        // array never indexes past it.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // The builder's option1 becomes the opening selection.
        wheel.setValue(options.option1);
        wheel.setWrapSelectorWheel(options.cyclic1);
        return this;
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            // Only the first index is real; the other two are always 0 and the view passed is
            // null.
            options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, null);
        }
    }
}
