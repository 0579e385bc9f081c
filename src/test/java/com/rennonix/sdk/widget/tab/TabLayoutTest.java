package com.rennonix.sdk.widget.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.rennonix.sdk.ui.gift.FragmentAdapter;
import com.rennonix.sdk.widget.IndicatorLineUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** The tabs of "my gifts" / "my vouchers": a tap turns the pager, a page turn marks its tab. */
@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {

    /** Wires tabs and pager the way MyGiftFragment does. */
    public static class Host extends Fragment {
        final List<Fragment> pages = Arrays.asList(new Fragment(), new Fragment());
        TabLayout tabs;
        ViewPager2 pager;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            tabs = new TabLayout(getContext(), null);
            pager = new ViewPager2(getContext());
            root.addView(tabs, new LinearLayout.LayoutParams(-1, 100));
            root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
            tabs.initView(Arrays.asList("未过期", "已过期"));
            tabs.bindViewPager(pager);
            pager.setAdapter(new FragmentAdapter(this, pages));
            return root;
        }
    }

    private static TextView tab(TabLayout tabs, int index) {
        return (TextView) ((LinearLayout) tabs.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void tabsAndPagerFollowEachOther() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        ShadowLooper.idleMainLooper();
        // reads the tab strip by reflection
        IndicatorLineUtil.setIndicator(host.tabs, 20, 20);
        int theme = Color.parseColor("#E8620C");
        assertEquals(theme, tab(host.tabs, 0).getCurrentTextColor());

        tab(host.tabs, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, host.pager.getCurrentItem());
        assertTrue(host.pages.get(1).isAdded());
        assertEquals(theme, tab(host.tabs, 1).getCurrentTextColor());

        host.pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertEquals(theme, tab(host.tabs, 0).getCurrentTextColor());
        assertTrue(theme != tab(host.tabs, 1).getCurrentTextColor());
    }
}
