/*
 * Hosts the voucher screen: three tab titles (unused, used, expired) bound to a ViewPager2 whose
 * pages are the three child fragments in the same order, plus a back button and a convert-voucher
 * button. A code entered in the convert dialog goes to presenter.voucherConvert; on success a
 * toast appears, the dialog closes and the first child reloads. initView wires the click handlers
 * before initData creates the presenter they use, which works because clicks can only arrive
 * later. The presenter is detached in onDestroy.
 */
package com.vellalor.sdk.ui.voucher;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.dialog.VoucherConvertDialog;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.presenter2.voucher.MyVoucherPresenter;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.ui.gift.FragmentAdapter;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.rennonix.sdk.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherFragment extends BaseFirstFragment {
    /**
     * Position i in this list is the page shown under titles[i], so both lists must stay in the
     * same order.
     */
    List<Fragment> fragments = new ArrayList<>();
    private MyVoucherPresenter presenter;

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalor_layout_fragment_my_voucher"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initData();
    }

    @Override
    public void firstLoadData() {

    }

    private void initView() {
        List<String> titles = new ArrayList<>();
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已失效");
        // Kept in a local so the convert callback can call refresh on this exact page instance
        // after a successful conversion.
        MyVoucherChild1Fragment myVoucherChild1Fragment = new MyVoucherChild1Fragment();
        fragments.add(myVoucherChild1Fragment);
        fragments.add(new MyVoucherChild2Fragment());
        fragments.add(new MyVoucherChild3Fragment());
        ImageView myVoucherBack = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_my_voucher_back"));
        // The handler casts mContext to FloatActivity, so this fragment must be hosted by that
        // activity or the cast throws ClassCastException.
        myVoucherBack.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        TextView convertVoucherView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_convert_voucher"));
        convertVoucherView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every tap; the inner callback captures it so it can
                // be dismissed after success.
                VoucherConvertDialog voucherConvertDialog = new VoucherConvertDialog(mContext);
                voucherConvertDialog.setCallback(new VoucherConvertDialog.Callback() {
                    @Override
                    public void confirm(String voucherCode) {
                        // The result arrives through OnInterfaceCalled rather than the view
                        // contract, so no MyVoucherView method is needed here.
                        presenter.voucherConvert(voucherCode, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean success) {
                                // On failure nothing happens in this block: no toast and the
                                // dialog stays open.
                                if (success){
                                    showToast("兑换成功");
                                    voucherConvertDialog.dismiss();
                                    // Only the unused tab reloads; the used and expired tabs keep
                                    // their data until they refresh themselves.
                                    myVoucherChild1Fragment.refresh();
                                }
                            }
                        });
                    }
                });
                voucherConvertDialog.show();
            }
        }));
        TabLayout tabLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_tabLayout"));
        ViewPager2 viewPager = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_viewPager"));
        // The adapter receives the same fragments list, so pages are created from these instances
        // in tab order.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(this,fragments);
        tabLayout.initView(titles);
        tabLayout.bindViewPager(viewPager);
        viewPager.setAdapter(fragmentAdapter);

    }

    private void initData() {
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData.
        presenter.detachView();
    }
}
