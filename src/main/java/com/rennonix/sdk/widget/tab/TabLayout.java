/*
 * initView fills mTabStrip with one equally weighted TextView per title and marks the first tab.
 * select is the one place that records mSelected, recolours the tabs and requests a redraw. A tap
 * calls select and then turns the bound pager, whose page callback calls select again with the
 * same index. dispatchDraw paints the indicator after the children, over them, 2 dp tall at the
 * bottom of this view.
 */
package com.rennonix.sdk.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.rennonix.sdk.util.MResource;
import com.yy.sdk.utils.DisplayUtil;

import java.util.List;

/**
 * A row of equal tabs over a ViewPager2: a tap turns the pager, a page turn marks its tab, and a
 * line under the marked tab spans the tab's width (IndicatorLineUtil narrows the tabs by margins).
 */
public class TabLayout extends FrameLayout {
    /** One TextView per tab; IndicatorLineUtil reads this field by reflection. */
    private LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mSelectedColor;
    private final int mNormalColor;
    private int mSelected;
    private ViewPager2 mViewPager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours are looked up by resource name when the view is built.
        mSelectedColor = getResources().getColor(MResource.getIdByName(context, "color", "rennonix_color_theme"));
        mNormalColor = getResources().getColor(MResource.getIdByName(context, "color", "rennonix_color_text"));
        mIndicatorPaint.setColor(mSelectedColor);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void initView(List<String> titles) {
        mTabStrip.removeAllViews();
        // The index is copied into a final local so each tab's listener keeps its own position.
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab the same share of the width.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // With no titles mSelected is still 0, and dispatchDraw finds no tab there, so no line is
        // drawn.
        select(0);
    }

    /** The pager may still lack its adapter. */
    public void bindViewPager(ViewPager2 viewPager) {
        mViewPager = viewPager;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Also runs for swipes and for setCurrentItem, so the marked tab follows the
                // pager.
                select(position);
            }
        });
    }

    private void select(int index) {
        mSelected = index;
        // Assumes every strip child is a TextView, as initView adds them.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(i == index ? mSelectedColor : mNormalColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null outside the tab range, for example a page beyond the last tab,
        // and then no line is drawn.
        View tab = mTabStrip.getChildAt(mSelected);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - DisplayUtil.dp2px(getContext(), 2), tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
