/*
 * Stateless singleton that looks up the play-list provider through ARouter at
 * "/app/audioServiceDataRepo" and casts it to AudioServiceDataRepoInf.
 */
package cn.gallelia.framework.utils;

import cn.gallelia.framework.provider.AudioServiceDataRepoInf;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 获取播放服务的数据源（"/app/audioServiceDataRepo"）
 */
public class AudioServiceDataRepoHelper {
    private static final AudioServiceDataRepoHelper INSTANCE = new AudioServiceDataRepoHelper();

    private AudioServiceDataRepoHelper() {
    }

    public static AudioServiceDataRepoHelper getInstance() {
        return INSTANCE;
    }

    public AudioServiceDataRepoInf getRepository() {
        // Does a fresh lookup on every call; nothing is cached in this class.
        return (AudioServiceDataRepoInf) ARouter.getInstance().build("/app/audioServiceDataRepo").navigation();
    }
}
