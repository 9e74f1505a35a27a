package cn.fendavo.player.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import cn.gallelia.player.audio.AudioView;

/**
 * Sends media-button intents from a media session into a new BwMediaButtonReceiver for each event,
 * which also replaces that receiver's shared static view.
 */
public class MediaSessionCallback extends MediaSessionCompat.Callback {
    private AudioView audioView2 ;
    private Context mContext ;

    public MediaSessionCallback(Context mContext, AudioView av ){
        this.audioView2 = av ;
        this.mContext = mContext ;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        if(mContext != null && audioView2 != null){
            new BwMediaButtonReceiver(audioView2).onReceive(mContext,mediaButtonEvent);
        }
        // Always reports the event as handled, even when nothing was forwarded.
        return true;
    }
}
