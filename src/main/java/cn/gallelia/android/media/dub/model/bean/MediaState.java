/*
 * Holds the settings for the dubbing player in one mutable object. The Builder fills the fields
 * that have no public setter (resId, title, videoUrl, repeatMode) and the first span. State,
 * autoplay, positions, mute and the sync-audio fields are changed later through setters. build()
 * returns the one instance the Builder holds without copying it, so a second build() gives the
 * same object, and any Builder call made after build() changes the state already handed out.
 */
package cn.gallelia.android.media.dub.model.bean;

import com.google.android.exoplayer2.C;

/**
 * What the dubbing screens' player plays: the clip, the span of it, and whether the video is muted
 * under a recorded take (sync audio). Unset positions are C.TIME_UNSET.
 */
public final class MediaState {
    private long resId;
    private String title;
    private String videoUrl;
    /**
     * Set only through the Builder and read back unchanged; this class gives the value no meaning
     * of its own.
     */
    private int repeatMode;
    /** 0 original, 1 play the take, 2 record. */
    private int state;
    /**
     * False unless setAutoPlay is called, because the Builder has no step for it.
     */
    private boolean autoPlay;
    /**
     * Stays C.TIME_UNSET until the Builder or setStartPosition supplies a value. The same rule
     * holds for the other position and offset fields below, so a reader must tell the unset marker
     * apart from a real position.
     */
    private long startPosition = C.TIME_UNSET;
    private long endPosition = C.TIME_UNSET;
    private long videoPosition = C.TIME_UNSET;
    /**
     * False until set, so the video plays with sound by default even when syncAudioUrl is present.
     */
    private boolean videoMute;
    private String syncAudioUrl;
    /**
     * Starts as C.TIME_UNSET, like syncAudioPosition, and only the setters change it; the Builder
     * never touches either field.
     */
    private long syncAudioOffset = C.TIME_UNSET;
    private long syncAudioPosition = C.TIME_UNSET;

    public long getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public long getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    public String getSyncAudioUrl() {
        return syncAudioUrl;
    }

    public void setSyncAudioUrl(String syncAudioUrl) {
        this.syncAudioUrl = syncAudioUrl;
    }

    public long getSyncAudioOffset() {
        return syncAudioOffset;
    }

    public void setSyncAudioOffset(long syncAudioOffset) {
        this.syncAudioOffset = syncAudioOffset;
    }

    public long getSyncAudioPosition() {
        return syncAudioPosition;
    }

    public void setSyncAudioPosition(long syncAudioPosition) {
        this.syncAudioPosition = syncAudioPosition;
    }

    public static final class Builder {
        /**
         * Created once per Builder and shared with the caller by build(), so reusing a Builder
         * edits a MediaState that has already been returned.
         */
        private final MediaState state = new MediaState();

        public Builder resId(long resId) {
            state.resId = resId;
            return this;
        }

        public Builder title(String title) {
            state.title = title;
            return this;
        }

        public Builder videoUrl(String videoUrl) {
            state.videoUrl = videoUrl;
            return this;
        }

        public Builder repeatMode(int repeatMode) {
            state.repeatMode = repeatMode;
            return this;
        }

        public Builder startPosition(long startPosition) {
            state.startPosition = startPosition;
            return this;
        }

        public Builder endPosition(long endPosition) {
            state.endPosition = endPosition;
            return this;
        }

        public MediaState build() {
            return state;
        }
    }
}
