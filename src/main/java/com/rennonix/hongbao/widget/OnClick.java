package com.rennonix.hongbao.widget;

import android.view.View;

/**
 * Guards a click listener against repeated taps, as the SDK's {@link com.rennonix.sdk.view.OnClick}.
 */
public class OnClick {

    /**
     * Only forwards to the SDK's OnClick, which does the guarding.
     */
    public static View.OnClickListener setOnClickListener(View.OnClickListener listener) {
        return com.rennonix.sdk.view.OnClick.setOnClickListener(listener);
    }
}
