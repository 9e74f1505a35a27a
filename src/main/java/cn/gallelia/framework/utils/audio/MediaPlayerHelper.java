/*
 * Plays short audio files from the app's assets through one lazily created MediaPlayer, with a
 * volume kept between 0 and 1 and an enabled flag that setEnabled writes to shared preferences.
 * Each play call resets the player, loads the asset, prepares it asynchronously and starts it from
 * the prepared callback. Only playWithLoop checks the enabled flag. release frees the player, and
 * a later play creates a new one.
 */
package cn.gallelia.framework.utils.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.SPUtils;

import cn.dortatro.utils.log.Logger;

/**
 * 类描述:多媒体播放帮助类  播放音频
 */

public class MediaPlayerHelper {
    private MediaPlayer player;
    /**
     * Applied when the player is created. setVolume compares against this field and updates it
     * when it applies a new volume.
     */
    private float volume=0.4f;
    /**
     * When false at construction, no player exists until a play call or setEnabled(true).
     */
    private boolean enabled;

    public MediaPlayerHelper(boolean enabled){
        this.enabled = enabled;
        if(enabled){
            ensurePlayer();
        }
    }

    private MediaPlayer ensurePlayer(){
        if(player==null){
            player = new MediaPlayer();
            player.setVolume(volume,volume);
        }
        return player;
    }

    public void pause(){
        if(player!=null){
            player.pause();
        }
    }

    public void resume(){
        if(player!=null){
            if(!player.isPlaying()){
                player.start();
            }
        }
    }

    public void play(Context context, String fileName,float volume){
        // reset returns the player from any state to idle, so setDataSource is allowed again.
        ensurePlayer().reset();
        setVolume(volume);
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(fileName);
            // The offset and length pick this asset out of the packaged file; the descriptor may
            // be closed as soon as setDataSource returns.
            ensurePlayer().setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            afd.close();
            ensurePlayer().prepareAsync();
            ensurePlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The listener clears itself so a later prepare does not run it again.
                    ensurePlayer().setOnPreparedListener(null);
                    ensurePlayer().start();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void playWithLoop(Context context,String fileName,float volume,boolean loop){
        if(!enabled){
            Logger.warn("MediaPlayerHelper","\u64ad\u653e\u63a7\u5236\u672a\u6253\u5f00");
            return;
        }
        ensurePlayer().reset();
        setVolume(volume);
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(fileName);
            ensurePlayer().setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            afd.close();
            // loop false leaves setLooping untouched.
            if(loop){
                ensurePlayer().setLooping(true);
            }
            ensurePlayer().prepareAsync();
            ensurePlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    ensurePlayer().setOnPreparedListener(null);
                    ensurePlayer().start();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void release(){
        if(player!=null){
            // Listeners are cleared before release, and player is nulled so ensurePlayer builds a
            // fresh one next time.
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.release();
            player = null;
        }
    }


    public void setEnabled(boolean enabled,String sp_key) {
        // An unchanged value returns early, so the preference is written only on a change.
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        SPUtils.putBoolean(FrameworkApplication.Companion.getContext(),sp_key,enabled);
        if (enabled) {
            ensurePlayer();
            setVolume(volume);
        } else {
            // Disabling pauses but keeps the player, so resume can continue playback.
            pause();
        }
    }

    public MediaPlayerHelper setVolume(float volume){
        if(player!=null){
            // Values outside 0..1, or equal to the current one, are ignored, so 1.5 keeps 0.4;
            // with no player yet, the new value is not stored either.
            if(this.volume!=volume&&volume>=0&&volume<=1){
                this.volume = volume;
                player.setVolume(volume,volume);
            }
        }
        return this;
    }


}
