/*
 * Hosts the two gift-list pages in a ViewPager2 under a tab strip, with a back button that returns
 * the hosting FloatActivity to its previous child fragment. initFragment only calls initView.
 * initView builds the tab titles and child fragments in matching order and connects them to the
 * pager through FragmentAdapter.
 */
package com.vellalor.sdk.ui.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.ui.gift.FragmentAdapter;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.rennonix.sdk.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGiftFragment extends BaseFirstFragment {
    /**
     * Child pages, in tab order. Each call to initView appends to this list.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalor_layout_fragment_my_gift"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
    }

    private void initView() {
        // Titles and fragments are paired by index. The first tab shows MyGiftChild1Fragment (type
        // "1") and the second shows MyGiftChild2Fragment (type "2"), so both lists must keep the
        // same order.
        List<String> titles = new ArrayList<>();
        titles.add("未过期");
        titles.add("已过期");
        fragments.add(new MyGiftChild1Fragment());
        fragments.add(new MyGiftChild2Fragment());
        ImageView myGiftBack = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_my_gift_back"));
        // The cast requires this fragment to be hosted in a FloatActivity; any other host throws
        // ClassCastException on click.
        myGiftBack.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        TabLayout tabLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_tabLayout"));
        ViewPager2 viewPager = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_viewPager"));
        // The adapter is built with this fragment as host, so the child pages belong to this
        // fragment rather than to the activity.
        FragmentAdapter adapter = new FragmentAdapter(this, fragments);
        tabLayout.initView(titles);
        tabLayout.bindViewPager(viewPager);
        viewPager.setAdapter(adapter);
    }

}
