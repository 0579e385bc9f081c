/*
 * Hosts the charge page: initFragment builds a PayCenterFragment, passing it an empty Bundle.
 */
package com.rennonix.sdk.ui.pay;

import android.os.Bundle;

import com.base.sdk.base.BaseHViewPagerFragment;

/**
 * 充值
 */
public class PayMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initFragment() {
        build(PayCenterFragment.class,new Bundle());
    }
}
