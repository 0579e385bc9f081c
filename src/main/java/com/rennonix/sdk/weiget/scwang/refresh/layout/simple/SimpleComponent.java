package com.rennonix.sdk.weiget.scwang.refresh.layout.simple;

import android.view.View;

import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshComponent;

/**
 * Lets any view serve as a header or footer; a view that is itself a component gets the states.
 */
public class SimpleComponent implements RefreshComponent {
    protected final View mWrappedView;

    /**
     * Protected: only a subclass or a class in this package can wrap a view.
     */
    protected SimpleComponent(View wrappedView) {
        mWrappedView = wrappedView;
    }

    @Override
    public View getView() {
        return mWrappedView;
    }

    @Override
    public void onStateChanged(int state) {
        // Other views ignore the states and only show.
        if (mWrappedView instanceof RefreshComponent) {
            ((RefreshComponent) mWrappedView).onStateChanged(state);
        }
    }
}
