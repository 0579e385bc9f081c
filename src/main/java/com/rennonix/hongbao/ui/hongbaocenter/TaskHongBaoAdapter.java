/*
 * Shows a list of task items in a RecyclerView, each row with a title, an explanation, an action
 * button and an icon. isTimely chooses the icon, a static bitmap for 1 and 3 or an animated GIF
 * for 2, and whether a limited-time label shows, which happens only for 3. It also sets the button
 * text. isReceive decides which of the countdown, the status image and the button is visible.
 * Button taps hand the row's item to the Callback given at construction. Views and drawables are
 * looked up by resource name through ResourceUtil.
 */
package com.rennonix.hongbao.ui.hongbaocenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennonix.hongbao.bean.response.TaskItem;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.rennonix.hongbao.widget.CountdownView;
import com.rennonix.hongbao.widget.OnClick;

import java.util.List;

public class TaskHongBaoAdapter extends RecyclerView.Adapter<TaskHongBaoAdapter.ViewHolder> {

    /**
     * The adapter reads this list directly on every bind and count, so after replacing or changing
     * it the caller must notify the adapter for rows to refresh.
     */
    public List<TaskItem> list;
    private final Callback callback;

    public TaskHongBaoAdapter(List<TaskItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_* attributes are not applied and
        // RecyclerView gives the row default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayout(parent.getContext(), "hongbao_layout_item_task_hongbao"),
                null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaskItem item = list.get(position);
        holder.moneyView.setText(item.title);
        holder.contentView.setText(item.explain);
        // Only isTimely 3 labels the button "提现"; every other value uses "领取". The button itself
        // is shown only when isReceive is 2.
        if (item.isTimely == 3) {
            holder.withdrawView.setText("提现");
        } else {
            holder.withdrawView.setText("领取");
        }

        // Set again on every bind because holders are reused; the final item captured here makes a
        // tap report the item bound now, not an earlier one.
        holder.withdrawView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(item);
            }
        }));

        hongBaoType(holder, item);

        receive(holder, item);
    }

    /**
     * Values other than 1, 2 or 3 change nothing, so a reused holder keeps the previous row's icon
     * and label visibility.
     */
    private void hongBaoType(ViewHolder holder, TaskItem item) {
        if (item.isTimely == 1) {
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_hongbao"))
                    .into(holder.hongBaoImage);
            // INVISIBLE rather than GONE keeps the label's space, so rows keep the same layout.
            holder.limitTimeWithdrawView.setVisibility(View.INVISIBLE);
        } else if (item.isTimely == 2) {
            Glide.with(holder.itemView.getContext())
                    .asGif()
                    .load(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_lightning_hongbao"))
                    .into(holder.hongBaoImage);
            holder.limitTimeWithdrawView.setVisibility(View.INVISIBLE);
        } else if (item.isTimely == 3) {
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_hongbao"))
                    .into(holder.hongBaoImage);
            holder.limitTimeWithdrawView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the countdown, status image and button into one of four states. An isReceive outside 1
     * to 4 leaves a reused holder as it was.
     */
    private void receive(ViewHolder holder, TaskItem item) {
        //isReceive   1代表还未领取,2代表待提现,3代表已过期,4代表已领取
        if (item.isReceive == 1) {
            // When item.countdown runs out, the row switches to the claimed image without the item
            // itself being updated.
            holder.countdownView.setCountdownTime(item.countdown, new CountdownView.Callback() {
                @Override
                public void countdownFinish() {
                    holder.countdownView.setVisibility(View.INVISIBLE);
                    holder.receiveView.setVisibility(View.VISIBLE);
                    holder.withdrawView.setVisibility(View.INVISIBLE);
                    holder.receiveView.setBackgroundResource(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_claimed"));
                }
            });
            holder.countdownView.setVisibility(View.VISIBLE);
            holder.receiveView.setVisibility(View.INVISIBLE);
            holder.withdrawView.setVisibility(View.INVISIBLE);
        } else if (item.isReceive == 2) {
            holder.countdownView.setVisibility(View.INVISIBLE);
            holder.receiveView.setVisibility(View.INVISIBLE);
            holder.withdrawView.setVisibility(View.VISIBLE);
        } else if (item.isReceive == 3) {
            holder.countdownView.setVisibility(View.INVISIBLE);
            holder.receiveView.setVisibility(View.VISIBLE);
            holder.withdrawView.setVisibility(View.INVISIBLE);
            holder.receiveView.setBackgroundResource(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_expired"));
        } else if (item.isReceive == 4) {
            holder.countdownView.setVisibility(View.INVISIBLE);
            holder.receiveView.setVisibility(View.VISIBLE);
            holder.withdrawView.setVisibility(View.INVISIBLE);
            holder.receiveView.setBackgroundResource(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_claimed"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    interface Callback {
        void callback(TaskItem item);
    }

    /**
     * Views are found once per holder by resource name and reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView moneyView;
        TextView contentView;
        TextView withdrawView;
        TextView limitTimeWithdrawView;
        CountdownView countdownView;
        ImageView receiveView;
        ImageView hongBaoImage;

        public ViewHolder(View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "moneyView"));
            limitTimeWithdrawView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "limitTimeWithdrawView"));
            contentView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "contentView"));
            withdrawView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "withdrawView"));
            countdownView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "countdownView"));
            receiveView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "receiveView"));
            hongBaoImage = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "hongBaoImage"));
        }
    }
}
