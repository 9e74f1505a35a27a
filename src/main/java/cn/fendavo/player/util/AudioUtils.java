/*
 * Static helpers that connect an AudioView to system audio events and undo those connections.
 * Headphone unplug broadcasts go to a BecomingNoisyReceiver registered on the caller's context.
 * Media buttons go one of two ways: AudioManager's legacy receiver registration, which keeps the
 * view in BwMediaButtonReceiver's static field, or a new active MediaSessionCompat whose callback
 * runs on the main looper. Each register method has an unregister counterpart, and the caller
 * keeps the returned receiver or session to hand back to it.
 */
package cn.fendavo.player.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import androidx.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;

import cn.gallelia.player.audio.AudioView;
import cn.fendavo.player.receiver.BecomingNoisyReceiver;
import cn.fendavo.player.receiver.BwMediaButtonReceiver;
import cn.fendavo.player.receiver.MediaSessionCallback;

public class AudioUtils {

    private AudioUtils() {
    }

    /**
     * 注册耳机拔出（AUDIO_BECOMING_NOISY）广播
     */
    public static BecomingNoisyReceiver registerNoisy(Context context, AudioView audioView2) {
        // The receiver is returned so the caller can pass this same instance to unRegisterNoisy;
        // every call registers a separate new receiver.
        BecomingNoisyReceiver receiver = new BecomingNoisyReceiver(audioView2);
        context.registerReceiver(receiver,
                new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        return receiver;
    }

    /**
     * 取消注册耳机拔出广播
     */
    public static void unRegisterNoisy(Context context, BecomingNoisyReceiver receiver) {
        // A null receiver means nothing was registered, so this returns quietly; unregistering an
        // instance that is not registered throws, and the catch below logs that.
        if (receiver == null) return;
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册MediaButton
     */
    public static void registerKitKatMediaButtonReceiver(Context context, AudioView audioView2) {
        // The view goes into a static field before registering, because the component registration
        // itself carries no reference to it.
        BwMediaButtonReceiver.audioView2 = audioView2;
        ComponentName componentName = new ComponentName(context.getPackageName(), BwMediaButtonReceiver.class.getName());
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
        audioManager.registerMediaButtonEventReceiver(componentName);
    }

    /**
     * 注册MediaButton
     */
    public static MediaSessionCompat registerLiLLopMediaButtonReceiver(Context context, AudioView audioView2) {
        ComponentName componentName = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
        // The session is bound to the library's MediaButtonReceiver component, and the flags let
        // it receive both hardware buttons and transport controls.
        MediaSessionCompat mediaSessionCompat = new MediaSessionCompat(context, "mbr", componentName, null);
        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(componentName);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same request code 0 and
        // intent, so after repeated calls only the newest one stays live.
        PendingIntent mediaPendingIntentReceiver = PendingIntent.getBroadcast(context, 0,
                mediaButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mediaSessionCompat.setActive(true);
        mediaSessionCompat.setMediaButtonReceiver(mediaPendingIntentReceiver);
        // Callbacks run on the main looper whatever thread calls this; the caller owns the
        // returned session and must release it through unRegisterLiLLOPMediaButtonReceiver.
        mediaSessionCompat.setCallback(new MediaSessionCallback(context, audioView2), new Handler(Looper.getMainLooper()));
        return mediaSessionCompat;
    }

    /**
     * 取消注册MediaButton
     */
    public static void unRegisterKitKatMediaButtonReceiver(Context context) {
        try {
            // The static view reference is cleared first, so it is dropped even if unregistering
            // then throws.
            BwMediaButtonReceiver.audioView2 = null;
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName(context.getPackageName(), BwMediaButtonReceiver.class.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消注册MediaButton
     */
    public static void unRegisterLiLLOPMediaButtonReceiver(MediaSessionCompat mediaSessionCompat) {
        if (mediaSessionCompat != null)
            try {
                // This also clears the KitKat receiver's static view, which detaches that path as
                // well.
                BwMediaButtonReceiver.audioView2 = null;
                mediaSessionCompat.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

    }
}
