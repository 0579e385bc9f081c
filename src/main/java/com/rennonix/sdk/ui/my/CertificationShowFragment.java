/*
 * Read-only page that shows the verified real name and ID card number of the current user, taken
 * from UserManager's user info when the view is built; the back arrow pops it through the hosting
 * FloatActivity.
 */
package com.rennonix.sdk.ui.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.sdk.base.BaseFirstFragment;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.ui.FloatActivity;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class CertificationShowFragment extends BaseFirstFragment {
    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout","rennonix_layout_fragment_certification_show"),null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
    }

    private void initView()
    {
        ImageView backView=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_certification_back"));
        TextView certificationNameView=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_certification_name"));
        TextView certificationIdNumberView=mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","rennonix_certification_id_number"));
        // Both values are read once from UserManager, so the user info and its inner userInfo must
        // already be loaded; later changes do not refresh this page.
        certificationNameView.setText(UserManager.getInstance().getUserInfo().userInfo.realName);
        certificationIdNumberView.setText(UserManager.getInstance().getUserInfo().userInfo.idCard);
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }
}
