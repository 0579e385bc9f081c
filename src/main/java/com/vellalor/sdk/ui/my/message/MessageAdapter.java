/*
 * Binds a list of message items into rows showing title, content, time and an unread red dot, and
 * reports a tapped item through Callback. The list is held by reference, so the owner changes it
 * in place and then notifies the adapter. The adapter itself writes only the isShow flag of a
 * tapped item.
 */
package com.vellalor.sdk.ui.my.message;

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
     * This is the same list instance the owning fragment fills. Replacing the caller's reference
     * would leave this adapter showing the old list.
     */
    private final List<MessageItem> list;
    private final Callback callback;

    public MessageAdapter(List<MessageItem> list,Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(),"layout","vellalor_layout_item_message"),parent,false);
        return new MessageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageAdapter.ViewHolder holder, int position) {
        MessageItem item = list.get(position);
        holder.titleView.setText(item.title);
        holder.contentView.setText(item.content);
        holder.timeView.setText(item.createTime);
        // An isShow of 1 marks an unread message. Any other value hides the dot with INVISIBLE, so
        // the row keeps the dot's space either way.
        holder.redDotView.setVisibility(item.isShow == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(item);
                // Hides the dot after the callback and marks the item read, so a rebind of this
                // row keeps it hidden.
                item.isShow = 0;
                holder.redDotView.setVisibility(View.INVISIBLE);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up its four views once per inflated row, and each later bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        View redDotView;
        TextView contentView;
        TextView timeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalor_title"));
            redDotView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalor_red_dot"));
            contentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalor_content"));
            timeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalor_time"));
        }
    }

    /**
     * The owner implements this to react to a tapped row. It is called before that item's dot is
     * cleared.
     */
    interface Callback {
        void callback(MessageItem item);
    }
}
