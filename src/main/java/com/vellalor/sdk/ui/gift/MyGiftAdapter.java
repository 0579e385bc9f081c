/*
 * Binds claimed gifts to rows that show title, content, expiry, activation code and claim time,
 * with a copy button and a collapsible details section. The type string given at construction
 * applies to every row: "1" enables copying with an orange border, and any other value disables it
 * with a grey one. Copying puts the code shown in the row onto the system clipboard. The list is
 * stored as given, so its owner changes it and then notifies the adapter.
 */
package com.vellalor.sdk.ui.gift;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.rennonix.sdk.bean.gift.MyGiftItem;
import com.rennonix.sdk.util.MResource;
import com.ql.sdk.utils.DisplayUtil;

import java.util.List;

public class MyGiftAdapter extends RecyclerView.Adapter<MyGiftAdapter.ViewHolder> {
    public List<MyGiftItem> list;
    /**
     * Compared with "1" on each bind, so a change affects only rows bound afterwards.
     */
    public String type;

    public MyGiftAdapter(List<MyGiftItem> list, String type) {
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(),
                "layout", "vellalor_layout_item_my_gift"), parent, false);
        return new MyGiftAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyGiftItem item = list.get(position);
        holder.giftNameView.setText(item.title);
        holder.giftContentView.setText(item.content);
        holder.giftMethodView.setText(item.description);
        holder.giftTimeView.setText("有效期至：" + item.endTime);
        holder.activationCodeView.setText(item.code);
        holder.receiveTimeView.setText(item.updateTime);
        holder.copyView.setText("复制");
        // Copies the text now shown in the code view, which this bind set from item.code, rather
        // than reading the item again.
        holder.copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is the clip's label, a description of the clip, and is not
                // shown in the row.
                ClipData clipData = ClipData.newPlainText("copy gift code", holder.activationCodeView.getText().toString());
                // getSystemService may return null; then nothing is copied, but the toast below
                // still appears.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clipData);
                }
                Toast.makeText(v.getContext(), "已复制", Toast.LENGTH_SHORT).show();
            }
        });
        // A disabled view delivers no clicks, so only a list built with type "1" lets the user
        // copy codes.
        if (type.equals("1")) {
            holder.copyView.setEnabled(true);
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.copyView.getContext(), "drawable", "vellalor_drawable_orange_6d_stroke"));
        } else {
            holder.copyView.setEnabled(false);
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.copyView.getContext(), "drawable", "vellalor_drawable_gray_d4_stroke"));
        }
        // Every bind resets the row to collapsed, since a recycled holder may have been left
        // expanded.
        holder.giftArrowView.setImageResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalor_ic_arrow_down"));
        holder.contentLinearLayout.setVisibility(View.GONE);
        // A one-element array lets the listener change a flag local to this bind; a rebound row
        // starts collapsed again.
        boolean[] isSpread = new boolean[]{false};
        holder.giftArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSpread[0] = !isSpread[0];
                if (isSpread[0]) {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "vellalor_ic_arrow_up"));
                    holder.contentLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "vellalor_ic_arrow_down"));
                    holder.contentLinearLayout.setVisibility(View.GONE);
                }
            }
        });
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalor_ic_gift_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalor_ic_gift_head"));
        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(holder.logoView.getContext(), 10.0F)));
        // Only the 10dp rounded-corner transform is applied to this load; Glide ties the request
        // to the view, so a recycled holder's earlier load is replaced.
        Glide.with(holder.logoView.getContext()).asBitmap().load(item.iconUrl).apply(bitmapTransform).into(holder.logoView);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    interface Callback {
        void callback(MyGiftItem item);
    }

    /**
     * Finds the row views once by resource name through MResource; rootView is the view whose
     * border reflects type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView giftNameView;
        TextView giftTimeView;
        TextView copyView;
        ImageView giftArrowView;
        TextView giftContentView;
        TextView activationCodeView;
        TextView giftMethodView;
        TextView receiveTimeView;
        LinearLayout contentLinearLayout;
        View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_gift_head"));
            giftNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_gift_name"));
            giftTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_gift_time"));
            copyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_copy"));
            giftArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_gift_arrow"));
            activationCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_activation_code"));
            giftContentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_content"));
            giftMethodView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_method"));
            receiveTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_receive_time"));
            contentLinearLayout = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_content_ll"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_root"));
        }
    }
}
