/*
 * Shows the update dialog layout and passes this activity to the presenter registered as
 * UpdateDialogActivityPresenter, which runs it. Destruction goes to the presenter after the
 * activity's own teardown.
 */
package com.rennonix.sdk.ui;

import android.os.Bundle;

import com.rennonix.sdk.PresenterManager;
import com.rennonix.sdk.mvp.Iface.IUpdateDialogActivityPrsenter;
import com.rennonix.sdk.util.MResource;

/**
 * Host of UpdateDialogActivityPresenter: the dialog that lists the update downloads. Closing it
 * ends the process (the presenter's onPDestroy).
 */
public class UpdateDialogActivity extends BaseActivity {
    private IUpdateDialogActivityPrsenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "rennonix_layout_activity_update_dialog"));
        mPresenter = (IUpdateDialogActivityPrsenter) PresenterManager.getInstance(this)
                .getPresenter("UpdateDialogActivityPresenter");
        // setContentView runs first, so the layout's views already exist when the presenter
        // starts.
        mPresenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Depends on onCreate having set mPresenter.
        mPresenter.onPDestroy();
    }
}
