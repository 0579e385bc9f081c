/*
 * Binds a list of activity items to rows showing each item's title and creation time, and reports
 * a tapped row's item through a callback supplied at construction. The list is held by reference,
 * so the owner changes rows by mutating that same list and then notifying the adapter.
 */
package com.rennonix.sdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.bean.activity.ActivityItem;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {

    /**
     * Looks up the title and time views once per inflated row, resolving their ids by name at run
     * time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            titleView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_activity_content"));
            timeView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_activity_time"));
        }
    }

    interface Callback {
        void callback(ActivityItem item);
    }

    /**
     * Read by getItemCount and onBindViewHolder on every call, so it must not be null.
     */
    public List<ActivityItem> list;
    private Callback callback;

    public ActivityAdapter(List<ActivityItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "rennonix_layout_item_activity"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ActivityItem item = list.get(position);
        holder.titleView.setText(item.title);
        holder.timeView.setText(item.createTime);
        // The listener is replaced on every bind, so a recycled row reports the item it currently
        // shows, not one bound earlier.
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(item);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
