/*
 * Drives the song home screen: a one-column list of sections built from two parallel requests,
 * plus click handlers that fetch a playlist and hand it to SongHomeActivity. loadData clears
 * adapter3 and then fires the user-status and song-tag requests. Each of their callbacks, on
 * success or failure, calls addHomeSection, which adds and sorts the section and counts replies in
 * pendingCount. The adapter is refreshed and onDataLoaded called only after both requests have
 * reported. onItemClick dispatches on an operation id to loaders for ear-training, collected,
 * course and scene songs, some gated on login. Each loader converts its response into
 * BwSourceModel items and calls playSongs. createAdapter must have run before loadData, because
 * loadData uses adapter3 directly.
 */
package cn.gallelia.android.opPage.viewmodel;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.collect.CollectManager;
import cn.gallelia.android.databinding.SongPlayingBarBinding;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.BillingualItemList;
import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.model.bean.CourseSongResource;
import cn.gallelia.android.model.bean.SceneSongDetail;
import cn.gallelia.android.model.bean.SongCourseRes;
import cn.gallelia.android.model.bean.SongHomeListBean;
import cn.gallelia.android.model.bean.SongTagsRes;
import cn.gallelia.android.model.bean.SongUserStatus;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.opPage.utils.PlaySourceHelper;
import cn.gallelia.android.opPage.view.SongHomeActivity;
import cn.gallelia.android.opPage.view.adapter.SongHomeAdapter;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.LoginCallback;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.utils.net.ProgressOnNextListener;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RandomUtils;
import cn.gallelia.utils.ToastUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.net.ApiConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 儿歌的ViewModel层
 *
 */

