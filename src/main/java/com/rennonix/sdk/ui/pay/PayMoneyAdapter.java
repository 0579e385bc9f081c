/*
 * Shows a list of amount strings as selectable tiles, each drawing the amount twice, plain and
 * with a ￥ prefix, and marks one row as chosen by swapping its background drawable. A tap stores
 * the row position, rebinds every row through notifyDataSetChanged so the old highlight is
 * cleared, then passes the tapped amount to the Callback. Layouts, ids and drawables are all
 * resolved by name at runtime through MResource.
 */
package com.rennonix.sdk.ui.pay;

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
     * Index of the highlighted row; 0 makes the first amount appear chosen before any tap, and -1
     * matches no row.
     */
    private int selectPosition = 0;//默认
    private final Callback callback;

    public PayMoneyAdapter(List<String> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    /**
     * Only the field changes here; rows show the cleared highlight when they are next bound.
     */
    public void clearSelection() {
        selectPosition = -1;
    }

    @NonNull
    @Override
    public PayMoneyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(MResource.getIdByName(parent.getContext(), "layout", "rennonix_layout_item_money"), null);
        return new PayMoneyAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PayMoneyAdapter.ViewHolder holder, int position) {
        String item = list.get(position);
        //点击事件
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = position;
                // Rebinding every row moves the highlight, because the previously chosen row must
                // also be redrawn with the plain background.
                notifyDataSetChanged();
                callback.callback(item);
            }
        }));
        holder.moneyView.setText(item);
        holder.money2View.setText(String.format("￥%s", item));
        // Both branches set a background, so a recycled holder never keeps the highlight of the
        // row it showed before.
        if (position == selectPosition) {//处于选中状态
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "rennonix_drawable_account_pay"));
        } else {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "rennonix_drawable_account_pay_other"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView moneyView;
        TextView money2View;

        public ViewHolder(View view) {
            super(view);
            moneyView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_money"));
            money2View = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_money2"));
            rootView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_root"));
        }
    }

    /**
     * Receives the amount string exactly as stored in the list, without the ￥ prefix added for
     * display.
     */
    interface Callback {
        void callback(String money);
    }
}
