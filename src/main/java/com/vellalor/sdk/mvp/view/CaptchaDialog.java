/*
 * Shows an image captcha in a dialog that back and outside touches cannot close. Each load draws a
 * new token and fetches the image for that token from the API. A confirm tap hands the typed code
 * and the current token to the callback, then dismisses. Confirm is enabled only while the trimmed
 * input is exactly five characters, and tapping the image loads a fresh one.
 */
package com.vellalor.sdk.mvp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.rennonix.sdk.util.Constants;
import com.rennonix.sdk.util.MD5Util;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.Random;

public class CaptchaDialog extends BaseNothingDialog {
    /**
     * Token of the most recently requested image. It is replaced on every load, so confirm sends
     * the token that matches the image last asked for.
     */
    private String random;
    private final Callback mCallBack;

    public interface Callback{
        void confirm(String captcha, String random);
    }

    public CaptchaDialog(@NonNull Context context, CaptchaDialog.Callback callback) {
        super(context);

        // Must be non-null, because the confirm click calls it without a check.
        mCallBack = callback;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "vellalor_layout_dialog_captcha"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView(){
        ImageView closeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_close"));
        // The close view is the way out while the content stands, since the base dialog ignores
        // back and outside touches.
        closeView.setOnClickListener(OnClick.setOnClickListener(v -> {
            dismiss();
        }));

        ImageView captchaView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_captcha_iv"));
        EditText captchaEditText = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_captcha_et"));
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_confirm"));

        loadCaptcha(captchaView);
        captchaView.setOnClickListener(v -> {
            loadCaptcha(captchaView);
        });
        captchaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rechecked on every edit. For example, "ab12c " trims to five characters and
                // enables confirm, while four or six characters disable it.
                confirmView.setEnabled(captchaEditText.getText().toString().trim().length() == 5);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmView.setOnClickListener(v -> {
            mCallBack.confirm(captchaEditText.getText().toString().trim(), String.valueOf(random));
            dismiss();
        });
    }

    private void loadCaptcha(ImageView captchaView){
        // The token is the MD5 of the decimal sum of the current time in milliseconds and a random
        // number below 65535. They are added as numbers before the string is made, so a time of
        // 1000 and a draw of 5 hash the string "1005".
        int randomInt = new Random().nextInt(65535);
        random =  MD5Util.MD5(String.valueOf(System.currentTimeMillis() + randomInt));
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(captchaView.getContext(), "drawable", "vellalor_ic_gift_head")) // 设置占位图
                .error(MResource.getIdByName(captchaView.getContext(), "drawable", "vellalor_ic_gift_head")); // 设置加载失败图片
        // Memory and disk caching are both skipped, so each load fetches the image from the server
        // rather than a cache.
        Glide.with(captchaView.getContext())
                .asBitmap()
                .load(Constants.API_BASE_URL +"/v2.Captcha/getCaptcha" +"?random=" + random)
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(captchaView);
    }
}
