/*
 * Shows a paged, pull-to-refresh list of notes and drives the publishing of a newly created note
 * from the same screen. The mode comes from fragment arguments: a topic when one is given,
 * otherwise an integer type, where 0, 1 and 2 each use their own data source. setUpView reads the
 * arguments, builds the adapter and a skeleton placeholder, creates the view models, registers the
 * observers for the mode and starts the first load. After that, refresh and load-more both go
 * through loadData, and their results come back through those observers. A note returned by the
 * creation screen is cached, uploaded with progress summed across its files, published, and then
 * reflected in the send-status bar, while EventBus events remove or update listed notes on the
 * main thread.
 */
package cn.gallelia.android.note.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.UserInfoHelper;
import cn.gallelia.android.model.bean.NoteBean;
import cn.gallelia.android.model.bean.NoteCreateResult;
import cn.gallelia.android.model.bean.NoteTopic;
import cn.gallelia.android.model.bean.UploadNote;
import cn.gallelia.android.model.pojo.NoteEvent;
import cn.gallelia.android.note.NoteShareHelper;
import cn.gallelia.android.note.R;
import cn.gallelia.android.note.StringRes;
import cn.gallelia.android.note.binding.NoteSendStatusBindingBase;
import cn.gallelia.android.note.stats.NoteStats;
import cn.gallelia.android.note.upload.NoteListViewModel;
import cn.gallelia.android.note.upload.NoteUploadViewModel;
import cn.gallelia.android.note.upload.NoteViewModel;
import cn.gallelia.android.note.view.adapter.NoteListAdapter;
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.provider.AppUserInfoInf;
import cn.gallelia.skeleton.SkeletonScreen;
import cn.gallelia.skeleton.SkeletonFactory;
import cn.gallelia.skeleton.builder.SkeletonBuilder;
import cn.gallelia.utils.CollectionUtil;
import cn.dortatro.utils.log.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fragment is its own listener for pull-to-refresh, adapter load-more, clicks on the
 * send-status views and list item clicks, so each of those inputs ends up in loadData or the
 * upload view model.
 */
