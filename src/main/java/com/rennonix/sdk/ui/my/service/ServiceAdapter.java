package com.rennonix.sdk.ui.my.service;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.bean.my.IssueItem;
import com.rennonix.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists FAQ items as expandable rows; openIdList holds the ids of items the user has
 * expanded, not adapter positions.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {
    private final List<IssueItem> list;
    List<Integer> openIdList = new ArrayList<>();

    public ServiceAdapter(List<IssueItem> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(MResource.getIdByName(viewGroup.getContext(), "layout", "rennonix_layout_item_issue"), viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        final IssueItem item = list.get(i);
        // Open state lives per bind in this array so the click listener can flip it; a rebind
        // starts it as the id list says.
        final boolean[] isOpen = {openIdList.contains(item.id)};
        // Numbering is one-based: position 0 shows "1、" before the title.
        holder.titleView.setText(i + 1 + "、" + item.title);
        // Html.fromHtml turns each <br /> into a newline; dropping the "\r" first stops a stray
        // carriage return from reaching the text.
        String answer = Html.fromHtml(item.answer.replace("\r<br />","<br />")).toString();
        // drop the trailing line breaks left by Html.fromHtml
        holder.contentView.setText(answer.replaceAll("\\n+$", ""));
        holder.contentView.setClickable(true);
        // LinkMovementMethod makes links in the answer text tappable.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // A row is open only when the id list holds its id, whatever the recycled view showed.
        holder.contentView.setVisibility(isOpen[0] ? View.VISIBLE : View.GONE);
        holder.arrowView.setBackgroundResource(MResource.getIdByName(holder.arrowView.getContext(), "drawable", isOpen[0] ? "rennonix_ic_arrow_down" : "rennonix_ic_join"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen[0] = !isOpen[0];
                if (isOpen[0]) {
                    openIdList.add(item.id);
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.arrowView.setBackgroundResource(MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_arrow_down"));
                }else {

                    // The index steps back after each removal, so a repeated id is removed too.
                    for (int j = 0; j < openIdList.size(); j++) {
                        if (openIdList.get(j).equals(item.id)) {
                            openIdList.remove(j--);
                        }
                    }
                    holder.contentView.setVisibility(View.GONE);
                    holder.arrowView.setBackgroundResource(MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_join"));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, contentView;
        ImageView arrowView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_title_view"));
            contentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_content_view"));
            arrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_arrow_icon_view"));
        }
    }
}
