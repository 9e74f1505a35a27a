/*
 * Describes one dubbing material as a plain data holder whose getters never return null. Strings
 * come back as "" when null or empty, and the slice list and video info come back as new empty
 * objects when unset. The nested Sentence type carries per-sentence text, timing and scoring
 * values. The defaults returned for an unset list or video are not stored, so adding to that list
 * or changing that Video leaves this object unchanged.
 */
package cn.gallelia.android.model.bean.dub;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个配音素材的详情
 */
public final class DubbingDetail {

    private String audioUrl;
    /**
     * Null until set; getDubSliceList hides that from callers.
     */
    private List<Sentence> dubSliceList;
    private int dubUserCounter;
    private int hardLevel;
    private long id;
    private String posterImgUrl;
    private String summary;
    private String title;
    private Video videoInfo;

    @NonNull
    public String getAudioUrl() {
        // TextUtils.isEmpty treats both null and "" as empty, so either case is returned as "";
        // the other string getters follow the same rule.
        if (TextUtils.isEmpty(audioUrl)) {
            return "";
        }
        return audioUrl;
    }

    @NonNull
    public List<Sentence> getDubSliceList() {
        // A stored list that is empty but not null is returned as is, so changes to it stay in
        // this object, unlike the unset case.
        return dubSliceList == null ? new ArrayList<>() : dubSliceList;
    }

    public int getDubUserCounter() {
        return dubUserCounter;
    }

    /**
     * 音视频的时长
     */
    public long getDuration() {
        return (long) getVideoInfo().getDuration();
    }

    public int getHardLevel() {
        // Returns the stored value plus one, so a stored 0 reads as 1; setHardLevel stores its
        // argument unchanged, so setHardLevel(getHardLevel()) raises the level by one on each
        // round trip.
        return hardLevel + 1;
    }

    public long getId() {
        return id;
    }

    @NonNull
    public String getPosterImgUrl() {
        if (TextUtils.isEmpty(posterImgUrl)) {
            return "";
        }
        return posterImgUrl;
    }

    @NonNull
    public String getSummary() {
        if (TextUtils.isEmpty(summary)) {
            return "";
        }
        return summary;
    }

    @NonNull
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title;
    }

    @NonNull
    public Video getVideoInfo() {
        if (videoInfo == null) {
            return new Video();
        }
        return videoInfo;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Stores the reference as given, including null.
     */
    public void setDubSliceList(List<Sentence> dubSliceList) {
        this.dubSliceList = dubSliceList;
    }

    public void setDubUserCounter(int dubUserCounter) {
        this.dubUserCounter = dubUserCounter;
    }

    public void setHardLevel(int hardLevel) {
        this.hardLevel = hardLevel;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPosterImgUrl(String posterImgUrl) {
        this.posterImgUrl = posterImgUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoInfo(Video videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * One slice of the material; its two text getters return "" for null or empty text, and every
     * int field reads 0 until it is set.
     */
    public static class Sentence {
        private String chineseText;
        private String dubText;
        private int end;
        private int lowScore;
        private int sentenceCount;
        private int start;
        private int wordCount;

        @NonNull
        public String getChineseText() {
            if (TextUtils.isEmpty(chineseText)) {
                return "";
            }
            return chineseText;
        }

        @NonNull
        public String getDubText() {
            if (TextUtils.isEmpty(dubText)) {
                return "";
            }
            return dubText;
        }

        public int getEnd() {
            return end;
        }

        /**
         * 语音评测达标分数
         */
        public int getLowScore() {
            return lowScore;
        }

        public int getSentenceCount() {
            return sentenceCount;
        }

        public int getStart() {
            return start;
        }

        public int getWordCount() {
            return wordCount;
        }

        public void setChineseText(String chineseText) {
            this.chineseText = chineseText;
        }

        public void setDubText(String dubText) {
            this.dubText = dubText;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setLowScore(int lowScore) {
            this.lowScore = lowScore;
        }

        public void setSentenceCount(int sentenceCount) {
            this.sentenceCount = sentenceCount;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setWordCount(int wordCount) {
            this.wordCount = wordCount;
        }
    }
}