public class NoteListFragment extends BaseNoteFragment<NoteSendStatusBindingBase> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = NoteListFragment.class.getSimpleName();
    /**
     * Non-null only when the fragment was built by newInstanceForTopic; when set it overrides type
     * in getTitle, observeData and loadData.
     */
    private NoteTopic topic;
    /**
     * The three view models are created lazily by their getters and cached in these fields, so
     * repeated getter calls reuse one instance per fragment.
     */
    private NoteListViewModel listViewModel;
    private NoteViewModel noteViewModel;
    private NoteUploadViewModel uploadViewModel;
    /**
     * Kept in fields so that getUploadViewModel can register these exact observers once, against
     * the fragment's own lifecycle rather than the view's.
     */
    private Observer<HashMap<String, Integer>> uploadProgressObserver = new Observer<HashMap<String, Integer>>() {
        @Override
        public void onChanged(HashMap<String, Integer> maps) {
            handleUploadProgress(maps);
        }
    };
    private Observer<Pair<Boolean, NoteCreateResult>> createResultObserver = new Observer<Pair<Boolean, NoteCreateResult>>() {
        @Override
        public void onChanged(Pair<Boolean, NoteCreateResult> isSuccess) {
            handleCreateResult(isSuccess);
        }
    };
    /**
     * Created in setUpView and used directly by every observer and by loadData, so none of them
     * may run before setUpView.
     */
    private NoteListAdapter adapter;
    /**
     * Set by onActivityResult and kept after sending, so the send-again button can retry the same
     * note and handleUploadProgress can publish it once every upload reaches 100.
     */
    private UploadNote uploadNote;
    /**
     * Read from the "user_id" argument, so it is 0 when absent; only the type 1 loads in loadData
     * use it.
     */
    private long userId;
    /**
     * Read with getInt, so a fragment without "TYPE" behaves as type 0; any value other than 0, 1
     * or 2 registers no observers and loads nothing.
     */
    private int type;//type = 0刷新当前的列表；type = 1根据传过来的人的id展示这个人的列表；type = 2展示同年级
    /**
     * Built in setUpView; every result and error path hides it, and onRefresh ignores pulls while
     * it is still showing.
     */
    private SkeletonScreen skeletonScreen;

    /**
     * Fetched once when the fragment object is constructed; isLogin is asked on each action and on
     * each delivered result rather than being cached as a flag.
     */
    AppUserInfoInf userInfo = UserInfoHelper.INSTANCE.getAppUserInfo2();

    /**
     * The returned label is given to the adapter and to the detail screens. A topic's own name
     * wins; otherwise type 1 and type 2 get fixed labels, and every other type falls back to the
     * third label.
     */
    private String getTitle() {
        if (hasTopic()) {
            return topic.getName();
        } else {
            if (type == 1)
                return "我的";
            else if (type == 2)
                return "同年级";
            else
                return "推荐";
        }
    }

    /**
     * Stops the refresh spinner and the skeleton. An error replaces the content only when nothing
     * is listed yet; errors during a later page leave the current items visible and end load-more.
     */
    private void onLoadError(Throwable throwable) {
        bindingView.refreshLayout.setRefreshing(false);
        if (skeletonScreen.isShowing()) {
            skeletonScreen.hide();
        }
        // With no adapter yet, neither branch runs, so the error is dropped after the spinner and
        // skeleton are cleared.
        if (adapter != null && CollectionUtil.collectionIsEmpty(adapter.getData())) {
            showError(throwable);
        } else if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Observers are chosen once, from topic and type. A topic overrides type completely. In each
     * branch one LiveData replaces the list on refresh and another appends a page on load-more.
     * All of them are bound to the lifecycle of the current view.
     */
    private void observeData() {
        // The three type blocks below are separate ifs, but since type holds a single value, at
        // most one of them registers observers.
        if (!hasTopic()) {
            if (type == 0) {
                // First page for type 0: an empty result shows the empty view and ends paging with
                // the footer hidden. If every returned item was filtered out as deleted, the old
                // items stay in place, but loading is still marked complete.
                uploadViewModel.notesLiveData.observe(getViewLifecycleOwner(), new Observer<List<BwBaseMultple>>() {
                    @Override
                    public void onChanged(@Nullable List<BwBaseMultple> list) {
                        bindingView.refreshLayout.setRefreshing(false);
                        if (skeletonScreen.isShowing()) {
                            skeletonScreen.hide();
                        }
                        if (CollectionUtil.collectionIsEmpty(list)) {
                            showEmpty("没有数据");
                            adapter.loadMoreEnd(true);
                        } else {
                            showContentView();
                            List<BwBaseMultple> filter = adapter.filterDeleted(list);
                            if (!filter.isEmpty()) {
                                adapter.refreshItems(filter);
                            }
                            adapter.loadMoreComplete();
                        }
                    }
                });

                // Next page for type 0; items are appended only while the RecyclerView's current
                // adapter is a NoteListAdapter.
                uploadViewModel.lessonNotesLiveData.observe(getViewLifecycleOwner(), new Observer<List<BwBaseMultple>>() {
                    @Override
                    public void onChanged(@Nullable List<BwBaseMultple> lessonBwBaseNotes) {
                        bindingView.refreshLayout.setRefreshing(false);
                        if (skeletonScreen.isShowing()) {
                            skeletonScreen.hide();
                        }
                        if (!(bindingView.recyclerView.getAdapter() instanceof NoteListAdapter))
                            return;

                        if (CollectionUtil.collectionIsEmpty(lessonBwBaseNotes)) {
                            adapter.loadMoreEnd();
                            NoteStats.reportNoteDetail(0, "历史");
                        } else {
                            // Items already listed are removed first, then deleted ones. For
                            // example, if the server returns 10 notes that are all already shown,
                            // filter is empty, paging ends, and the stats report 0.
                            List<BwBaseMultple> filter = adapter.filterDeleted(adapter.excludeListed(lessonBwBaseNotes));
                            if (!filter.isEmpty()) {
                                adapter.addData(filter);
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                            // The count reported is the size after filtering, so duplicates and
                            // deleted notes are not counted.
                            NoteStats.reportNoteDetail(filter.size(), "历史");
                        }
                    }
                });

                uploadViewModel.errorLiveData.observe(getViewLifecycleOwner(), this::onLoadError);
            }
            // For type 1, results from getOwnNotes replace the list and scroll to the top, and
            // results from getLikedNotes are appended as the next page.
            if (type == 1) {
                listViewModel.getOwnNotes().observe(getViewLifecycleOwner(), list -> {
                    bindingView.refreshLayout.setRefreshing(false);
                    if (skeletonScreen.isShowing()) {
                        skeletonScreen.hide();
                    }
                    // The login check is repeated here, so results that arrive after a logout show
                    // the login prompt instead of any items.
                    if (!userInfo.isLogin()) {
                        showEmpty(context.getResources().getString(StringRes.note_notify_login));
                        return;
                    }

                    if (CollectionUtil.collectionIsEmpty(list)) {
                        adapter.loadMoreEnd(true);
                        showEmpty(context.getResources().getString(StringRes.note_notify_empty));
                    } else {
                        showContentView();
                        List<BwBaseMultple> filter = adapter.filterDeleted(list);
                        // Unlike type 0, this replaces the items even when filtering leaves
                        // nothing, which clears the list.
                        adapter.refreshItems(filter);
                        adapter.loadMoreComplete();
                        bindingView.recyclerView.scrollToPosition(0);
                    }
                });
                listViewModel.getLikedNotes().observe(getViewLifecycleOwner(), list -> {
                    bindingView.refreshLayout.setRefreshing(false);
                    if (skeletonScreen.isShowing()) {
                        skeletonScreen.hide();
                    }

                    if (!userInfo.isLogin()) {
                        showEmpty(context.getResources().getString(StringRes.note_notify_login));
                        return;
                    }
                    if (CollectionUtil.collectionIsEmpty(list)) {
                        adapter.loadMoreEnd();
                    } else {
                        // The same dedupe-then-filter step as type 0; a page that adds nothing
                        // ends load-more.
                        List<BwBaseMultple> filter = adapter.filterDeleted(adapter.excludeListed(list));
                        if (!filter.isEmpty()) {
                            adapter.addData(filter);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                });
                listViewModel.getError().observe(getViewLifecycleOwner(), this::onLoadError);
            }
            // For type 2, results from getFollowedNotes replace the list and results from
            // getOthersNotes are appended, using the same-grade text for the logged-out state.
            if (type == 2) {
                listViewModel.getFollowedNotes().observe(getViewLifecycleOwner(), list -> {
                    bindingView.refreshLayout.setRefreshing(false);
                    if (skeletonScreen.isShowing()) {
                        skeletonScreen.hide();
                    }
                    if (!userInfo.isLogin()) {
                        showEmpty(context.getResources().getString(StringRes.note_empty_same_grade));
                        return;
                    }
                    if (CollectionUtil.collectionIsEmpty(list)) {
                        showEmpty("没有数据");
                        adapter.loadMoreEnd(true);
                    } else {
                        showContentView();
                        List<BwBaseMultple> filter = adapter.filterDeleted(list);
                        if (!filter.isEmpty()) {
                            adapter.refreshItems(filter);
                        }
                        adapter.loadMoreComplete();
                    }
                });
                listViewModel.getOthersNotes().observe(getViewLifecycleOwner(), list -> {
                    bindingView.refreshLayout.setRefreshing(false);
                    if (skeletonScreen.isShowing()) {
                        skeletonScreen.hide();
                    }
                    if (!userInfo.isLogin()) {
                        showEmpty(context.getResources().getString(StringRes.note_empty_same_grade));
                        return;
                    }

                    if (!(bindingView.recyclerView.getAdapter() instanceof NoteListAdapter))
                        return;

                    if (CollectionUtil.collectionIsEmpty(list)) {
                        adapter.loadMoreEnd();
                        NoteStats.reportNoteDetail(0, "历史");
                    } else {
                        List<BwBaseMultple> filter = adapter.filterDeleted(adapter.excludeListed(list));
                        if (!filter.isEmpty()) {
                            adapter.addData(filter);
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                        NoteStats.reportNoteDetail(filter.size(), "历史");
                    }
                });
                listViewModel.getLoadError().observe(getViewLifecycleOwner(), this::onLoadError);
            }

        } else {

            // The topic branch observes getOwnNotes just like type 1, but since only one branch
            // ever registers, the two handlers never run together.
            listViewModel.getOwnNotes().observe(getViewLifecycleOwner(), new Observer<List<BwBaseMultple>>() {
                @Override
                public void onChanged(@Nullable List<BwBaseMultple> list) {
                    bindingView.refreshLayout.setRefreshing(false);
                    if (skeletonScreen.isShowing()) {
                        skeletonScreen.hide();
                    }

                    // An empty result shows the empty view only when nothing is listed, so a
                    // reload that returns nothing keeps the earlier items on screen.
                    if (CollectionUtil.collectionIsEmpty(list)) {
                        adapter.loadMoreEnd();
                        if (CollectionUtil.collectionIsEmpty(adapter.getData())) {
                            showEmpty(context.getResources().getString(StringRes.note_notify_empty));
                        }
                        NoteStats.reportSubjectLoad(0, topic.getName());
                    } else {
                        showContentView();
                        List<BwBaseMultple> filter = adapter.filterDeleted(list);
                        adapter.refreshItems(filter);
                        adapter.loadMoreComplete();
                        bindingView.recyclerView.scrollToPosition(0);
                        NoteStats.reportSubjectLoad(filter.size(), topic.getName());

                        // When the host is a NoteListActivity, it is given the first note of the
                        // unfiltered list, so that note is bound even if the adapter filtered it
                        // out.
                        FragmentActivity activity = NoteListFragment.this.getHostActivity();
                        if (activity instanceof NoteListActivity) {
                            NoteListActivity activity1 = (NoteListActivity) activity;
                            activity1.bindNoteEntity(list.get(0));
                        }
                    }
                }
            });

            // Next page in topic mode, appended after removing already listed and deleted items,
            // with the stats tagged by the topic name.
            listViewModel.getLikedNotes().observe(getViewLifecycleOwner(), list -> {
                bindingView.refreshLayout.setRefreshing(false);
                if (skeletonScreen.isShowing()) {
                    skeletonScreen.hide();
                }
                if (!(bindingView.recyclerView.getAdapter() instanceof NoteListAdapter))
                    return;
                if (CollectionUtil.collectionIsEmpty(list)) {
                    adapter.loadMoreEnd();
                } else {
                    List<BwBaseMultple> filter = adapter.filterDeleted(adapter.excludeListed(list));
                    if (!filter.isEmpty()) {
                        adapter.addData(filter);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                    NoteStats.reportSubjectLoad(filter.size(), topic.getName());
                }
            });

            listViewModel.getError().observe(getViewLifecycleOwner(), this::onLoadError);

        }
    }

    /**
     * getHostActivity must already be attached here, because each getter needs its Application on
     * first creation.
     */
    private void initViewModels() {
        uploadViewModel = getUploadViewModel();
        listViewModel = getListViewModel();
        noteViewModel = getNoteViewModel();
    }

    private boolean hasTopic() {
        return topic != null;
    }

    /**
     * The type is stored under "TYPE" without a user id, so userId reads back as 0.
     */
    @NotNull
    public static NoteListFragment newInstanceByType(int type) {

        Bundle args = new Bundle();
        NoteListFragment fragment = new NoteListFragment();
        args.putSerializable("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @NotNull
    public static NoteListFragment newInstanceForUser(int type, long userId) {
        Bundle args = new Bundle();
        NoteListFragment fragment = new NoteListFragment();
        args.putSerializable("TYPE", type);
        args.putSerializable("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A topic makes the fragment ignore "TYPE", which is never set here and reads back as 0.
     */
    @NotNull
    public static NoteListFragment newInstanceForTopic(@Nullable NoteTopic topic) {
        Bundle args = new Bundle();
        NoteListFragment fragment = new NoteListFragment();
        args.putSerializable("TOPIC", topic);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The factory's create builds a new instance that is not held in any ViewModelStore, so this
     * model lives only as long as the field, and a recreated fragment gets a new one.
     */
    private NoteViewModel getNoteViewModel() {
        if (noteViewModel != null) {
            return noteViewModel;
        }
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getHostActivity().getApplication());
        noteViewModel = factory.create(NoteViewModel.class);
        return noteViewModel;
    }

    private NoteListViewModel getListViewModel() {
        if (listViewModel != null) {
            return listViewModel;
        }
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getHostActivity().getApplication());
        listViewModel = factory.create(NoteListViewModel.class);
        return listViewModel;
    }

    /**
     * On first creation only, the progress and create-result observers are also attached with the
     * fragment as owner; later calls return before that, so they are never registered twice.
     */
    private NoteUploadViewModel getUploadViewModel() {
        if (uploadViewModel != null) {
            return uploadViewModel;
        }
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getHostActivity().getApplication());
        uploadViewModel = factory.create(NoteUploadViewModel.class);
        uploadViewModel.getUploadProgressLiveData().observe(this, uploadProgressObserver);
        uploadViewModel.getCreateResultLiveData().observe(this, createResultObserver);
        return uploadViewModel;
    }

    /**
     * The Pair's first value tells success from failure. On success the send bar is animated with
     * state 2 and reset to 0 after 4000 ms; on failure it is animated with -1.
     */
    private void handleCreateResult(Pair<Boolean, NoteCreateResult> isSuccess) {
        if (isSuccess.first) {
            uploadViewModel.animateSendStatusState(bindingView, 2);
            // The dialog is shown only when a result object exists, its carrot count is above 0
            // and its reason text is not empty.
            if (isSuccess.second != null && isSuccess.second.getCarrot() > 0 && !TextUtils.isEmpty(isSuccess.second.getCarrotReason())) {
                // 显示萝卜回执
                CarrotReceiveDialog.Companion.newInstance(isSuccess.second.getCarrot(),
                        isSuccess.second.getCarrotReason())
                        .show(getFragmentManager(), NoteListFragment.class.getSimpleName());
            }

            //将item移除重置状态
            bindingView.getRoot().postDelayed(() -> {
                uploadViewModel.animateSendStatusState(bindingView, 0);
            }, 4000);
            // Only topic mode reloads its first page here; the other modes keep their current list
            // after a successful send.
            if (hasTopic()) {
                loadData(true);
            }
        } else {
            uploadViewModel.animateSendStatusState(bindingView, -1);
        }
    }

    /**
     * Each map value is taken as one upload's percent. With a count of 2 and values 100 and 50,
     * maxProgress is 201 and totalProgress is 150, so the bar shows (int) 74.6 = 74. Two finished
     * uploads give 200/201, which shows 99.
     */
    private void handleUploadProgress(HashMap<String, Integer> progressMaps) {
        if (progressMaps.size() == 0) {
            return; // 如果地图是没有数据的
        }

        boolean isFinished = true;
        int count = uploadViewModel.getUploadCount();
        // The +1 keeps the divisor above zero when the count is 0; in that case a single 100 entry
        // gives 10000, which the cap below brings down to 100.
        int maxProgress = count * 100 + 1; // total 最大进度
        int totalProgress = 0;
        Collection<Integer> values = progressMaps.values();
        for (int i : values) {
            totalProgress += i;
            if (i != 100 && isFinished) {
                isFinished = false;
            }
        }
        Logger.debug(TAG, "maxProgress:" + maxProgress + "   totalprogress:" + totalProgress + "   上传任务总进度：" +
                (float) totalProgress / (float) maxProgress * 100);
        int progress = (int) ((float) totalProgress / (float) maxProgress * 100);
        bindingView.setProgress(progress <= 100 ? progress : 100);

        // Publishing waits until all entries are 100 and the map holds one entry per expected
        // upload, so early reports covering only some files do not trigger it.
        if (isFinished && progressMaps.size() == uploadViewModel.getUploadCount()) {
            Logger.debug(TAG, "上传任务结束，开始创建note");
            uploadViewModel.publishNote(uploadNote);
        }
    }

    /**
     * Does nothing when no note is cached. Otherwise it shows the sending state with an empty bar,
     * so a retry starts again from 0.
     */
    private void uploadPendingNote() {
        if (uploadNote != null) {
            uploadViewModel.animateSendStatusState(bindingView, 1);
            bindingView.setProgress(0);
            // A note with neither a video nor photos is published at once; otherwise it goes to
            // compressPhotos, and publishNote is then reached through handleUploadProgress.
            if (uploadNote.getVideo() == null && CollectionUtil.collectionIsEmpty(uploadNote.getPhotos())) {
                uploadViewModel.publishNote(uploadNote);
            } else {
                uploadViewModel.compressPhotos(getContext(), uploadNote);
            }
        }
    }

    /**
     * Returns false after starting the login flow when logged out, and true once the like request
     * is made; bean and its note must be non-null when logged in.
     */
    public Boolean likeNoteIfLoggedIn(@Nullable NoteBean bean) {
        if (!userInfo.isLogin()) {
            userInfo.doLogin(getHostActivity());
            return false;
        } else {
            noteViewModel.likeNote(bean.getNote().getId());
            return true;
        }
    }

    /**
     * The bean travels as the dialog's tag, and NoteActionListener reads it back to choose between
     * note and topic actions.
     */
    public void showNoteActions(int position, @Nullable NoteBean bean) {
        NoteActionDialog actionDialog = new NoteActionDialog(context);
        actionDialog.setTag(bean);
        actionDialog.setListener(new NoteActionListener(new WeakReference<>(this)));
        actionDialog.showActions(position);
    }

    public void showTopicActions(int position, @Nullable NoteTopic topic) {
        NoteActionDialog actionDialog = new NoteActionDialog(context);
        actionDialog.setTag(topic);
        actionDialog.setListener(new NoteActionListener(new WeakReference<>(this)));
        actionDialog.showActions(position);
    }

    /**
     * The item is removed from the adapter before the delete request is sent, so the list changes
     * at once whatever the request's outcome.
     */
    public void removeNoteItem(@Nullable NoteBean bean) {
        if (!userInfo.isLogin()) {
            userInfo.doLogin(getHostActivity());
            return;
        }
        NoteListAdapter adapter = (NoteListAdapter) bindingView.recyclerView.getAdapter();
        adapter.removeNote(bean);
        noteViewModel.deleteNote(bean.getNote().getId());
    }

    /**
     * A refresh asks for the first page with 0 as the cursor. Load-more passes the last listed
     * note's id, and falls back to a first-page load when nothing is listed. For example, with
     * notes ending at id 57, type 2 load-more calls loadOthersNotes(57).
     */
    public void loadData(boolean isRefresh) {
        if (!hasTopic()) {
            if (isRefresh) {
                if (type == 0) {
                    if (uploadViewModel != null) {
                        uploadViewModel.loadNotes();
                    }
                } else if (type == 1) {
                    // Logged out, no request is made and no observer will fire, so the empty view
                    // and the skeleton are handled here.
                    if (!userInfo.isLogin()) {
                        showEmpty(context.getResources().getString(StringRes.note_notify_login));
                        if (skeletonScreen.isShowing()) {
                            skeletonScreen.hide();
                        }
                        return;
                    }
                    listViewModel.loadTopicNotes(userId, 0);
                } else if (type == 2) {
                    if (!userInfo.isLogin()) {
                        showEmpty(context.getResources().getString(StringRes.note_empty_same_grade));
                        if (skeletonScreen.isShowing()) {
                            skeletonScreen.hide();
                        }
                        return;
                    }
                    listViewModel.loadFollowedNotes(0);
                }
            } else {

                if (type == 0) {
                    NoteBean lastNote = adapter.getLastNote();
                    if (lastNote != null) {
                        uploadViewModel.loadLessonNotes(lastNote.getNote().getId());
                    } else {
                        uploadViewModel.loadNotes();
                    }
                } else if (type == 1) {
                    if (!userInfo.isLogin()) {
                        showEmpty(context.getResources().getString(StringRes.note_notify_login));
                        if (skeletonScreen.isShowing()) {
                            skeletonScreen.hide();
                        }
                        return;
                    }
                    NoteBean lastNote = adapter.getLastNote();
                    if (lastNote != null) {
                        listViewModel.loadTopicFavorites(userId, lastNote.getNote().getId());
                    } else {
                        listViewModel.loadTopicNotes(userId, 0);
                    }
                } else if (type == 2) {
                    if (!userInfo.isLogin()) {
                        showEmpty(context.getResources().getString(StringRes.note_empty_same_grade));
                        if (skeletonScreen.isShowing()) {
                            skeletonScreen.hide();
                        }
                        return;
                    }
                    NoteBean lastNote = adapter.getLastNote();
                    if (lastNote != null) {
                        listViewModel.loadOthersNotes(lastNote.getNote().getId());
                    } else {
                        listViewModel.loadFollowedNotes(0);
                    }
                }
            }
        } else {
            // In topic mode the cursor is worked out for both paths but used only for load-more; a
            // missing last note or a missing inner note leaves it at 0.
            NoteBean lastNote = adapter.getLastNote();
            long lastNoteId = 0;
            if (lastNote != null && lastNote.getNote() != null) {
                lastNoteId = lastNote.getNote().getId();
            }
            if (isRefresh) {
                listViewModel.loadOwnNotes(0, topic.getId());
            } else {
                listViewModel.loadLikedNotes(lastNoteId, topic.getId());
            }
        }
    }

    /**
     * Starts the report screen with the note's id under "id" and 1 under "type"; when logged out,
     * it starts the login flow instead.
     */
    public void reportNote(@Nullable NoteBean bean) {
        if (!userInfo.isLogin()) {
            userInfo.doLogin(getHostActivity());
            return;
        }
        Intent intent = new Intent(getContext(), NoteReportActivity.class);
        intent.putExtra("id", bean.getNote().getId());
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        // Besides returning the layout, this switches on the base class's lazy loading each time
        // the layout id is asked for.
        enableLazyLoad(true);
        return R.layout.bw_fg_note_homepage;
    }

    @Override
    protected void DestroyViewAndThing() {
    }

    /**
     * The login check runs before the dialog appears, and removeNoteItem checks it again when the
     * delete action is tapped.
     */
    public void confirmDeleteNote(@Nullable NoteBean bean) {
        if (!userInfo.isLogin()) {
            userInfo.doLogin(getHostActivity());
            return;
        }
        BWDialog.MessageDialogBuilder dialogBuilder = new BWDialog.MessageDialogBuilder(context)
                .setMessage("确认要删除笔记吗")
                .setTitle("温馨提示").setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setCancelableOnOutSide(false);
        dialogBuilder.addAction(new BWAction(context, StringRes.bw_cancel, 2,
                new BWAction.ActionListener() {
                    @Override
                    public void onClick(BWDialog dialog, int position) {
                        dialog.dismiss();
                    }
                })).setCancelable(true);

        // The delete action dismisses the dialog first and then removes the note through
        // removeNoteItem.
        dialogBuilder.addAction(new BWAction(context, StringRes.bw_delete, 0,
                new BWAction.ActionListener() {
                    @Override
                    public void onClick(BWDialog dialog, int position) {
                        dialog.dismiss();
                        removeNoteItem(bean);
                    }
                }));

        dialogBuilder.show();
    }

    public void scrollToTop() {
        bindingView.recyclerView.scrollToPosition(0);
    }

    /**
     * The order matters: the arguments must be read before getTitle feeds the adapter, the
     * skeleton must exist before any observer hides it, and the view models must exist before
     * observeData and loadData use them.
     */
    @Override
    public void setUpView(View view) {
        super.setUpView(view);
        // Without arguments, topic stays null, type 0 and userId 0, so the fragment runs in type 0
        // mode.
        if (getArguments() != null) {
            topic = (NoteTopic) getArguments().getSerializable("TOPIC");
            type = getArguments().getInt("TYPE");
            userId = getArguments().getLong("user_id");
        }
        bindingView.refreshLayout.setOnRefreshListener(this);
        bindingView.errorCloseIcon.setOnClickListener(this);
        bindingView.sendCloseIcon.setOnClickListener(this);
        bindingView.sendAgainText.setOnClickListener(this);
        bindingView.sendErrorLayout.setOnClickListener(this);
        bindingView.sendSuccessText.setOnClickListener(this);
        bindingView.noteSendLayout.setOnClickListener(this);

        bindingView.recyclerView.setLayoutManager(new GridLayoutManagerWithoutScroll(context, 1));
        // The adapter gets a weak reference to the fragment, so it does not keep the fragment
        // alive.
        adapter = new NoteListAdapter(new ArrayList<BwBaseMultple>(), new WeakReference<>(this), getTitle());
        adapter.setOnItemClickListener(this);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, bindingView.recyclerView);

        SkeletonBuilder builder = SkeletonFactory.SkeletonFactoryHolder.bind(bindingView.recyclerView);
        builder.adapter(adapter);
        builder.count(4);
        builder.shimmer(true);
        builder.load(R.layout.item_note_skeleton);
        // Shows 4 shimmering placeholder rows over the RecyclerView until the first result, error
        // or login check hides them.
        skeletonScreen = builder.show();

        initViewModels();
        observeData();
        loadData(true);
    }

    /**
     * Returns without opening the creation screen when the upload model reports status 1.
     */
    public void createNote(NoteTopic topic) {
        int status = uploadViewModel.getCurrentStatus();
        // 正在发送时不再打开创建页
        if (status == 1) {
            return;
        }
        CreateNoteActivity.startFromFragment(this, topic);
    }

    public void openNoteDetail(@Nullable NoteBean bean) {
        NoteDetailActivity.Launcher.startWithAction(getHostActivity(), bean.getNote().getId(), 1, getTitle());
    }

    public void openUserNotes(@Nullable NoteBean bean) {
        if (bean != null) {
            NoteListActivity.NoteListLauncher.startForUser(getHostActivity(), bean.getUserInfo().getId());
        }
    }

    /**
     * Only request code 101 with RESULT_OK and a data intent is handled. A note without a topic is
     * dropped, and a valid one replaces any earlier cached note before its upload starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK
                && data != null) {
            UploadNote uploadNote = (UploadNote) data.getParcelableExtra("create_note_bean");
            if (uploadNote == null || uploadNote.getNoteTopic() == null) {
                return;
            }
            this.uploadNote = uploadNote; // 把新创建的note缓存起来
            uploadPendingNote();
        }
    }

    /**
     * The close icons animate the send bar back to 0, while taps on the success text or the send
     * and error layouts set it to 0 directly. The send-again text retries the cached note.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ivBack) {
            if (getHostActivity() != null) {
                getHostActivity().finish();
            }
        } else if (i == R.id.iv_right) {
            // 无操作
        } else if (i == R.id.iv_send_close) {
            uploadViewModel.animateSendStatusState(bindingView, 0);
        } else if (i == R.id.iv_error_close) {
            uploadViewModel.animateSendStatusState(bindingView, 0);
        } else if (i == R.id.tv_send_again) {
            uploadPendingNote();
        } else if (i == R.id.dtv_send_success) {
            uploadViewModel.setSendStatusViewState(bindingView, 0);
        } else if (i == R.id.cl_note_send) {
            uploadViewModel.setSendStatusViewState(bindingView, 0);
        } else if (i == R.id.cl_send_error) {
            uploadViewModel.setSendStatusViewState(bindingView, 0);
        }
    }

    /**
     * Holds the fragment weakly, so an open dialog does not keep it alive; each action checks the
     * reference and skips the work once the fragment is gone.
     */
    public static class NoteActionListener extends NoteActionDialog.ActionListener {
        private WeakReference<NoteListFragment> fragmentRef;

        public NoteActionListener(WeakReference<NoteListFragment> fragment) {
            this.fragmentRef = fragment;
        }

        @Override
        public void onWeibo(NoteActionDialog dialog) {

        }

        @Override
        public void onWx(NoteActionDialog dialog) {
            // The tag's type decides what is shared: a NoteBean goes to shareNote and a NoteTopic
            // to shareTopic, both with channel 1, while onWxCircle passes 2.
            Object tag = dialog.getTag();
            if (tag instanceof NoteBean) {
                NoteBean bean = (NoteBean) tag;
                if (fragmentRef.get() != null) {
                    NoteShareHelper.shareNote((RxAppCompatActivity) fragmentRef.get().getHostActivity(), bean, 1,
                            "学习圈卡片");
                }
            } else if (tag instanceof NoteTopic) {
                NoteTopic topic = (NoteTopic) tag;
                if (fragmentRef.get() != null) {
                    NoteShareHelper.shareTopic((RxAppCompatActivity) fragmentRef.get().getHostActivity(),
                            topic, 1);
                }
            }
            // The dialog is dismissed even when the tag matched neither type or the fragment was
            // gone.
            dialog.dismissDialog();
        }

        @Override
        public void onWxCircle(NoteActionDialog dialog) {
            Object tag = dialog.getTag();
            if (tag instanceof NoteBean) {
                NoteBean bean = (NoteBean) dialog.getTag();
                if (fragmentRef.get() != null) {
                    NoteShareHelper.shareNote((RxAppCompatActivity) fragmentRef.get().getHostActivity(), bean, 2,
                            "学习圈卡片");
                }
            } else if (tag instanceof NoteTopic) {
                NoteTopic topic = (NoteTopic) tag;
                if (fragmentRef.get() != null) {
                    NoteShareHelper.shareTopic((RxAppCompatActivity) fragmentRef.get().getHostActivity(), topic, 2);
                }
            }
            dialog.dismissDialog();
        }

        @Override
        public void onReport(NoteActionDialog dialog) {
            // The tag is cast to NoteBean, so this action expects a dialog opened through
            // showNoteActions.
            NoteBean bean = (NoteBean) dialog.getTag();
            if (bean != null && fragmentRef.get() != null) {
                fragmentRef.get().reportNote(bean);
            }
            dialog.dismissDialog();
        }

        @Override
        public void onDelete(NoteActionDialog dialog) {
            NoteBean bean = (NoteBean) dialog.getTag();
            if (bean != null && fragmentRef.get() != null) {
                fragmentRef.get().confirmDeleteNote(bean);
            }
            dialog.dismissDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are handled for the
        // fragment's whole life, including while its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUpData() {
        super.setUpData();
    }

    /**
     * Tapping the empty view reloads the first page, the same as a retry after an error.
     */
    @Override
    public void onEmptyLoad() {
        loadData(true);
    }

    /**
     * Only items of view type 1 open the detail screen, and nothing happens when the host is gone
     * or the item or its note is null.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter.getItemViewType(position) == 1) { //表明是笔记列表元素,跳到详情
            if (getHostActivity() == null)
                return;
            NoteBean entity = (NoteBean) adapter.getItem(position);
            if (entity != null && entity.getNote() != null)
                NoteDetailActivity.Launcher.start(getHostActivity(), entity.getNote().getId(), getTitle());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    /**
     * 删除或更新指定的笔记
     *
     * @param noteEvent NoteEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteEvent(NoteEvent noteEvent) {
        // Event 2 removes the note and event 8 updates it. For both, the data is cast to Bundle,
        // and a "note" value that is not a NoteBean is ignored; other events are ignored too.
        switch (noteEvent.getEvent()) {
            case 2: {
                Object obj = noteEvent.getData();
                Bundle bundle = (Bundle) obj;
                Object serialized = bundle.getSerializable("note");
                if (serialized instanceof NoteBean) {
                    NoteBean note = (NoteBean) bundle.getSerializable("note");
                    NoteListAdapter adapter = this.adapter;
                    adapter.removeNote(note);
                }
                break;
            }
            case 8: {
                Object obj = noteEvent.getData();
                Bundle bundle = (Bundle) obj;
                Object serialized = bundle.getSerializable("note");
                if (serialized instanceof NoteBean) {
                    NoteBean note = (NoteBean) bundle.getSerializable("note");
                    NoteListAdapter adapter = this.adapter;
                    adapter.updateNote(note);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * A pull while the skeleton is showing only stops the spinner, because a first load is already
     * running.
     */
    @Override
    public void onRefresh() {
        if (skeletonScreen != null && skeletonScreen.isShowing()) {
            bindingView.refreshLayout.setRefreshing(false);
            return;
        }
        loadData(true);
        // After the reload starts, a Message with what set to 2026 is posted to the EventBus for
        // other subscribers.
        Message message = new Message();
        message.what = 2026;
        EventBus.getDefault().post(message);
    }

    @Override
    public void onRetryLoad() {
        loadData(true);
    }

    /**
     * Does nothing without a binding or RecyclerView. A userID of 2 picks the same-grade text and
     * any other value the login text; the items are cleared first, so the empty view does not sit
     * over stale notes.
     */
    public void showEmptyView(int userID){
        if(bindingView == null){
            return;
        }
        if(bindingView.recyclerView ==null){
            return;
        }
        RecyclerView.Adapter adapter = bindingView.recyclerView.getAdapter();
        if(adapter instanceof NoteListAdapter){
            ((NoteListAdapter) adapter).clearItems();
        }
        int res = StringRes.note_notify_login;
        if (userID == 2) {
            res = StringRes.note_empty_same_grade;
        }
        showEmpty(context.getResources().getString(res));
        // The binding's root is then made invisible, not gone, so it keeps its layout space.
        View emptyView = bindingView.getRoot();
        if(emptyView.getVisibility() == View.VISIBLE){
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
}
