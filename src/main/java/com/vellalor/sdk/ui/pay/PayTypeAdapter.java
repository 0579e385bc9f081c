/*
 * Shows the available payment methods as selectable rows, each with an icon chosen from the item's
 * payType and its payName as the label. Tapping a row moves selectPosition there, rebinds every
 * row to redraw the highlight, and passes the tapped PayTypeBean to the Callback. The first row is
 * highlighted until the user taps another row.
 */
package com.vellalor.sdk.ui.pay;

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

    private final Callback callback;

    /**
     * This index is compared with each bound position. The default of 0 marks the first entry as
     * the selected one before the user makes any choice.
     */
    private int selectPosition = 0;

    public PayTypeAdapter(List<PayTypeBean> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so any layout_* attributes on its root are
        // ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalor_layout_item_pay_type"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayTypeBean item = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound. Because the full rebind that
                // follows renews every listener, the captured value stays in step with the list
                // for as long as the list itself is unchanged.
                selectPosition = position;
                notifyDataSetChanged();
                callback.callback(item);
            }
        }));

        // Pairs of codes share one icon. An unlisted payType clears the icon, so a recycled holder
        // does not keep the previous row's icon. A null payType throws inside the switch.
        switch (item.payType) {
            case "wx-wap":
            case "kdh5":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_wechat"));
                break;
            case "wxsmzf":
            case "kdsm":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_wechat_qrcode"));
                break;
            case "old-zfb-wap":
            case "xzzfbzf":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_alipay"));
                break;
            case "zfbsmzf":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_alipay_qrcode"));
                break;
            default:
                holder.typeIconView.setBackgroundResource(0);
                break;
        }

        holder.typeView.setText(item.payName);

        // Setting a background in both branches stops a recycled holder from keeping the previous
        // row's highlight.
        if (position == selectPosition) {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalor_drawable_account_pay"));
        }else {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalor_drawable_account_pay_other"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the icon, label and root views once per holder, so binding does not have to search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIconView;
        TextView typeView;
        View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIconView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_pay_type_icon"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_pay_type"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_root"));
        }
    }

    /**
     * Gets the whole PayTypeBean rather than just its code, so the receiver can read payType as
     * well as payName.
     */
    interface Callback{
        void callback(PayTypeBean item);
    }
}
