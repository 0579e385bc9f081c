/*
 * Binds payment orders to list rows showing game, status, pay type, time, amount and a round logo.
 * The status code picks the status color and whether the cancel button is shown. Taps on a row
 * pass the whole item to Callback.callback, and taps on cancel pass only its orderId to
 * Callback.cancelOrder. Whoever changes the list must notify the adapter afterwards.
 */
package com.rennonix.sdk.ui.water;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennonix.sdk.bean.water.OrderItem;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.List;

public class WaterAdapter extends RecyclerView.Adapter<WaterAdapter.ViewHolder> {
    /**
     * Read directly by onBindViewHolder and getItemCount, so its size sets the row count.
     */
    public List<OrderItem> list;
    private final Callback callback;

    public WaterAdapter(List<OrderItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }


    @NonNull
    @Override
    public WaterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row keeps its layout params
        // while RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "rennonix_layout_item_order"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderItem item = list.get(position);
        // Listeners are set again on every bind because holders are recycled, and each new
        // listener captures the item for this position.
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(item);
            }
        }));
        holder.gameNameView.setText(item.gameName);
        holder.payStatusView.setText(item.statusStr);
        holder.payTypeView.setText(item.payTypeStr);
        holder.timeView.setText(item.createTime);
        // The amount is joined with the yuan character, so an amount of 25 shows as "25元".
        holder.moneyView.setText(item.amount + "元");
        // Status 0 shows red text and the cancel button, while 1 is green and 2 is grey, both
        // hiding cancel. Each case sets visibility explicitly because a recycled row may carry the
        // previous item's state.
        switch (item.status) {
            case 0:
                holder.payStatusView.setTextColor(Color.parseColor("#F15847"));
                holder.cancelPayView.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.payStatusView.setTextColor(Color.parseColor("#3ED694"));
                holder.cancelPayView.setVisibility(View.GONE);
                break;
            case 2:
                holder.payStatusView.setTextColor(Color.parseColor("#999999"));
                holder.cancelPayView.setVisibility(View.GONE);
                break;
        }
        RequestOptions errorOption = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "rennonix_ic_defaule_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "rennonix_ic_defaule_head"));
        RequestOptions cropCircle = RequestOptions.circleCropTransform();
        // The circle crop, with the default head while the logo loads, is missing or fails.
        Glide.with(holder.logoView.getContext()).asBitmap().load(item.logo).apply(cropCircle).apply(errorOption).into(holder.logoView);
        holder.cancelPayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cancelOrder(item.orderId);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Resolves each child view by resource name once per holder, so binding does not repeat the
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView gameNameView, payStatusView, payTypeView, timeView, moneyView, cancelPayView;
        ImageView logoView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.gameNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_game_name"));
            this.logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_logo"));
            this.payTypeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_pay_type"));
            this.payStatusView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_pay_status"));
            this.moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_money"));
            this.timeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_time"));
            this.cancelPayView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_cancel_pay"));
        }
    }

    /**
     * Package-private, so only classes in this package can implement it to handle row taps and
     * order cancels.
     */
    interface Callback {
        void callback(OrderItem item);

        void cancelOrder(String orderId);
    }
}
