package com.rennonix.sdk.mvp.Iface;

import android.app.Activity;
import android.os.Bundle;

/**
 * Presenter of the update download screen.
 */
public interface IUpdateDialogActivityPrsenter {
    /**
     * Mirrors Activity.onCreate, taking the activity it runs in.
     */
    void onPCreate(Activity activity, Bundle savedInstanceState);

    void onPDestroy();
}
