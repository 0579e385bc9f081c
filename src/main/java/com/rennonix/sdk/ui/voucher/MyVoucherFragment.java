/*
 * Hosts three voucher tabs in a ViewPager2 with a custom TabLayout, and offers a back button and a
 * voucher-code redemption dialog. initView builds the tab titles and the child fragments in
 * matching order, wires both buttons and binds the tabs to the pager. initData then creates a
 * presenter that is used only for redemption. A successful redemption shows a toast, closes the
 * dialog and reloads the first tab.
 */
package com.rennonix.sdk.ui.voucher;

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

    private MyVoucherPresenter presenter;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_my_voucher"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {

        initView();
        initData();

    }

    /**
     * Index i here pairs with title i in initView, so both lists must keep the same order and
     * length.
     */
    List<Fragment> fragments = new ArrayList<>();

    private void initView() {

        List<String> strings = new ArrayList<>();
        // Tab titles, in the same order as the child fragments added below.
        strings.add("未使用");
        strings.add("已使用");
        strings.add("已失效");

        // Kept in a local variable so the redemption callback can reload this tab.
        MyVoucherChild1Fragment myVoucherChild1Fragment = new MyVoucherChild1Fragment();
        fragments.add(myVoucherChild1Fragment);
        fragments.add(new MyVoucherChild2Fragment());
        fragments.add(new MyVoucherChild3Fragment());
        ImageView ivBack = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_my_voucher_back"));
        // The cast assumes the hosting activity is a FloatActivity; any other host would throw a
        // ClassCastException on tap.
        ivBack.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        TextView convertVoucher = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_convert_voucher"));
        convertVoucher.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every tap, and the callback captures it so it can be
                // dismissed on success.
                VoucherConvertDialog dialog = new VoucherConvertDialog(mContext);
                dialog.setCallback(new VoucherConvertDialog.Callback() {
                    @Override
                    public void confirm(String code) {
                        // presenter is set by initData, which runs right after initView, so it
                        // exists before any tap can reach here.
                        presenter.voucherConvert(code, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSuccess) {
                                // On failure nothing happens here, so the dialog stays open with
                                // the entered code.
                                if (isSuccess) {
                                    showToast("兑换成功");
                                    dialog.dismiss();
                                    // Only the first tab is reloaded after a redemption; the other
                                    // two keep their current rows.
                                    myVoucherChild1Fragment.refresh();
                                }
                            }
                        });
                    }
                });
                dialog.show();
            }
        }));
        TabLayout tabLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_tabLayout"));
        ViewPager2 viewPage = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_viewPager"));
        FragmentAdapter fragmentVPAdapter = new FragmentAdapter(this, fragments);

        // Titles are installed and the tabs bound to the pager before the adapter is set.
        tabLayout.initView(strings);
        tabLayout.bindViewPager(viewPage);

        viewPage.setAdapter(fragmentVPAdapter);

    }

    private void initData() {
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
