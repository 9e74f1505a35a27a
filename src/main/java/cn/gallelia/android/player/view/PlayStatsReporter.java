/*
 * Declares the callbacks a player screen uses to report usage statistics: clicks, page views,
 * lesson switches, audio start and pause, video start and end, lesson start, and playback
 * progress.
 */
package cn.gallelia.android.player.view;

public interface PlayStatsReporter {
    void reportClick(String presetId, String appointmentName , String token, String lessonName, String lessonId, String topicId);
    void reportPageView(String appointmentName , String token, String lessonName, String lessonId, String topicId, String topicName);
    void reportSwitch(boolean isComplete, String lessonUrl, String topicName, String topicId);
    /**
     * The lesson and topic ids are longs in the audio and video calls but Strings in reportClick,
     * reportPageView and reportLessonStart, so callers must convert between the two forms.
     */
    void reportAudioPause(String appointmentName , String lessonName, long lessonId, long topicId, String topicName, String resourceId, String resourceName, String token);
    void reportAudioStart(String appointmentName , String lessonName, long lessonId, long topicId, String topicName, String resourceId, String resourceName, String token, String url);
    void reportVideoStart(String appointmentName , String lessonName, long lessonId, long topicId, String topicName, String resourceId, String resourceType, int position, String resourceName, String token);
    void reportVideoEnd(String appointmentName , String lessonName, long lessonId, long topicId, String topicName, String resourceId, String resourceType, int position, String resourceName, String token);
    /**
     * This is the only method that takes an end time and a view type alongside the resource
     * details.
     */
    void reportLessonStart(String appointmentName , int vType, String lessonName, String lessonId, String topicId, String resourceId, String resourceName, String token, String url, long endTime);
    /**
     * This method mixes id types: lessonId is a String, while resourceId and topicId are longs.
     */
    void reportProgress(String appointmentName , int duration, int position, String lessonName, String lessonId, long resourceId, long topicId);
}
