package com.rennonix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;

import com.rennonix.sdk.PresenterManager;
import com.rennonix.sdk.mvp.Iface.IPayPresenter;
import com.rennonix.sdk.util.MResource;

/**
 * The game's pay screen, started by SDKManagerPresenter.showPay with the charge_* extras; its work
 * is done by PayPresenter, looked up by name.
 */
public class PayActivity extends BaseIPayNowActivity {
    private IPayPresenter mPayPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before onPCreate, so the presenter can find its views.
        setContentView(MResource.getIdByName(this, "layout", "rennonix_layout_activity_pay"));
        // The presenter is cast by name, so the registered one must implement IPayPresenter.
        mPayPresenter = (IPayPresenter) PresenterManager.getInstance(this).getPresenter("PayPresenter");
        mPayPresenter.onPCreate(this, savedInstanceState);
    }

    /**
     * Back leaves the screen as its close button does, so the game hears that the pay was cancelled.
     */
    @Override
    public void onBackPressed() {
        // The layout must contain this id, or findViewById returns null and back throws.
        // super.onBackPressed is not called, so back does nothing beyond this click.
        findViewById(MResource.getIdByName(this, "id", "rennonix_id_pay_back")).performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter, whatever its request code.
        mPayPresenter.onPActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mPayPresenter.onPDestroy();
        super.onDestroy();
    }
}
