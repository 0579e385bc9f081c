/*
 * Adapts any View into a RefreshFooter by passing it to the SimpleComponent constructor; it adds
 * no behaviour beyond the interface type.
 */
package com.rennonix.sdk.weiget.scwang.refresh.layout.wrapper;

import android.view.View;

import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshFooter;
import com.rennonix.sdk.weiget.scwang.refresh.layout.simple.SimpleComponent;

/**
 * 刷新尾巴包装类
 * Wrap of RefreshFooter / 包装样板类
 */
public class RefreshFooterWrapper extends SimpleComponent implements RefreshFooter {

    public RefreshFooterWrapper(View wrapper) {
        super(wrapper);
    }

}
