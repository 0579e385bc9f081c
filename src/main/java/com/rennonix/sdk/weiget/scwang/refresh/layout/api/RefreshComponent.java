package com.rennonix.sdk.weiget.scwang.refresh.layout.api;

import android.view.View;

/**
 * A header or footer of RennoNixSmartRefreshLayout: the view it shows and the states the layout
 * tells it about.
 */
public interface RefreshComponent {
    /** At rest, or the pull was let go too early. */
    int STATE_NONE = 0;
    /** Being pulled, not yet far enough. */
    int STATE_PULLING = 1;
    /** Pulled far enough: letting go starts the refresh or load. */
    int STATE_RELEASE = 2;
    /** Refreshing or loading until the layout is told it finished. */
    int STATE_WORKING = 3;

    /**
     * Added to the layout as a child; its height is how far a pull must go.
     */
    View getView();

    /**
     * state is one of the four constants above.
     */
    void onStateChanged(int state);
}
