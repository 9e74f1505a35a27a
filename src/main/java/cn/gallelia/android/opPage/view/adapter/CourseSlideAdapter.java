/*
 * Shows a horizontal strip of course cards, one per OpBean in the given list, with each card's
 * image forced to the width and height passed to the constructor. onCreateViewHolder and
 * onBindViewHolder hand off to createHolder and bindHolder. The holder keeps the first two
 * children of the inflated row as image and title, and attaches the adapter's click listener to
 * the whole row. Binding stores the OpBean as a tag on the row's bw_discovery_item view, so a
 * shared click listener can find which item was tapped.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.OpBean;
import cn.gallelia.utils.PhoneUtils;

import com.bumptech.glide.i;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortatro.common.utils.imgloader.ImageLoaderUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

/**
 * 课程横向滑动适配器
 */

public class CourseSlideAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<OpBean> items;
    /**
     * Read only when a holder is created, so setOnItemClickListener must be called before the
     * RecyclerView creates rows; holders built earlier keep the listener they got.
     */
    private View.OnClickListener itemClickListener;
    private int itemWidth;
    private int itemHeight;

    public CourseSlideAdapter(Context context, List<OpBean> items, int itemWidth, int itemHeight) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CourseItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.bw_item_recommcourse_multiple, null);
        ImageView ivIc = (ImageView) view.findViewById(R.id.bw_iv_ic);
        ViewGroup.LayoutParams layoutParams = ivIc.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        ivIc.setLayoutParams(layoutParams);
        return new CourseItemHolder(view);
    }

    public void bindHolder(CourseItemHolder holder, int position) {
        OpBean opBean = items.get(position);

        // A type of -1 marks a filler card: it gets a fixed local placeholder image and the title
        // 敬请期待, and its index is not set.
        if (opBean.getType() == -1) {
            i.b(context).a(Integer.valueOf(R.mipmap.bw_ic_placeholder_recomm)).d().e().a().a(holder.image);
            holder.title.setText("敬请期待");
        } else {
            // Records the adapter position on the bean itself, so the bean tagged on the row
            // carries its place in the strip.
            opBean.setIndex(position);
            String url = opBean.getImgURL();
            // context must be an RxAppCompatActivity or this cast throws; the request size is
            // 130dp in pixels, e.g. 390 px at density 3.
            ImageLoaderUtils.displayImage((RxAppCompatActivity) context, holder.image, url, PhoneUtils.dip2px(context, 130), R.mipmap.bw_ic_recommend_placeholder_square);
            holder.title.setText(opBean.getTitle());
        }
        //设置对应的opbean
        holder.getView(R.id.bw_discovery_item).setTag(R.id.bw_item_tag, opBean);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    class CourseItemHolder extends BaseViewHolder {
        public ImageView image;
        public TextView title;

        public CourseItemHolder(View itemView) {
            super(itemView);
            ViewGroup vGroup = (ViewGroup) itemView;
            // Depends on the row layout having the image as child 0 and the title as child 1; any
            // other order breaks these casts.
            image = (ImageView) vGroup.getChildAt(0);
            title = (TextView) vGroup.getChildAt(1);
            itemView.setOnClickListener(itemClickListener);
        }
    }
}
