/*
 * Drop-down list of saved account names that adds one inflated row per entry to a LinearLayout,
 * reports the tapped entry with its index through Callback and then dismisses itself. load only
 * appends rows, so it should be called once per instance. Outside touches close the popup because
 * it is focusable, outside-touchable and has a background drawable.
 */
package com.rennonix.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennonix.sdk.bean.account.UserNumberEntity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.ql.sdk.utils.DisplayUtil;

import java.util.List;

public class PopupWindowName extends PopupWindow {
    public interface Callback {
        void callback(UserNumberEntity name, int position);
    }

    public PopupWindowName(Context context) {
        super(context);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "rennonix_layout_dialog_user_list"), null);
        parentView = view.findViewById(MResource.getIdByName(context, "id", "rennonix_account_linearLayout"));
        setContentView(view);
        setWidth(DisplayUtil.dip2px(context, 180f));
        setHeight(DisplayUtil.dip2px(context, 110f));
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background is what lets outside touches dismiss a PopupWindow on older
        // Android releases; the empty BitmapDrawable draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * A null or empty list adds nothing. Each entry's index becomes its position, and only the row
     * whose index equals defaultPosition shows the check image. For example, defaultPosition 1
     * marks the second row, and a value outside the list marks none.
     */
    public void load(List<UserNumberEntity> listName, int defaultPosition, Callback callback) {
        if (listName != null && listName.size() > 0) {
            for (int i = 0; i < listName.size(); i++) {
                addLayout(listName.get(i), defaultPosition, i, callback);
            }
        }
    }

    /**
     * Set once in the constructor; rows are added to it and never removed.
     */
    private final LinearLayout parentView;

    private void addLayout(final UserNumberEntity name, final int defaultPosition, final int position, final Callback callback) {

        @SuppressLint("InflateParams") View view = LayoutInflater.from(getContentView().getContext()).inflate(MResource.getIdByName(getContentView().getContext(), "layout", "rennonix_layout_item_name"), null);
        TextView accountNameTv = view.findViewById(MResource.getIdByName(getContentView().getContext(), "id", "rennonix_account_name_tv"));
        ImageView accountSelectIv = view.findViewById(MResource.getIdByName(getContentView().getContext(), "id", "rennonix_account_select_iv"));
        accountNameTv.setText(name.username);
        accountNameTv.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(name, position);
                dismiss();
            }
        }));
        if (defaultPosition == position) {
            accountSelectIv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so names stay aligned whether or
            // not a row is marked.
            accountSelectIv.setVisibility(View.INVISIBLE);
        }
        parentView.addView(view);
    }

    public void show(View view) {
    }

}
