/*
 * Shows numbered FAQ questions whose answers expand and collapse on tap. Each bind reads the
 * expanded state from openIdList by item id and converts the answer HTML to plain text. It then
 * installs a click listener that flips the state, updates openIdList, and changes the answer's
 * visibility and arrow icon directly on the holder. Because the state is kept by id rather than by
 * position, it follows the item through scrolling and list reloads.
 */
package com.vellalor.sdk.ui.my.service;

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
 * Expandable FAQ rows; openIdList stores the ids of expanded items.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    private final List<IssueItem> list;
    /**
     * Never cleared when the data changes, so an item whose id comes back stays expanded after the
     * owner reloads the list.
     */
    List<Integer> openIdList = new ArrayList<>();

    public ServiceAdapter(List<IssueItem> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ServiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout","vellalor_layout_item_issue"),parent,false);
        return new ServiceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceAdapter.ViewHolder holder, int position) {
        // Open state lives per bind, so a recycled or rebound row starts as the id list says for
        // its click toggle.
        boolean[] isOpen = {openIdList.contains(list.get(position).id)};
        IssueItem item = list.get(position);
        // Numbering starts at 1; for example, position 0 with title "Login" shows "1、Login".
        holder.titleView.setText(position + 1 + "、" + item.title);
        // Each "\r<br />" pair is reduced to "<br />" before parsing. Html.fromHtml then turns
        // each break into a newline, and toString keeps only the text, so "a\r<br />b" gives
        // "a\nb".
        String answer = item.answer.replace("\r<br />","<br />");
        String html = Html.fromHtml(answer).toString();
        // Drops the trailing line breaks left by Html.fromHtml.
        html = html.replaceAll("\\n+$", "");
        holder.contentView.setText(html);
        //超链接
        holder.contentView.setClickable(true);
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // A row is open only when the stored ids hold its own, whatever the recycled view showed.
        holder.contentView.setVisibility(isOpen[0] ? View.VISIBLE : View.GONE);
        // An open row shows the down-arrow drawable and a closed row the other icon, both set as
        // the background and looked up by name.
        holder.arrowView.setBackgroundResource(MResource.getIdByName(holder.arrowView.getContext(), "drawable", isOpen[0] ? "vellalor_ic_arrow_down" : "vellalor_ic_join"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag sits in a one-element array because the anonymous listener can only
                // capture effectively final locals. Flipping element 0 keeps repeated taps on the
                // same bind in step.
                isOpen[0] = !isOpen[0];
                if (isOpen[0]) {
                    openIdList.add(item.id);
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.arrowView.setBackgroundResource(MResource.getIdByName(view.getContext(),"drawable","vellalor_ic_arrow_down"));
                }else {
                    // Removal goes by index i, so the int overload of remove is used and each
                    // matching entry is dropped.
                    for (int i = 0; i < openIdList.size(); i++) {
                        // The index steps back after each removal, so no duplicate is skipped.
                        if (openIdList.get(i).equals(item.id)) {
                            openIdList.remove(i--);
                        }
                    }
                    holder.contentView.setVisibility(View.GONE);
                    holder.arrowView.setBackgroundResource(MResource.getIdByName(view.getContext(),"drawable","vellalor_ic_join"));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        TextView contentView;
        ImageView arrowView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_title_view"));
            contentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_content_view"));
            arrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_arrow_icon_view"));
        }
    }
}
