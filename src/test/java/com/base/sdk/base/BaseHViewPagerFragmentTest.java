/*
 * Checks a float-menu page's fragment stack under Robolectric. Page builds a plain Fragment as its
 * root, and calling initFragment twice still leaves one root. goForword adds a child and hides the
 * root, and going back removes the child and shows the root again. The main looper is idled after
 * each change so the fragment transactions have run before the asserts.
 */
package com.base.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A float-menu page: its root is built once, child screens stack over it and step back. */
@RunWith(RobolectricTestRunner.class)
public class BaseHViewPagerFragmentTest {

    public static class Page extends BaseHViewPagerFragment {
        @Override
        public void initFragment() {
            // The root of the stack: a bare Fragment with an empty argument bundle.
            build(Fragment.class, new Bundle());
        }
    }

    @Test
    public void childScreensStackOverTheRoot() {
        Page page = new Page();
        // the float activity builds each page before attaching it; the page view builds it again
        page.initFragment();
        page.initFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        // The second initFragment did not add a second root, and attaching the page added the root
        // to the fragment manager.
        assertEquals(1, page.mFragments.size());
        Fragment root = page.mFragments.get(0);
        assertTrue(root.isAdded());

        Fragment child = new Fragment();
        page.goForword(child);
        ShadowLooper.idleMainLooper();
        assertEquals(2, page.mFragments.size());
        assertTrue(child.isAdded());
        assertTrue(root.isHidden());

        // The second goBack comes when only the root is left, and the asserts below expect it to
        // keep the root in place.
        page.goBack();
        page.goBack();
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.mFragments.size());
        assertSame(root, page.mFragments.get(0));
        assertFalse(child.isAdded());
        assertFalse(root.isHidden());
    }
}
