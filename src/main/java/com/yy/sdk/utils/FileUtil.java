package com.yy.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the switches and settings shipped as asset files.
 */
public class FileUtil {

    /**
     * @return the whole content of the asset file (UTF-8), or "" when there is no such file
     */
    public static String assetFileName(Context context, String name) {
        // The stream is closed on both return paths.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any read error gives "" as well, not only a missing file.
            return "";
        }
    }
}
