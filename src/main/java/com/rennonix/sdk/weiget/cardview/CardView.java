package com.rennonix.sdk.weiget.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A white card with rounded corners, raised above the page (the pay screen's voucher list).
 */
public class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        // 6 dp corners and 2 dp elevation, which at density 3 are 18 px and 6 px. The shadow
        // follows the rounded background outline.
        card.setCornerRadius(6 * density);
        setBackground(card);
        setElevation(2 * density);
    }
}
