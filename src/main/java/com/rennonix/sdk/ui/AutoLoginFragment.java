/*
 * Inflates the auto-login layout and passes the fragment, its root view and the saved state to a
 * presenter looked up by name from PresenterManager. When the fragment is destroyed, the
 * presenter's onDestroy runs before the fragment's own.
 */
package com.rennonix.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rennonix.sdk.PresenterManager;
import com.rennonix.sdk.mvp.Iface.IAutoLoginFragmentPresenter;
import com.rennonix.sdk.util.MResource;

public class AutoLoginFragment extends Fragment {
    private View mParentView;
    private IAutoLoginFragmentPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mParentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_login_dialog"), container, false);
        // The cast assumes this name maps to an IAutoLoginFragmentPresenter; any other object
        // would throw ClassCastException here.
        mPresenter=(IAutoLoginFragmentPresenter) PresenterManager.getInstance(getActivity()).getPresenter("AutoLoginFragmentPresenter");
        mPresenter.onCreateView(this,mParentView,savedInstanceState);
        return mParentView;
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
