package com.rennonix.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;

/**
 * Presenter of the pay screen, driven by its activity's lifecycle.
 */
public interface IPayPresenter {
    /**
     * payView is the screen this presenter reports to until onPDestroy.
     */
    void onPCreate(IIPayBaseView payView, Bundle savedInstanceState);

    void onPDestroy();

    void onPActivityResult(int requestCode, int resultCode, Intent data);
}
