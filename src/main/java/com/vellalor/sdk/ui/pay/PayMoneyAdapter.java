/*
 * Shows a list of amount strings as selectable rows, each printing the amount plain and again with
 * a ￥ prefix. A tap stores the row's position in selectPosition, rebinds every row so only the
 * matching one gets the highlighted background, and then hands the amount to the Callback. The
 * first row starts selected, and clearSelection moves the mark to a position no row can have.
 */
package com.vellalor.sdk.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.List;

public class PayMoneyAdapter extends RecyclerView.Adapter<PayMoneyAdapter.ViewHolder> {

    private final List<String> list;

    /**
     * Starts at 0, so the first row is highlighted before any tap; -1 matches no row at all.
     */
    private int selectPosition = 0;

    private final Callback callback;

    public PayMoneyAdapter(List<String> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    /**
     * This does not notify the adapter, so rows already on screen keep their highlight until they
     * are next bound.
     */
    public void clearSelection() {
        this.selectPosition = -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the item's root view are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalor_layout_item_money"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String money = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is stored. notifyDataSetChanged then rebinds
                // every row, which also renews each listener with a current position.
                selectPosition = position;
                notifyDataSetChanged();
                callback.callback(money);
            }
        }));
        holder.moneyView.setText(money);
        // For example, an amount of "30" shows "30" in one view and "￥30" in the other.
        holder.money2View.setText(String.format("￥%s", money));
        // Both branches set a background, so a recycled holder never keeps the highlight from the
        // row it showed before.
        if (position == selectPosition) {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalor_drawable_account_pay"));
        }else {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalor_drawable_account_pay_other"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView moneyView;
        TextView money2View;
        View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_money"));
            money2View = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_money2"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_root"));
        }
    }

    interface Callback {
        void callback(String money);
    }
}
