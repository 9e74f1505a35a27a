/*
 * Binds a list of image cards whose layout, image size and corner radii are set from outside.
 * onCreateViewHolder forces the iv_image view to the current image size, and onBindViewHolder
 * loads the item's image at that width with per-corner rounding and a transparent placeholder of
 * the same size. Optional text views for title, subtitle, content and tag are filled only when the
 * layout contains them. Clicks on any cell go to one shared listener.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.OpBean;
import cn.gallelia.android.utils.GlideHelper;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.image.RoundedCornersTransform;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 轮播适配器
 */

public class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.SlideViewHolder> {

    private List<OpBean> items;
    private Context context;
    private View.OnClickListener itemClickListener;

    private int layoutRes;
    /**
     * Start at the bw_slide_col_size dimension in pixels until setImageSize replaces them; a new
     * size reaches view params only for holders created afterwards, while binds use the new width
     * at once.
     */
    private int imageWidth, imageHeight;
    /**
     * Radii default to 0, so images keep square corners until a corner setter is called.
     */
    private int roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight;

    public SlideAdapter(List<OpBean> items, Context context, @LayoutRes int layoutRes) {
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;

        // 设置默认值
        imageWidth = imageHeight = (int) context.getResources().getDimension(R.dimen.bw_slide_col_size);
    }

    public List<OpBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(SlideViewHolder holder, int position) {
        OpBean item = items.get(position);
        // A new transparent drawable sized to the image keeps the view at its final size while
        // loading and on error.
        Drawable placeHolder = ImageUtils2.createSolidDrawable(Color.TRANSPARENT, imageWidth, imageHeight);

        GlideHelper.with(context)
                .load(ImageUtils2.appendImageParams(item.getImgURL(), imageWidth))
                .apply(new RequestOptions().transform(
                        new RoundedCornersTransform(context, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight)))
                .placeholder(placeHolder)
                .error(placeHolder)
                .into(holder.image);

        if (holder.getView(R.id.tv_title) != null) {
            holder.setText(R.id.tv_title, item.getTitle());
        }
        if (holder.getView(R.id.tv_subtitle) != null) {
            holder.setText(R.id.tv_subtitle, item.getSubTitle());
        }
        if (holder.getView(R.id.tv_content) != null) {
            holder.setText(R.id.tv_content, item.getContent());
        }
        // Tag text comes from ext entries keyed "tag"; entries with a null key or value are
        // skipped and the last valid one wins. Any exception while scanning, for example a null
        // ext array, leaves tag null so the view is handled as empty.
        if (holder.getView(R.id.tv_tag) != null) {
            String tag = null;
            try {
                for (int i = 0; i < item.getExt().length; i++) {
                    OpBean.Ext ext = item.getExt()[i];
                    String key = ext.getKey();
                    String value = ext.getValue();
                    if (key != null && value != null) {
                        if ("tag".equals(key)) {
                            tag = value;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(tag)) {
                holder.setGone(R.id.tv_tag, true);
                holder.setText(R.id.tv_tag, tag);
            } else {
                holder.setGone(R.id.tv_tag, false);
            }
        }
        View tag = holder.getView(R.id.bw_ll_multy_item);
        if (tag != null) {
            // Tagging bw_ll_multy_item with the item lets the outer click listener recover the
            // OpBean.
            tag.setTag(R.id.bw_item_tag, item);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, layoutRes, null);
        View image = view.findViewById(R.id.iv_image);
        // Layouts without iv_image are accepted here; the holder's image field is then null.
        if (image != null) {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            // Params are overwritten when either width or height differs from the target, so
            // both end up matching it.
            if (params.width != imageWidth || params.height != imageHeight) {
                params.width = imageWidth;
                params.height = imageHeight;
            }
        }

        return new SlideViewHolder(view);
    }

    /**
     * 设置图片大小
     *
     * @param width  图片宽度，-1表示不设置
     * @param height 图片高度，-1表示不设置
     */
    public void setImageSize(int width, int height) {
        // Both values must differ from -1; if either is -1 neither changes, e.g. setImageSize(200,
        // -1) keeps the old size.
        if (width != -1 && height != -1) {
            this.imageWidth = width;
            this.imageHeight = height;
        }
    }

    public void setSpacing(int spacing) {
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置圆角
     *
     * @param radius 圆角半径
     */
    public void setCornerRadius(int radius) {
        // One radius for all four corners; e.g. setCornerRadius(12) rounds every corner by 12 on
        // the next bind.
        this.roundTopLeft = radius;
        this.roundTopRight = radius;
        this.roundBottomLeft = radius;
        this.roundBottomRight = radius;
    }

    /**
     * 设置圆角
     *
     * @param radiusTopLeft     左上角圆角半径
     * @param radiusTopRight    右上角圆角半径
     * @param radiusBottomRight 右下角圆角半径
     * @param radiusBottomLeft  左下角圆角半径
     */
    public void setCornerRadii(int radiusTopLeft, int radiusTopRight, int radiusBottomRight, int radiusBottomLeft) {
        // The parameters run clockwise from top left, ending bottom right then bottom left, while
        // the fields and RoundedCornersTransform take bottom left before bottom right; the
        // assignments map one order onto the other.
        this.roundTopLeft = radiusTopLeft;
        this.roundTopRight = radiusTopRight;
        this.roundBottomLeft = radiusBottomLeft;
        this.roundBottomRight = radiusBottomRight;
    }

    class SlideViewHolder extends BaseViewHolder implements View.OnClickListener {

        public ImageView image;

        SlideViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.iv_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the cell's root view; the listener is read at click time, so one set later
            // still applies to cells already created.
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }
    }


}
