package com.rennonix.sdk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * Tag handler of the agreement HTML: text inside &lt;size&gt;...&lt;/size&gt; is shown at
 * SIZE_DP, the agreements' heading size (Html.fromHtml knows no font sizes).
 */
public class SizeLabel implements Html.TagHandler {
    private static final int SIZE_DP = 16;
    private final Context mContext;
    /**
     * Holds the start of the last opening tag only. A nested size tag moves it, so the outer span
     * then starts at the inner tag.
     */
    private int mStart;

    public SizeLabel(Context context) {
        mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"size".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            mStart = output.length();
        } else if (output.length() > mStart) {
            // Converts dp to px, rounded to the nearest pixel: 16 dp at density 2.75 is 44 px.
            output.setSpan(new AbsoluteSizeSpan((int) (SIZE_DP * mContext.getResources().getDisplayMetrics().density + 0.5f)), mStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
