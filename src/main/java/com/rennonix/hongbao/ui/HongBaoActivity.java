/*
 * Hosts the red-packet page: layout and view ids are found by name in the host package, the close
 * button finishes the activity, and a HongBaoMainFragment is added to the container on a fresh
 * start only.
 */
package com.rennonix.hongbao.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.hongbao.ui.hongbaocenter.HongBaoMainFragment;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.rennonix.hongbao.widget.OnClick;

/**
 * The red-packet screen opened by HongBaoSDKManager.openHongBao: a title bar over the red-packet
 * page.
 */
public class HongBaoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(this, "hongbao_activity_hongbao"));
        // The close listener is wrapped by OnClick against repeated taps.
        findViewById(ResourceUtil.getViewId(this, "closeView")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        // after a re-creation the fragment manager restores the page itself
        if (savedInstanceState == null) {
            HongBaoMainFragment page = new HongBaoMainFragment();
            // Builds the task-list root before the page is attached; onCreateView would also build
            // it, and build ignores any later call.
            page.initFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(ResourceUtil.getViewId(this, "containerView"), page)
                    .commit();
        }
    }
}
