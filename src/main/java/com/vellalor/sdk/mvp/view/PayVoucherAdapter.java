/*
 * Lists vouchers for an order and marks each as usable or not by comparing the order amount with
 * its minimum spend. A usable row shows a check mark when it sits at the checked position, and it
 * reports taps to the callback along with whether it was the checked row. The adapter never moves
 * the check on a tap; the owner sets it through setCheckedPosition and then redraws. Unusable rows
 * are disabled and drawn with the other pair of backgrounds.
 */
package com.vellalor.sdk.mvp.view;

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
     * Read at bind time, so the owner must notify the adapter after changing it.
     */
    public List<PayVoucherItem> list;
    /**
     * Row holding the check mark. It starts at 0, so the first row shows checked if it is usable.
     */
    private int checkedPosition = 0;
    private final Callback callback;
    /**
     * Order amount compared against each voucher's minimum spend; fixed for the adapter's life.
     */
    private final int orderMoney;

    public interface Callback{
        void callback(PayVoucherItem payVoucherItem,int position, boolean isCheck);
    }

    public PayVoucherAdapter(List<PayVoucherItem> list,int orderMoney, Callback callback) {
        this.orderMoney = orderMoney;
        this.list = list;
        this.callback = callback;
    }

    /**
     * Only stores the index; the caller must notify the adapter for the check marks to redraw.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalor_layout_item_pay_voucher"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        PayVoucherItem item = list.get(position);

        holder.voucherNameView.setText(item.name);
        // The amount is shown as the bare number, with no unit or formatting.
        holder.voucherMoneyView.setText("" + item.money);

        // A minimum of zero reads as no threshold. Otherwise the minimum is formatted as an
        // integer into the "usable from" text, so 100 gives 满100元可用.
        if (item.minMoney == 0){
            holder.voucherConditionView.setText("无门槛");
        }else{
            holder.voucherConditionView.setText(String.format(Locale.getDefault(),"满%d元可用", item.minMoney));
        }

        holder.voucherGameType.setText(item.gameName);


        // A voucher is usable when the order reaches its minimum. An order of 100 with a minimum
        // of 100 is usable, one of 99 is not, and a minimum of 0 suits any order of 0 or more.
        if (orderMoney >= item.minMoney){
            holder.itemView.setEnabled(true);
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_pay_voucher_left_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherRightBgView.getContext(), "drawable", "vellalor_bg_pay_voucher_right_exist"));

            if (checkedPosition == position) {
                holder.voucherCheckedView.setVisibility(View.VISIBLE);
            }else{
                holder.voucherCheckedView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCheck is true when the tapped row is the checked one, which lets the owner
                    // handle a second tap differently. position is the one captured at bind time.
                    callback.callback(item, position, (checkedPosition == position));
                }
            });
        }else{
            // Disabled rows do not clear the click listener, which a recycled holder can keep from
            // a usable voucher it showed before (being disabled, it takes no taps); the check mark
            // is hidden.
            holder.itemView.setEnabled(false);
            holder.voucherCheckedView.setVisibility(View.INVISIBLE);
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_pay_voucher_left_not_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherRightBgView.getContext(), "drawable", "vellalor_bg_pay_voucher_right_not_exist"));
        }

        // endTime is inserted as given, with no date parsing.
        holder.voucherExpireTimeView.setText(String.format("%s前到期", item.endTime));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per holder by resource name and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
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
            voucherLeftBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_item_left_bg"));
            voucherRightBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_item_right_bg"));
            voucherMoneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_money"));
            voucherConditionView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_condition"));
            voucherNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_name"));
            voucherGameType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_game_type"));
            voucherExpireTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_expire_time"));
            voucherCheckedView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_checked"));
        }
    }
}
