/*
 * RecyclerView adapter for vouchers shown against a fixed order amount. A voucher is usable when
 * the order amount is at least its minimum spend. Usable rows show the check mark when they sit at
 * checkedPosition and report taps, while the others are disabled and drawn with the unavailable
 * backgrounds. The adapter never moves the check mark itself: the callback is told whether the
 * tapped row was already checked, and the caller moves the mark with setCheckedPosition.
 */
package com.rennonix.sdk.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.bean.pay.PayVoucherItem;
import com.rennonix.sdk.util.MResource;

import java.util.List;
import java.util.Locale;

public class PayVoucherAdapter extends RecyclerView.Adapter<PayVoucherAdapter.ViewHolder> {
    /**
     * Public, so callers can replace the list. The new rows show after the adapter is notified.
     */
    public List<PayVoucherItem> list;
    private final Callback callback;
    /**
     * Defaults to 0, so the first row shows as checked if it is usable.
     */
    private int checkedPosition = 0;
    private final double orderMoney;

    public PayVoucherAdapter(List<PayVoucherItem> list, double orderMoney, Callback callback) {
        this.orderMoney = orderMoney;
        this.list = list;
        this.callback = callback;
    }

    /**
     * Only stores the index and triggers no redraw, so the caller has to notify the adapter.
     */
    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "rennonix_layout_item_pay_voucher"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayVoucherItem item = list.get(position);
        holder.voucherNameView.setText(item.name);
        holder.voucherMoneyView.setText(item.money + "");
        // A minimum of 0 shows the no-threshold label. Otherwise the minimum is formatted into the
        // spend-threshold text, for example 50 becomes "满50元可用".
        if (item.minMoney == 0) {
            holder.voucherConditionView.setText("无门槛");
        } else {
            holder.voucherConditionView.setText(String.format(Locale.getDefault(), "满%d元可用", item.minMoney));
        }

        holder.voucherGameType.setText(item.gameName);
        // Compares the order amount, a double, with the voucher minimum. For example, an order of
        // 30.0 disables a voucher with minimum 50 and enables one with minimum 30 or 0.
        if (orderMoney >= item.minMoney) {
            holder.itemView.setEnabled(true);
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_pay_voucher_left_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherRightBgView.getContext(), "drawable", "rennonix_bg_pay_voucher_right_exist"));
            if (checkedPosition == position) {
                holder.voucherCheckedView.setVisibility(View.VISIBLE);
            } else {
                holder.voucherCheckedView.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The third argument is true when the tapped row is already checked, which
                    // lets the caller tell a re-tap from a new choice.
                    callback.callback(item, position, checkedPosition == position);
                }
            });
        } else {
            // Disabled rows keep any click listener left from a recycled view (being disabled, they
            // take no taps), and hide any checked mark it showed.
            holder.itemView.setEnabled(false);
            holder.voucherCheckedView.setVisibility(View.INVISIBLE);
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_pay_voucher_left_not_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherRightBgView.getContext(), "drawable", "rennonix_bg_pay_voucher_right_not_exist"));
        }
        // Every row, usable or not, shows the expiry time inside the "%s前到期" text.
        holder.voucherExpireTimeView.setText(String.format("%s前到期", item.endTime));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the backgrounds, texts and check mark once per holder, looking up the ids by resource
     * name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView voucherLeftBgView;
        ImageView voucherRightBgView;
        TextView voucherMoneyView;
        TextView voucherConditionView;
        TextView voucherNameView;
        TextView voucherGameType;
        TextView voucherExpireTimeView;
        ImageView voucherCheckedView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            voucherLeftBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_item_left_bg"));
            voucherRightBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_item_right_bg"));
            voucherMoneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_money"));
            voucherConditionView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_condition"));
            voucherNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_name"));
            voucherGameType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_game_type"));
            voucherExpireTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_expire_time"));
            voucherCheckedView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_checked"));
        }
    }

    public interface Callback {
        void callback(PayVoucherItem item, int position, boolean isChecked);
    }
}
