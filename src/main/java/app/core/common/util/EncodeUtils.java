package app.core.common.util;

import android.util.Base64;

public class EncodeUtils {

    /** Base64 of the bytes, on one line; the share links carry it as their token. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
