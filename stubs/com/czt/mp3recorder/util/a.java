// Stand-in for mp3recorder's obfuscated helper util.a (a guess): a(ctx, action) starts the recording action only with the microphone permission granted.
package com.czt.mp3recorder.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class a {

    private a() {
    }

    public static void a(Context context, Runnable action) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            action.run();
        }
    }
}
