/*
 * Models the knowledge points of a music lesson. NodeKnowledge holds one word's English, Chinese,
 * phonetic text and image, and points to two Audio objects: one for its sound and one for the
 * mouth-shape video. The outer class has no fields or methods of its own and only groups the two
 * nested types; the nested types are Serializable, but the outer one is not.
 */
package cn.gallelia.framework.model;

import java.io.Serializable;

/**
 * 音乐课的知识点（单词）列表
 */
public class NodeKnowledgeList {

    /**
     * 一个知识点（单词）
     */
    public static class NodeKnowledge implements Serializable {
        private String english;
        private String chinese;
        private String phonogram;
        private String imageUrl;
        /**
         * Audio is reused for the mouth-shape video, so both media are described only by a shortId
         * and a duration.
         */
        private Audio audio;
        // 口型视频
        private Audio mouthShape;

        public String getEnglish() {
            return english;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public String getChinese() {
            return chinese;
        }

        public void setChinese(String chinese) {
            this.chinese = chinese;
        }

        public String getPhonogram() {
            return phonogram;
        }

        public void setPhonogram(String phonogram) {
            this.phonogram = phonogram;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Audio getAudio() {
            return audio;
        }

        public void setAudio(Audio audio) {
            this.audio = audio;
        }

        public Audio getMouthShape() {
            return mouthShape;
        }

        public void setMouthShape(Audio mouthShape) {
            this.mouthShape = mouthShape;
        }
    }

    /**
     * 知识点的音频资源
     */
    public static class Audio implements Serializable {
        /**
         * shortId is the only handle to the media in this class; no URL is stored.
         */
        private String shortId;
        // 时长（秒）
        private double duration;

        public String getShortId() {
            return shortId;
        }

        public void setShortId(String shortId) {
            this.shortId = shortId;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }
    }
}
