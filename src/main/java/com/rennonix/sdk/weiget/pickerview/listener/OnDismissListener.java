package com.rennonix.sdk.weiget.pickerview.listener;

/**
 * Called with the picker whenever it closes, by confirm or cancel.
 */
public interface OnDismissListener {
    /**
     * o is the picker that closed, also after back or an outside touch.
     */
    void onDismiss(Object o);
}
