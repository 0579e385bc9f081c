/*
 * Builds a portrait menu item that inflates its layout into itself, shows the item's title, sizes
 * its root from the shorter window side, and switches text, icon and divider between two styles.
 * Clicks on the whole view go to a MainMenuItemClickListener with the FloatItemInfoPort it was
 * built from, so the owner must register one through setMainMenuItemClickListener to react.
 * initView sets no icon background; the icon appears only once the owner calls one of the style
 * methods.
 */
package com.rennonix.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonix.sdk.util.MResource;
import com.yy.sdk.utils.DisplayUtil;

public class MainMenuItemPortView extends LinearLayout implements View.OnClickListener {
    FloatItemInfoPort floatItemInfo;
    LinearLayout contentView;
    private ImageView iconView;
    private TextView titleView;
    private View dividerView;
    MainMenuItemClickListener mainMenuItemClickListener;

    /**
     * context must be an Activity, because initView casts it to one to read the window size, and
     * spanNum must be non-zero because it divides that size.
     */
    public MainMenuItemPortView(Context context, FloatItemInfoPort floatItemInfo, int spanNum) {
        super(context);
        this.floatItemInfo = floatItemInfo;
        //初始化view

        initView(context, floatItemInfo, spanNum);
        //初始化监听
        initListener();
    }

    private void initView(Context context, FloatItemInfoPort floatItemInfo, int spanNum) {
        // Attaching to this keeps the layout root's parameters, and its views can then be found
        // with findViewById on this view.
        LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(), "layout", "rennonix_menu_item_main_port"), this, true);
        contentView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_menu_item_root"));
        iconView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_menu_icon_view"));
        titleView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_menu_title_view"));
        dividerView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_divider"));

        titleView.setText(floatItemInfo.title);

        int windowWidth = DisplayUtil.getWindowsWidth((Activity) getContext());
        int windowHeight = DisplayUtil.getWindowsHeight((Activity) getContext());
        int width;
        // Using the shorter side gives the same width in either orientation: 1080x2340 with
        // spanNum 5 gives 1080 / 5 = 216 px, and 2340x1080 also gives 216.
        if (windowWidth > windowHeight) {
            width = windowHeight / spanNum;
        } else {
            width = windowWidth / spanNum;
        }
        // The cast to LinearLayout.LayoutParams relies on the root's parent being a LinearLayout.
        LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.width = width;
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * Unchecked look: smaller lighter text, uncheckedIcon as the icon background, and the divider
     * hidden with INVISIBLE so it still keeps its space.
     */
    public void reSetItemMenuStyle() {
        titleView.setTextColor(Color.parseColor("#A8B0CC"));
        titleView.setTextSize(14);
        iconView.setBackgroundResource(floatItemInfo.uncheckedIcon);
        dividerView.setVisibility(View.INVISIBLE);
    }

    /**
     * Checked look, the counterpart of reSetItemMenuStyle: larger text, checkedIcon and a visible
     * divider.
     */
    public void reSetItemMenuStyleToTrue() {
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(16);
        iconView.setBackgroundResource(floatItemInfo.checkedIcon);
        dividerView.setVisibility(View.VISIBLE);
    }

    //初始化监听
    private void initListener() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //判断当前点击的是否为当前item
        if (v.getId() == getId()) {
            //点击了当前item
            if (mainMenuItemClickListener != null)
                //回调出去
                mainMenuItemClickListener.onItemClick(floatItemInfo);
        }
    }

    public interface MainMenuItemClickListener {
        void onItemClick(FloatItemInfoPort floatItemInfo);
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }
}
