/*
 * Shows the shared MusicPlayer queue as a bottom-sheet list, highlights the track being played and
 * lets the user jump to a track, delete one or open an editor. onCreateDialog inflates the layout
 * and calls initView. initView builds the adapter, registers the fragment as a play-state listener
 * under TAG, and fills the list from the player's playlist, or from its history stream when the
 * playlist is empty. Player callbacks go through refreshPlaying, which uses the shared
 * playingIndex field to repaint the old and new highlighted rows. Tapping a track first checks
 * audio permission; without it an unlock flow starts, and onResume later reports to the pending
 * unlock task.
 */
package cn.gallelia.android.player.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.opPage.view.CustomMusicListActivity;
import cn.gallelia.android.player.view.playlist.MusicListAdapter;
import cn.gallelia.android.unlock.UnLockCallback;
import cn.gallelia.android.unlock.UnLockManager;
import cn.gallelia.android.unlock.UnLockParams;
import cn.gallelia.android.unlock.UnLockStrategy;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.common.utils.recyclerview.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.framework.utils.audio.vip.AudioPermissionChecker;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.view.util.ViewVisibility;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.fendavo.player.listener.PlayStateListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * 描述： 播放列表
 */

public class MusicListDialogFragment extends BottomSheetDialogFragment
        implements PlayStateListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, UnLockCallback {
    /**
     * The same key is used to register the listener in initView and to remove it in onDestroy, so
     * the two must stay equal.
     */
    private static final String TAG = MusicListDialogFragment.class.getSimpleName();

    private TextView titleView;
    private RecyclerView recyclerView;

    /**
     * Player-side index of the highlighted track, or -1 for none. It is turned into an adapter row
     * with findAdapterPosition before any repaint.
     */
    int playingIndex = -1;
    private MusicListAdapter listAdapter;

    /**
     * Set by requestUnlock. Cleared by onUnlocked when the user is not VIP and the fragment is
     * attached, and by onDestroyView. While it is non-null, each onResume calls onResult on it.
     */
    private UnLockStrategy unlockTask;

    /**
     * The flag is stored under "param_custom", which setupCustomViews reads to decide whether the
     * edit controls and tips appear.
     */
    public static MusicListDialogFragment newInstance(boolean isCustom) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("param_custom", isCustom);

        MusicListDialogFragment musicListDialogFragment = new MusicListDialogFragment();
        musicListDialogFragment.setArguments(bundle);

        return musicListDialogFragment;
    }

    /**
     * The title comes from the current player model rather than from index: its extParam, or the
     * row count when extParam is empty. With index -1 only the old row is repainted, which clears
     * the highlight.
     */
    private void refreshPlaying(int index) {
        ResourceModel model = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
        if (model != null) {
            //extParam 为空时标题显示播放列表及数量
            //否则标题显示 extParam
            if (TextUtils.isEmpty(model.getExtParam())) {
                titleView.setText("播放列表(" + listAdapter.getData().size() + ")");
            } else {
                titleView.setText(model.getExtParam());
            }
        }
        // Example: playingIndex 3 maps to row 2, so row 2 is redrawn without its highlight. A
        // result of -1 or one past the data size is skipped.
        int oldIndexInAdapter = listAdapter.findAdapterPosition(playingIndex);
        if (oldIndexInAdapter != -1 && oldIndexInAdapter < listAdapter.getData().size()) {
            listAdapter.notifyItemChanged(oldIndexInAdapter);
        }
        int newIndexInAdapter = listAdapter.findAdapterPosition(index);
        if (newIndexInAdapter != -1 && newIndexInAdapter < listAdapter.getData().size()) {
            listAdapter.notifyItemChanged(newIndexInAdapter);
        }
        // This must come after both notifications, because the old row is looked up from the
        // previous playingIndex.
        playingIndex = index;
    }

    /**
     * Duplicates are removed only within the incoming list, not against rows already in the
     * adapter. The scroll target is selection converted from a player index to an adapter
     * position.
     */
    private void appendMusicList(List<? extends ResourceModel> list, int selection) {
        List<ResourceModel> playList = removeDuplicateUris(list);
        listAdapter.addData(playList);
        listAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(listAdapter.findAdapterPosition(selection));
        titleView.setText("播放列表(" + listAdapter.getData().size() + ")");
    }

    /**
     * Missing arguments count as false, so by default the edit controls and tips stay at their
     * layout visibility.
     */
    private void setupCustomViews(View view) {
        Bundle bundle = getArguments();
        boolean isCustom = bundle != null && bundle.getBoolean("param_custom");
        if (isCustom) {
            View editShadow = view.findViewById(R.id.music_edit);
            View musicEdit = view.findViewById(R.id.iv_music_edit);
            editShadow.setVisibility(View.VISIBLE);
            musicEdit.setVisibility(View.VISIBLE);
            editShadow.setOnClickListener(this);
            musicEdit.setOnClickListener(this);
            view.findViewById(R.id.tips).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses with state loss allowed, so this works even after the host state has been saved,
     * then starts the editor activity.
     */
    private void openCustomMusicList() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        dismissAllowingStateLoss();
        CustomMusicListActivity.Launcher.start(getActivity());
    }

    /**
     * The host activity must be an RxAppCompatActivity, or the cast throws ClassCastException. The
     * returned strategy is kept so that onResume can call it back.
     */
    private void requestUnlock() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        UnLockParams.Builder builder = new UnLockParams.Builder();
        builder.setActivity((RxAppCompatActivity) getActivity());
        builder.setMode(5);
        builder.setResourceType(UnLockParams.ResourceUnLockType.MUSICUnlock);
        builder.setCallback(this);
        UnLockParams unLockParams = builder.build();
        unlockTask = UnLockManager.getInstance().showUnlock(unLockParams);
    }

    @Override
    public void onUnlockRequest(UnLockParams params) {

    }

    /**
     * Returns early when the user is already VIP or the fragment is detached, and unlockTask then
     * stays set. Otherwise it reloads user info and drops the pending task.
     */
    @Override
    public void onUnlocked() {
        final AppUserInfo instance = AppUserInfo.getInstance();
        if (instance.isVip() || getContext() == null) {
            return;
        }
        instance.getAppUserInfo(getContext(), null);
        unlockTask = null;
    }

    @Override
    public void onUnlockFailed(String reason) {

    }

    /**
     * Keeps the first entry for each URI and preserves order. It works on a copy, so the caller's
     * list is not changed. Example: URIs a, b, a, c give a, b, c. The lookup is a linear
     * List.contains, so the cost grows with the square of the size.
     */
    private List<ResourceModel> removeDuplicateUris(List<? extends ResourceModel> list) {
        List<String> duplicates = new ArrayList<>();
        List<ResourceModel> playList = new ArrayList<>(list);
        Iterator<? extends ResourceModel> it = playList.iterator();
        while (it.hasNext()) {
            ResourceModel resourceModel = it.next();
            String uri = resourceModel.getResourceUri();
            if (duplicates.contains(uri)) {
                it.remove();
            } else {
                duplicates.add(uri);
            }
        }
        return playList;
    }

    /**
     * Returns early when CollectionUtil reports the list empty, which leaves the current rows in
     * place.
     */
    public void replaceMusicList(List<? extends ResourceModel> list) {
        if (CollectionUtil.collectionIsEmpty(list)) {
            return;
        }
        List<ResourceModel> playList = removeDuplicateUris(list);
        listAdapter.replaceData(playList);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * A playback error clears the highlight, the same as a pause.
     */
    @Override
    public void errorPlayer(ExoPlaybackException error) {
        refreshPlaying(-1);
    }

    /**
     * The adapter is created and attached before the list is filled, because appendMusicList
     * writes into listAdapter. The title set here from extParam is overwritten with the count by
     * appendMusicList. On the history path that happens only once the stream delivers.
     */
    @SuppressLint("CheckResult")
    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.rv_music_collection);
        recyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(getContext()));
        // The divider is #ebebeb and 1 px thick, with an 18 dp margin, and is drawn after the last
        // row as well.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(Color.parseColor("#ebebeb"))
                .size(1).margin(ViewVisibility.dpToPx(BwApplication.getAppContext(), 18.0f))
                .showLastDivider()
                .build());
        // Starts with no data; rows arrive through appendMusicList or replaceMusicList.
        listAdapter = new MusicListAdapter(R.layout.item_music_collection, null);
        recyclerView.setAdapter(listAdapter);
        MusicPlayer.registerListener(TAG, this);
        View closeView = view.findViewById(R.id.tv_close);
        closeView.setOnClickListener(this);
        listAdapter.setOnItemClickListener(this);
        listAdapter.setOnItemChildClickListener(this);
        ResourceModel model = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
        if (model != null) {
            titleView.setText(model.getExtParam());
        }
        // The context is cast to RxAppCompatActivity so that the history stream is bound to its
        // lifecycle. An empty history leaves the list blank.
        if (CollectionUtil.collectionIsEmpty(MusicPlayer.getPlayList())) {
            MusicPlayer.getHistory()
                    .compose(RxHelper.io_main((RxAppCompatActivity) getContext()))
                    .subscribe((Consumer<List<ResourceModel>>) list -> {
                        if (!CollectionUtil.collectionIsEmpty(list)) {
                            appendMusicList(list, MusicPlayer.getCurrentIndex());
                        }
                    });
        } else {
            appendMusicList(MusicPlayer.getPlayList(), MusicPlayer.getCurrentIndex());
        }

        // Dragging the list records "sp_song_sheet_is_touched" in preferences. Deleting a row or
        // tapping a track also sets it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    SPUtils.putBoolean(BwApplication.getAppContext(), "sp_song_sheet_is_touched", true);
                }
            }
        });
        setupCustomViews(view);
    }

    /**
     * Both edit views open the editor. Any other view using this listener, here tv_close,
     * dismisses the sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_music_edit:
            case R.id.music_edit:
                openCustomMusicList();
                break;
            default:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initView runs before setContentView, so all views are wired before the dialog shows them.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 默认布局视图
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // 自定义底部弹出布局
        View contentView = View.inflate(getContext(), R.layout.dialog_music_list, null);
        initView(contentView);
        bottomSheetDialog.setContentView(contentView);
        // 设置Content View 背景色透明
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // When the player is not playing, playingIndex stays -1 and no row is highlighted at
        // first.
        if (MusicPlayer.isPlaying()) {
            playingIndex = MusicPlayer.getCurrentIndex();
        }
        // 返回
        return bottomSheetDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same TAG used in initView, so later player events no longer reach
        // this fragment.
        MusicPlayer.removePlayStateListener(TAG);
    }

    @Override
    public void startPlaying(int index, ResourceModel media) {

    }

    @Override
    public void pausePlayer() {
        // A pause clears the highlight by repainting the old row with no new one.
        refreshPlaying(-1);
    }

    @Override
    public void endPlayer() {

    }

    @Override
    public void replay() {

    }

    @Override
    public void skippingToQueueItem(int index) {
        // Moves the highlight from the previous track to index.
        refreshPlaying(index);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unlockTask = null;
    }

    /**
     * The row's adapter position is mapped to a player index. The adapter row is removed only when
     * the player reports a successful removal, which keeps the list and the queue in step.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_delete) {
            if (MusicPlayer.removeFromPlaylist(MusicPlayer.getModelAt(listAdapter.findServicePosition(position)))) {
                listAdapter.remove(position);
            }
            SPUtils.putBoolean(BwApplication.getAppContext(), "sp_song_sheet_is_touched", true);
        }
    }

    /**
     * A row with no player index (-1), or the track already playing, is ignored. Otherwise the
     * permission check decides between seeking and starting an unlock.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int index = listAdapter.findServicePosition(position);
        if (index == -1) {
            return;
        }
        if (MusicPlayer.isPlaying() && index == MusicPlayer.getCurrentIndex()) {
            return;
        }
        BwSourceModel sourceModel = MusicPlayer.getModelAt(index);
        final boolean permission = AudioPermissionChecker.hasPermission(sourceModel);
        if (permission) {
            // The current index is stored before seeking, so the following skippingToQueueItem
            // call repaints the row that was playing.
            playingIndex = MusicPlayer.getCurrentIndex();
            // Starts the chosen track from position 0 ms.
            MusicPlayer.seekTo(index, 0L);
            SPUtils.putBoolean(BwApplication.getAppContext(), "sp_song_sheet_is_touched", true);
        } else {
            requestUnlock();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from the unlock screen, the pending strategy is asked for its result.
        if (unlockTask != null) {
            unlockTask.onResult();
        }
    }

    /**
     * Hides the soft keyboard and sets the sheet height to 380 dp converted to pixels. The height
     * change is skipped when design_bottom_sheet is not found.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        // 设置底部弹窗高度
        FrameLayout bottomSheet = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = PhoneUtils.dip2px(BwApplication.getAppContext(), 380.0F);
        }
    }
}
