/*
 * Binds a list of payment orders to rows that show the game name, logo, pay type, status, time and
 * amount. Each row's status text is coloured, and its cancel button shown or hidden, by the status
 * code. Row taps and cancel taps go out through Callback, carrying the row's OrderItem or only its
 * orderId. The list is held by reference and read on every bind and count, so changes the owner
 * makes to it appear after a notify call.
 */
package com.vellalor.sdk.ui.water;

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
     * Public and not copied; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                MResource.getIdByName(parent.getContext(), "layout",
                        "vellalor_layout_item_order"), parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WaterAdapter.ViewHolder holder, int position) {
        OrderItem item = list.get(position);
        // Listeners are set again on every bind because a recycled holder must capture the item
        // now at this position, not the one it showed before.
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
        // The currency character is appended to the amount, so an amount of 25 shows as 25元.
        holder.moneyView.setText(item.amount + "元");
        // Status 0 is red with the cancel button shown; 1 is green and 2 is grey, and both of
        // those hide cancel.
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
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalor_ic_defaule_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalor_ic_defaule_head"));
        // The circle crop, with the placeholder and error drawables built just above.
        RequestOptions cropCircle = RequestOptions.circleCropTransform();
        // Loads item.logo as a bitmap, applies the crop and then the placeholder options, and
        // writes the result into this row's logo view.
        Glide.with(holder.logoView.getContext())
                .asBitmap()
                .load(item.logo)
                .apply(cropCircle)
                .apply(requestOptions)
                .into(holder.logoView);
        holder.cancelPayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the orderId goes out here, while a tap on the whole row passes the full
                // item.
                callback.cancelOrder(item.orderId);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Resolves each child view by resource name once per holder, so each bind reuses the
     * references instead of searching the row again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView gameNameView;
        ImageView logoView;
        TextView payTypeView;
        TextView payStatusView;
        TextView moneyView;
        TextView timeView;
        TextView cancelPayView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gameNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_game_name"));
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_logo"));
            payTypeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_pay_type"));
            payStatusView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_pay_status"));
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_money"));
            timeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_time"));
            cancelPayView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_cancel_pay"));
        }
    }

    /**
     * Implemented by the owner of the adapter. Each method runs on a click: cancelOrder from the
     * cancel button and callback from the row itself.
     */
    interface Callback {
        void cancelOrder(String orderId);

        void callback(OrderItem item);
    }
}
