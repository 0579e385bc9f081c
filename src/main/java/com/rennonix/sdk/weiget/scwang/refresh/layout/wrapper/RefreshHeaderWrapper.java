/*
 * Adapts any View into a RefreshHeader by passing it to the SimpleComponent constructor; it adds
 * no behaviour beyond the interface type.
 */
package com.rennonix.sdk.weiget.scwang.refresh.layout.wrapper;

import android.view.View;

import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshHeader;
import com.rennonix.sdk.weiget.scwang.refresh.layout.simple.SimpleComponent;

/**
 * 刷新头部包装类
 * Wrap of RefreshHeader / 包装样板类
 */
public class RefreshHeaderWrapper extends SimpleComponent implements RefreshHeader {

    public RefreshHeaderWrapper(View wrapper) {
        super(wrapper);
    }

}
