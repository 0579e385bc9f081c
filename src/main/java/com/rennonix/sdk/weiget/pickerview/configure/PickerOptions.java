package com.rennonix.sdk.weiget.pickerview.configure;

import android.content.Context;

import com.rennonix.sdk.weiget.pickerview.listener.CustomListener;
import com.rennonix.sdk.weiget.pickerview.listener.OnOptionsSelectListener;
import com.rennonix.sdk.weiget.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * What a picker builder collects for the picker it builds. Sizes are in sp (title bar) and dp
 * (wheels); a colour of 0 keeps the layout's own.
 */
public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    /** The picker's layout: its title bar (btnCancel, btnSubmit, tvTitle) and its wheels. */
    public int layoutRes;
    public CustomListener customListener;

    public String textContentTitle;
    public String textContentConfirm;
    public String textContentCancel;
    public int textSizeSubmitCancel;
    public int textSizeTitle;
    public int textColorCancel;
    public int textColorConfirm;
    public int textColorTitle;
    public int bgColorTitle;

    public int textSizeContent = 18;
    public int textColorCenter;
    /** The height of one wheel row as a multiple of the text size. */
    public float lineSpacingMultiplier = 1.6f;
    /** True: a wheel's label only follows its selected item. */
    public boolean isCenterLabel = true;
    /**
     * Used only by OptionsPickerView: whether its wheel wraps, and the index selected by
     * setPicker.
     */
    public boolean cyclic1;
    public int option1;

    /** Which of year, month, day, hour, minute and second the time picker shows. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    /**
     * Null selects the moment the picker is built.
     */
    public Calendar date;
    /**
     * Null bounds give years 1900 to 2100 and each field's full calendar range.
     */
    public Calendar startDate;
    public Calendar endDate;

    /** True: a centred dialog; false: a panel at the bottom of the screen. */
    public boolean isDialog;
    /**
     * Covers both the back key and a touch outside the dialog.
     */
    public boolean cancelable = true;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
