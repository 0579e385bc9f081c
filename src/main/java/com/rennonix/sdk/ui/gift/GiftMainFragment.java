/*
 * Builds a pager whose only page is GiftCenterFragment, given an empty Bundle.
 */
package com.rennonix.sdk.ui.gift;

import android.os.Bundle;

import com.base.sdk.base.BaseHViewPagerFragment;

public class GiftMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initFragment() {

        build(GiftCenterFragment.class, new Bundle());
    }
}
