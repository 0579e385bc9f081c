package com.rennonix.sdk.listener;

import android.content.Intent;

/**
 * Receives the login activity's onActivityResult (e.g. for the QQ login).
 */
public interface OnActivityResultListener {
    /**
     * Takes the same arguments as Activity.onActivityResult; data may be null.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
