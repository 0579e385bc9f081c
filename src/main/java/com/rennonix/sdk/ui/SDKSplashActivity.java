/*
 * Launch screen that shows a splash image for the current orientation and then runs the agreement
 * popup. When the popup's callback fires, it starts the activity whose intent action equals the
 * package name and finishes itself. If the activity was only brought to the front of an existing
 * task, it finishes at once and does neither.
 */
package com.rennonix.sdk.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

import com.rennonix.sdk.util.MResource;

public class SDKSplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing instance was reused, so the splash flow
        // is not started again.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {   //已被带到前台时直接结束
            this.finish();
            return;
        }
        setContentView(MResource.getIdByName(this, "layout", "rennonix_layout_activity_splash"));
        ImageView splashIv = findViewById(MResource.getIdByName(this, "id", "splash_iv"));
        final int orientation = this.getResources().getConfiguration().orientation;
        // Any other orientation value leaves the image the layout defines.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            splashIv.setImageResource(MResource.getIdByName(this, "drawable", "rennonix_image_splash_portrait"));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            splashIv.setImageResource(MResource.getIdByName(this, "drawable", "rennonix_image_splash_landscape"));
        }
        startMain();
    }

    private void  startMain(){
        // The callback can run inside show itself when consent is stored or the asset switch is
        // off, so the splash may finish during onCreate.
        PopupWindowAgreement  popupWindowAgreement = new PopupWindowAgreement(this);
        popupWindowAgreement.setOnAgreementClick(new PopupWindowAgreement.OnAgreementClick() {
            @Override
            public void onClick() {
                // Implicit intent whose action is the package name; an activity with a matching
                // intent filter must exist, or startActivity throws ActivityNotFoundException.
                startActivity(new Intent(getPackageName()));
                SDKSplashActivity.this.finish();
            }
        });
        // The decor view anchors the popup's centred placement.
        popupWindowAgreement.show(getWindow().getDecorView());
    }
}
