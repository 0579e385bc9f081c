/*
 * Spreads a TabLayout's tabs evenly and sets their side margins by reading its private "mTabStrip"
 * LinearLayout through reflection and replacing each child's layout params.
 */
package com.rennonix.sdk.widget;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rennonix.sdk.widget.tab.TabLayout;

import java.lang.reflect.Field;

public class IndicatorLineUtil {
    /**
     * Margins are in dp; getDeclaredField searches only the runtime class, so that class itself
     * must declare mTabStrip.
     */
    public static void setIndicator(TabLayout tabLayout, int marginStart, int marginEnd) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout linearLayout = null;
        try {
            linearLayout = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The conversion uses system display metrics and the cast truncates: 10 dp at density 2.75
        // gives 27.5, stored as 27 px.
        int marginStartPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginStart, Resources.getSystem().getDisplayMetrics());
        int marginEndPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginEnd, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip; the new params
            // replace the old ones, dropping any earlier margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = marginStartPx;
            lp.rightMargin = marginEndPx;
            child.setLayoutParams(lp);
            child.invalidate();
        }
    }
}
