/*
 * Inflates the bind-phone layout and passes it to a presenter looked up by name from
 * PresenterManager. The root view is then given focus so its key listener swallows the back key,
 * and it consumes every touch that reaches it.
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
import com.rennonix.sdk.mvp.Iface.IBindPhoneFragmentPresenter;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;

public class BindPhoneFragment extends Fragment implements View.OnTouchListener {

    private IBindPhoneFragmentPresenter mBindPhonePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mParentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_bind_phone"), container, false);
        mBindPhonePresenter=(IBindPhoneFragmentPresenter) PresenterManager.getInstance(getContext()).getPresenter("BindPhoneFragmentPresenter");
        mBindPhonePresenter.onCreateView(this,mParentView,savedInstanceState);
        // 设置触摸是否接受
        mParentView.setFocusableInTouchMode(true);
        mParentView.requestFocus();
        mParentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 监听返回键拦截
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return mParentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBindPhonePresenter.onDestroy();
        MgLog.msg("BindPhoneFragment onDestroy");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true keeps touches on empty areas of the root view from falling through to
        // views behind the fragment.
        return true;
    }
}
