/*
 * Lists the user's collected songs through a MusicCollectViewModel bound to the song-list layout
 * and offers a play-all button. The view model is created in setUpView and first loaded with page
 * 1 in setUpData, so the view setup must run first. A click on play-all tags every song in the
 * view model's list and hands the whole list to MusicPlayActivity. EventBus collection changes
 * clear the current selection and then update the list. Teardown releases the view model and
 * unregisters.
 */
package cn.gallelia.android.collect.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.gallelia.android.databinding.BwAcSongListBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.collect.viewmodel.MusicCollectViewModel;
import cn.gallelia.android.model.pojo.CollectEvent;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.common.utils.recyclerview.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicCollectActicity extends BwBaseToolBarActivity<BwAcSongListBinding> implements View.OnClickListener {
    /**
     * Declared as the base type, but setUpView only ever assigns a MusicCollectViewModel, which
     * the casts elsewhere in this class rely on.
     */
    protected BaseListViewModel viewModel;

    /**
     * Releases the view model before unregistering from EventBus.
     */
    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        ((MusicCollectViewModel) viewModel).release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        openPlayer(v);
    }

    /**
     * Clears the selection before applying the change, so the selection cannot keep pointing at an
     * entry the change just removed.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelect(CollectEvent event) {
        ((MusicCollectViewModel) viewModel).clearSelection();
        ((MusicCollectViewModel) viewModel).onCollectChanged(event.getSourceId(), event.isAdd());
    }

    @SuppressWarnings("unused")
    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // Asks the view model to fetch the list again after the base class handles the retry.
        viewModel.refresh();
    }

    /**
     * Any registered click ends here, which is only the play-all button. Each song gets the same
     * extra label, and the list goes into the bundle under the key "mSongList" for the player
     * screen.
     */
    public void openPlayer(View v) {
        Bundle bundle = new Bundle();
        ArrayList<BwSourceModel> sourceModels = ((MusicCollectViewModel) viewModel).getSongList();
        for (int i = 0; i < sourceModels.size(); i++) {
            sourceModels.get(i).setExtParam("我的儿歌");
        }
        bundle.putSerializable("mSongList", sourceModels);
        RouterUtils.startActivityRight(this, MusicPlayActivity.class, bundle);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Page 1 is the first page; the view model must already exist, having been set in
        // setUpView.
        viewModel.loadData(1);
        // Hides the edit area, and the lines below set the selection prompt and clear the count.
        ViewUtils.goneView(bindingView.editLayout);
        bindingView.selectTip.setText("请选择音频...");
        bindingView.selectCount.setText("");
    }

    @Override
    protected void setUpView(@LayoutRes int layoutId) {
        super.setUpView(layoutId);
        // No fragment is passed, because this screen builds its own list and does not use the base
        // list fragment.
        viewModel = new MusicCollectViewModel(this, null, this.bindingView);

        setTitle("儿歌");

        // Play-all starts disabled; the button is then made a click target of this activity.
        bindingView.playAll.setEnabled(false);
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(this, LinearLayoutManager.VERTICAL, false));
        // Draws 2-pixel dividers between rows in the given color.
        bindingView.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, R.color.bw_e3e7ed)).size(2).footNumber(1).build());
        bindingView.playAll.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_song_list;
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }
}
