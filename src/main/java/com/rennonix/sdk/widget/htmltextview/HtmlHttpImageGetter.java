/*
 * Returns an empty placeholder to Html.fromHtml for each image at once while Glide fetches the
 * bitmap in the background. When the bitmap arrives, the placeholder receives it and a size, and
 * the TextView's text is set again so the image gets room.
 */
package com.rennonix.sdk.widget.htmltextview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of an HTML text over HTTP; each shows once loaded, scaled to the text's width.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {
    /**
     * Its inner width limits the images, and its text is set again after each load.
     */
    private final TextView container;

    public HtmlHttpImageGetter(TextView textView) {
        this.container = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A new drawable has empty bounds, so the image takes no room until it has loaded.
        final UrlDrawable drawable = new UrlDrawable();
        Glide.with(container).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                int width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                // Only shrinks: inner width 600 with a 1200x800 bitmap gives 0.5, so 600x400; a
                // 300-wide bitmap stays 300; width 0, before layout, keeps full size.
                float scale = width > 0 && bitmap.getWidth() > width ? (float) width / bitmap.getWidth() : 1f;
                drawable.image = new BitmapDrawable(container.getResources(), bitmap);
                drawable.image.setBounds(0, 0, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
                // The placeholder's bounds match the image's, so the span reserves that space.
                drawable.setBounds(drawable.image.getBounds());
                // setting the same text again lays it out with the image's new size
                container.setText(container.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }

    private static class UrlDrawable extends BitmapDrawable {
        private Drawable image;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the image has loaded.
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
