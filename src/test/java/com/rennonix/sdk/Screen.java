/*
 * Lays out a view tree at 720 pixels wide if it has not been laid out yet, then collects its
 * visible texts depth first and prints them under a name. It also draws the tree onto a white
 * bitmap and saves that as a PNG under target. The returned list lets a test assert on what the
 * screen showed.
 */
package com.rennonix.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the programs' starts: prints the texts a screen shows and saves its picture as
 * target/&lt;name&gt;.png (needs @GraphicsMode(NATIVE)).
 */
public final class Screen {
    private Screen() {
    }

    public static List<String> show(View root, String name) {
        // A zero width means no layout pass has run. The width is then forced to exactly 720 and
        // the height left unspecified, so the root takes its full content height.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + " ==");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The height is clamped to at least 1 because Bitmap.createBitmap rejects a zero
        // dimension, as an empty tree would give.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist; otherwise opening the stream fails and the
        // IOException is rethrown unchecked.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("  (picture: target/" + name + ".png)");
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Skipping a view that is not visible also skips its whole subtree, because children are
        // reached only through this call.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            // An empty EditText is reported by its hint in brackets, so a hint of Password gives
            // [Password]; an empty plain TextView adds nothing.
            if (text.isEmpty() && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
