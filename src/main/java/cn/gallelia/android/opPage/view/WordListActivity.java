/*
 * Shows the words of one album in a two-column grid and runs the unlock flow when a word is
 * tapped. The album title and id arrive through the bundle built by enter. setUpView builds the
 * grid and adapter, and setUpData attaches observers to WordListViewModel and loads the words;
 * refresh, retry and empty reload repeat that load. A tap passes the word to UnLockManager, and
 * the returned strategy is kept so it can be told about resumes and share results. A granted
 * request opens WordPlayActivity for a result, and a completed unlock reloads the list.
 */
package cn.gallelia.android.opPage.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.databinding.RefreshRecyclerBinding;
import cn.gallelia.android.model.bean.Word;
import cn.gallelia.android.opPage.view.adapter.WordListAdapter;
import cn.gallelia.android.opPage.viewmodel.WordListViewModel;
import cn.gallelia.android.unlock.UnLockCallback;
import cn.gallelia.android.unlock.UnLockManager;
import cn.gallelia.android.unlock.UnLockParams;
import cn.gallelia.android.unlock.UnLockStrategy;
import cn.gallelia.android.unlock.ShareUnLockStrategy;
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.share.Share;
import cn.gallelia.share.ShareEventBus;
import cn.gallelia.share.ShareTime;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

