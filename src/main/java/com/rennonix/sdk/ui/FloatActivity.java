/*
 * Hosts a floating panel made of a menu strip of tabs beside a ViewPager whose pages are
 * fragments, laid out for landscape or portrait according to Constants.SCREEN_TYPE. onCreate runs
 * initView, initData, initFragment and initListener in that order. The menu entries built in
 * initData become both the tab views and, through their titles, the fragment list, so a tab's
 * position is also its page index. Tab taps go through setIndexSelected, which restyles the tabs,
 * records the old and new indexes and moves the pager, and the page listener then closes the
 * previous fragment and loads the new one. Child navigation inside the current page goes through
 * goChildFragmentForWord and goChildFragmentBack, and a fetched balance fills the header.
 */
package com.rennonix.sdk.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.base.sdk.base.BaseHViewPagerFragment;
import com.base.sdk.widget.FragmentViewPagerAdapter;
import com.base.sdk.widget.HorizontalViewPager;
import com.base.sdk.widget.VerticalViewPager;
import com.rennonix.hongbao.HongBaoSDKManager;
import com.rennonix.hongbao.ui.hongbaocenter.HongBaoMainFragment;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.pay.PlatformBean;
import com.rennonix.sdk.constants.Constants;
import com.rennonix.sdk.listener.OnInterfaceCalledData;
import com.rennonix.sdk.mvp.model.ScreenType;
import com.rennonix.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.rennonix.sdk.ui.activity.ActivityMainFragment;
import com.rennonix.sdk.ui.gift.GiftMainFragment;
import com.rennonix.sdk.ui.my.MyMainFragment;
import com.rennonix.sdk.ui.pay.PayMainFragment;
import com.rennonix.sdk.ui.voucher.VoucherMainFragment;
import com.rennonix.sdk.ui.water.WaterMainFragment;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.rennonix.sdk.widget.FloatItemInfo;
import com.rennonix.sdk.widget.FloatItemInfoPort;
import com.rennonix.sdk.widget.MainMenuItemPortView;
import com.rennonix.sdk.widget.MainMenuItemView;
import com.yy.sdk.utils.FileUtil;

import java.util.ArrayList;

/**
 * Only the tab list for the current screen type is ever created, so every later branch on
 * Constants.SCREEN_TYPE assumes the same value it had in onCreate.
 */
public class FloatActivity extends BaseActivity {

    /**
     * Container the tab views are added to; initView takes its id from whichever pager variant the
     * layout inflated.
     */
    private LinearLayout mBodyMenuItem;
    private ViewPager mViewPager;
    private View mRootView;

    /**
     * Landscape tab views, created only in initMenuLand and left null in portrait.
     */
    private ArrayList<MainMenuItemView> mMainMenuItemViewList;
    /**
     * Portrait tab views, created only in initMenuPort and left null in landscape.
     */
    private ArrayList<MainMenuItemPortView> mMainMenuItemPortViewList;
    private ArrayList<Fragment> mFragments;
    /**
     * Menu entries in display order. Each entry's position equals its index here, and initFragment
     * builds mFragments in the same order, so index i picks both tab i and page i. In portrait it
     * holds FloatItemInfoPort objects, which initMenuPort casts back.
     */
    private ArrayList<FloatItemInfo> mMenuItemLists;

