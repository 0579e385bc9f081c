/*
 * Answers whether an app package is installed by asking the package manager for its info, and
 * copies one asset file out to a path on disk. The two public checks differ only in the fixed
 * package name they hand to isInstalled.
 */
package com.rennonix.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installed-app checks and asset copies.
 */
public class FileUitl {

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    /**
     * Flag 0 asks for no extra package details; only whether the lookup throws
     * NameNotFoundException decides the answer.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies the asset named like the destination file to destPath, creating its folder. An
     * existing file is kept unless overwrite is set; a missing asset copies nothing.
     */
    public static void assestCopyTo(boolean overwrite, Context context, String destPath) {
        File dest = new File(destPath);
        // With overwrite false, an existing file returns before the asset is even opened, so
        // nothing is read or written.
        if (dest.exists() && !overwrite) {
            return;
        }
        // The asset is found by the destination's file name alone, e.g. destPath /data/x/cfg.json
        // opens asset cfg.json; opening it first means a missing asset fails before any folder is
        // made.
        try (InputStream in = context.getAssets().open(dest.getName())) {
            dest.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at the end of the stream; only len bytes of each 8 KB buffer are
                // written, since the last read is usually partial.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            // A read or write failure is only logged; the caller gets no signal.
            MgLog.msg("asset not copied: " + dest.getName() + " " + e.getMessage());
        }
    }
}
