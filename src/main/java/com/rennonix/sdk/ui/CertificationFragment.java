/*
 * Hosts the real-name certification view and hands its creation and destruction to a presenter
 * looked up by name from PresenterManager. The user cannot leave another way: the root view takes
 * focus and consumes the back key, and the fragment consumes every touch so views behind it never
 * react.
 */
package com.rennonix.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rennonix.sdk.PresenterManager;
import com.rennonix.sdk.mvp.Iface.ICertificationFragmentPresenter;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;

/**
 * Real-name certification after login; it cannot be left with the back key, only certified or
 * cancelled (which ends the game).
 */
public class CertificationFragment extends Fragment implements View.OnTouchListener {

    private ICertificationFragmentPresenter mCertificationPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mParentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_certification"), container, false);
        // The lookup goes by the name string, and the cast fails at once if that presenter is not
        // an ICertificationFragmentPresenter.
        mCertificationPresenter = (ICertificationFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("CertificationFragmentPresenter");
        mCertificationPresenter.onCreateView(this, mParentView, savedInstanceState);
        // A view's OnKeyListener hears keys only while the view has focus, so the root is made
        // focusable in touch mode and takes focus.
        mParentView.setFocusableInTouchMode(true);
        mParentView.requestFocus();
        mParentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and up events of back, so the activity
                // never sees them; other keys pass on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return mParentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without this, touches on empty parts of the fragment would fall through to views beneath
        // it.
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Depends on onCreateView having run, since that is the only place the presenter is set.
        mCertificationPresenter.onDestroy();
        MgLog.msg("CertificationFragment onDestroy");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
