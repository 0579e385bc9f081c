/*
 * Binds gift items to RecyclerView rows, each showing a title, content, claim condition, expiry, a
 * progress bar and a claim button whose label and look depend on the item's state.
 * onBindViewHolder works out the button state in three ordered passes. A claim tap goes to the
 * Callback given at construction, which makes the request and later updates the item. The list
 * passed in is stored as given, not copied, so its owner changes it in place and then notifies the
 * adapter. Each row also has a collapsible description section and a rounded logo loaded with
 * Glide.
 */
package com.vellalor.sdk.ui.gift;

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
import com.ql.sdk.utils.DisplayUtil;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {
    /**
     * The same list object the owning fragment fills; onBindViewHolder and getItemCount read it
     * directly, so a change shows only after a notify call.
     */
    public List<GiftItem> list;
    /**
     * Receives claim taps that pass the already-claimed check; a row whose button was disabled in
     * binding never reaches it, since a disabled view delivers no clicks.
     */
    private final Callback callback;

    public GiftAdapter(List<GiftItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id is resolved by type and name through MResource at runtime; false leaves
        // attaching the row to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout",
                "vellalor_layout_item_gift"), parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final GiftItem item = list.get(position);
        holder.giftNameView.setText(item.title);
        holder.giftContentView.setText(item.content);
        holder.giftMethodView.setText(item.description);
        holder.receivingConditionsView.setText("领取条件："+item.consumeStr);
        holder.giftTimeView.setText("有效期至："+item.endTime);
        // percent is a decimal string and the cast truncates toward zero, so "45.9" gives progress
        // 45 and "0.6" gives 0; an empty value shows an empty bar.
        if(!TextUtils.isEmpty(item.percent)){
            holder.progressbar.setProgress((int) Double.parseDouble(item.percent));
        } else {
            holder.progressbar.setProgress(0);
        }
        // First of three ordered passes: eligibility sets the base look, a status of "2" then
        // overrides the label and colours, and a zero percent overrides both. Each branch here
        // sets every attribute the later passes touch, because holders are recycled and would
        // otherwise keep the previous row's look.
        if (item.eligibility == 1) {
            holder.receiveGiftView.setText("领取");
            holder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
            holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "vellalor_drawable_orange_selector"));
            holder.receiveGiftView.setEnabled(true);
            holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "vellalor_bg_collected"));
            holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(),"drawable","vellalor_drawable_orange_6d_stroke"));
        } else {
            holder.receiveGiftView.setText("无资格");
            holder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
            holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "vellalor_drawable_orange_selector"));
            holder.receiveGiftView.setEnabled(false);
            holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "vellalor_bg_not_collected"));
            holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(),"drawable","vellalor_drawable_gray_d4_stroke"));
        }
        // Only the text, colour and background change here; enabled stays as the eligibility pass
        // left it, so a claimed, eligible item stays tappable and its tap only shows the toast.
        if (item.status.equals("2")) {
            holder.receiveGiftView.setText("已领取");
            holder.receiveGiftView.setTextColor(Color.parseColor("#FFAC6D"));
            holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "vellalor_drawable_orange_6d_stroke_r14"));
        }
        // This uses the same truncation as the progress bar, so any percent below 1, such as
        // "0.6", counts as none left. The row is then disabled and greyed even when the user is
        // eligible or has already claimed it.
        if(!TextUtils.isEmpty(item.percent) && (int)Double.parseDouble(item.percent)==0){
            holder.receiveGiftView.setText("已领完");
            holder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
            holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "vellalor_drawable_orange_selector"));
            holder.receiveGiftView.setEnabled(false);
            holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "vellalor_bg_not_collected"));
            holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(),"drawable","vellalor_drawable_gray_d4_stroke"));
        }
        // The listener is rebuilt on every bind so it captures this bind's item and position; it
        // is wrapped by OnClick.setOnClickListener before being set.
        holder.receiveGiftView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either the model status or the label now on the button marks the gift as
                // claimed; in both cases the callback is skipped.
                if (item.status.equals("2") || holder.receiveGiftView.getText().equals("已领取")) {
                    Toast.makeText(v.getContext(), "已领取", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The item is passed on with the position captured at bind time. The fragment marks
                // the item itself after the request returns, as a reload may have moved it.
                callback.callback(item, position);
            }
        }));
        // Every bind starts collapsed, with the arrow pointing down and the description and its
        // hint hidden, because a recycled holder may have been left expanded.
        holder.giftArrowView.setImageResource(MResource.getIdByName(holder.giftArrowView.getContext(), "drawable", "vellalor_ic_arrow_down"));
        holder.giftMethodView.setVisibility(View.GONE);
        holder.giftMethodHintView.setVisibility(View.GONE);
        // A one-element array lets the anonymous listener flip a flag local to this bind. It is
        // new on each bind, so an expanded row collapses again once rebound, for example after
        // scrolling away and back.
        boolean[] isSpread = new boolean[]{false};
        holder.giftArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSpread[0] = !isSpread[0];
                if (isSpread[0]) {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "vellalor_ic_arrow_up"));
                    holder.giftMethodView.setVisibility(View.VISIBLE);
                    holder.giftMethodHintView.setVisibility(View.VISIBLE);
                } else {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "vellalor_ic_arrow_down"));
                    holder.giftMethodView.setVisibility(View.GONE);
                    holder.giftMethodHintView.setVisibility(View.GONE);
                }
            }
        });
        // The placeholder and error image for a logo that is missing, loading or failed.
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalor_ic_gift_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalor_ic_gift_head"));
        // The corner radius is 10dp converted to pixels for the current display; the placeholder
        // options are applied after this transform and merged with it.
        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(holder.logoView.getContext(), 10.0F)));
        // Glide ties the request to the target view, so binding a recycled holder replaces its
        // earlier logo request.
        Glide.with(holder.logoView.getContext()).asBitmap().load(item.iconUrl).apply(bitmapTransform).apply(options).into(holder.logoView);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Implemented by the list's owner; position is the adapter position captured when the row was
     * bound.
     */
    interface Callback {
        void callback(GiftItem item, int position);
    }

    /**
     * Finds each row view once, by resource name through MResource, so binding does not search the
     * view hierarchy again.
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
        TextView giftMethodHintView;
        TextView giftMethodView;
        ProgressBar progressbar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_gift_head"));
            giftNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_gift_name"));
            topBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_gift_item_top_bg"));
            receivingConditionsView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_receiving_conditions"));
            giftTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_gift_time"));
            receiveGiftView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_receive_gift"));
            giftProgressView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_gift_progress"));
            giftArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_gift_arrow"));
            giftContentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_content"));
            giftMethodHintView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_method_hint"));
            giftMethodView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_method"));
            progressbar = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_progressbar"));
        }
    }
}
