/*
 * Binds a list of OpBean products into fixed-size cards for a RecyclerView. Each card shows a
 * cover image with rounded top corners, a title, a subtitle, and current and original prices taken
 * from the bean's ext key/value pairs. onCreateViewHolder forces the cover to an itemSize square
 * before the holder looks up its views. onBindViewHolder then fills those views and stores the
 * bean as a tag on the container. A click on any card goes to the single listener set through
 * setOnItemClickListener, which receives the card's root view.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.OpBean;
import cn.gallelia.android.utils.GlideHelper;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.utils.PhoneUtils;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MallSlideAdapter extends RecyclerView.Adapter<MallSlideAdapter.MallViewHolder> {
    private List<OpBean> items;
    private Context context;
    /**
     * Pixel edge of the square cover. It also sizes the placeholder, and, converted through
     * dip2px, it is the size hint appended to the image URL.
     */
    private int itemSize;

    public MallSlideAdapter(List<OpBean> items, Context context, int itemSize) {
        this.items = items;
        this.context = context;
        this.itemSize = itemSize;
    }

    @Override
    public void onBindViewHolder(MallViewHolder holder, int position) {
        final OpBean opBean = this.items.get(position);
        // Transparent drawable the same size as the cover. It serves as both placeholder and error
        // image, so the card keeps its size while loading or after a failure.
        Drawable placeholder = ImageUtils2.createSolidDrawable(Color.TRANSPARENT, itemSize, itemSize);
        float corner = PhoneUtils.dip2px(context, 8);
        // Only the top-left and top-right corners are rounded, by 8dp; the two zeros leave the
        // bottom corners square. CenterCrop runs first, so the rounding applies to the cropped
        // image.
        GlideHelper.with(context).load(ImageUtils2.appendImageParams(opBean.getImgURL(), PhoneUtils.dip2px(context, itemSize)))
                .apply(new RequestOptions().transforms(new CenterCrop(), new GranularRoundedCorners(corner, corner, 0, 0)))
                .placeholder(placeholder).error(placeholder)
                .into(holder.image);
        holder.nameView.setText(opBean.getTitle());
        holder.descView.setText(opBean.getSubTitle());
        //使用原价、现价，可能为空
        try {
            // Both prices are cleared first, so a recycled holder never shows the previous item's
            // values when this bean has no price key. If getExt() returns null, the length access
            // throws, the catch logs it and both prices stay empty.
            holder.priceView.setText("");
            holder.originalPriceView.setText("");

            OpBean.Ext[] exts = opBean.getExt();
            for (int i = 0; i < exts.length; i++) {
                OpBean.Ext ext = exts[i];
                String key = ext.getKey();
                String value = ext.getValue();

                // Entries with a null key or value are skipped, and when a key repeats the last
                // entry wins. Example: [price=9.9, original=19.9] fills both views.
                if (key == null || value == null) {
                    continue;
                }

                if ("price".equals(key)) {
                    holder.priceView.setText(value);
                } else if ("original".equals(key)) {
                    holder.originalPriceView.setText(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The line under the original price is hidden whenever no original price was set.
        if (TextUtils.isEmpty(holder.originalPriceView.getText())) {
            holder.underline.setVisibility(View.GONE);
        } else {
            holder.underline.setVisibility(View.VISIBLE);
        }
        holder.container.setTag(R.id.bw_item_tag, opBean);
    }

    @Override
    public MallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent; the cover's width and height are then forced to itemSize.
        View view = View.inflate(context, R.layout.bw_item_discovery_slide_mall, null);

        ImageView imageView = view.findViewById(R.id.iv_image);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        if (lp != null) {
            lp.width = itemSize;
            lp.height = itemSize;
        }
        return new MallViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class MallViewHolder extends BaseViewHolder implements View.OnClickListener {

        public ImageView image;
        TextView nameView;
        TextView descView;
        TextView priceView;
        TextView originalPriceView;
        ConstraintLayout container;
        View underline;

        MallViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.bw_ll_multy_item);
            image = itemView.findViewById(R.id.iv_image);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            priceView = itemView.findViewById(R.id.tv_price);
            originalPriceView = itemView.findViewById(R.id.tv_line_price);
            underline = itemView.findViewById(R.id.underline);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    /**
     * Replaces the contents of the list passed to the constructor in place, so that list must be
     * mutable and is shared with the caller. Passing that same list instance here empties it,
     * because clear runs before addAll.
     */
    public void replaceItems(List<OpBean> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Each holder reads this at click time, so a listener set after binding still takes effect;
     * while it is null, clicks do nothing.
     */
    private View.OnClickListener clickListener;

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
