/*
 * RecyclerView adapter for payment methods, where each row shows an icon chosen by the type code
 * and the method's name. One row, the first until a tap, is drawn with the selected background. A
 * tap moves the selection, asks for every row to be rebound and passes the tapped item to the
 * callback. The list is kept by reference, so outside changes show up once the adapter is
 * notified.
 */
package com.rennonix.sdk.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.bean.pay.PayTypeEntity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {
    private final List<PayTypeEntity> list;
    private final Callback callback;
    /**
     * Index of the highlighted row. The first row starts highlighted, but the callback hears
     * nothing until a row is tapped.
     */
    private int selectPosition = 0;

    public PayTypeAdapter(List<PayTypeEntity> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "rennonix_layout_item_game_pay_type"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PayTypeEntity item = list.get(position);
        // The listener captures the position at bind time. notifyDataSetChanged rebinds every row,
        // which refreshes both the captured positions and the highlight before the item is
        // reported.
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(v -> {
            selectPosition = position;
            notifyDataSetChanged();
            callback.callback(item);
        }));

        // Picks the icon by payment type code. Unknown codes clear whatever background the recycled
        // view already had.
        switch (item.payType) {
            // 支付宝
            case "old-zfb-wap":
                // Several codes share an icon: old-zfb-wap and xzzfbzf share the Alipay icon, kdh5
                // and wx-wap share the WeChat icon, and wxsmzf and kdsm share the WeChat QR icon.
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "rennonix_ic_alipay"));
                break;
            // 微信
            case "kdh5":
            case "wx-wap":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "rennonix_ic_wechat"));
                break;
            case "zfbsmzf":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "rennonix_ic_alipay_qrcode"));
                break;
            case "xzzfbzf":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "rennonix_ic_alipay"));
                break;
            case "wxsmzf":
            case "kdsm":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "rennonix_ic_wechat_qrcode"));
                break;
            default:
                holder.typeIconView.setBackgroundResource(0);
                break;
        }
        holder.typeView.setText(item.payName);
        // Both branches set a background, so a recycled row never keeps a highlight left from its
        // earlier position.
        if (position == selectPosition) {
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
     * Finds the icon, name and root views once per holder, looking up the ids by resource name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIconView;
        TextView typeView;
        View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIconView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_pay_type_icon"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_pay_type"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_root"));
        }
    }

    public interface Callback {
        void callback(PayTypeEntity payType);
    }
}
