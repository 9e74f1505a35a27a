/*
 * Turns a list of songs into playable BwSourceModel resources for the audio player, optionally
 * picked and ordered by a list of recommended indexes into that song list. generateResourceList
 * plays only the recommended songs in their listed order. When there is no recommendation, it
 * falls back to every song in list order. generateMemoryShortIds returns the short ids for that
 * same recommended selection. buildSourceModel is the single place where a Song becomes a
 * resource.
 */
package cn.gallelia.framework.model;

import app.net.ApiConfig;
import cn.gallelia.player.audio.ResourceModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Course3Song implements Serializable {
    private List<Song> songList;
    private List<Integer> recommendPlayIdx;

    /**
     * Both lists must be set: unlike generateResourceList there is no fallback, so a null
     * recommendPlayIdx throws. Each index must also lie within songList, or get throws
     * IndexOutOfBoundsException. For example, songs [a, b, c] with indexes [2, 0] give the ids of
     * c and then a.
     */
    public List<String> generateMemoryShortIds() {
        List<String> shortIds = new ArrayList<>();
        for (int i = 0; i < recommendPlayIdx.size(); i++) {
            int position = recommendPlayIdx.get(i);
            shortIds.add(songList.get(position).getShortId());
        }
        return shortIds;
    }

    public List<ResourceModel> generateOriginResourceList() {
        List<ResourceModel> resourceList = new ArrayList<ResourceModel>();
        // The position is the song's own index, so a three-song list gives positions 0, 1 and 2. A
        // null songList throws, which isNotEmpty can check beforehand.
        for (int i = 0; i < songList.size(); i++) {
            BwSourceModel model = buildSourceModel(songList.get(i), i);
            resourceList.add(model);
        }
        return resourceList;
    }

    public List<ResourceModel> generateResourceList() {
        List<ResourceModel> resourceList = new ArrayList<ResourceModel>();
        // A null or empty recommendation means play every song in its original order.
        if (recommendPlayIdx == null || recommendPlayIdx.size() == 0) {
            return generateOriginResourceList();
        } else {
            for (int i = 0; i < recommendPlayIdx.size(); i++) {
                int position = recommendPlayIdx.get(i);
                // Passes the original index, not the loop counter, so indexes [2, 0] give models
                // with positionInList 2 and then 0, each pointing back into songList.
                BwSourceModel model = buildSourceModel(songList.get(position), position);
                resourceList.add(model);
            }
            return resourceList;
        }
    }

    private BwSourceModel buildSourceModel(Song song, int position) {
        // The URL is ApiConfig.hlsUrl with the short id appended directly and no separator added.
        // The numeric ids become strings by concatenation with an empty string.
        BwSourceModel resourceModel = new BwSourceModel(
                2, // HLS
                ApiConfig.hlsUrl + song.getShortId(),
                song.getName(),
                "",
                song.getImgUrl(),
                song.getLessonId() + "",
                song.getCourseId() + "");
        // Every song gets sourceType 3 and encryption version "v3". The audio id is stored twice,
        // as audioId and as sourceId.
        resourceModel.setLrc(song.getContent());
        resourceModel.setEnName(song.getEnglishName());
        resourceModel.setDuration(song.getDuration());
        resourceModel.setShortId(song.getShortId());
        resourceModel.setLessonId(song.lessonId + "");
        resourceModel.setEncryptVersion("v3");
        resourceModel.setSourceType(3);
        resourceModel.setPositionInList(position);
        resourceModel.setComponentId(song.lessonComponentId);
        resourceModel.setAudioId(song.getAudioId());
        resourceModel.setExtParam("\u78e8\u8033\u6735");
        resourceModel.setSourceId(song.getAudioId());
        return resourceModel;
    }

    /**
     * Plain Serializable holder for one song in songList, with a getter and setter for each field.
     */
    public static class Song implements Serializable {
        private long audioId;
        private String shortId;
        private String imgUrl;
        private String name;
        private String englishName;
        private long lessonId;
        private double duration;
        private long courseId;
        private long lessonComponentId;
        private String content;
        private String materialName;

        public long getAudioId() {
            return audioId;
        }

        public String getContent() {
            return content;
        }

        public long getCourseId() {
            return courseId;
        }

        public double getDuration() {
            return duration;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public long getLessonComponentId() {
            return lessonComponentId;
        }

        public long getLessonId() {
            return lessonId;
        }

        public String getMaterialName() {
            return materialName;
        }

        public String getName() {
            return name;
        }

        public String getShortId() {
            return shortId;
        }

        public void setAudioId(long audioId) {
            this.audioId = audioId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLessonComponentId(long lessonComponentId) {
            this.lessonComponentId = lessonComponentId;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShortId(String shortId) {
            this.shortId = shortId;
        }
    }

    public List<Integer> getRecommendPlayIdx() {
        return recommendPlayIdx;
    }

    public List<Song> getSongList() {
        return songList;
    }

    /**
     * True only for a non-null, non-empty songList; the recommended index list is not checked.
     */
    public boolean isNotEmpty() {
        return songList != null && songList.size() > 0;
    }

    public void setRecommendPlayIdx(List<Integer> recommendPlayIdx) {
        this.recommendPlayIdx = recommendPlayIdx;
    }

    public void setSongList(List<Song> songList) {
        this.songList = songList;
    }
}
