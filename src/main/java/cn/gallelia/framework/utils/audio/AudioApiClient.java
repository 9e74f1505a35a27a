/*
 * Wraps the AudioApi Retrofit service in a lazily created singleton and forwards each call
 * unchanged, returning a Call that the caller must still execute or enqueue.
 */
package cn.gallelia.framework.utils.audio;

import app.net.BaseApiService;

import retrofit2.Call;

public class AudioApiClient extends BaseApiService<AudioApi> {

    /**
     * keyValue is sent as the version query parameter.
     */
    Call<String> fetchUrlByLesson(String courseId, String lessonId, String quality, String format, String keyId, String keyValue, int channel) {
        return apiService.fetchUrlByLesson(courseId, lessonId, quality, format, keyId, keyValue, channel);
    }

    Call<String> fetchUrl(String quality, String format, String keyId, int channel) {
        return apiService.fetchUrl(quality, format, keyId, channel);
    }

    public Call<String> fetchKey(String lessonId, String courseId, String version, String keyId) {
        return apiService.fetchKey(lessonId, courseId, version, keyId);
    }

    public Call<String> fetchKeyV3(String v, String keyId, String lessonId) {
        return apiService.fetchKeyV3(v, keyId, lessonId);

    }

    private AudioApiClient() {
    }

    public static AudioApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        public static final AudioApiClient INSTANCE = new AudioApiClient();
    }

}
