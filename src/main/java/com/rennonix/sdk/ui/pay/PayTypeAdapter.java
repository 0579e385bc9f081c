/*
 * Lists payment methods as selectable rows, each showing its name and an icon chosen from its
 * payType code, with one row highlighted by background. Selection works like the amount list: a
 * tap stores the row position, rebinds all rows, then hands the tapped PayTypeBean to the
 * Callback. The constructor keeps the caller's list reference, so later changes to that list
 * appear once the adapter is notified. Every drawable and view id is looked up by name through
 * MResource.
 */
package com.rennonix.sdk.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.bean.pay.PayTypeBean;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {
    private final List<PayTypeBean> list;
    /**
     * Position of the highlighted method; 0 shows the first entry as chosen until the user taps
     * another row.
     */
    private int selectPosition = 0;//默认
    private final Callback callback;

    public PayTypeAdapter(List<PayTypeBean> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(MResource.getIdByName(parent.getContext(), "layout", "rennonix_layout_item_pay_type"), null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayTypeBean item = list.get(position);
        //点击事件
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = position;
                // The rebind is requested before the callback runs, so the new highlight is
                // already queued when the caller reacts to the choice.
                notifyDataSetChanged();
                callback.callback(item);
            }
        }));
        // Several payType codes share one icon. A code not listed here clears the icon, so a
        // recycled holder does not keep the icon from its previous row.
        switch (item.payType) {
            // A String switch compares with equals, so codes must match exactly, including case,
            // and payType must be non-null or the switch throws NullPointerException.
            case "wx-wap":
            case "kdh5":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "rennonix_ic_wechat"));
                break;
            case "old-zfb-wap":
            case "xzzfbzf":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "rennonix_ic_alipay"));
                break;
            case "wxsmzf":
            case "kdsm":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "rennonix_ic_wechat_qrcode"));
                break;
            // Only this single code maps to the Alipay QR icon; any other unlisted value, an empty
            // string included, reaches the default branch.
            case "zfbsmzf":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "rennonix_ic_alipay_qrcode"));
                break;
            default:
                holder.typeIconView.setBackgroundResource(0);
                break;
        }
        // The label comes from payName while the icon comes from payType, so the two can be set
        // independently on the bean.
        holder.typeView.setText(item.payName);
        // Like the icon, the row background is set in both branches so a recycled holder is fully
        // reset for its new row.
        if (position == selectPosition) {//处于选中状态
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "rennonix_drawable_account_pay"));
        } else {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "rennonix_drawable_account_pay_other"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the icon, label and root views once when the holder is created, so each bind only
     * sets values on them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView typeIconView;
        TextView typeView;

        public ViewHolder(View view) {
            super(view);
            typeIconView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_pay_type_icon"));
            typeView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_pay_type"));
            rootView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_root"));
        }
    }

    /**
     * Gets the whole bean, so the caller can read payType as well as the displayed payName.
     */
    interface Callback {
        void callback(PayTypeBean data);
    }
}