@SuppressLint("CheckResult")
public class SongHomeViewModel extends BaseListViewModel<SongPlayingBarBinding> implements
        SongHomeAdapter.OnSongItemClickListener {
    /**
     * Set in createAdapter and kept so that loadData and addHomeSection can work on its data list
     * directly.
     */
    private SongHomeAdapter adapter3;
    /**
     * Counts section callbacks received since the last refresh; addHomeSection resets it to 0 once
     * both requests have reported.
     */
    private int pendingCount;

    public SongHomeViewModel(BwBaseToolBarActivity activity, BaseAppFragment fragment, SongPlayingBarBinding binding) {
        super(activity, fragment, binding);
    }

    @Override
    public void loadData(int page) {
        // Clearing first stops sections from an earlier load from staying next to the new ones;
        // notifying at once empties the list on screen while the requests run.
        adapter3.getData().clear();
        adapter3.notifyDataSetChanged();
        ApiRepository.getInstance().getUserStatus()
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<SongUserStatus>>() {
                    @Override
                    public void onNext(BaseResultEntity<SongUserStatus> responseBody) {
                        SongUserStatus songUserStatus = responseBody.getData();
                        // A target of 0 from the server is replaced by 30, the same value the
                        // error branch uses, and type 1 is set before the status becomes a
                        // section.
                        if (songUserStatus.getTarget() == 0) {
                            songUserStatus.setTarget(30);
                        }
                        songUserStatus.setType(1);
                        addHomeSection(songUserStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure a default status with target 30 still becomes a section, so
                        // that section still appears and pendingCount still advances.
                        SongUserStatus songUserStatus = new SongUserStatus();
                        songUserStatus.setTarget(30);
                        songUserStatus.setType(1);
                        addHomeSection(songUserStatus);
                    }
                }));

        //获取标签
        ApiRepository.getInstance().getSongTags()
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<List<SongTagsRes>>>() {
                    @Override
                    public void onNext(BaseResultEntity<List<SongTagsRes>> responseBody) {
                        // All tags go into one section bean of type 3. Its position relative to
                        // the status section comes from the sort in addHomeSection, not from which
                        // reply arrives first.
                        List songTags = responseBody.getData();
                        SongHomeListBean listBean = new SongHomeListBean();
                        listBean.setTitle("场景听歌");
                        listBean.setType(3);
                        listBean.setOpBeans(songTags);
                        addHomeSection(listBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Passing null adds no section but still counts toward pendingCount, so a
                        // failed tag request does not leave the list waiting forever.
                        addHomeSection(null);
                    }
                }));
    }

    @Override
    protected BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder> createAdapter() {
        adapter3 = new SongHomeAdapter(new ArrayList<>(), this);
        // Every row spans one column, matching getSpanCount.
        adapter3.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return 1;
            }
        });
        return adapter3;
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    protected SwipeRefreshLayout createSwipeRefreshLayout() {
        return binding.refreshLayout;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Load-more is off: loadData rebuilds the whole home list on each call and does not use
        // page.
        return false;
    }

    @Override
    public void onItemClick(View view, int opId) {
        // opId selects the action; ids without a case do nothing.
        switch (opId) {
            case 1:
                loadEarTrainingSongs();
                break;
            case 2:
                loadCollectedSongs();
                break;
            case 3:
                // Case 3 reads the course from the view's tag under R.id.bw_item_tag and does
                // nothing when the tag is missing.
                Object tag = view.getTag(R.id.bw_item_tag);
                if (tag != null) {
                    SongCourseRes courseRes = (SongCourseRes) tag;
                    loadCourseSongs(courseRes.getId());
                }
                break;
            case 4:
                // A logged-out user is sent to log in, and the album is loaded only from
                // onSuccess. The tag is read from the view at that point, after login has
                // finished.
                if (!AppUserInfo.getInstance().isLogin()) {
                    AppUserInfo.getInstance().doLogin(activity, new LoginCallback() {
                        @Override
                        public void onSuccess() {
                            loadSceneAlbum((SongTagsRes) view.getTag(R.id.bw_item_tag));
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                    return;
                }
                loadSceneAlbum((SongTagsRes) view.getTag(R.id.bw_item_tag));
                break;
            case 5:
                // Case 5 only asks a logged-out user to log in and flags the activity to refresh;
                // for a logged-in user it does nothing here.
                if (!AppUserInfo.getInstance().isLogin()) {
                    ((SongHomeActivity) activity).setNeedRefresh(true);
                    AppUserInfo.getInstance().doLogin(activity);
                    return;
                }
                break;
            default:

        }
    }

    /**
     * 场景儿歌
     */
    private void loadSceneAlbum(@Nullable SongTagsRes songTags) {
        // A null tag shows a toast and sends no request.
        if (songTags == null) {
            ToastUtil.showShortToast(activity, "儿歌专辑不存在");
            return;
        }
        ProgressOnNextListener<BaseResultEntity<List<SceneSongDetail>>> onNextListener = new ProgressOnNextListener<BaseResultEntity<List<SceneSongDetail>>>(activity, false, true) {
            @Override
            public void onNext(BaseResultEntity<List<SceneSongDetail>> data) {
                // Each scene song is converted by PlaySourceHelper using the tag's name as its
                // label, and the resulting list then plays from a random index.
                List<SceneSongDetail> songs = data.getData();
                List<BwSourceModel> sources = new ArrayList<>();
                for (int i = 0; i < songs.size(); i++) {
                    SceneSongDetail detail = songs.get(i);
                    PlaySourceHelper.addSceneSong(sources, detail, songTags.getName());
                }
                playSongs(sources, true);
            }
        };
        RxSubscriber<BaseResultEntity<List<SceneSongDetail>>> subscriber = new RxSubscriber<>(onNextListener);
        ApiRepository.getInstance().getSceneSongs(songTags.getId()).subscribeWith(subscriber);
    }

    /**
     * 课程儿歌
     */
    private void loadCourseSongs(int courseId) {
        HttpOnNextListener<BaseResultEntity<List<CourseSongResource>>> onNextListener = new HttpOnNextListener<BaseResultEntity<List<CourseSongResource>>>(activity) {
            @Override
            public void onNext(BaseResultEntity<List<CourseSongResource>> responseBody) {
                // Null or empty data shows a toast and plays nothing.
                if (CollectionUtil.collectionIsEmpty(responseBody.getData())) {
                    ToastUtil.showShortToast(activity, "暂无数据");
                    return;
                }
                List<BwSourceModel> list = new ArrayList<>();
                for (CourseSongResource item : responseBody.getData()) {
                    // Null entries are skipped, so the playlist can be shorter than the response.
                    if (item != null) {
                        // The stream URL is ApiConfig.hlsUrl followed by the resource's short id;
                        // the lesson and course ids are passed as strings.
                        BwSourceModel playListModel = new BwSourceModel(2,
                                ApiConfig.hlsUrl + item.getShortId(), item.getName(), "",
                                item.getImgUrl(),
                                String.valueOf(item.getLessonId()), String.valueOf(item.getCourseId()));
                        playListModel.setExtParam("课程随心听");
                        playListModel.setDuration(item.getDuration());
                        playListModel.setShortId(item.getShortId());
                        playListModel.setResourceName(item.getName());
                        playListModel.setEnName(item.getMaterialName());
                        list.add(playListModel);
                    }
                }
                playSongs(list, true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showShortToast(activity, "加载失败");
            }
        };
        RxSubscriber<BaseResultEntity<List<CourseSongResource>>> subscriber = new RxSubscriber<>(onNextListener);
        ApiRepository.getInstance().getCourseSongs(courseId).compose(RxHelper.<BaseResultEntity<List<CourseSongResource>>>io_main(activity))
                .subscribeWith(subscriber);
    }

    /**
     * 耳朵训练
     */
    private void loadEarTrainingSongs() {
        HttpOnNextListener<BaseResultEntity<BillingualItemList>> onNextListener = new HttpOnNextListener<BaseResultEntity<BillingualItemList>>(activity) {
            @Override
            public void onNext(BaseResultEntity<BillingualItemList> responseBody) {
                // Every returned item becomes a source through PlaySourceHelper.addBillingualSong,
                // labelled with the fixed string, before playback starts from a random index.
                List<BillingualItem> songs = responseBody.getData().getItems();
                List<BwSourceModel> sources = new ArrayList<>();
                for (int i = 0; i < songs.size(); i++) {
                    BillingualItem item = songs.get(i);
                    PlaySourceHelper.addBillingualSong(sources, item, "磨耳朵");
                }
                playSongs(sources, true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showShortToast(activity, "加载失败");
            }
        };
        RxSubscriber<BaseResultEntity<BillingualItemList>> subscriber = new RxSubscriber<>(onNextListener);
        ApiRepository.getInstance().getBilingualPage(1000).compose(RxHelper.<BaseResultEntity<BillingualItemList>>io_main(activity)).subscribeWith(subscriber);
    }

    /**
     * 收藏儿歌
     */
    private void loadCollectedSongs() {
        // Collected songs need a login. A logged-out user is sent to log in, with
        // setNeedRefresh(true) set on the activity first, and no request is made.
        if (!AppUserInfo.getInstance().isLogin()) {
            ((SongHomeActivity) activity).setNeedRefresh(true);
            AppUserInfo.getInstance().doLogin(activity);
            return;
        }
        CollectManager.getInstance().subscribeCollectStatus(activity, 1, 1000, new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<CollectResourceListModel>>(activity) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showShortToast(activity, "没有歌曲");
            }

            @Override
            public void onNext(BaseResultEntity<CollectResourceListModel> responseBody) {
                CollectResourceListModel listModel = responseBody.getData();
                // A null list model shows a toast; otherwise each collected item is converted by
                // PlaySourceHelper.addCollectSources into the playlist.
                if (listModel == null) {
                    ToastUtil.showShortToast(activity, "没有收藏的儿歌");
                    return;
                }
                List<CollectResourceModel> items = listModel.getItems();
                List<BwSourceModel> list = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    CollectResourceModel model = items.get(i);
                    PlaySourceHelper.addCollectSources(list, model);
                }
                playSongs(list, true);
            }
        }));
    }

    /**
     * Hands the list and a start index to SongHomeActivity.playSongList; a null list is ignored.
     */
    private void playSongs(List<BwSourceModel> list, boolean random) {
        if (list == null) {
            return;
        }
        int playIndex = 0;
        if (random) {
            // With random set, the index comes from RandomUtils.getRandomInt(size - 1); for 5
            // songs the value passed is 4.
            playIndex = RandomUtils.getRandomInt(list.size() - 1);
        }
        ((SongHomeActivity) activity).playSongList(list, playIndex);
    }

    /**
     * Adds a non-null section and keeps the sections sorted. Only on the second callback does it
     * refresh the adapter, reset the counter and report to the base class. For example, if the
     * status reply arrives first, the count becomes 1 and nothing is shown. When the tags reply
     * arrives, the count reaches 2, the adapter is notified, and onDataLoaded(1, false) is called
     * because the list holds two sections.
     */
    private void addHomeSection(SongHomeListBean s) {
        List list = adapter3.getData();
        if (s != null) {
            list.add(s);
            // The raw-list sort depends on the section beans being Comparable; it puts the
            // sections in the same order whichever reply came first.
            Collections.sort(list);
        }
        pendingCount++;
        if (pendingCount >= 2) {
            adapter3.notifyDataSetChanged();
            pendingCount = 0;
            // The second argument is true only when neither callback added a section.
            onDataLoaded(1, list == null || list.size() == 0);
        }
    }
}
