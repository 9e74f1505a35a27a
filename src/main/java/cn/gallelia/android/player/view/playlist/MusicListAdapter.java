/*
 * Binds audio playlist rows through data binding and maps positions between this adapter's list
 * and the player service's playlist, matching entries by resource URI. getItemView inflates each
 * row with DataBindingUtil and stores the binding as a view tag. convert reads that tag back to
 * set the model and toggle the playing animation, VIP marker, divider and name colour. A row
 * counts as playing when its URI equals that of the model at MusicPlayer's current index, so rows
 * only follow player changes when they are rebound.
 */
package cn.gallelia.android.player.view.playlist;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseViewHolder;
import cn.gallelia.android.databinding.ResourceModelBinding;
import cn.gallelia.android.opPage.utils.PlaySourceHelper;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.player.audio.ResourceModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MusicListAdapter extends BaseQuickAdapter<ResourceModel, BwBaseViewHolder> {
    private boolean isDebugMode = AppPreferences.isFollowupChinese();
    /**
     * The builder and formatter are created once and passed to Util.getStringForTime on every
     * bind, so formatting a duration creates no new formatter per row.
     */
    private StringBuilder formatBuilder = new StringBuilder();
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    public MusicListAdapter(int layoutResId, @Nullable List<ResourceModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BwBaseViewHolder bwBaseViewHolder, ResourceModel item) {
        // getItemView sets this tag only when DataBindingUtil returned a binding, so the row
        // layout must be a data binding layout for this lookup to find one.
        ResourceModelBinding binding = (ResourceModelBinding) bwBaseViewHolder.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        // The display name is written back into the model itself, so the list item changes, not
        // only the row.
        item.setResourceName(PlaySourceHelper.getResourceDisplayName(item, isDebugMode));
        binding.setResourceModel(item);
        boolean isPlaying = isCurrentlyPlaying(item);
        binding.playImage.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        // The animation runs only when this row is current and the player reports playing. A
        // current but paused item keeps the icon visible and stopped. The cast requires
        // playImage's drawable to be an AnimationDrawable.
        if (isPlaying && MusicPlayer.isPlaying()) {
            ((AnimationDrawable) binding.playImage.getDrawable()).start();
        } else {
            ((AnimationDrawable) binding.playImage.getDrawable()).stop();
        }
        // Sends iv_delete clicks to the adapter's child click listener instead of the row click.
        bwBaseViewHolder.addOnClickListener(R.id.iv_delete);

        // getDuration is in seconds and becomes milliseconds here. For example, 95 becomes 95000
        // ms, which is formatted as 1:35 and then gets a trailing quote mark.
        bwBaseViewHolder.setText(R.id.tv_music_duration, Util.getStringForTime(formatBuilder, formatter, (long) item.getDuration() * 1000L) + "\"");
        bwBaseViewHolder.setTextColor(R.id.tv_music_name, Color.parseColor(isPlaying ? "#ff5e4c" : "#000000"));
        binding.nextImage.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);
        binding.divider.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        binding.previousImage.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns false when there is no current model or either URI is empty. Two items that both
     * lack a URI therefore never count as the same item.
     */
    private boolean isCurrentlyPlaying(ResourceModel item) {
        ResourceModel currentModel = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
        String currentUri = currentModel != null ? currentModel.getResourceUri() : "";
        String adapterItemUri = item.getResourceUri();
        if (TextUtils.isEmpty(currentUri) || TextUtils.isEmpty(adapterItemUri)) {
            return false;
        }
        return currentUri.equals(adapterItemUri);
    }

    /**
     * 将adapter中的索引转换为服务播放列表中的索引，找不到时返回-1。
     */
    public int findServicePosition(int position) {
        // The position must be a valid index into getData(). The scan returns the first service
        // entry with the same URI, so with duplicate URIs the earliest one wins.
        String mediaId = getData().get(position).getResourceUri();
        List<ResourceModel> list = MusicPlayer.getPlayList();
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getResourceUri().equals(mediaId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 返回服务播放列表中该位置的数据在adapter中的索引，找不到时返回-1。
     */
    public int findAdapterPosition(int position) {
        // A null from getModelAt, for example for a position outside the service list, gives -1.
        // Otherwise the first adapter entry with a matching URI is returned.
        ResourceModel resourceModel = MusicPlayer.getModelAt(position);
        if (resourceModel == null) {
            return -1;
        }
        List<ResourceModel> modelList = getData();
        for (int i = 0; i < modelList.size(); i++) {
            ResourceModel model = modelList.get(i);
            if (model.getResourceUri().equals(resourceModel.getResourceUri())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // attachToParent is false so that RecyclerView can attach the row itself. A null binding
        // means the layout is not a data binding layout, and the base inflation is used with no
        // tag set.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }


}
