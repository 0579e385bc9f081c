/*
 * Binds a list of payment records to rows showing game name, time, amount, order id, type label
 * and a circular logo loaded with Glide. The adapter keeps the caller's list by reference and
 * reads its size in getItemCount. A caller that changes the list must therefore notify the adapter
 * before rows will match it.
 */
package com.rennonix.sdk.ui.pay;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennonix.sdk.bean.pay.PayDetailsItem;
import com.rennonix.sdk.util.MResource;

import java.util.List;

public class PayDetailsAdapter extends RecyclerView.Adapter<PayDetailsAdapter.ViewHolder>{
    private final List<PayDetailsItem> list;

    public PayDetailsAdapter(List<PayDetailsItem> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout_ attributes on the row's root view are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(MResource.getIdByName(viewGroup.getContext(), "layout", "rennonix_layout_item_pay_details"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PayDetailsItem bean = list.get(position);
        holder.gameNameView.setText(bean.gameName);
        holder.timeView.setText(bean.createTime);
        holder.moneyView.setText(bean.amount);
        holder.orderCodeView.setText(bean.orderId);
        holder.typeView.setText(bean.typeStr);
        // Picks the colour from the amount text itself. An amount containing a minus sign, such as
        // -10, is drawn in #333333, and anything else, such as 10, in #FFAC6D.
        if (bean.amount.contains("-")) {
            holder.moneyView.setTextColor(Color.parseColor("#333333"));
        }else {
            holder.moneyView.setTextColor(Color.parseColor("#FFAC6D"));
        }
        // The same default head drawable serves as placeholder while loading and as the error
        // image when the logo fails.
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "rennonix_ic_defaule_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "rennonix_ic_defaule_head"));
        RequestOptions cropCircle = RequestOptions.circleCropTransform();

        // Loads the logo as a bitmap with a circular crop, the default head while it loads or when
        // it fails. Glide ties the request to the context of the row's view.
        Glide.with(holder.logoView.getContext())
                .asBitmap()
                .load(bean.logo)
                .apply(cropCircle)
                .apply(options)
                .into(holder.logoView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each row looks up its views by resource name once, when the holder is created, and binding
     * then reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView, gameNameView, moneyView, orderCodeView,typeView;
        ImageView logoView;

        public ViewHolder(View itemView) {
            super(itemView);
            gameNameView=itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","rennonix_game_name"));
            logoView=itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","rennonix_logo"));
            moneyView=itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","rennonix_money"));
            timeView=itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","rennonix_time"));
            orderCodeView=itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","rennonix_order_code"));
            typeView=itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","rennonix_type"));
        }
    }
}
