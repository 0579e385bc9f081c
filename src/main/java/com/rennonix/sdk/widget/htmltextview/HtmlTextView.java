package com.rennonix.sdk.widget.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows HTML, its images fetched by the given image getter.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        // Images come from the image getter. A null tag handler leaves tags that Html does not
        // know unhandled.
        setText(Html.fromHtml(html, imageGetter, null));
    }
}
