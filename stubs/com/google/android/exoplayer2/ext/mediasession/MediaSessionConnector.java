// Stand-in for ExoPlayer's MediaSessionConnector (extension-mediasession is served only for 2.19, not 2.14): mirrors the player's state into the session and sends the session's transport controls to the player.
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.Player;

public final class MediaSessionConnector {

    private final MediaSessionCompat mediaSession;
    private final Player.EventListener stateListener = new Player.EventListener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            publishState();
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            publishState();
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            publishState();
        }
    };
    private Player player;
    private long enabledActions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO;

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    public void setEnabledPlaybackActions(long actions) {
        enabledActions = actions;
        publishState();
    }

    public void setPlayer(Player player) {
        if (this.player != null) {
            this.player.removeListener(stateListener);
        }
        this.player = player;
        if (player == null) {
            mediaSession.setCallback(null);
            return;
        }
        player.addListener(stateListener);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                if (enabled(PlaybackStateCompat.ACTION_PLAY)) {
                    // Play goes straight to the player, unlike ExoPlayer, which first prepares an
                    // idle player or restarts an ended one.
                    MediaSessionConnector.this.player.play();
                }
            }

            @Override
            public void onPause() {
                if (enabled(PlaybackStateCompat.ACTION_PAUSE)) {
                    MediaSessionConnector.this.player.pause();
                }
            }

            @Override
            public void onStop() {
                if (enabled(PlaybackStateCompat.ACTION_STOP)) {
                    MediaSessionConnector.this.player.stop();
                }
            }

            @Override
            public void onSeekTo(long position) {
                if (enabled(PlaybackStateCompat.ACTION_SEEK_TO)) {
                    MediaSessionConnector.this.player.seekTo(position);
                }
            }
        });
        publishState();
    }

    private boolean enabled(long action) {
        return player != null && (enabledActions & action) != 0;
    }

    private void publishState() {
        if (player == null) {
            return;
        }
        int state;
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                // Buffering always shows as buffering here; ExoPlayer shows it as paused when play
                // is not wanted.
                state = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case Player.STATE_READY:
                state = player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                break;
            case Player.STATE_ENDED:
                state = PlaybackStateCompat.STATE_STOPPED;
                break;
            default:
                state = PlaybackStateCompat.STATE_NONE;
        }
        // Actions are published as set, unlike ExoPlayer, which offers only those the player
        // supports at that moment.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(enabledActions)
                .setState(state, player.getCurrentPosition(), player.getPlaybackParameters().speed)
                .build());
    }
}
