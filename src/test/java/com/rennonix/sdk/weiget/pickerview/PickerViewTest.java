package com.rennonix.sdk.weiget.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.NumberPicker;

import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.weiget.pickerview.builder.OptionsPickerBuilder;
import com.rennonix.sdk.weiget.pickerview.builder.TimePickerBuilder;
import com.rennonix.sdk.weiget.pickerview.view.OptionsPickerView;
import com.rennonix.sdk.weiget.pickerview.view.TimePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Calendar;

/** The order and statement filters' pickers, built as their screens build them. */
@RunWith(RobolectricTestRunner.class)
public class PickerViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final String[] picked = new String[1];
    private final boolean[] dismissed = new boolean[1];

    private <V extends View> V find(View root, String id) {
        return root.findViewById(MResource.getIdByName(activity, "id", id));
    }

    /** Turns the wheel to value as a user's swipe does. */
    private static void turn(NumberPicker wheel, int value) {
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void monthPickerStopsAtThisMonth() {
        Calendar today = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        start.set(1900, 0, 1);
        TimePickerView picker = new TimePickerBuilder(activity, (date, v) -> picked[0] = DateFormat.format("yyyy-MM", date).toString())
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false)
                .isDialog(true)
                .setLayoutRes(MResource.getIdByName(activity, "layout", "rennonix_pickerview_time"), v -> { })
                .setDate(Calendar.getInstance())
                .setRangDate(start, today)
                .build().setOnDismissListener(o -> dismissed[0] = true);
        picker.show();
        View root = picker.getDialog().findViewById(MResource.getIdByName(activity, "id", "btnSubmit")).getRootView();
        NumberPicker year = find(root, "year");
        NumberPicker month = find(root, "month");
        assertEquals(View.GONE, find(root, "day").getVisibility());
        assertEquals(today.get(Calendar.YEAR), year.getMaxValue());
        assertEquals(today.get(Calendar.MONTH), month.getMaxValue());
        assertEquals((today.get(Calendar.MONTH) + 1) + "月", month.getDisplayedValues()[month.getValue()]);

        // a year back, every month can be chosen
        turn(year, today.get(Calendar.YEAR) - 1);
        assertEquals(11, month.getMaxValue());
        turn(month, 0);

        find(root, "btnSubmit").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals((today.get(Calendar.YEAR) - 1) + "-01", picked[0]);
        assertTrue(dismissed[0]);
        assertFalse(picker.getDialog().isShowing());
    }

    @Test
    public void optionsPickerReturnsTheChosenIndexOnlyOnConfirm() {
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity, (o1, o2, o3, v) -> picked[0] = String.valueOf(o1))
                .setLayoutRes(MResource.getIdByName(activity, "layout", "rennonix_pickerview_options"), v -> { })
                .setSelectOptions(1)
                .isDialog(true)
                .setOutSideCancelable(false)
                .<String>build().setPicker(Arrays.asList("全部", "充值", "消费", "回退"));
        picker.setOnDismissListener(o -> dismissed[0] = true);
        picker.show();
        View root = picker.getDialog().findViewById(MResource.getIdByName(activity, "id", "btnSubmit")).getRootView();
        NumberPicker wheel = find(root, "options1");
        assertEquals("充值", wheel.getDisplayedValues()[wheel.getValue()]);

        find(root, "btnCancel").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dismissed[0]);
        assertEquals(null, picked[0]);

        picker.show();
        turn(wheel, 3);
        find(root, "btnSubmit").performClick();
        assertEquals("3", picked[0]);
    }
}
