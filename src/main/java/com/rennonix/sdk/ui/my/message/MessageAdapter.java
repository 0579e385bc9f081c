/*
 * Binds MessageItem rows (title, content, time and a red dot for unread) from a list it holds by
 * reference, the same list object the caller fills. A row click passes the item to Callback, then
 * marks it read both in the item and on screen.
 */
package com.rennonix.sdk.ui.my.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.bean.my.MessageItem;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * The list is not copied, so the caller's clear and addAll calls become visible here, but only
     * after the caller notifies the adapter.
     */
    private final List<MessageItem> list;
    private final Callback callback;

    public MessageAdapter(List<MessageItem> list,Callback callback){
        this.list = list;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(),"layout","rennonix_layout_item_message"),parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,int position) {
        MessageItem item = list.get(position);
        holder.titleView.setText(item.title);
        holder.contentView.setText(item.content);
        holder.timeView.setText(item.createTime);
        // An isShow of 1 shows the dot and any other value hides it. INVISIBLE keeps the dot's
        // space, so the row layout does not shift.
        holder.redDotView.setVisibility(item.isShow==1?View.VISIBLE:View.INVISIBLE);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the item before it is marked read, so it still sees the
                // original isShow value.
                callback.callback(item);
                // The item is marked read too, so a rebind keeps the dot hidden.
                item.isShow = 0;
                // The holder's view is hidden directly, without notifyItemChanged, so the dot
                // disappears at once without a rebind.
                holder.redDotView.setVisibility(View.INVISIBLE);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        View redDotView;
        TextView contentView;
        TextView timeView;


        public ViewHolder(@NonNull View view) {
            super(view);


            titleView = view.findViewById(MResource.getIdByName(view.getContext(),"id","rennonix_title"));
            redDotView = view.findViewById(MResource.getIdByName(view.getContext(),"id","rennonix_red_dot"));
            contentView = view.findViewById(MResource.getIdByName(view.getContext(),"id","rennonix_content"));
            timeView = view.findViewById(MResource.getIdByName(view.getContext(),"id","rennonix_time"));

        }
    }


    /**
     * This interface is package-private, so only code in this package, such as MessageFragment,
     * can supply the click handler.
     */
    interface Callback{
        void callback(MessageItem messageItem);
    }
}