    /**
     * Page that was current before the latest setIndexSelected call; onPageSelected closes the
     * fragment at this index.
     */
    private int mIndexOld = 0;
    /**
     * Selected tab and page index. It starts at 0 to match the first tab, which the menu builders
     * highlight.
     */
    private int mIndex = 0;
    /**
     * Fetches the platform balance; it is attached in initData and detached in onDestroy.
     */
    private PlatformMoneyPresenter presenter;
    private TextView moneyView;
    /**
     * Header bar, looked up only in the horizontal-pager branch; portrait child navigation hides
     * it and shows it again.
     */
    private RelativeLayout topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout chosen here decides which pager class is inflated, and initView then detects
        // that class with instanceof.
        if (ScreenType.SCREEN_LAND == Constants.SCREEN_TYPE)
            setContentView(MResource.getIdByName(this, "layout", "rennonix_activity_float_main_land"));
        else {
            setContentView(MResource.getIdByName(this, "layout", "rennonix_activity_float_main_port"));
        }
        // Order matters. initView finds the views the menu builders and the balance callback write
        // to, initData fills mMenuItemLists for initFragment to turn into pages, and initListener
        // reads mFragments.
        initView();
        initData();
        initFragment();
        initListener();
    }

    private void initView() {
        mRootView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_float_layout_decor_view"));
        TextView name = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_float_main_name"));
        name.setText(UserManager.getInstance().getUsername(this, false));
        moneyView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_float_main_name_money"));
        mViewPager = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_float_view_pager"));

        // The inflated pager type, not the screen constant, picks which ids to look up: the
        // vertical variant closes on a tap on the root decor view, the horizontal one on its close
        // view or back text.
        if (mViewPager instanceof VerticalViewPager) {
            mBodyMenuItem=findViewById(MResource.getIdByName(getContext(), "id", "rennonix_float_main_menuitem"));
            mViewPager=findViewById(MResource.getIdByName(getContext(), "id", "rennonix_float_view_pager"));
            mRootView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            }));
        } else if (mViewPager instanceof HorizontalViewPager) {
            mViewPager=findViewById(MResource.getIdByName(getContext(), "id", "rennonix_float_view_pager"));
            mBodyMenuItem=findViewById(MResource.getIdByName(getContext(), "id", "rennonix_float_main_menuitem_body"));
            View view = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_close_view"));
            topView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_top_view"));
            TextView back = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_back"));
            view.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            }));
            back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            }));

        }
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
    }

    /**
     * Builds the menu for the current orientation, then asks the presenter for the balance through
     * a callback that writes into moneyView set by initView.
     */
    private void initData() {
        mMenuItemLists = new ArrayList<FloatItemInfo>();
        if (ScreenType.SCREEN_LAND == Constants.SCREEN_TYPE)
            initMenuLand();
        else {
            initMenuPort();
        }
        presenter = new PlatformMoneyPresenter();
        presenter.attachView(this);
        presenter.platformMoney(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object object) {
                if (isSuccess) {
                    PlatformBean platformBean = (PlatformBean) object;
                    // The amount string is parsed to a double and formatted with %s, so "12" shows
                    // as 12.0; a non-numeric amount throws NumberFormatException inside the
                    // callback, and a null one throws NullPointerException.
                    moneyView.setText(String.format("余额：%s", Double.parseDouble(platformBean.amount)));
                }
            }
        });
    }

    /**
     * Landscape menu: four fixed entries at 0 to 3, then either red packet, voucher and gift at 4
     * to 6, or voucher and gift at 4 and 5.
     */
    private void initMenuLand() {
        mMainMenuItemViewList = new ArrayList<MainMenuItemView>();
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_my"), "我的", 0));
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_unchecked"), "活动", 1));
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_running_water"), "订单", 2));
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_pay"), "充值", 3));
        // TextUtils.equals treats a null value as unequal, so anything other than exactly "true"
        // takes the branch without red packets.
        if (TextUtils.equals(FileUtil.assetFileName(getContext(), "isHongBao"), "true")) {
            mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_hongbao"), "红包", 4));
            mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_voucher"), "代金劵", 5));
            mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_gift"), "礼包", 6));
        } else {
            mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_voucher"), "代金劵", 4));
            mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_gift"), "礼包", 5));
        }
        // Each entry becomes a tab; the first is highlighted and the rest reset, matching mIndex
        // starting at 0.
        for (int index = 0; index < mMenuItemLists.size(); index++) {
            MainMenuItemView itemView = new MainMenuItemView(this, mMenuItemLists.get(index));
            itemView.setMainMenuItemClickListener(new MainMenuItemView.MainMenuItemClickListener() {
                @Override
                public void onItemClick(FloatItemInfo itemInfo) {
                    // With red packets enabled, a tap on the red packet tab opens the red packet
                    // SDK screen and does not switch pages; every other tab switches to its own
                    // position.
                    if (TextUtils.equals(FileUtil.assetFileName(getContext(), "isHongBao"), "true")) {
                        if (itemInfo.getTitle().equals("红包")) {
                            HongBaoSDKManager.getInstance().openHongBao(FloatActivity.this);
                        } else {
                            setIndexSelected(itemInfo.getPosition());
                        }
                    } else {
                        setIndexSelected(itemInfo.getPosition());
                    }
                }
            });
            if (index == 0) {
                itemView.reSetItemMenuStyleToTrue();
            } else {
                itemView.reSetItemMenuStyle();
            }
            mMainMenuItemViewList.add(itemView);
            // Tabs are added in list order, so the strip's child order matches the positions.
            mBodyMenuItem.addView(itemView);
        }
    }

    /**
     * Portrait entries carry checked and unchecked icons, and the order differs: gift sits at 3.
     * With red packets enabled, red packet, recharge and voucher take 4 to 6; otherwise recharge
     * and voucher take 4 and 5.
     */
    private void initMenuPort() {
        mMainMenuItemPortViewList = new ArrayList<MainMenuItemPortView>();
        mMenuItemLists.add(new FloatItemInfoPort(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_my_checked"), MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_my_unchecked"), "我的", 0));
        mMenuItemLists.add(new FloatItemInfoPort(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_activity_checked"), MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_activity_unchecked"), "活动", 1));
        mMenuItemLists.add(new FloatItemInfoPort(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_running_water_checked"), MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_running_water_unchecked"), "订单", 2));
        mMenuItemLists.add(new FloatItemInfoPort(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_gift_checked"), MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_gift_unchecked"), "礼包", 3));
        if (TextUtils.equals(FileUtil.assetFileName(getContext(), "isHongBao"), "true")) {
            mMenuItemLists.add(new FloatItemInfoPort(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_hongbao_checked"), MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_hongbao_unchecked"), "红包", 4));
            mMenuItemLists.add(new FloatItemInfoPort(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_pay_checked"), MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_pay_unchecked"), "充值", 5));
            mMenuItemLists.add(new FloatItemInfoPort(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_voucher_checked"), MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_voucher_unchecked"), "代金劵", 6));
        } else {
            mMenuItemLists.add(new FloatItemInfoPort(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_pay_checked"), MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_pay_unchecked"), "充值", 4));
            mMenuItemLists.add(new FloatItemInfoPort(MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_voucher_checked"), MResource.getIdByName(getContext(), "drawable", "rennonix_ic_main_port_voucher_unchecked"), "代金劵", 5));
        }

        for (int index = 0; index < mMenuItemLists.size(); index++) {
            // The cast relies on this method having added only FloatItemInfoPort entries; the
            // total entry count is also passed to each view.
            MainMenuItemPortView itemView = new MainMenuItemPortView(this, (FloatItemInfoPort) mMenuItemLists.get(index), mMenuItemLists.size());
            itemView.setMainMenuItemClickListener(new MainMenuItemPortView.MainMenuItemClickListener() {
                @Override
                public void onItemClick(FloatItemInfoPort itemInfo) {
                    if (TextUtils.equals(FileUtil.assetFileName(getContext(), "isHongBao"), "true")) {
                        if (itemInfo.getTitle().equals("红包")) {
                            HongBaoSDKManager.getInstance().openHongBao(FloatActivity.this);
                        } else {
                            setIndexSelected(itemInfo.getPosition());
                        }
                    } else {
                        setIndexSelected(itemInfo.getPosition());
                    }
                }
            });
            if (index == 0) {
                itemView.reSetItemMenuStyleToTrue();
            } else {
                itemView.reSetItemMenuStyle();
            }
            mMainMenuItemPortViewList.add(itemView);
            mBodyMenuItem.addView(itemView);
        }

    }

    /**
     * Maps each menu title to a new page fragment in list order, and a title with no match adds
     * nothing, which would shift every later page relative to its tab. Example: in landscape
     * without red packets, the titles 我的, 活动, 订单, 充值, 代金劵 and 礼包 give My, Activity, Water, Pay,
     * Voucher and Gift fragments at indexes 0 to 5.
     */
    private void initFragment() {
        mFragments = new ArrayList<Fragment>();

        // The null guard leaves mFragments empty if the menu list was never built.
        for (int index = 0; mMenuItemLists != null && index < mMenuItemLists.size(); index++) {
            FloatItemInfo itemInfo = mMenuItemLists.get(index);
            if ("我的".equals(itemInfo.getTitle())) {
                MyMainFragment myMainFragment = new MyMainFragment();
                myMainFragment.initFragment();
                mFragments.add(myMainFragment);
            } else if ("礼包".equals(itemInfo.getTitle())) {
                GiftMainFragment giftMainFragment = new GiftMainFragment();
                giftMainFragment.initFragment();
                mFragments.add(giftMainFragment);
            } else if ("订单".equals(itemInfo.getTitle())) {
                WaterMainFragment waterMainFragment = new WaterMainFragment();
                waterMainFragment.initFragment();
                mFragments.add(waterMainFragment);
            } else if ("充值".equals(itemInfo.getTitle())) {
                PayMainFragment payMainFragment = new PayMainFragment();
                payMainFragment.initFragment();
                mFragments.add(payMainFragment);
            } else if ("代金劵".equals(itemInfo.getTitle())) {
                VoucherMainFragment voucherMainFragment = new VoucherMainFragment();
                voucherMainFragment.initFragment();
                mFragments.add(voucherMainFragment);
            } else if ("红包".equals(itemInfo.getTitle())) {
                HongBaoMainFragment hongBaoMainFragment = new HongBaoMainFragment();
                hongBaoMainFragment.initFragment();
                mFragments.add(hongBaoMainFragment);
            } else if ("活动".equals(itemInfo.getTitle())) {
                ActivityMainFragment activityMainFragment = new ActivityMainFragment();
                activityMainFragment.initFragment();
                mFragments.add(activityMainFragment);
            }
        }

        // The adapter uses the support fragment manager, so the pager pages are fragments of this
        // activity.
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager());

        ArrayList<String> mTitles = new ArrayList<String>();
        // fragment + title
        adapter.setItems(mFragments, mTitles);

        mViewPager.setAdapter(adapter);

    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entries are cast to BaseHViewPagerFragment. Any exception here, such as a failed
                // cast or an out-of-range index, is printed, and the page change still happens
                // without the close and load calls.
                try {
                    // mIndexOld changes only in setIndexSelected, so after a swipe rather than a
                    // tab tap the fragment closed is the one that method last recorded.
                    BaseHViewPagerFragment oldFragment = (BaseHViewPagerFragment) mFragments.get(mIndexOld);
                    BaseHViewPagerFragment newFragment = (BaseHViewPagerFragment) mFragments.get(position);
                    oldFragment.closePageFragment();
                    newFragment.firstLoadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The pager starts on page 0, the same page as the initially highlighted tab.
        mViewPager.setCurrentItem(0);

    }

    /**
     * Selecting the tab that is already current returns early, so no restyle or page event
     * happens. Otherwise every tab is reset, the chosen one is highlighted by index, and both
     * indexes are updated before setCurrentItem, so onPageSelected sees the right old page.
     * Example: going from tab 0 to tab 2 sets mIndexOld to 0 and mIndex to 2, then the pager moves
     * to page 2, closing fragment 0 and loading fragment 2.
     */
    public void setIndexSelected(int index) {
        if (mIndex == index) {
            return;
        }
        reSetItemMenuStyle();
        if (ScreenType.SCREEN_LAND == Constants.SCREEN_TYPE)
            mMainMenuItemViewList.get(index).reSetItemMenuStyleToTrue();
        else {
            mMainMenuItemPortViewList.get(index).reSetItemMenuStyleToTrue();
        }
        mIndexOld = mIndex;
        mIndex = index;
        mViewPager.setCurrentItem(index);
    }

    /**
     * Clears the highlight on every tab of the current orientation's list before one tab is
     * highlighted again.
     */
    private void reSetItemMenuStyle() {
        if (ScreenType.SCREEN_LAND == Constants.SCREEN_TYPE) {
            for (MainMenuItemView itemMenu : mMainMenuItemViewList) {
                itemMenu.reSetItemMenuStyle();
            }
        } else {
            for (MainMenuItemPortView itemMenu : mMainMenuItemPortViewList) {
                itemMenu.reSetItemMenuStyle();
            }
        }
    }

    /**
     * fragment 返回上一级事务
     */
    public void goChildFragmentBack() {
        //竖屏下
        if (ScreenType.SCREEN_PORT == Constants.SCREEN_TYPE) {
            // In portrait, the header is shown again before goBack when the current page's own
            // mFragments list holds fewer than 3 entries; goChildFragmentForWord hides it.
            if (((BaseHViewPagerFragment) mFragments.get(mIndex)).mFragments.size() < 3) topView.setVisibility(View.VISIBLE);
        }
        // An out-of-range mIndex falls back to the first page.
        if (mIndex < mFragments.size() && mIndex >= 0) {
            BaseHViewPagerFragment baseHViewPagerFragment = (BaseHViewPagerFragment) mFragments.get(mIndex);
            baseHViewPagerFragment.goBack();
        } else {
            BaseHViewPagerFragment baseHViewPagerFragment = (BaseHViewPagerFragment) mFragments.get(0);
            baseHViewPagerFragment.goBack();
        }
    }
    /**
     * Pushes a child fragment onto the current page's navigation, hiding the portrait header
     * first, with the same fallback to page 0 as going back.
     */
    public void goChildFragmentForWord(Fragment fragment) {
        if (ScreenType.SCREEN_PORT == Constants.SCREEN_TYPE)
            topView.setVisibility(View.GONE);
        if (mIndex < mFragments.size() && mIndex >= 0) {
            BaseHViewPagerFragment baseHViewPagerFragment = (BaseHViewPagerFragment) mFragments.get(mIndex);
            baseHViewPagerFragment.goForword(fragment);
        } else {
            BaseHViewPagerFragment baseHViewPagerFragment = (BaseHViewPagerFragment) mFragments.get(0);
            baseHViewPagerFragment.goForword(fragment);
        }
    }

    /**
     * Closes the panel; the close, back and outside-tap listeners set in initView all call it.
     */
    public void cancelActivity() {
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment fragmet : mFragments) {
                if (fragmet instanceof BaseHViewPagerFragment) {
                }
            }
        }
        finish();
        // The system slide animations are looked up by name in the framework package;
        // getIdentifier returns 0 for a missing name, and 0 means no animation for that side.
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"), Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData; presenter is non-null here because onCreate always
        // creates it.
        presenter.detachView();
    }
}
