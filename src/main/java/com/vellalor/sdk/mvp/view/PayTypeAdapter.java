/*
 * Lists payment types in a RecyclerView with one selected row. Each row shows an icon chosen by
 * the entry's pay type code and the entry's name, and the selected row gets a different
 * background. Tapping a row moves the selection there, redraws every row and passes the tapped
 * entry to the callback.
 */
package com.vellalor.sdk.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.sdk.bean.pay.PayTypeEntity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {

    /**
     * The caller's list itself is kept and read at bind time, so changes to it must be followed by
     * a notify call.
     */
    private final List<PayTypeEntity> list;
    private final PayTypeAdapter.Callback callback;

    /**
     * Index of the highlighted row. It starts at 0, so the first entry shows as selected before
     * any tap, though the callback has not yet been called for it.
     */
    private int selectPosition = 0;

    public interface Callback{
        void callback(PayTypeEntity entity);
    }

    public PayTypeAdapter(List<PayTypeEntity> list, PayTypeAdapter.Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public PayTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalor_layout_item_game_pay_type"), null);
        return new PayTypeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PayTypeAdapter.ViewHolder holder, int position) {
        PayTypeEntity item = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. notifyDataSetChanged rebinds all rows
                // so the old and new selections both redraw, and only then does the callback get
                // the tapped entry. Tapping the already selected row calls the callback again.
                selectPosition = position;
                notifyDataSetChanged();
                callback.callback(item);
            }
        }));
        // Pay types not listed here clear the icon, so a recycled holder keeps none it showed
        // before.
        switch (item.payType){
            // Several codes share one icon, and codes are matched exactly, case included.
            case "wxsmzf":
            case "kdsm": {
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_wechat_qrcode"));
                break;
            }
            case "wx-wap":
            case "kdh5": {
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_wechat"));
                break;
            }
            case "zfbsmzf":{
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_alipay_qrcode"));
                break;
            }
            case "old-zfb-wap":
            case "xzzfbzf":{
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalor_ic_alipay"));
                break;
            }
            default:{
                holder.typeIconView.setBackgroundResource(0);
                break;
            }
        }
        // The label comes from payName, independent of which icon was chosen.
        holder.typeView.setText(item.payName);

        // Both branches set a background, so a recycled holder does not keep the highlight of a
        // position it showed before.
        if (position == selectPosition) {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalor_drawable_account_pay"));
        }else{
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalor_drawable_account_pay_other"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView typeIconView;
        TextView typeView;
        View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder by resource name and reused on every bind.
            typeIconView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_pay_type_icon"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_pay_type"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalor_root"));
        }
    }
}
