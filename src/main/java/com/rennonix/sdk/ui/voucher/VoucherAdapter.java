/*
 * Binds a list of vouchers to card rows showing amount, use threshold, code, game, rules, valid
 * period, remaining percentage and a claim button, with a details section that an arrow expands
 * and collapses. Every visual state is set on each bind, because holders are recycled between
 * rows. A claim tap is either answered with an "already received" toast or passed to the Callback.
 * The list is held by reference and read at bind time, so the owner must change it and then notify
 * the adapter.
 */
package com.rennonix.sdk.ui.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.bean.voucher.VoucherItem;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.List;
import java.util.Locale;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.ViewHolder> {

    /**
     * Read directly at each bind and count, with no copy.
     */
    public List<VoucherItem> list;
    private Callback callback;

    /**
     * Receives the item whose claim button was tapped while it was not yet claimed.
     */
    interface Callback {// 回调的方法
        void callback(VoucherItem voucherItem);
    }

    /**
     * The callback is not null-checked, so it must be non-null whenever a row can be claimed.
     */
    public VoucherAdapter(List<VoucherItem> result, Callback callback) {
        this.list = result;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "rennonix_layout_item_voucher"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VoucherItem item = list.get(position);
        holder.voucherNameView.setText(item.name);
        // Prefixing with an empty string turns the number into text; passing an int to setText
        // would be treated as a string resource id.
        holder.voucherMoneyView.setText("" + item.money);
        // A zero threshold shows the no-threshold label; for example, minMoney 50 becomes
        // "满50元可用".
        if (item.minMoney == 0) {
            holder.voucherConditionView.setText("无门槛");
        } else {
            holder.voucherConditionView.setText(String.format(Locale.getDefault(), "满%d元可用", item.minMoney));
        }
        // A null code hides the view; its text is still set, but it stays invisible.
        holder.voucherCodeView.setVisibility(item.code == null ? View.GONE : View.VISIBLE);
        holder.voucherCodeView.setText("劵编号：" + item.code);
        holder.voucherGameType.setText("所属游戏：" + item.gameName);
        holder.voucherType.setText("所属游戏：" + item.gameName);

        // A typeId of 1 shows a fixed end date; any other value shows a period counted from
        // receipt, for example day 7 gives "领取后7天内有效".
        if (item.typeId == 1) {
            holder.voucherRuleView.setText("使用规则：有效时间内");
            holder.voucherExpireTimeView.setText(String.format("使用规则：%s前到期", item.endTime));
        } else {
            holder.voucherRuleView.setText(String.format("使用规则：领取后%d天内有效", item.day));
            holder.voucherExpireTimeView.setText(String.format("使用规则：领取后%d天内有效", item.day));
        }
        // 有效时间的数据处理
        if (item.startTime.length() > 3 && item.endTime.length() > 3) {
            // Reached only when both times are longer than three characters, so startTime and
            // endTime must be non-null; the row then shows them as start~end.
            holder.voucherUseTimeView.setText(String.format("%s~%s", item.startTime, item.endTime));
            holder.voucherUseTimeLl.setVisibility(View.VISIBLE);
        } else {
            // Short or empty times hide the whole time row rather than leaving it blank.
            holder.voucherUseTimeLl.setVisibility(View.GONE);
        }

        // One value drives both the text and the bar; for example, 40 gives "剩余数量：40%" and sets
        // the progress to 40.
        holder.remainingQuantityView.setText("剩余数量：" + item.percentage + "%");
        holder.progressbar.setProgress(item.percentage);
        holder.voucherInstructionsView.setText(item.content);

        // At 0 percent the button is disabled; otherwise it is enabled, so a claimed row's tap
        // shows that it was received.
        if (item.percentage == 0) {// 已领完
            // Text, color, enabled flag and backgrounds are all set here, so a recycled holder
            // never keeps the previous row's look.
            holder.voucherReceiveView.setText("已领完");
            holder.voucherReceiveView.setTextColor(Color.parseColor("#F4F4F4"));
            holder.voucherReceiveView.setEnabled(false);
            holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "rennonix_drawable_orange_selector"));
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_voucher_left_not_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_voucher_right_not_exist"));
        } else {
            // Only receive == 1 shows the orange claim button; any other value shows the received
            // style.
            if (item.receive == 1) {
                holder.voucherReceiveView.setEnabled(true);
                holder.voucherReceiveView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "rennonix_drawable_orange_selector"));
                holder.voucherReceiveView.setText("领取");
            } else {
                holder.voucherReceiveView.setEnabled(true);
                holder.voucherReceiveView.setText("已领取");
                holder.voucherReceiveView.setTextColor(Color.parseColor("#FFAC6D"));
                holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "rennonix_drawable_orange_6d_stroke_r14"));
            }
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_voucher_left_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_voucher_right_exist"));
        }
        // A new listener is set on each bind so that it captures this row's item rather than a
        // recycled one.
        holder.voucherReceiveView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row counts as claimed if receive is 2 or the button reads "已领取". The text
                // check also covers other receive values: for example, receive 3 with percentage
                // 10 was labelled received above, so it also toasts.
                if (item.receive == 2 || holder.voucherReceiveView.getText().equals("已领取")) {
                    Toast.makeText(v.getContext(), "已领取", Toast.LENGTH_SHORT).show();

                } else {
                    // The adapter does not change the item itself; the callback's owner must
                    // update the list and notify.
                    callback.callback(item);
                }
            }
        }));
        // Each bind starts collapsed, so expansion does not carry over to the next item that
        // reuses this holder.
        holder.voucherArrowView.setImageResource(MResource.getIdByName(holder.llView.getContext(), "drawable", "rennonix_ic_arrow_down"));
        holder.llView.setVisibility(View.GONE);
        holder.strokeView.setVisibility(View.GONE);
        // A one-element array lets the anonymous listener flip the flag; it is created per bind,
        // so the state resets whenever the row is rebound.
        boolean[] isSpread = {false};

        holder.voucherArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and then sets the arrow icon and both detail views to
                // match it.
                isSpread[0] = !isSpread[0];
                if (isSpread[0]) {
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_arrow_up"));
                    holder.llView.setVisibility(View.VISIBLE);
                    holder.strokeView.setVisibility(View.VISIBLE);
                } else {
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_arrow_down"));
                    holder.llView.setVisibility(View.GONE);
                    holder.strokeView.setVisibility(View.GONE);

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so counts change only after the owner notifies the adapter.
        return list.size();
    }

    /**
     * Caches the row's views once per holder, with every id resolved by name through MResource;
     * the item layout must contain each of them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView voucherLeftBgView, voucherRightBgView;
        TextView voucherMoneyView, voucherConditionView, voucherNameView,
                voucherCodeView, voucherGameType, voucherType, voucherRuleView,
                voucherUseTimeView, voucherExpireTimeView, remainingQuantityView, voucherInstructionsView;

        TextView voucherReceiveView;
        ImageView voucherArrowView, strokeView;
        LinearLayout llView, voucherUseTimeLl;
        /**
         * Private, but still reachable from onBindViewHolder because this holder class is nested
         * in the adapter.
         */
        private final ProgressBar progressbar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            voucherLeftBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_item_left_bg"));
            voucherRightBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_item_right_bg"));
            voucherMoneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_money"));
            voucherConditionView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_condition"));
            voucherNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_name"));
            voucherCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_code"));
            voucherGameType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_game_type"));
            voucherType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_type"));
            voucherRuleView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_rule"));
            voucherUseTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_use_time"));
            voucherExpireTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_expire_time"));
            remainingQuantityView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_remaining_quantity"));
            voucherInstructionsView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_instructions"));

            voucherReceiveView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_receive"));
            voucherArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_arrow"));
            strokeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_stroke"));
            llView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_ll"));
            voucherUseTimeLl = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_voucher_use_time_ll"));
            progressbar = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_progressbar"));

        }
    }
}
