package com.rennonix.sdk.weiget.pickerview.listener;

import android.view.View;

/**
 * Gets the picker's custom layout once it is inflated, to set up its title bar.
 */
public interface CustomListener {
    /**
     * Runs after the title bar is styled and wired, so what it sets wins.
     */
    void customLayout(View v);
}
