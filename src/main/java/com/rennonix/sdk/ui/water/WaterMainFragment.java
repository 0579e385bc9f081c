/*
 * Builds a single WaterCenterFragment page with an empty Bundle.
 */
package com.rennonix.sdk.ui.water;

import android.os.Bundle;

import com.base.sdk.base.BaseHViewPagerFragment;

public class WaterMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initFragment() {

        build(WaterCenterFragment.class, new Bundle());

    }
}
