/*
 * Routes each media-session button intent through a new BwMediaButtonReceiver, whose static click
 * count lets presses handled by separate instances still combine into double and triple clicks.
 */
package cn.gallelia.player.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import cn.gallelia.player.audio.AudioView;

public class MediaSessionCallback extends MediaSessionCompat.Callback {

    private Context context;
    private AudioView audioView;


    public MediaSessionCallback(Context context, AudioView audioView) {
        this.audioView = audioView;
        this.context = context;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        if (context != null && audioView != null) {
            new BwMediaButtonReceiver(audioView).onReceive(context, mediaButtonEvent);
        }
        // Reports the event as handled even when a null context or view skipped it.
        return true;
    }
}
