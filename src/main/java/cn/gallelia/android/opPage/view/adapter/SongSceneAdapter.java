/*
 * Binds SongTagsRes scene albums into rows built from a layout chosen by the caller: a cover with
 * rounding, an optional VIP badge, a name and a song count. Because the layout varies, the title,
 * the subtitle and the song_scene_item tag are each set only if the layout has that view. getItems
 * exposes the item list so an owner can refill it in place and call notifyDataSetChanged. A click
 * on a row goes to one View.OnClickListener, which receives the row's root view.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.SongTagsRes;
import cn.gallelia.android.opPage.utils.PlaySourceHelper;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.image.RoundedCornersTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SongSceneAdapter extends RecyclerView.Adapter<SongSceneAdapter.SceneViewHolder> {
    private List<BwBaseMultple> items;
    private Context context;
    private int layoutRes;

    public SongSceneAdapter(List<BwBaseMultple> items, Context context, @LayoutRes int layout) {
        this.items = items;
        this.context = context;
        this.layoutRes = layout;
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        // Every item must be a SongTagsRes. setIndex stores the row position on the bean each time
        // it binds.
        SongTagsRes item = (SongTagsRes) this.items.get(position);
        item.setIndex(position);
        // A new random color is picked for the placeholder and error drawables on every bind.
        Glide.with(context).load(ImageUtils2.toThumbnailUrl(item.getImage()))
                .transform(new CenterCrop(), new RoundedCornersTransform(context, 12, 12, 0, 0))
                .error(new ColorDrawable(ImageUtils2.randomColor()))
                .placeholder(new ColorDrawable(ImageUtils2.randomColor()))
                .into(holder.cover);
        // The VIP badge is shown only when hasVipArea returns true for the item's display area;
        // otherwise it is GONE.
        boolean integerList = PlaySourceHelper.hasVipArea(item.getDisplayArea());
        holder.vipIcon.setVisibility(integerList ? View.VISIBLE : View.GONE);

        if (holder.getView(R.id.title) != null) {
            holder.setText(R.id.title, item.getName());
        }
        if (holder.getView(R.id.subtitle) != null) {
            holder.setText(R.id.subtitle, item.getSongCount() + "首");
        }

        // Stores the bean under bw_item_tag on the song_scene_item view, when the layout has one.
        View view = holder.getView(R.id.song_scene_item);
        if (view != null) {
            view.setTag(R.id.bw_item_tag, item);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's own layout params are
        // kept.
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new SceneViewHolder(view);
    }

    class SceneViewHolder extends BaseViewHolder implements View.OnClickListener {

        public ImageView cover;
        ImageView vipIcon;

        SceneViewHolder(View v) {
            super(v);
            cover = (ImageView) v.findViewById(R.id.image);
            vipIcon = v.findViewById(R.id.ivVip);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    /**
     * Returns the live list, not a copy. Changes made to it show only after notifyDataSetChanged.
     */
    public List<BwBaseMultple> getItems() {
        return items;
    }

    private View.OnClickListener clickListener;

    /**
     * Holders read the listener at click time, so it may be set after rows are bound; while it is
     * null, clicks do nothing.
     */
    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
