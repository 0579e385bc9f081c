package com.base.sdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the float menu pager. It holds a stack of child screens in its own container: the
 * root built by {@link #build}, then every screen pushed by {@link #goForword}. Only the top one
 * is shown; the ones below keep their views and state.
 */
public abstract class BaseHViewPagerFragment extends Fragment {

    /**
     * The child stack, root first.
     */
    public List<Fragment> mFragments = new ArrayList<>();

    /**
     * Made once per instance so that several pages in one pager each get their own container id.
     * goForword and goBack both add into this container.
     */
    private final int mContainerId = View.generateViewId();

    /**
     * Builds the root screen through {@link #build}. Called by the host before the page is
     * attached, and again when the page view is created if no root exists yet.
     */
    public abstract void initFragment();

    /**
     * Creates the root screen of this page. Only the first call counts, so initFragment may run
     * more than once.
     */
    protected void build(Class<? extends Fragment> rootClass, Bundle args) {
        // A root already exists, so a second initFragment call (the host's, then onCreateView's)
        // adds no duplicate.
        if (!mFragments.isEmpty()) {
            return;
        }
        try {
            // The root class needs a public no-argument constructor. If creating it fails, the
            // error is only printed and the stack stays empty, so onCreateView then adds nothing.
            Fragment root = rootClass.newInstance();
            root.setArguments(args);
            mFragments.add(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(mContainerId);
        // Covers a page the host did not build in advance.
        if (mFragments.isEmpty()) {
            initFragment();
        }
        FragmentManager manager = getChildFragmentManager();
        // Adds the root only once. When the page view is created again, the child manager still
        // holds the root.
        if (!mFragments.isEmpty() && !mFragments.get(0).isAdded()) {
            manager.beginTransaction().add(mContainerId, mFragments.get(0)).commit();
        }
        return layout;
    }

    /**
     * Shows a child screen over the current one.
     */
    public void goForword(Fragment fragment) {
        // The stack must hold at least the root. The current top is hidden, not removed, so its
        // view and state remain until goBack shows it again.
        getChildFragmentManager().beginTransaction()
                .hide(mFragments.get(mFragments.size() - 1))
                .add(mContainerId, fragment)
                .commit();
        mFragments.add(fragment);
    }

    /**
     * Closes the top child screen and shows the one below; the root stays.
     */
    public void goBack() {
        // The root is never popped, so with one screen or none this does nothing.
        if (mFragments.size() < 2) {
            return;
        }
        Fragment top = mFragments.remove(mFragments.size() - 1);
        getChildFragmentManager().beginTransaction()
                .remove(top)
                .show(mFragments.get(mFragments.size() - 1))
                .commit();
    }

    /**
     * The page became visible: passed on to the screen on top.
     */
    public void firstLoadData() {
        // Only a BaseFirstFragment on top gets the call. Any other top, or an empty stack, is
        // skipped.
        Fragment top = mFragments.isEmpty() ? null : mFragments.get(mFragments.size() - 1);
        if (top instanceof BaseFirstFragment) {
            ((BaseFirstFragment) top).firstLoadData();
        }
    }

    /**
     * The page was left: passed on to the screen on top.
     */
    public void closePageFragment() {
        Fragment top = mFragments.isEmpty() ? null : mFragments.get(mFragments.size() - 1);
        if (top instanceof BaseFirstFragment) {
            ((BaseFirstFragment) top).closePageFragment();
        }
    }
}
