package com.rennonix.sdk.mvp.Iface;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Presenter of the username registration screen, driven by its fragment.
 */
public interface IRegisterFragmentPresenter {
    /**
     * Called with the fragment's inflated view; this screen has no activity-result hook.
     */
    void onCreateView(Fragment fragment, View view, Bundle savedInstanceState);

    void onDestroy();
}
