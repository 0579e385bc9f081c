/*
 * Builds a row with a title, a content text and a numeric badge, inflated into itself from the
 * "rennonix_normal_item" layout. Both constructors run the same init, so the row works from code
 * or XML. load fills both texts and sets the click callback, setContent changes only the content
 * text, and setRedDot shows or hides the badge.
 */
package com.rennonix.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class NormalItemView extends RelativeLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView redDotView;

    public NormalItemView(Context context) {
        super(context);
        init(context);
    }

    public NormalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(), "layout", "rennonix_normal_item"), this, true);
        titleView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_title_view"));
        contentView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_content_view"));
        redDotView = findViewById(MResource.getIdByName(getContext(), "id", "rennonix_red_dot"));
    }

    //直接加载数据
    public void load(String title, String content, ItemClickListener itemClickListener) {
        titleView.setText(title);
        contentView.setText(content);
        // The listener passes through OnClick.setOnClickListener before it is set; the captured
        // ItemClickListener is called on each click, so it must not be null when a click happens.
        setOnClickListener(OnClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick();
            }
        }));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * The badge shows the count capped at "99+": 7 gives "7" and 150 gives "99+". Zero or a
     * negative count hides it with INVISIBLE, so it still keeps its space in the layout.
     */
    public void setRedDot(int count) {
        if (count > 0) {
            redDotView.setVisibility(View.VISIBLE);
            redDotView.setText(count + "");
            if (count > 99) {
                redDotView.setText("99+");
            }
        } else {
            redDotView.setVisibility(View.INVISIBLE);
        }
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
