/*
 * A centred TextView header, 50 dp tall, in a gray taken from the host's resources, whose text is
 * looked up in TEXTS by the refresh state it is given.
 */
package com.rennonix.sdk.weiget.scwang.refresh.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshHeader;
import com.yy.sdk.utils.DisplayUtil;

/**
 * The SDK's pull-down header: one line of text that follows the gesture.
 */
public class RennoNixClassicsHeader extends TextView implements RefreshHeader {
    /**
     * Indexed directly by the state value, so states must run 0 to 3; the first two entries are
     * the same text.
     */
    private static final String[] TEXTS = {"下拉可以刷新", "下拉可以刷新", "释放立即刷新", "正在刷新..."};

    public RennoNixClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setHeight(DisplayUtil.dp2px(context, 50));
        // The colour is found by name in the host package; a host without it yields id 0, which
        // getColor cannot resolve.
        setTextColor(getResources().getColor(MResource.getIdByName(context, "color", "rennonix_color_gray99")));
        // Sets the idle text at once, so the header is not blank before its first state change.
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
