package com.rennonix.sdk.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device helpers.
 */
public class Util {

    /**
     * A device id that needs no permission: a name-based UUID of the build fields, the same on
     * every call on one device (and on devices of the same build).
     */
    public static String getUniquePsuedoID() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // A name-based (MD5, version 3) UUID of 36 characters. A system update that changes any of
        // these fields, such as FINGERPRINT, changes the id.
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