public class WordListActivity extends BwBaseToolBarActivity<RefreshRecyclerBinding> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Bundle keys; enter writes the id under the literal "docId", which equals DOCID_PARAM.
     */
    public static final String ALBUM_PARAM = "docTitle";
    public static final String DOCID_PARAM = "docId";
    public static final int WORD_PLAY_REQUEST = 10010;
    private String albumType;
    private long docId;
    /**
     * Strategy returned by the latest showUnlock call; onResume and onPostShare pass events to it.
     */
    private UnLockStrategy mBaseUnLock;
    private WordListAdapter mWordListAdapter;
    /**
     * Stops the refresh spinner and shows the error message from the view model.
     */
    private Observer errorObserver = (Observer<String>) error -> {
        bindingView.refreshLayout.setRefreshing(false);
        showError(error);
    };
    /**
     * Stops the spinner. A null or empty list shows the empty view and leaves the old adapter data
     * in place; otherwise the adapter's list is replaced and fully redrawn.
     */
    private Observer wordListObserver = (Observer<List>) words -> {
        bindingView.refreshLayout.setRefreshing(false);
        if (CollectionUtil.collectionIsEmpty(words)) {
            showEmpty("抱歉，暂时没有数据");
            return;
        }
        showContentView();
        mWordListAdapter.getData().clear();
        mWordListAdapter.getData().addAll(words);
        mWordListAdapter.notifyDataSetChanged();
    };
    private WordListViewModel wordListVM;

    /**
     * Entry point: packs the album title and id that getBundleExtras reads, then opens this screen
     * through RouterUtils.startActivityRight.
     */
    public static void enter(Context context, String albumType2, long docId2) {
        Bundle bundle = new Bundle();
        bundle.putString(ALBUM_PARAM, albumType2);
        bundle.putLong("docId", docId2);
        RouterUtils.startActivityRight(context, WordListActivity.class, bundle);
    }

    protected void getBundleExtras(Bundle arguments) {
        super.getBundleExtras(arguments);
        this.albumType = arguments.getString(ALBUM_PARAM);
        this.docId = arguments.getLong("docId");
    }

    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_word_list;
    }

    public int getLeftImage() {
        return R.mipmap.bw_ic_close_black;
    }

    public int getStatusBarColor() {
        return getResources().getColor(R.color.bw_f9f9f9);
    }

    /**
     * Both the empty-view reload and onRetryLoad switch back to the content view before reloading
     * the same album.
     */
    public void onEmptyLoad() {
        super.onEmptyLoad();
        showContentView();
        this.wordListVM.loadWords(this, this.docId);
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // Index of the word before the tapped one. For the first item it is -1, so the check is
        // skipped. For example, tapping position 3 checks item 2 and shows the dialog if that
        // item's unlockType is nonzero.
        int position2 = position - 1;
        // A word can only be unlocked after the one before it
        if (position2 >= 0 && this.mWordListAdapter.getData().get(position2).getUnlockType() != 0) {
            BWDialog.MessageDialogBuilder messageDialogBuilder = new BWDialog.MessageDialogBuilder(this);
            messageDialogBuilder.setMessage("只有解锁前面的单词才可以解锁本单词哦!").addAction(new BWAction(this, R.string.bw_confirm, 0, (dialog, index) -> dialog.dismiss())).show();
            return;
        }
        Word word = this.mWordListAdapter.getData().get(position);
        UnLockManager manager = UnLockManager.getInstance();
        UnLockParams.Builder builder = new UnLockParams.Builder();
        builder.setActivity(this);
        // The unlock mode is the tapped word's own unlockType, and the ids pair the album with the
        // word.
        builder.setMode(word.getUnlockType());
        builder.setResourceType(UnLockParams.ResourceUnLockType.WordUnLock);
        builder.setIds(this.docId, word.getId());
        builder.setSubtitle(word.getChinese());
        builder.setDescription(word.getEnglish());
        builder.setCoverUrl(getString(R.string.share_words_des, "1"));
        builder.setShareImageUrl(word.getImgUrl());
        builder.setTitle("");
        builder.setTypeCode(4);
        builder.setUnlockTitle(String.valueOf(0));
        builder.setCallback(new UnLockCallback() {
            // Opens WordPlayActivity with the whole word list and the tapped position, using
            // request code WORD_PLAY_REQUEST.
            public void onUnlockRequest(UnLockParams params) {
                Bundle data = new Bundle();
                data.putInt("position", position);
                // The cast only succeeds if the adapter's list implementation is Serializable;
                // otherwise a ClassCastException is thrown.
                data.putSerializable("words", (Serializable) adapter.getData());
                data.putString("title", WordListActivity.this.albumType);
                data.putLong("albumid", WordListActivity.this.docId);
                RouterUtils.startActivityForResult(WordListActivity.this, WordPlayActivity.class, data, WORD_PLAY_REQUEST, R.anim.right_window_in, R.anim.left_alpha_window_out);
            }

            // Reloads the album so the grid shows the new unlock state.
            public void onUnlocked() {
                WordListActivity.this.wordListVM.loadWords(WordListActivity.this, WordListActivity.this.docId);
            }

            public void onUnlockFailed(String error) {
                ToastUtil.showShortToast(WordListActivity.this, "解锁失败");
            }
        });
        // Kept so that later resume and share callbacks reach the strategy handling this unlock.
        this.mBaseUnLock = manager.showUnlock(builder.build());
    }

    /**
     * Only a ShareUnLockStrategy receives the share result; any other strategy, or none, ignores
     * it.
     */
    @Share(shareTime = ShareTime.POST_SHARE)
    public void onPostShare(int result) {
        UnLockStrategy unLockStrategy = this.mBaseUnLock;
        if (unLockStrategy instanceof ShareUnLockStrategy) {
            ((ShareUnLockStrategy) unLockStrategy).onShareCallback(result);
        }
    }

    public void onRefresh() {
        this.wordListVM.loadWords(this, this.docId);
    }

    protected void onRestart() {
        super.onRestart();
        ShareEventBus.getInstance().register(this);
    }

    protected void onResume() {
        super.onResume();
        UnLockStrategy unLockStrategy = this.mBaseUnLock;
        if (unLockStrategy != null) {
            // Lets the current unlock strategy check its result each time the screen resumes.
            unLockStrategy.onResult();
        }
    }

    public void onRetryLoad() {
        super.onRetryLoad();
        showContentView();
        this.wordListVM.loadWords(this, this.docId);
    }

    protected void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so share callbacks reach onPostShare while
        // the activity is started.
        ShareEventBus.getInstance().register(this);
    }

    protected void onStop() {
        super.onStop();
        ShareEventBus.getInstance().unregister(this);
    }

    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // The view model is scoped to this activity, and both observers are bound to the
        // activity's lifecycle.
        this.wordListVM = ViewModelProviders.of(this).get(WordListViewModel.class);
        this.wordListVM.getWords().observe(this, this.wordListObserver);
        this.wordListVM.getErrorMessage().observe(this, this.errorObserver);
        this.wordListVM.loadWords(this, this.docId);
    }

    protected void setUpView(@LayoutRes int liewLayout) {
        super.setUpView(liewLayout);
        // Uses albumType, so getBundleExtras must have run before this point.
        setTitle(this.albumType);
        this.bindingView.refreshLayout.setOnRefreshListener(this);
        // Gives the toolbar container the same color that getStatusBarColor returns, so the status
        // bar and toolbar match.
        findViewById(R.id.toolbar_container).setBackgroundColor(getResources().getColor(R.color.bw_f9f9f9));
        this.bindingView.recyclerView.setLayoutManager(new GridLayoutManagerWithoutScroll(this, 2));
        this.mWordListAdapter = new WordListAdapter();
        this.mWordListAdapter.setOnItemClickListener(this);
        this.bindingView.recyclerView.setAdapter(this.mWordListAdapter);
        AppStatistics.pageWordAlbum(this.docId);
    }
}
