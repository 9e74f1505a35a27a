/*
 * Static facade over MusicPlayer for the background music service. It forwards play state, stop
 * and service release, and converts the player's ResourceModel queue into BwSourceModel lists for
 * callers. Both the live list and the saved list pass through one filter that keeps only
 * BwSourceModel items.
 */
package cn.gallelia.framework.service;

import android.content.Context;

import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.player.audio.ResourceModel;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台音乐服务的入口：播放状态、播放列表
 */
public class MusicServiceManager {

    /**
     * Private constructor, since every member of this class is static.
     */
    private MusicServiceManager() {
    }

    public static boolean isPlaying() {
        return MusicPlayer.isPlaying();
    }

    /**
     * true 播放，false 暂停
     */
    public static void setPlaying(boolean playing) {
        MusicPlayer.setPlaying(playing);
    }

    /**
     * 停止播放
     */
    public static void stop() {
        MusicPlayer.setAutoPlay(false);
    }

    /**
     * 解绑并停止播放服务
     */
    public static void release(Context context) {
        MusicPlayer.stopService(context);
    }

    /**
     * 服务当前的播放列表，服务未启动时为null
     */
    public static List<BwSourceModel> getPlayList() {
        List<ResourceModel> queue = MusicPlayer.getPlayList();
        // A null queue is passed on as null rather than turned into an empty list, so callers can
        // tell a stopped service from an empty queue.
        return queue == null ? null : toSourceModels(queue);
    }

    /**
     * 用给定的歌曲列表替换服务的播放列表
     */
    @SuppressWarnings("unchecked")
    public static void setPlayList(Serializable list) {
        // Anything that is not a List is ignored. The unchecked cast means element types are not
        // checked here, so the list reaches updateQueue as it is.
        if (list instanceof List) {
            MusicPlayer.updateQueue((List<? extends ResourceModel>) list);
        }
    }

    /**
     * 读取保存的播放列表
     */
    public static Observable<List<BwSourceModel>> loadPlayList() {
        return MusicPlayer.loadSavedQueue().map(MusicServiceManager::toSourceModels);
    }

    private static List<BwSourceModel> toSourceModels(List<ResourceModel> models) {
        List<BwSourceModel> list = new ArrayList<>();
        // Items that are not BwSourceModel are dropped, so the result can be shorter than the
        // queue: a queue of 3 holding one plain ResourceModel gives 2 items. An empty queue gives
        // an empty list.
        for (ResourceModel model : models) {
            if (model instanceof BwSourceModel) {
                list.add((BwSourceModel) model);
            }
        }
        return list;
    }
}
