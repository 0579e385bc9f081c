/*
 * Registers ActivityCenterFragment, with an empty Bundle, through the base pager class's build
 * call.
 */
package com.rennonix.sdk.ui.activity;

import android.os.Bundle;

import com.base.sdk.base.BaseHViewPagerFragment;

public class ActivityMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initFragment() {
        Bundle mBundle = new Bundle();
        build(ActivityCenterFragment.class, mBundle);
    }
}
