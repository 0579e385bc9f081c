/*
 * Shows an announcement whose title and HTML body come from the "title" and "content" intent
 * extras; close and confirm both finish. notifyRequset asks the server for the notice with a
 * channel id, rebuilds the view from the same extras when data arrives, and finishes when it does
 * not or the request fails.
 */
package com.rennonix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.NotifyBean;
import com.rennonix.sdk.entity.BaseRequset;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;
import com.rennonix.sdk.widget.htmltextview.HtmlHttpImageGetter;
import com.rennonix.sdk.widget.htmltextview.HtmlTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 公告
 */
public class NotifyActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
       Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");

       // setContentView sits inside initView, so each call replaces the whole hierarchy and wires
       // new listeners.
       setContentView(MResource.getIdByName(this,"layout","rennonix_layout_fragment_notify"));
       ImageView close = findViewById(MResource.getIdByName(getContext(),"id","rennonix_close"));
       TextView biaoti = findViewById(MResource.getIdByName(getContext(),"id","rennonix_title"));
       HtmlTextView neirong = findViewById(MResource.getIdByName(getContext(),"id","rennonix_content"));
        TextView confirm = findViewById(MResource.getIdByName(getContext(),"id","rennonix_confirm"));
    close.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    }));

    confirm.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    }));
    biaoti.setText(title);
    neirong.setText(content);
        // setHtml replaces the plain text just set; "\r<br />" becomes "<br />", and
        // HtmlHttpImageGetter fetches images for the text view.
        neirong.setHtml(
            content.replace("\r<br />","<br />"), new HtmlHttpImageGetter(neirong)
    );
    neirong.setClickable(true);
    // LinkMovementMethod makes the links in the rendered HTML tappable.
    neirong.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public void notifyRequset(){

        // Called before the static agentid is read below.
        DeviceManager.getInstance(getContext());
        BaseRequset baseRequset = new BaseRequset();
        // An empty HumeSDK channel falls back to the agent id; otherwise the channel is parsed as
        // an int, which throws for non-numeric text.
        if(TextUtils.isEmpty(HumeSDK.getChannel(getContext()))) {

            baseRequset.channel_id = DeviceManager.agentid;

        }else {

            baseRequset.channel_id = Integer.parseInt(HumeSDK.getChannel(getContext()));

        }
        // The request runs on the io scheduler and callbacks come back on the main thread, where
        // finish and initView touch views.
        ServiceApi2.getInstance().getNotify(baseRequset).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<NotifyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<NotifyBean> baseResponse) {
                        // Only null-ness of data is checked; the view is rebuilt from the intent
                        // extras, not the response.
                        if(baseResponse.data == null){
                            finish();
                            return;
                        }
                        initView();


                    }

                    @Override
                    public void onFail(String msg) {
                        finish();
                    }
                });
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

    }
}
