package com.rennonix.sdk.mvp.Iface;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Presenter of the web screen, driven by its activity's lifecycle.
 */
public interface IWebActivity {
    void onPCreate(Activity activity, Bundle savedInstanceState);

    /**
     * @return true when the key was used (e.g. back went back in the page history)
     */
    boolean onPKeyDown(int keyCode, KeyEvent event);

    void onPDestroy();

    void onPResume();

    /**
     * onPRestart and onPResume mirror the activity callbacks of the same names.
     */
    void onPRestart();
}
