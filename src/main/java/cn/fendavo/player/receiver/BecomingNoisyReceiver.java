package cn.fendavo.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.gallelia.player.audio.AudioView;

/**
 * Pauses the given AudioView whenever a broadcast arrives by clearing play-when-ready; it never
 * checks the intent's action, so its registration decides what triggers it.
 */
public class BecomingNoisyReceiver extends BroadcastReceiver {
    private AudioView audioView2 ;

    public BecomingNoisyReceiver(AudioView av ){
        this.audioView2 = av ;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(audioView2 != null){
            audioView2.setPlayWhenReady(false);
            Log.d("BW","BecomingNoisyReceiver   false");
        }
    }
}
