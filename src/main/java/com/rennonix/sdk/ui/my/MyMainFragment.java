/*
 * Shows the personal center as the only page of the base pager, with empty arguments.
 */
package com.rennonix.sdk.ui.my;

import android.os.Bundle;

import com.base.sdk.base.BaseHViewPagerFragment;

public class MyMainFragment extends BaseHViewPagerFragment {



    @Override
    public void initFragment() {
        build(MyCenterFragment.class, new Bundle());
    }
}
