package cn.fendavo.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;

import cn.gallelia.player.audio.AudioView;

public class MediaPlaybackService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Buttons are handed to the session only while AudioView holds one; when it is null the
        // intent is dropped and the default start result returned.
        MediaSessionCompat mediaSessionCompat = AudioView.mediaSessionCompat;
        if (mediaSessionCompat != null)
            MediaButtonReceiver.handleIntent(mediaSessionCompat, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
