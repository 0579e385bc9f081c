/*
 * Lays out one content child with the header just above it and the footer just below it, all
 * shifted by the single value mOffset, so changing that value slides all three together.
 * onInterceptTouchEvent and onTouchEvent share mDownY and mPull. The first move past the touch
 * slop fixes a pull direction, and later moves set the offset to half the finger's distance and
 * tell the part whether it is PULLING or at RELEASE. Lifting the finger calls release, which
 * either snaps back to 0 or parks the offset at the part's height, sets mRefreshing or mLoading
 * and calls the listener. finishRefresh and finishLoadMore clear that flag and move back to 0, and
 * while either flag is set no new pull can start.
 */
package com.rennonix.sdk.weiget.scwang.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshComponent;
import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshFooter;
import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshHeader;
import com.rennonix.sdk.weiget.scwang.refresh.layout.api.RefreshLayout;
import com.rennonix.sdk.weiget.scwang.refresh.layout.listener.OnLoadMoreListener;
import com.rennonix.sdk.weiget.scwang.refresh.layout.listener.OnRefreshListener;

/**
 * The SDK's refresh layout around one scrolling content view (the child given in XML). Pulling
 * down while the content is at its top shows the header; pulling up at its end shows the footer.
 * Let go past the header's or footer's height, it stays open and the listener runs until
 * finishRefresh or finishLoadMore closes it; let go earlier, it closes at once.
 */
public class RennoNixSmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * True by default, so the footer shows and pull-up works until setEnableLoadMore(false).
     */
    private boolean mEnableLoadMore = true;
    /**
     * Set by release before the listener runs and cleared only by finishRefresh; while true,
     * pullDirection refuses every pull.
     */
    private boolean mRefreshing;
    private boolean mLoading;
    /** How far the content is moved: down (> 0) shows the header, up (< 0) the footer. */
    private int mOffset;
    /** The pull under way: 1 down, -1 up, 0 none. */
    private int mPull;
    /**
     * Y of the gesture's ACTION_DOWN; every move's distance is measured from here, not from the
     * previous move.
     */
    private float mDownY;
    /**
     * A move must exceed this many pixels before it counts as a pull, so taps and small jitters
     * still reach the content.
     */
    private final int mTouchSlop;

    public RennoNixSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        // Only the current header's view stays a child; a left-over view is neither header nor
        // footer, so content() could take it for the content.
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView());
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addView(footer.getView());
        // A footer set after load-more was disabled starts hidden.
        footer.getView().setVisibility(mEnableLoadMore ? VISIBLE : GONE);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        if (mFooter != null) {
            mFooter.getView().setVisibility(enabled ? VISIBLE : GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Does nothing unless a refresh runs, so a second call, or a call during a load-more,
        // leaves the offset alone.
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.onStateChanged(RefreshComponent.STATE_NONE);
            moveTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooter.onStateChanged(RefreshComponent.STATE_NONE);
            moveTo(0);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    /** The first child that is neither the header nor the footer. */
    private View content() {
        // Children are checked in order, so the content is the first child that is not the header
        // or footer view; null if there is none.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mHeader == null || child != mHeader.getView()) && (mFooter == null || child != mFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view takes the size its parent offers; the content is measured exactly to it, while
        // header and footer get the width and an unspecified height, so they keep their own
        // height.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = content();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), child == content
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example: height 1000, header 150 high, mOffset 150 gives header 0..150 and content
        // 150..1150; mOffset -100 gives content -100..900 and footer from 900 down.
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, mOffset, width, height + mOffset);
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            header.layout(0, mOffset - header.getMeasuredHeight(), width, mOffset);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            footer.layout(0, height + mOffset, width, height + mOffset + footer.getMeasuredHeight());
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        // Lays the children out again at the current bounds without a new measure pass, so the
        // move shows at once; invalidate then redraws.
        onLayout(false, getLeft(), getTop(), getRight(), getBottom());
        invalidate();
    }

    /** The pull a vertical move of dy starts: down at the content's top, up at its end. */
    private int pullDirection(float dy) {
        View content = content();
        if (mRefreshing || mLoading || content == null) {
            return 0;
        }
        // The down check comes first; canScrollVertically(-1) being false means the content is at
        // its top.
        if (dy > mTouchSlop && mHeader != null && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mTouchSlop && mEnableLoadMore && mFooter != null && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0) {
            // The direction is decided once per gesture; once it is nonzero, later moves are not
            // checked again.
            mPull = pullDirection(ev.getY() - mDownY);
        }
        // Returning true cancels the child's gesture, and the remaining events go to onTouchEvent.
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mPull == 0) {
                    mPull = pullDirection(dy);
                }
                if (mPull != 0) {
                    // The content follows the finger at half its speed, never past its rest place.
                    RefreshComponent part = mPull > 0 ? mHeader : mFooter;
                    // Example with mPull 1: dy 300 gives offset 150, and dy -40 gives max(0, -20)
                    // = 0, so the header never turns into a footer pull. With mPull -1, dy -300
                    // gives -150.
                    moveTo(mPull * Math.max(0, (int) (mPull * dy / 2)));
                    // With a header 150 high, RELEASE is reported once dy reaches 300.
                    part.onStateChanged(Math.abs(mOffset) >= part.getView().getHeight()
                            ? RefreshComponent.STATE_RELEASE : RefreshComponent.STATE_PULLING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                // Reset only after release, which reads mPull to pick the part.
                mPull = 0;
                break;
        }
        return true;
    }

    private void release() {
        // Taps and gestures that never became a pull leave everything as it is.
        if (mPull == 0) {
            return;
        }
        RefreshComponent part = mPull > 0 ? mHeader : mFooter;
        int size = part.getView().getHeight();
        // A part whose height is 0 always snaps back, so it can never reach WORKING.
        if (size == 0 || Math.abs(mOffset) < size) {
            part.onStateChanged(RefreshComponent.STATE_NONE);
            moveTo(0);
            return;
        }
        part.onStateChanged(RefreshComponent.STATE_WORKING);
        // Parks at exactly the part's height however far the finger went: pulled to 200 with a
        // header 150 high, the offset becomes 150 (-150 for the footer).
        moveTo(mPull * size);
        if (mPull > 0) {
            // Set before the listener runs, so a listener that calls finishRefresh at once closes
            // the header again.
            mRefreshing = true;
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else {
            mLoading = true;
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            }
        }
    }
}
