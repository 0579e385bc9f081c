/*
 * Binds claimed gifts to rows showing title, content, description, expiry, activation code and
 * update time. The type passed in decides the row style: "1" gives an enabled copy button and
 * orange border, any other value a disabled button and gray border. Each row has a details section
 * that the arrow expands or collapses, and every bind resets it to collapsed. The copy button puts
 * the code shown in the row on the clipboard, and the logo is loaded by Glide with rounded
 * corners.
 */
package com.rennonix.sdk.ui.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.rennonix.sdk.bean.gift.MyGiftItem;
import com.rennonix.sdk.util.MResource;
import com.yy.sdk.utils.DisplayUtil;

import java.util.List;

public class MyGiftAdapter extends RecyclerView.Adapter<MyGiftAdapter.ViewHolder> {
    /**
     * Held by reference; the owning fragment refills it and calls notifyDataSetChanged.
     */
    public List<MyGiftItem> list;
    /**
     * Compared with "1" on every bind, so it must not be null or binding throws
     * NullPointerException.
     */
    public String type;
    interface Callback {
        void callback(MyGiftItem myGiftItem);
    }

    public MyGiftAdapter(List<MyGiftItem> list, String type) {
        this.list = list;
        this.type = type;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params without attaching, since RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(MResource.getIdByName(parent.getContext(), "layout", "rennonix_layout_item_my_gift"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyGiftItem item = list.get(position);

        holder.giftNameView.setText(item.title);
        holder.giftContentView.setText(item.content);
        holder.giftMethodView.setText(item.description);
        // The prefix means "valid until" and is followed by the raw endTime string.
        holder.giftTimeView.setText("有效期至：" + item.endTime);
        holder.activationCodeView.setText(item.code);
        holder.receiveTimeView.setText(item.updateTime);
        holder.copyView.setText("复制");


        // The listener is set on every bind and reads the code from the row's TextView, so it
        // copies whatever item the holder currently shows.
        holder.copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy gift code", holder.activationCodeView.getText().toString());
                // getSystemService can return null; then nothing is copied, yet the "copied" toast
                // still shows.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(v.getContext(), "已复制", Toast.LENGTH_SHORT).show();
            }
        });

        // Both branches set the enabled state and background, because a recycled holder keeps
        // whatever a previous item left on it.
        if (type.equals("1")) {
            holder.copyView.setEnabled(true);
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.copyView.getContext(), "drawable", "rennonix_drawable_orange_6d_stroke"));
        }else {
            holder.copyView.setEnabled(false);
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.copyView.getContext(), "drawable", "rennonix_drawable_gray_d4_stroke"));
        }



        // Every bind starts collapsed, so a recycled holder that was expanded does not show the
        // new item opened.
        holder.giftArrowView.setImageResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "rennonix_ic_arrow_down"));
        holder.contentLinearLayout.setVisibility(View.GONE);
        // A one-element array lets the anonymous listener flip state it cannot reassign; the state
        // lives only for this bind, so a row scrolled away and back returns collapsed.
        boolean[] isSpread = {false};
        holder.giftArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSpread[0] = !isSpread[0];

                if (isSpread[0]) {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_arrow_up"));
                    holder.contentLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_arrow_down"));
                    holder.contentLinearLayout.setVisibility(View.GONE);
                }
            }
        });


        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "rennonix_ic_gift_head")) // 设置占位图
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "rennonix_ic_gift_head")); // 设置错误图
        // Corner radius is 10 dp converted to pixels for the current display density.
        RequestOptions radius = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(holder.logoView.getContext(), 10.0F)));

        // asBitmap keeps the result a bitmap so the RoundedCorners transform applies to it.
        Glide.with(holder.logoView.getContext())
                .asBitmap()
                .load(item.iconUrl)
                .apply(radius)
                .into(holder.logoView);
    }



    @Override
    public int getItemCount() {
        // Row count follows the shared list, so it changes only after the owner refills it and
        // notifies.
        return list.size();
    }

    /**
     * Looks up each child view once per holder, so binds reuse the references without searching
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView logoView;

        TextView giftNameView;

        TextView giftTimeView;

        TextView copyView;

        ImageView giftArrowView;

        TextView activationCodeView;

        TextView giftContentView;

        TextView giftMethodView;

        TextView receiveTimeView;

        LinearLayout contentLinearLayout;

        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_gift_head"));
            giftNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_gift_name"));
            giftTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_gift_time"));
            copyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_copy"));
            giftArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_gift_arrow"));
            activationCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_activation_code"));
            giftContentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_content"));
            giftMethodView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_method"));
            receiveTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_receive_time"));
            contentLinearLayout = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_content_ll"));
            // rootView is the child with this id inside the row, the view whose background changes
            // with type.
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "rennonix_root"));
        }
    }
}
