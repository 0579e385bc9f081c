/*
 * Inflates the options' layout, styles and wires its title bar, then wraps it in a Dialog whose
 * back-key and outside-touch cancelling follow options.cancelable. Subclasses find their wheels
 * with find, size them with style, and supply returnData; the submit button calls returnData
 * before dismiss, so the listener gets the selection while the dialog is still up. Every close, by
 * button, back key or outside tap, goes through the Dialog's dismiss listener, which passes this
 * picker to any OnDismissListener set.
 */
package com.rennonix.sdk.weiget.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.weiget.pickerview.configure.PickerOptions;
import com.rennonix.sdk.weiget.pickerview.listener.OnDismissListener;

/**
 * A picker shown in a dialog: the layout's title bar (btnCancel, btnSubmit, tvTitle) over its
 * wheels. Confirm returns the data and closes, cancel closes; the custom layout listener may set
 * its own buttons up instead.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final View rootView;
    private final Dialog dialog;
    private OnDismissListener onDismissListener;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        rootView = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
        // Any of the three may be absent from the layout; find then gives null, and the styling
        // and click set-up below skip it.
        TextView cancel = find("btnCancel");
        TextView submit = find("btnSubmit");
        TextView title = find("tvTitle");
        style(cancel, options.textContentCancel, options.textSizeSubmitCancel, options.textColorCancel);
        style(submit, options.textContentConfirm, options.textSizeSubmitCancel, options.textColorConfirm);
        style(title, options.textContentTitle, options.textSizeTitle, options.textColorTitle);
        // A colour of 0 keeps the layout's background; the colour goes on the title's parent,
        // taken to be the bar.
        if (title != null && options.bgColorTitle != 0) {
            ((View) title.getParent()).setBackgroundColor(options.bgColorTitle);
        }
        if (cancel != null) {
            cancel.setOnClickListener(v -> dismiss());
        }
        if (submit != null) {
            submit.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
        }
        // Runs after the default click listeners are set, so a custom listener can replace the
        // cancel and submit handlers.
        if (options.customListener != null) {
            options.customListener.customLayout(rootView);
        }
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCancelable(options.cancelable);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        // Panel mode spans the screen width at the bottom; in dialog mode the platform's centred
        // window stays as it is.
        if (!options.isDialog) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Set once here, this listener reads the field only at dismissal, so setOnDismissListener
        // works before or after show.
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        });
    }

    /** Hands the selection to the builder's select listener. */
    public abstract void returnData();

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The dialog of a picker built with isDialog(true), else null. */
    public Dialog getDialog() {
        return options.isDialog ? dialog : null;
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    protected <V extends View> V find(String id) {
        return rootView.findViewById(MResource.getIdByName(options.context, "id", id));
    }

    /** A wheel in the content text size and colour, its height holding three rows. */
    protected void style(NumberPicker wheel) {
        // The content size is in dp, turned into pixels: 18 dp at density 3 gives 54 px, and with
        // a multiplier of 1.6 the wheel is (int) (3 × 54 × 1.6) = 259 px tall.
        float size = options.textSizeContent * options.context.getResources().getDisplayMetrics().density;
        // NumberPicker has text size and colour setters only from API 29; older devices keep the
        // theme's look but still get the height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(size);
            if (options.textColorCenter != 0) {
                wheel.setTextColor(options.textColorCenter);
            }
        }
        wheel.getLayoutParams().height = (int) (3 * size * options.lineSpacingMultiplier);
        // a wheel only turns: its items are not typed in
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Null text, a size of 0 or less and a colour of 0 each mean unset and keep what the layout
     * has; the size is in sp.
     */
    private static void style(TextView view, String text, int size, int color) {
        if (view == null) {
            return;
        }
        if (text != null) {
            view.setText(text);
        }
        if (size > 0) {
            view.setTextSize(size);
        }
        if (color != 0) {
            view.setTextColor(color);
        }
    }
}
