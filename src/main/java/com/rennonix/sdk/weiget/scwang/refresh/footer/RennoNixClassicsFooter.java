/*
 * A centred TextView footer, 50 dp tall, in a gray taken from the host's resources, whose text is
 * looked up in TEXTS by the refresh state it is given.
 */
package com.rennonix.sdk.weiget.scwang.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshFooter;
import com.yy.sdk.utils.DisplayUtil;

/**
 * The SDK's pull-up footer: one line of text that follows the gesture.
 */
public class RennoNixClassicsFooter extends TextView implements RefreshFooter {
    /**
     * Indexed directly by the state value, so states must run 0 to 3; the first two entries are
     * the same text.
     */
    private static final String[] TEXTS = {"上拉加载更多", "上拉加载更多", "释放立即加载", "正在加载..."};

    public RennoNixClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setHeight(DisplayUtil.dp2px(context, 50));
        // The colour is found by name in the host package; a host without it yields id 0, which
        // getColor cannot resolve.
        setTextColor(getResources().getColor(MResource.getIdByName(context, "color", "rennonix_color_gray99")));
        // Sets the idle text at once, so the footer is not blank before its first state change.
        onStateChanged(STATE_NONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        setText(TEXTS[state]);
    }
}
