/*
 * Holds the timed words of one lyric line as a list of DyWords. Each word has a fixed start,
 * duration and text, plus card fields that are filled in later through setters. Both classes are
 * Serializable, so the whole list can be serialized as one object. The getter hands out the live
 * list, which callers fill or read in place.
 */
package cn.gallelia.view.lyric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A word-timed ("dynamic") lyric: the words of one scene subtitle in order.
 */
public class DyLyric implements Serializable {

    /**
     * Starts empty but is not final; setWordsList replaces it with whatever list is passed, null
     * included.
     */
    private List<DyWords> wordsList = new ArrayList<>();

    public List<DyWords> getWordsList() {
        return wordsList;
    }

    public void setWordsList(List<DyWords> wordsList) {
        this.wordsList = wordsList;
    }

    /**
     * One timed word. text is the subtitle's own spelling; english, phonogram, chinese, image and
     * voice come from the word's card. position counts all words, positionInCard only the words
     * that have a card.
     */
    public static class DyWords implements Serializable {

        /**
         * The five constructor values are fixed. Every other field stays null, false or 0 until
         * its setter runs.
         */
        private final long targetId;
        private final int type;
        private final long start;
        private final long duration;
        private final String text;
        private String english;
        private String phonogram;
        private String chinese;
        private String imgUrl;
        private String voiceShortId;
        private boolean inCard;
        /**
         * position and positionInCard are only stored here; whoever builds the list assigns them.
         */
        private int position;
        private int positionInCard;

        public DyWords(long targetId, int type, long start, long duration, String text) {
            this.targetId = targetId;
            this.type = type;
            this.start = start;
            this.duration = duration;
            this.text = text;
        }

        public long getTargetId() {
            return targetId;
        }

        public int getType() {
            return type;
        }

        public long getStart() {
            return start;
        }

        public long getDuration() {
            return duration;
        }

        public String getText() {
            return text;
        }

        /**
         * Whether the word is being sung at the given playback position.
         */
        public boolean isPlayingAt(long positionMs) {
            // Half-open interval from start to start plus duration. With start 1000 and duration
            // 500, positions 1000 and 1499 are playing but 1500 is not. A position before start
            // fails the first test, and a zero or negative duration never plays.
            return positionMs >= start && positionMs - start < duration;
        }

        public String getEnglish() {
            return english;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public String getPhonogram() {
            return phonogram;
        }

        public void setPhonogram(String phonogram) {
            this.phonogram = phonogram;
        }

        public String getChinese() {
            return chinese;
        }

        public void setChinese(String chinese) {
            this.chinese = chinese;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getVoiceShortId() {
            return voiceShortId;
        }

        public void setVoiceShortId(String voiceShortId) {
            this.voiceShortId = voiceShortId;
        }

        public boolean isInCard() {
            return inCard;
        }

        public void setInCard(boolean inCard) {
            this.inCard = inCard;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPositionInCard() {
            return positionInCard;
        }

        public void setPositionInCard(int positionInCard) {
            this.positionInCard = positionInCard;
        }
    }
}
