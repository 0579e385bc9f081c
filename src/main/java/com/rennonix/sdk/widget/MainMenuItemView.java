/*
 * Builds a menu item that inflates its layout as a child, shows the checked icon and title from
 * FloatItemInfo, and reports clicks on that child to a MainMenuItemClickListener. The two style
 * methods change only the background colour of the inner item view, so the owner calls one or the
 * other to mark which item is selected.
 */
package com.rennonix.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonix.sdk.util.MResource;

public class MainMenuItemView extends LinearLayout implements View.OnClickListener {
    View contentView;
    FloatItemInfo floatItemInfo;
    private View itemView;
    MainMenuItemClickListener mainMenuItemClickListener;

    public MainMenuItemView(Context context, FloatItemInfo floatItemInfo) {
        super(context);
        this.floatItemInfo = floatItemInfo;
        //初始化view
        initView(context, floatItemInfo);
        //初始化监听
        initListener();
    }

    private void initView(Context context, FloatItemInfo floatItemInfo) {
        // Inflating with a null root drops the layout root's LayoutParams, so addView gives the
        // child default ones.
        contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(), "layout", "rennonix_menu_item_main"), null);
        addView(contentView);
        itemView = contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", "rennonix_menu_item_view"));
        //设置menu——item的ic
        ((ImageView) contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", "rennonix_menu_icon_view"))).setBackgroundResource(floatItemInfo.checkedIcon);
        //设置menu——item的title
        ((TextView) contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", "rennonix_menu_title_view"))).setText(floatItemInfo.title);
    }

    public void reSetItemMenuStyle() {
        itemView.setBackgroundColor(Color.parseColor("#363B3F"));
    }

    public void reSetItemMenuStyleToTrue() {
        itemView.setBackgroundColor(Color.parseColor("#1affffff"));
    }

    //初始化监听
    private void initListener() {
        // The listener sits on the inflated child rather than on this view, which is why onClick
        // compares against contentView's id.
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //判断当前点击的是否为当前item
        if (v.getId() == contentView.getId()) {
            //点击了当前item
            if (mainMenuItemClickListener != null)
                //回调出去
                mainMenuItemClickListener.onItemClick(floatItemInfo);
        }
    }

    public interface MainMenuItemClickListener {
        void onItemClick(FloatItemInfo floatItemInfo);
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }
}
