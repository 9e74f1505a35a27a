package cn.fendavo.player.listener;

import cn.gallelia.player.audio.ResourceModel;

/**
 * Declares lifecycle callbacks for a player component, from creation through start, resume, pause
 * and stop to destroy; one onCreate overload also takes any number of resources.
 */
public interface ViewLifecycleInterface {

    /**
     * 组建创建时
     */
    void onCreate();

    /**
     * 组建创建时，带播放资源
     * @param rs
     */
    void onCreate(ResourceModel... rs);


    /**
     * 组建开始
     */
    void onStart();

    /**
     * 组建停止
     */
    void onStop();

    /**
     * 组建恢复
     */
    void onResume();

    /**
     * 组建暂停
     */
    void onPause();

    /**
     * 组建释放资源
     */
    void onDestroy();
}
