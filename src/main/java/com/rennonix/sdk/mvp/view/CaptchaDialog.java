/*
 * Dialog that shows an image captcha fetched from the API under a freshly generated random token.
 * Tapping the image gets a new token and a new image. The confirm button is enabled only when the
 * trimmed input is exactly 5 characters long. Confirm passes the input and the current token to
 * the callback and dismisses, while the close button only dismisses.
 */
package com.rennonix.sdk.mvp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.rennonix.sdk.util.Constants;
import com.rennonix.sdk.util.MD5Util;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import java.util.Random;

/**
 * 获取图像验证码 Dialog
 */
public class CaptchaDialog extends BaseNothingDialog {
    private final Callback mCallBack;
    /**
     * MD5 token of the most recently requested image. Confirm sends this value, so it always
     * matches the image last asked for.
     */
    private String random;

    public CaptchaDialog(Context context, Callback callback) {
        super(context);
        this.mCallBack = callback;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "rennonix_layout_dialog_captcha"), null);
    }




    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        ImageView closeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_close"));
        closeView.setOnClickListener(OnClick.setOnClickListener(v -> {
            CaptchaDialog.this.dismiss();
        }));
        ImageView captchaView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_captcha_iv"));
        EditText captchaEditText = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_captcha_et"));
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_normal_confirm"));

        // Loads once when the view is set up. Each tap on the image replaces both the token and
        // the picture.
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
                // Checks the current text on every change: 5 trimmed characters enable confirm,
                // while 4 or 6 disable it. Until the first change, the button keeps whatever state
                // the layout gives it.
                confirmView.setEnabled(captchaEditText.getText().toString().trim().length() == 5);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmView.setOnClickListener(v -> {
            mCallBack.confirm(captchaEditText.getText().toString().trim(), String.valueOf(random));
            CaptchaDialog.this.dismiss();
        });
    }

    private void loadCaptcha(ImageView captchaView) {
        Random random = new Random();
        // nextInt(65535) returns 0 to 65534. That value is added to the current time in
        // milliseconds as a long and the sum's decimal string is hashed, so two loads in the same
        // millisecond still differ unless the keys collide.
        int key = random.nextInt(65535);
        this.random = MD5Util.MD5(String.valueOf(System.currentTimeMillis() + key));

        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(captchaView.getContext(), "drawable", "rennonix_ic_gift_head"))
                .error(MResource.getIdByName(captchaView.getContext(), "drawable", "rennonix_ic_gift_head"));
        // Memory and disk caching are both turned off, so each token fetches a new image instead
        // of showing an older one. The same drawable serves as placeholder and error image.
        Glide.with(captchaView.getContext())
                .asBitmap()
                .load(Constants.API_BASE_URL + "/v2.Captcha/getCaptcha?random=" + this.random)
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(captchaView);
    }

    /**
     * Receives the typed captcha and the token of the image it was read from.
     */
    public interface Callback {
        void confirm(String captcha, String random);
    }
}
