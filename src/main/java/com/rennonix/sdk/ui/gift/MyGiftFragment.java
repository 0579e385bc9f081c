/*
 * Shows the user's own gifts as two tabs in a ViewPager2, one for each MyGiftChild fragment, and a
 * back button that returns through the host FloatActivity. The titles "未过期" (not expired) and
 * "已过期" (expired) are added in the same order as the child fragments, so tab 0 pairs with category
 * "1" and tab 1 with category "2". The tab layout is bound to the pager before the adapter is set.
 */
package com.rennonix.sdk.ui.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.rennonix.sdk.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGiftFragment extends BaseFirstFragment {

    /**
     * Filled in initView and handed to FragmentAdapter; its order must match the tab titles.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity())
                .inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_my_gift"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    private void initView() {
        // Title order must match the fragments added below, or tabs label the wrong list.
        List<String> titleList = new ArrayList<>();
        titleList.add("未过期");
        titleList.add("已过期");
        fragments.add(new MyGiftChild1Fragment());
        fragments.add(new MyGiftChild2Fragment());
        ImageView back = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_my_gift_back"));
        // Back relies on the host being FloatActivity; any other host makes this cast throw.
        back.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        TabLayout tabLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_tabLayout"));
        ViewPager2 viewPager = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_viewPager"));
        FragmentAdapter adapter = new FragmentAdapter(this, fragments);
        tabLayout.initView(titleList);
        tabLayout.bindViewPager(viewPager);
        viewPager.setAdapter(adapter);

    }


}
