/*
 * Fills this LinearLayout with one inflated row for each customer-service entry in the current
 * user's info, showing a name, working hours and a QQ number with a copy button. Rows are built
 * once, from either constructor, so later changes to the user's list don't show here.
 */
package com.rennonix.sdk.ui.my.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.entity.CustomerService;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.List;

public class ServiceView extends LinearLayout{
    public ServiceView(Context context) {
        super(context);
        init(context);
    }

    public ServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        initView(context);
    }


    private void initView(Context context){
        List<CustomerService> list = UserManager.getInstance().getUserInfo().customerService;
        // A null or empty list leaves the view with no children.
        if (list!=null&&list.size()>0){
            for (final CustomerService customerService : list){
                // Inflated with a null root and then added, so the row's XML layout params are
                // dropped and this layout's defaults apply.
                View itemView = LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(), "layout", "rennonix_layout_item_service"), null, false);
                addView(itemView);
                TextView nameView = itemView.findViewById(MResource.getIdByName(getContext(), "id", "rennonix_service_name_view"));
                TextView workTimeView = itemView.findViewById(MResource.getIdByName(getContext(), "id", "rennonix_work_time_view"));
                final TextView qqView = itemView.findViewById(MResource.getIdByName(getContext(), "id", "rennonix_qq_view"));
                TextView copyView = itemView.findViewById(MResource.getIdByName(getContext(), "id", "rennonix_copy_view"));
                copyView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads qqView's text when clicked, not the entry's field, so it copies
                        // whatever the row shows; that is why setting the listener before the
                        // texts below still works.
                        ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("copy qq", qqView.getText().toString());
                        if (cm != null) {
                            cm.setPrimaryClip(mClipData);
                        }
                        // The toast is shown even when no clipboard service came back and nothing
                        // was copied.
                        Toast.makeText(v.getContext(), "已复制",Toast.LENGTH_SHORT).show();
                    }
                }));
                nameView.setText(customerService.nickname);
                // Working time is wrapped in full-width parentheses, so a time of 9:00-18:00 shows
                // as （9:00-18:00）.
                workTimeView.setText(String.format("（%s）",customerService.time));
                qqView.setText(customerService.qq);
            }
        }
    }
}
