package com.rennonix.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Presenter of the username login screen, driven by its fragment.
 */
public interface ILoginUserNameFragmentPresenter {
    void onCreateView(Fragment fragment, View view, Bundle savedInstanceState);

    void onDestroy();

    /**
     * The shown implementation leaves this empty; QQ results reach it through
     * SDKManagerPresenter.activityResultListener.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
