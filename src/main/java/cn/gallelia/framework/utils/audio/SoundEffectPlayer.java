/*
 * Plays short asset sound effects through one lazily created SoundPool on the music stream. The
 * first play of a file loads it and starts playback from the load-complete callback. With caching
 * on, loaded sample ids are kept per file name and replayed directly; without it, each new load
 * unloads the previous sample. enabled is set only in the constructor and gates every play.
 */
package cn.gallelia.framework.utils.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

import cn.dortatro.utils.log.Logger;

/**
 * 类描述:音效播放器，内部使用SoundPool播放
 */

public class SoundEffectPlayer {
    private SoundPool soundPool;
    /**
     * Null unless constructed with cacheable true; maps an asset file name to its loaded sample
     * id.
     */
    private HashMap<String,Integer> soundIds;
    /**
     * Holds only the latest stream, so stop cannot reach earlier ones.
     */
    private int streamId;
    private int maxStreams;
    /**
     * Sample loaded by the latest uncached play, unloaded when the next one is ready.
     */
    private int lastSampleId;
    private boolean enabled;

    public SoundEffectPlayer(){
        this(1,true);
    }

    public SoundEffectPlayer(boolean cacheable){
        // Delegates with one stream and enabled true, then adds the map when caching is requested.
        this(1,true);
        if(cacheable){
            soundIds = new HashMap<>();
        }
    }

    public SoundEffectPlayer(int maxStreams, boolean enabled) {
        this.maxStreams = maxStreams;
        this.enabled = enabled;
        if(enabled){
            ensureSoundPool();
        }
    }

    private SoundPool ensureSoundPool(){
        if(soundPool==null){
            // maxStreams caps how many sounds play at once; with 1, a new play takes over from the
            // previous stream.
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC,5);
        }
        return soundPool;
    }

    public void release(){
        if(soundPool!=null){
            soundPool.release();
            soundPool = null;
            // Sample ids belong to the released pool, so the map is cleared along with it.
            if (soundIds != null) {
                soundIds.clear();
            }
        }
    }

    public void autoPause(){
        if(soundPool!=null){
            soundPool.autoPause();
        }
    }

    public void autoResume(){
        if(soundPool!=null){
            soundPool.autoResume();
        }
    }

    public void play(Context context,final String fileName){
        playWithVolume(context, fileName, 1.0f, 0, 1.0f);
    }

    /**
     * 播放音频
     * @param context
     * @param fileName 音频文件名
     * @param volume 音频大小0~1
     * @param loop 循环模式
     * @param rate 播放速度0.5~2.0f
     */
    public void playWithVolume(Context context,final String fileName, final float volume,int loop, final float rate){
        if(!enabled){
            return;
        }
        // A cached file plays immediately without opening the asset again.
        if (soundIds != null) {
            Integer soundId = soundIds.get(fileName);
            if(soundId!=null){
                // Priority 0, loop as given (0 plays once, -1 repeats forever) and the given rate.
                streamId = ensureSoundPool().play(soundId, volume, volume, 0, loop, rate);
                return;
            }
        }
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(fileName);
            // Loading is asynchronous, so the sample plays from the listener set below, not here.
            ensureSoundPool().load(afd, 100);
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Each uncached play replaces this listener, and the listener clears itself on its first
        // callback.
        ensureSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.setOnLoadCompleteListener(null);
                // Status 0 means the load succeeded.
                if(status==0){
                    if (soundIds != null) {
                        soundIds.put(fileName,sampleId);
                    } else {
                        // Keeps an uncached player at one sample: playing a.mp3 and then b.mp3
                        // unloads a's id once b has loaded.
                        if (lastSampleId != 0 && lastSampleId != sampleId) {
                            soundPool.unload(lastSampleId);
                        }
                        lastSampleId = sampleId;
                    }
                    streamId = soundPool.play(sampleId, volume, volume, 0, loop, rate);
                }else {
                    Logger.warn("SoundPool","\u8d44\u6e90\u52a0\u8f7d\u5931\u8d25");
                }
            }
        });
    }
    public void releasePool(){
        if(soundPool!=null){
            // Drops any pending load listener before release frees the pool.
            soundPool.setOnLoadCompleteListener(null);
        }
        release();
    }

    public void stop(){
        // Creates a pool if none exists and targets only the latest streamId.
        ensureSoundPool().stop(streamId);
    }
}
