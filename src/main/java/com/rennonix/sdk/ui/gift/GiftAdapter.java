/*
 * Binds gift items to expandable rows that show name, content, claim condition, expiry, a
 * remaining-percent bar and a claim button. onBindViewHolder restyles every row from scratch in a
 * fixed order: eligibility first, then claimed status, then a depleted percent. A later rule
 * therefore overrides an earlier one on the button. Taps on a claimable button go to the callback
 * with the item and its position, while an arrow shows or hides the method text and its hint.
 */
package com.rennonix.sdk.ui.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.rennonix.sdk.bean.gift.GiftItem;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.yy.sdk.utils.DisplayUtil;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

    /**
     * Holds every view a row touches, looked up once by resource name when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView giftNameView;
        ImageView topBgView;
        TextView receivingConditionsView;
        TextView giftTimeView;
        TextView receiveGiftView;
        ProgressBar giftProgressView;
        ImageView giftArrowView;
        TextView giftContentView;
        TextView giftMethodView;
        TextView giftMethodHintView;
        ProgressBar progressbar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            logoView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_gift_head"));
            giftNameView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_gift_name"));
            topBgView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_gift_item_top_bg"));
            receivingConditionsView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_receiving_conditions"));
            giftTimeView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_gift_time"));
            receiveGiftView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_receive_gift"));
            giftProgressView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_gift_progress"));
            giftArrowView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_gift_arrow"));
            giftContentView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_content"));
            giftMethodHintView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_method_hint"));
            giftMethodView = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_method"));
            progressbar = itemView.findViewById(MResource.getIdByName(context, "id", "rennonix_progressbar"));
        }
    }

    /**
     * The item tapped, with the position it was bound at.
     */
    interface Callback {
        void callback(GiftItem item, int position);
    }

    /**
     * Read on each bind and count; each item's status must be non-null, since binding calls equals
     * on it.
     */
    public List<GiftItem> list;
    private final Callback callback;

    /**
     * The list is kept by reference, so the caller changes rows by mutating it and notifying the
     * adapter.
     */
    public GiftAdapter(List<GiftItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is looked up by name and inflated without attaching, as RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "rennonix_layout_item_gift"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        GiftItem item = list.get(position);
        holder.giftNameView.setText(item.title);
        holder.giftContentView.setText(item.content);
        holder.giftMethodView.setText(item.description);
        // The prefixes are the labels for the claim condition and the valid-until date.
        holder.receivingConditionsView.setText("领取条件：" + item.consumeStr);
        holder.giftTimeView.setText("有效期至：" + item.endTime);

        // A non-numeric percent throws here; the decimal part is dropped, so 37.9 shows as 37. An
        // empty percent shows an empty bar.
        if (!TextUtils.isEmpty(item.percent)) {
            holder.progressbar.setProgress((int) Double.parseDouble(item.percent));
        } else {
            holder.progressbar.setProgress(0);
        }
        // Eligible rows set the button's text color and background too, as a recycled row may have
        // been styled for an ineligible, claimed or depleted gift.
        if (item.eligibility == 1) {
            // When eligible, the button is enabled and the row gets the collected top background
            // and orange border.
            holder.receiveGiftView.setText("领取");
            holder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
            holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "rennonix_drawable_orange_selector"));
            holder.receiveGiftView.setEnabled(true);
            holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "rennonix_bg_collected"));
            holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "rennonix_drawable_orange_6d_stroke"));
        } else {
            // Any eligibility other than 1 labels the button as not eligible and disables it.
            holder.receiveGiftView.setText("无资格");
            holder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
            holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "rennonix_drawable_orange_selector"));
            holder.receiveGiftView.setEnabled(false);
            holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "rennonix_bg_not_collected"));
            holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "rennonix_drawable_gray_d4_stroke"));
        }
        // A status of "2" marks the gift as already claimed and changes only the button's text,
        // color and background. Its enabled state stays as set above, so an eligible claimed row
        // keeps an enabled button whose tap shows a toast instead.
        if (item.status.equals("2")) {
            holder.receiveGiftView.setText("已领取");
            holder.receiveGiftView.setTextColor(Color.parseColor("#FFAC6D"));
            holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "rennonix_drawable_orange_6d_stroke_r14"));
        }
        // A percent that truncates to 0 marks the gift as depleted and overrides both earlier
        // cases, disabling the button; for example eligibility 1, status "2" and percent "0.6"
        // ends as depleted, since (int) 0.6 is 0.
        if (!TextUtils.isEmpty(item.percent) && (int) Double.parseDouble(item.percent) == 0) {
            holder.receiveGiftView.setText("已领完");
            holder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
            holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "rennonix_drawable_orange_selector"));
            holder.receiveGiftView.setEnabled(false);
            holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "rennonix_bg_not_collected"));
            holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "rennonix_drawable_gray_d4_stroke"));
        }

        holder.receiveGiftView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reaches the callback only when neither status nor the button's current
                // text marks the gift as claimed. The position passed is the one captured at this
                // bind, not re-read at tap time, and a disabled button delivers no taps at all.
                if (item.status.equals("2") || holder.receiveGiftView.getText().equals("已领取")) {
                    Toast.makeText(v.getContext(), "已领取", Toast.LENGTH_SHORT).show();
                } else {
                    callback.callback(item, position);
                }
            }
        }));

        // Every bind resets the row to collapsed, since a recycled row may have been left
        // expanded.
        holder.giftArrowView.setImageResource(MResource.getIdByName(holder.giftArrowView.getContext(), "drawable", "rennonix_ic_arrow_down"));
        holder.giftMethodView.setVisibility(View.GONE);
        holder.giftMethodHintView.setVisibility(View.GONE);
        // A one-element array lets the click listener flip a flag captured from this bind; a new
        // flag per bind keeps each binding's expand state separate.
        final boolean[] isSpread = {false};
        // The arrow toggles between up, with the method text and hint shown, and down, with both
        // hidden.
        holder.giftArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSpread[0] = !isSpread[0];
                if (isSpread[0]) {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_arrow_up"));
                    holder.giftMethodView.setVisibility(View.VISIBLE);
                    holder.giftMethodHintView.setVisibility(View.VISIBLE);
                } else {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "rennonix_ic_arrow_down"));
                    holder.giftMethodView.setVisibility(View.GONE);
                    holder.giftMethodHintView.setVisibility(View.GONE);
                }
            }
        });
        // The placeholder and error image for a logo that is missing, loading or failed.
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "rennonix_ic_gift_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "rennonix_ic_gift_head"));
        // Corners are rounded by 10dp converted to pixels, and both option sets are applied to the
        // same request.
        RequestOptions roundedCorners = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(holder.logoView.getContext(), 10.0F)));
        Glide.with(holder.logoView.getContext())
                .asBitmap()
                .load(item.iconUrl)
                .apply(roundedCorners)
                .apply(options)
                .into(holder.logoView);
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so it reflects any change to it once the adapter is
        // notified.
        return list.size();
    }
}
