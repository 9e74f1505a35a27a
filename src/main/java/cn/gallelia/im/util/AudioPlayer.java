package cn.gallelia.im.util;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays one voice message at a time; the id of the message playing is kept until it ends or stops.
 */
public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;
    private String playingId;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Stops what is playing and plays the stream; the stream is read before this returns.
     */
    public synchronized void play(FileInputStream stream, String msgId) throws IOException {
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(stream.getFD());
            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer.release();
            throw e;
        }
        mediaPlayer.setOnCompletionListener(mp -> stop());
        mediaPlayer.start();
        player = mediaPlayer;
        playingId = msgId;
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public synchronized String getPlayingId() {
        return playingId;
    }

    public synchronized void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        playingId = null;
    }
}
