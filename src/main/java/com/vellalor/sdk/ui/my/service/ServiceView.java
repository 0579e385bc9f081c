/*
 * Builds one row per customer-service entry from the current user's info, showing the nickname,
 * working hours and the qq value with a copy button. Rows are added once, when either constructor
 * runs init, so later changes to the user info are not reflected. A null or empty list leaves the
 * view with no children.
 */
package com.vellalor.sdk.ui.my.service;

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

public class ServiceView extends LinearLayout {

    public ServiceView(Context context) {
        super(context);
        init(context);
    }

    public ServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // The entries are read once here, and the view does not watch them for later updates.
        List<CustomerService> customerService = UserManager.getInstance().getUserInfo().customerService;
        if (customerService == null || customerService.size() <= 0) return;
        for (CustomerService service : customerService) {
            // The row is inflated without a parent, so the XML layout params of its root are not
            // applied and addView gives it this LinearLayout's defaults.
            View contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(), "layout", "vellalor_layout_item_service"), null, false);
            addView(contentView);

            // Look up inside the freshly inflated item so each service fills its own row
            TextView serviceNameView = contentView.findViewById(MResource.getIdByName(getContext(), "id", "vellalor_service_name_view"));
            TextView workTimeView = contentView.findViewById(MResource.getIdByName(getContext(), "id", "vellalor_work_time_view"));
            TextView qqView = contentView.findViewById(MResource.getIdByName(getContext(), "id", "vellalor_qq_view"));
            TextView copyView = contentView.findViewById(MResource.getIdByName(getContext(), "id", "vellalor_copy_view"));
            copyView.setOnClickListener(OnClick.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies whatever text the row's qq view shows at tap time. The toast appears
                    // even when no clipboard service is returned.
                    ClipboardManager clipboardManager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("copy qq", qqView.getText().toString());
                    if (clipboardManager != null) clipboardManager.setPrimaryClip(clipData);

                    Toast.makeText(view.getContext(), "已复制", Toast.LENGTH_SHORT).show();
                }
            }));

            serviceNameView.setText(service.nickname);
            // Wraps the time in full-width parentheses; for example, "9:00-18:00" becomes
            // "（9:00-18:00）".
            workTimeView.setText(String.format("（%s）", service.time));
            qqView.setText(service.qq);
        }
    }
}
