/*
 * Fetches a song list from ApiRepository and opens MusicPlayActivity to play it at once. Both
 * static methods follow the same path. They make the request, switch threads through
 * RxHelper.io_main bound to the caller's lifecycle, and convert every returned item into a
 * BwSourceModel through PlaySourceHelper. They then put the list under "mSongList" with "autoPlay"
 * true and start the player; on error a "no songs" toast appears. The context passed in must be an
 * RxAppCompatActivity, because it is cast both for the lifecycle binding and for starting the
 * activity.
 */
package cn.gallelia.android.link.viewmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.BillingualItemList;
import cn.gallelia.android.model.bean.SceneSongDetail;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.opPage.utils.PlaySourceHelper;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.android.utils.net.ProgressOnNextListener;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ToastUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动音乐播放
 *
 */
@SuppressLint("CheckResult")
class MusicPlayLauncher {

    /**
     * sceneId selects which scene's songs are requested, and sceneName is attached to every
     * converted song.
     */
    static void playSceneSongs(Context context, long sceneId, String sceneName) {
        ApiRepository.getInstance()
                .getSceneSongs(sceneId)
                .compose(RxHelper.io_main((RxAppCompatActivity) context))
                .subscribeWith(new RxSubscriber<>(new ProgressOnNextListener<BaseResultEntity<List<SceneSongDetail>>>(context, true, false) {
                    @Override
                    public void onNext(BaseResultEntity<List<SceneSongDetail>> listBaseResult) {
                        List<SceneSongDetail> datas = listBaseResult.getData();
                        ArrayList<BwSourceModel> songList = new ArrayList<>();
                        // Items are added in response order, so the player receives them in the
                        // order the server returned them.
                        for (int i = 0; i < datas.size(); i++) {
                            PlaySourceHelper.addSceneSong(songList, datas.get(i), sceneName);
                        }
                        Bundle bundle = new Bundle();
                        // songList is declared as an ArrayList because putSerializable needs a
                        // Serializable type, which the List interface is not.
                        bundle.putSerializable("mSongList", songList);
                        bundle.putBoolean("autoPlay", true);
                        RouterUtils.startActivityRight((Activity) context, MusicPlayActivity.class, bundle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showShortToast(context, "没有歌曲");
                    }
                }));
    }

    /**
     * Requests bilingual songs by tag with a fixed first argument of 1000. from is passed both to
     * that request and to each converted song.
     */
    static void playBilingualSongs(Context context, String from) {
        ApiRepository.getInstance()
                .getBilingualByTag(1000, from)
                .compose(RxHelper.io_main((RxAppCompatActivity) context))
                .subscribeWith(new RxSubscriber<>(new ProgressOnNextListener<BaseResultEntity<BillingualItemList>>(context, true, false) {
                    @Override
                    public void onNext(BaseResultEntity<BillingualItemList> listBaseResult) {
                        // Unlike the scene response, the data here is a wrapper whose getItems()
                        // holds the list.
                        List<BillingualItem> datas = listBaseResult.getData().getItems();
                        ArrayList<BwSourceModel> songList = new ArrayList<>();
                        for (int i = 0; i < datas.size(); i++) {
                            PlaySourceHelper.addBillingualSong(songList, datas.get(i), from);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mSongList", songList);
                        bundle.putBoolean("autoPlay", true);
                        RouterUtils.startActivityRight((Activity) context, MusicPlayActivity.class, bundle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showShortToast(context, "没有歌曲");
                    }
                }));
    }

}
