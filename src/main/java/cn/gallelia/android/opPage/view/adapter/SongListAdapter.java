/*
 * Shows course songs with a cover, a name with its audio extension removed, a subtitle, a playing
 * animation and an add button visible only in edit mode. refreshPlayingState finds the row whose
 * short id matches the player's current track and refreshes both that row and the one refreshed
 * before, so the old row's animation stops. Tapping add marks the song, appends it to an
 * observable custom list whose listener is set through setEditMode, and shows a toast. Entering
 * edit mode empties that list and clears each song's mark first.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.model.bean.CourseSongResource;
import cn.gallelia.android.opPage.utils.ObservableList;
import cn.gallelia.android.opPage.utils.OnListChangeListener;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import cn.dortatro.utils.log.Logger;

public class SongListAdapter extends BaseQuickAdapter<CourseSongResource, BwBaseViewHolder> implements View.OnClickListener {

    private boolean editable;
    private RxAppCompatActivity activity;
    private ObservableList<CourseSongResource> customMusicList;
    /**
     * Both start at -1, meaning no row; previousPlayingPos keeps the last refreshed row so its
     * animation can be switched off.
     */
    private int previousPlayingPos = -1;
    private int playingPos = -1;

    public SongListAdapter(RxAppCompatActivity activity, int layoutResId) {
        super(layoutResId);
        this.activity = activity;
    }

    /**
     * add to auditioning music list.
     * @param song the song to add
     */
    private void addToCustomMusicList(CourseSongResource song){
        // Created on demand so an add before setEditMode still has a list; its listener stays
        // unset until setEditMode.
        if(customMusicList == null){
            customMusicList = new ObservableList<>(new ArrayList<>());
        }
        // The flag lives on the song object, which convert reads to choose the red icon. Nothing
        // stops duplicates: adding an already added song appends it again.
        song.setInCustomMusicList(true);
        customMusicList.add(song);
    }

    private void clearCustomMusicList() {
        if(customMusicList != null){
            // Flags are reset before clear so no song keeps the red icon after the list is
            // emptied.
            for (int i = 0; i < customMusicList.size(); i++){
                customMusicList.get(i).setInCustomMusicList(false);
            }
            customMusicList.clear();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BwBaseViewHolder helper, CourseSongResource item) {
        ImageLoader.loadImage(activity, (ImageView) helper.getView(R.id.riv_song_image), item.getImgUrl(), PhoneUtils.dip2px(mContext,50));
        helper.setText(R.id.tv_song_name, LessonUtils.removeAudioExtension(item.getMaterialName()));
        helper.setText(R.id.tv_sub_title, item.getName());

        ImageView ivPlaying = (ImageView) helper.getView(R.id.iv_playing);

        // The iv_playing drawable must be an AnimationDrawable; it animates only on the playing
        // row and only while the player is actually playing.
        if (helper.getLayoutPosition() == playingPos) {
            ivPlaying.setVisibility(View.VISIBLE);
            if (MusicPlayer.isPlaying()) {
                ((AnimationDrawable) ivPlaying.getDrawable()).start();
            } else {
                ((AnimationDrawable) ivPlaying.getDrawable()).stop();
            }
        } else {
            ((AnimationDrawable) ivPlaying.getDrawable()).stop();
            ivPlaying.setVisibility(View.GONE);
        }

        ImageView ivAdd = (ImageView) helper.getView(R.id.iv_add);
        ivAdd.setVisibility(editable ? View.VISIBLE : View.GONE);
        if (item.isInCustomMusicList()) {
            ivAdd.setImageResource(R.mipmap.fd_img_add_red);
        } else {
            ivAdd.setImageResource(R.mipmap.fd_img_add);
        }

        // The song is stored as the button's tag so onClick can get it back without a position
        // lookup.
        ivAdd.setTag(item);
        ivAdd.setOnClickListener(this);
    }

    /**
     * Returns the field itself, null until a first add or setEditMode.
     */
    public List<CourseSongResource> getCustomMusicList(){
        return customMusicList;
    }

    /**
     * 设置自己试听歌曲列表的编辑模式
     *
     * @param editable true表示可编辑，false只读
     */
    public void setEditMode(boolean editable, OnListChangeListener<CourseSongResource> listener) {
        this.editable = editable;

        if (customMusicList == null) {
            customMusicList = new ObservableList<>(new ArrayList<>());
        }

        // Only switching into edit mode clears the list; leaving it keeps the picks readable
        // through getCustomMusicList.
        if (this.editable) {
            clearCustomMusicList();
        }

        customMusicList.setListener(listener);
        // Full refresh so every row shows or hides its add button for the new mode.
        notifyDataSetChanged();
    }

    public void refreshPlayingState() {
        playingPos = findPlayingPosition();
        Logger.debug(TAG, "getListPos()=" + playingPos);

        if (previousPlayingPos != -1) {
            notifyItemChanged(previousPlayingPos);
        }

        // e.g. moving from row 2 to row 5 refreshes row 2, which stops animating, and row 5, which
        // starts, then stores 5 as the previous row.
        notifyItemChanged(playingPos);
        previousPlayingPos = playingPos;
    }

    private int findPlayingPosition() {
        BwSourceModel sourceModel = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
        if(sourceModel == null){
            return -1;
        }

        if (sourceModel instanceof BwSourceModel) {
            List<CourseSongResource> receptDataList = getData();
            for (int i = 0; i < receptDataList.size(); i++) {
                // Rows are matched by short id and the first match wins.
                if (receptDataList.get(i).getShortId().equals(sourceModel.getShortId())) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                if (v.getTag() instanceof CourseSongResource) {
                    ImageView view = (ImageView) v;
                    CourseSongResource song = (CourseSongResource) v.getTag();
                    // The icon turns red at once, before any rebind reads the song's flag.
                    view.setImageResource(R.mipmap.fd_img_add_red);
                    addToCustomMusicList(song);
                    ToastUtil.showShortToast(mContext, "歌曲添加成功");
                }
                break;
        }
    }
}
