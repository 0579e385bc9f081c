/*
 * Renders voucher cards for one fixed status, filling text fields from each MyVoucherItem and
 * choosing the expiry text and card backgrounds by that status. Each card has a collapsible
 * details area toggled by an arrow; the expanded flag lives in a one-element array captured by
 * that binding's click listener. The list field is public and is the same object the owning
 * fragment clears and refills before notifying, so the adapter keeps no copy of its own. Status
 * codes "1", "2" and "3" select the unexpired, used and expired presentations.
 */
package com.rennonix.sdk.ui.voucher;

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
    public List<MyVoucherItem> list;
    /**
     * Status code shared by every row of this adapter; it is set once in the constructor, so all
     * cards take the same switch branch.
     */
    private final String type;

    public MyVoucherAdapter(List<MyVoucherItem> list, String type) {
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public MyVoucherAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(MResource.getIdByName(parent.getContext(), "layout", "rennonix_layout_item_my_voucher"), parent, false);
        return new MyVoucherAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyVoucherItem item = list.get(position);
        holder.voucherNameView.setText(item.name);
        // Appending an empty string builds a String, so the String overload of setText is used
        // whatever the numeric type of money is.
        holder.voucherMoneyView.setText(item.money + "");
        // A threshold of 0 means no minimum spend; otherwise, for example, minMoney 50 gives the
        // text "满50元可用".
        if (item.minMoney == 0) {
            holder.voucherConditionView.setText("无门槛");
        } else {
            holder.voucherConditionView.setText(String.format(Locale.getDefault(), "满%s元可用", item.minMoney));
        }
        holder.voucherCodeView.setText("劵编号：" + item.code);
        holder.voucherGameType.setText("所属游戏：" + item.gameName);
        holder.voucherType.setText("所属游戏：" + item.gameName);
        // Both times must be non-null and longer than three characters to count as set; if either
        // is shorter, for example empty, the card shows "暂无" instead of a "start~end" range.
        if (item.startTime.length() > 3 && item.endTime.length() > 3) {
            holder.voucherUseTimeView.setText(String.format("%s~%s", item.startTime, item.endTime));
        } else {
            holder.voucherUseTimeView.setText("暂无");
        }
        holder.voucherInstructionsView.setText(item.content);

        /*1 未过期,2 已使用,3 已过期*/
        switch (type) {
            case "1"://未过期
                // Unexpired and used cards share the same pair of "exist" backgrounds; only the
                // text differs, endTime here versus useTime in the next case.
                holder.voucherExpireTimeView.setText(String.format("%s前到期", item.endTime));
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_voucher_left_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_voucher_right_exist"));
                break;
            case "2"://已使用
                holder.voucherExpireTimeView.setText(String.format("%s使用", item.useTime));
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_voucher_left_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_voucher_right_exist"));
                break;
            case "3"://已过期
                holder.voucherExpireTimeView.setText(String.format("%s失效", item.endTime));
                // Expired cards switch both halves of the card to the "not_exist" drawables.
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_voucher_left_not_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "rennonix_bg_voucher_right_not_exist"));
                break;
        }
        // Each bind resets the arrow and hides the details, so a recycled holder never shows a
        // card expanded that the user opened on another row.
        holder.voucherArrowView.setImageResource(MResource.getIdByName(holder.llView.getContext(), "drawable", "rennonix_ic_arrow_down"));
        holder.llView.setVisibility(View.GONE);
        holder.strokeView.setVisibility(View.GONE);
        // A final one-element array lets the anonymous listener change the flag; a fresh array per
        // bind means the state starts at collapsed whenever the row is bound again, for example
        // after scrolling away and back.
        final boolean[] isSpread = {false};
        holder.voucherArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped before it is read, so the first tap after a bind sees true
                // and expands the card, and the second collapses it.
                isSpread[0] = !isSpread[0];
                if (isSpread[0]) {
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(view.getContext(), "drawable", "rennonix_ic_arrow_up"));
                    holder.llView.setVisibility(View.VISIBLE);
                    holder.strokeView.setVisibility(View.VISIBLE);
                } else {
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(view.getContext(), "drawable", "rennonix_ic_arrow_down"));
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
     * Finds every card view once when the holder is created, so onBindViewHolder only sets text,
     * images and visibility on the stored references.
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

        public ViewHolder(View view) {
            super(view);
            voucherLeftBgView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_item_left_bg"));
            voucherRightBgView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_item_right_bg"));
            voucherMoneyView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_money"));
            voucherConditionView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_condition"));
            voucherNameView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_name"));
            voucherCodeView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_code"));
            voucherGameType = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_game_type"));
            voucherType = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_type"));
            voucherUseTimeView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_use_time"));
            voucherExpireTimeView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_expire_time"));
            remainingQuantityView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_remaining_quantity"));
            voucherInstructionsView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_instructions"));
            voucherReceiveView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_receive"));
            voucherArrowView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_voucher_arrow"));
            strokeView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_stroke"));
            llView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_ll"));

        }
    }

    interface Callback {
        void callback(MyVoucherItem data);
    }
}
