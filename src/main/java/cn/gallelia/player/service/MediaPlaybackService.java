/*
 * Passes each start intent through MediaButtonReceiver.handleIntent to the media session held in
 * AudioView.mediaSessionCompat, so media-button intents reach that session's callback. With no
 * session the intent is ignored, and binding is not supported because onBind returns null.
 */
package cn.gallelia.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.Nullable;
import androidx.media.session.MediaButtonReceiver;

import cn.gallelia.player.audio.AudioView;

public class MediaPlaybackService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaSessionCompat mediaSessionCompat = AudioView.mediaSessionCompat;
        if (mediaSessionCompat != null) {
            MediaButtonReceiver.handleIntent(mediaSessionCompat, intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
