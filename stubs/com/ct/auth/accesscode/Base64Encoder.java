// Stand-in for the carrier one-key-login SDK (com.ct.auth): Base64 of UTF-8 text.
package com.ct.auth.accesscode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

class Base64Encoder {

    static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
