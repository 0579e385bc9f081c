/*
 * Page whose child stack has TaskHongBaoFragment as its root, with an empty argument Bundle.
 */
package com.rennonix.hongbao.ui.hongbaocenter;

import android.os.Bundle;

import com.base.sdk.base.BaseHViewPagerFragment;

/**
 * The red-packet page: the task list.
 */
public class HongBaoMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initFragment() {
        build(TaskHongBaoFragment.class, new Bundle());
    }
}
