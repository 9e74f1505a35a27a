/*
 * Shows browse-history entries as a horizontal row of image-and-title cards and opens the audio
 * player when an image is tapped. The adapter is itself the click listener for every image.
 * bindHolder tags each image with its BrowseHisBean, and onClick reads that bean back to build a
 * one-entry ResourceModel array for MusicPlayActivity. getItems exposes the live list so an owner
 * can clear and refill it before notifying the adapter.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.BrowseHisBean;
import cn.gallelia.android.opPage.view.MusicPlayActivity;
import cn.gallelia.utils.RouterUtils;
import cn.fendavo.player.audio.ResourceModel;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dortatro.common.utils.imgloader.ImageRequester;

import java.util.List;

public class RadioHisAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<BrowseHisBean> items;
    private View.OnClickListener itemClickListener;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HistoryItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RadioHisAdapter(List<BrowseHisBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it show on screen only
     * after a notify call.
     */
    public List<BrowseHisBean> getItems() {
        return items;
    }
    public HistoryItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.bw_item_radio_his_item, null);
        return new HistoryItemHolder(view);
    }

    public void bindHolder(HistoryItemHolder holder, int position) {
        BrowseHisBean  historyBean = items.get(position);
        // context must be an Activity here and again in onClick, or the casts throw.
        ImageRequester.displayImage((Activity) context, holder.image, historyBean.getImageUri(), 0, 0, 0);
        holder.title.setText(historyBean.getVideoName());
        // The tag key is named position but holds the whole bean, which onClick needs to start
        // playback.
        holder.image.setTag(R.id.position, historyBean);
        holder.image.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onClick(View view) {
        BrowseHisBean historyBean = (BrowseHisBean) view.getTag(R.id.position);
        // Only the tapped entry is put in the array, so the player is started with a single track
        // under "mSongList".
        ResourceModel resourceModel = new ResourceModel(2, historyBean.getKeyId(), historyBean.getVideoName(), historyBean.getCourseName(), historyBean.getImageUri(),historyBean.getLessionId(),historyBean.getCorseId());
        ResourceModel[] models = new ResourceModel[1];
        models[0] = resourceModel;
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("mSongList", models);
        bundle.putString("type", "1");
        RouterUtils.startActivityRight((Activity) context, MusicPlayActivity.class, bundle);
    }

    class HistoryItemHolder extends BaseViewHolder {
        public ImageView image;
        public TextView title;

        public HistoryItemHolder(View itemView) {
            super(itemView);
            ViewGroup vGroup = (ViewGroup) itemView;
            // Depends on the row layout having the image as child 0 and the title as child 1, or
            // these casts fail.
            image = (ImageView) vGroup.getChildAt(0);
            title = (TextView) vGroup.getChildAt(1);
            itemView.setOnClickListener(itemClickListener);
        }
    }
}
