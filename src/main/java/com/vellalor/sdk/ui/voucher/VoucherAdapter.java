/*
 * RecyclerView adapter that renders claimable vouchers from a list supplied by the caller. Each
 * row shows amount, spending condition, code, game, validity rule and dates, remaining percentage
 * with a progress bar, and a claim button; a claim tap on an unclaimed voucher hands the item to
 * the Callback, and an arrow toggles a details section. onBindViewHolder resets every view state
 * and listener on each bind because holders are recycled across rows. The list is read directly at
 * bind and count time, so callers that change it must notify the adapter.
 */
package com.vellalor.sdk.ui.voucher;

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
     * Receives the bound VoucherItem when the claim button is tapped on a voucher that is still
     * claimable.
     */
    private Callback callback;
    /**
     * Public and stored as given; getItemCount and onBindViewHolder read it directly.
     */
    public List<VoucherItem> list;

    public VoucherAdapter(List<VoucherItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false so the XML layout params apply and
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalor_layout_item_voucher"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VoucherItem item = list.get(position);
        holder.voucherNameView.setText(item.name);
        // Building a string keeps a numeric value from reaching setText(int), which would treat it
        // as a string resource id.
        holder.voucherMoneyView.setText("" + item.money);
        // minMoney 0 shows "no threshold"; otherwise, for example, minMoney 50 gives "满50元可用",
        // usable once spending reaches 50 yuan.
        if (item.minMoney == 0) {
            holder.voucherConditionView.setText("无门槛");
        } else {
            holder.voucherConditionView.setText(String.format(Locale.getDefault(), "满%d元可用", item.minMoney));
        }
        // Hidden when code is null; the text is still set, but the row never shows it in that
        // case.
        holder.voucherCodeView.setVisibility(item.code == null ? View.GONE : View.VISIBLE);
        holder.voucherCodeView.setText("劵编号：" + item.code);
        holder.voucherGameType.setText("所属游戏：" + item.gameName);
        holder.voucherType.setText("所属游戏：" + item.gameName);
        // typeId 1 means a fixed window ending at endTime; any other typeId shows a relative rule,
        // for example day 7 gives "valid within 7 days after claiming".
        if (item.typeId == 1) {
            holder.voucherRuleView.setText("使用规则：有效时间内");
            holder.voucherExpireTimeView.setText(String.format("使用规则：%s前到期", item.endTime));
        } else {
            holder.voucherRuleView.setText(String.format("使用规则：领取后%d天内有效", item.day));
            holder.voucherExpireTimeView.setText(String.format("使用规则：领取后%d天内有效", item.day));
        }
        // Strings of 3 characters or fewer, such as an empty string, are treated as missing and
        // the whole date row is hidden; both bounds must pass.
        if (item.startTime.length()>3 && item.endTime.length()>3){
            holder.voucherUseTimeView.setText(String.format("%s~%s", item.startTime, item.endTime));
            holder.voucherUseTimeLl.setVisibility(View.VISIBLE);
        }else {
            holder.voucherUseTimeLl.setVisibility(View.GONE);
        }

        // percentage drives both label and bar, for example 40 shows "剩余数量：40%" and sets the bar's
        // progress to 40.
        holder.remainingQuantityView.setText("剩余数量：" + item.percentage + "%");
        holder.progressbar.setProgress(item.percentage);
        holder.voucherInstructionsView.setText(item.content);

        // percentage 0 means none left: the button is disabled with "已领完" and the backgrounds
        // switch to the not-exist drawables; this branch wins over the receive value.
        if (item.percentage == 0) {
            holder.voucherReceiveView.setText("已领完");
            holder.voucherReceiveView.setTextColor(Color.parseColor("#F4F4F4"));
            holder.voucherReceiveView.setEnabled(false);
            holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "vellalor_drawable_orange_selector"));
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_voucher_left_not_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_voucher_right_not_exist"));
        } else {
            // receive 1 means the voucher can still be claimed. Any other value shows the claimed
            // style, with the button enabled so that a tap says it was received.
            if (item.receive == 1) {
                holder.voucherReceiveView.setEnabled(true);
                holder.voucherReceiveView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "vellalor_drawable_orange_selector"));
                holder.voucherReceiveView.setText("领取");
            } else {
                holder.voucherReceiveView.setEnabled(true);
                holder.voucherReceiveView.setText("已领取");
                holder.voucherReceiveView.setTextColor(Color.parseColor("#FFAC6D"));
                holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "vellalor_drawable_orange_6d_stroke_r14"));
            }
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_voucher_left_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_voucher_right_exist"));
        }

        // A fresh listener is set on each bind so it captures the current item. receive values
        // other than 1 set the label to "已领取", so such taps only toast; together with the disabled
        // state when percentage is 0, the callback fires only for receive 1 on a row with stock
        // left.
        holder.voucherReceiveView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.receive == 2 || holder.voucherReceiveView.getText().equals("已领取")) {
                    Toast.makeText(v.getContext(), "已领取", Toast.LENGTH_SHORT).show();
                } else {
                    callback.callback(item);
                }
            }
        }));

        // Resets to collapsed on every bind, since a recycled holder may still show the expanded
        // state of an earlier row.
        holder.voucherArrowView.setImageResource(MResource.getIdByName(holder.llView.getContext(), "drawable", "vellalor_ic_arrow_down"));
        holder.llView.setVisibility(View.GONE);
        holder.strokeView.setVisibility(View.GONE);


        // Expanded state of the details section, toggled by the arrow
        final boolean[] isSpread = {false};
        // isSpread is created per bind, so expansion is not remembered once the row is rebound;
        // the one-element array lets the anonymous listener change it, because captured locals
        // must be effectively final.
        holder.voucherArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state, switching the arrow icon and showing or hiding the
                // details and stroke views together.
                isSpread[0] = !isSpread[0];
                if (isSpread[0]) {
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "vellalor_ic_arrow_up"));
                    holder.llView.setVisibility(View.VISIBLE);
                    holder.strokeView.setVisibility(View.VISIBLE);
                } else {
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "vellalor_ic_arrow_down"));
                    holder.llView.setVisibility(View.GONE);
                    holder.strokeView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every child view once when the holder is created, by name through MResource, so
     * binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView voucherLeftBgView;
        ImageView voucherRightBgView;
        TextView voucherMoneyView;
        TextView voucherConditionView;
        TextView voucherNameView;
        TextView voucherCodeView;
        TextView voucherGameType;
        TextView voucherType;
        TextView voucherRuleView;
        TextView voucherUseTimeView;
        TextView voucherExpireTimeView;
        TextView remainingQuantityView;
        TextView voucherInstructionsView;
        TextView voucherReceiveView;
        ImageView voucherArrowView;
        ImageView strokeView;
        LinearLayout llView;
        LinearLayout voucherUseTimeLl;
        private final ProgressBar progressbar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            voucherLeftBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_item_left_bg"));
            voucherRightBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_item_right_bg"));
            voucherMoneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_money"));
            voucherConditionView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_condition"));
            voucherNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_name"));
            voucherCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_code"));
            voucherGameType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_game_type"));
            voucherType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_type"));
            voucherRuleView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_rule"));
            voucherUseTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_use_time"));
            voucherExpireTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_expire_time"));
            remainingQuantityView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_remaining_quantity"));
            voucherInstructionsView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_instructions"));
            voucherReceiveView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_receive"));
            voucherArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_arrow"));
            strokeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_stroke"));
            llView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_ll"));
            voucherUseTimeLl = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_use_time_ll"));
            progressbar=itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_progressbar"));
        }
    }

    /**
     * Single-method hook passed to the constructor; it is handed the item of the tapped row.
     */
    interface Callback {
        void callback(VoucherItem item);
    }
}
