/*
 * Binds the user's voucher records into expandable cards: the name, amount, spending threshold,
 * code, game, validity range and instructions. The type string fixed at construction selects the
 * date caption and the background pair used for every card. The arrow on each card opens or closes
 * its detail block, and each bind resets the card to closed. The list is held by reference, so the
 * owner fills that same list and then notifies the adapter.
 */
package com.vellalor.sdk.ui.voucher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.bean.voucher.MyVoucherItem;
import com.rennonix.sdk.util.MResource;

import java.util.List;
import java.util.Locale;

public class MyVoucherAdapter extends RecyclerView.Adapter<MyVoucherAdapter.ViewHolder> {

    /**
     * The owner passes its own list object here and changes it in place. Replacing this field
     * would break the link with the owner's copy.
     */
    public List<MyVoucherItem> list;
    /**
     * Only "1", "2" and "3" are handled when binding. A null value throws inside the switch.
     */
    private final String type;

    public MyVoucherAdapter(List<MyVoucherItem> list, String type) {
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the item's layout_*
        // attributes but leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalor_layout_item_my_voucher"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyVoucherItem item = list.get(position);
        holder.voucherNameView.setText(item.name);
        // Concatenating with an empty string turns the value into text. An int passed on its own
        // would pick the setText overload that takes a resource id.
        holder.voucherMoneyView.setText(item.money + "");
        // A threshold of 0 shows the no-minimum label. Any other value is formatted into the text,
        // so 50 becomes "满50元可用".
        if (item.minMoney == 0) {
            holder.voucherConditionView.setText("无门槛");
        } else {
            holder.voucherConditionView.setText(String.format(Locale.getDefault(), "满%d元可用", item.minMoney));
        }
        holder.voucherCodeView.setText("劵编号：" + item.code);
        holder.voucherGameType.setText("所属游戏：" + item.gameName);
        holder.voucherType.setText("所属游戏：" + item.gameName);
        // The range is shown only when both strings are longer than three characters. Values such
        // as "" or "0" fall back to "暂无", and a null time throws here.
        if (item.startTime.length() > 3 && item.endTime.length() > 3) {
            holder.voucherUseTimeView.setText(String.format("%s~%s", item.startTime, item.endTime));
        } else {
            holder.voucherUseTimeView.setText("暂无");
        }

        holder.voucherInstructionsView.setText(item.content);

        // A type of "1" shows endTime with "前到期", "2" shows useTime with "使用", and "3" shows
        // endTime with "失效" and uses the not_exist backgrounds. Any other value leaves these three
        // views as the recycled holder last had them.
        switch (type) {
            case "1":
                holder.voucherExpireTimeView.setText(String.format("%s前到期", item.endTime));
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_voucher_left_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_voucher_right_exist"));
                break;
            case "2":
                holder.voucherExpireTimeView.setText(String.format("%s使用", item.useTime));
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_voucher_left_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_voucher_right_exist"));
                break;
            case "3":
                holder.voucherExpireTimeView.setText(String.format("%s失效", item.endTime));
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_voucher_left_not_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "vellalor_bg_voucher_right_not_exist"));
                break;
        }

        // Every bind resets the card to collapsed because holders are reused. An expanded card
        // that scrolls away and comes back is therefore closed again.
        holder.voucherArrowView.setImageResource(MResource.getIdByName(holder.llView.getContext(), "drawable", "vellalor_ic_arrow_down"));
        holder.llView.setVisibility(View.GONE);
        holder.strokeView.setVisibility(View.GONE);
        // A one-element array lets the anonymous listener flip a flag it could not reassign if it
        // were a local boolean. A new array is made on each bind, so the state belongs to this
        // binding only.
        final boolean[] isSpread = {false};
        holder.voucherArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Looks up every child view once per holder. Each id is resolved through MResource.getIdByName
     * with the "id" type and a view name.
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
        TextView voucherUseTimeView;
        TextView voucherExpireTimeView;
        TextView remainingQuantityView;
        TextView voucherInstructionsView;
        TextView voucherReceiveView;
        ImageView voucherArrowView;
        ImageView strokeView;
        LinearLayout llView;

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
            voucherUseTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_use_time"));
            voucherExpireTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_expire_time"));
            remainingQuantityView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_remaining_quantity"));
            voucherInstructionsView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_instructions"));
            voucherReceiveView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_receive"));
            voucherArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_voucher_arrow"));
            strokeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_stroke"));
            llView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_ll"));
        }
    }

    interface Callback {
        void callback(MyVoucherItem item);
    }
}
