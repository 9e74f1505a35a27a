/*
 * Binds a grid of square navigation entries, each with an icon, a title and a "new" marker. Each
 * cell is inflated from the given layout at itemSize by itemSize pixels, and measureItemSize
 * subtracts the title and icon margins to get the pixel size the icon request is overridden to.
 * The marker compares each item's version with the version saved in shared preferences under the
 * item's name; clicking an entry saves its version, hides the marker and then calls the outer
 * click listener.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.bean.OpBean;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

/**
 * 发现页metro
 */
public class NavAdapter extends RecyclerView.Adapter<NavAdapter.NavViewHolder> {

    private List<OpBean> items;
    private Context context;
    private View.OnClickListener itemClickListener;

    /**
     * Layout inflated for every cell; it must contain the title, icon and tag_new views, and give
     * the title and icon LinearLayout params.
     */
    private int layoutRes;
    private int itemSize;
    private int itemHeight;
    private int itemWidth;

    public NavAdapter(List<OpBean> items, Context context, @LayoutRes int layoutRes, int itemSize) {
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
        this.itemSize = itemSize;
    }

    /**
     * e.g. itemSize 200 with title margins top 8 and bottom 4 and icon margins top 10 and bottom 0
     * gives itemHeight 200 - 8 - 10 - 4 - 0 = 178; width is derived the same way from left and
     * right margins. The fields are rewritten on each holder creation and read by every later
     * bind.
     */
    private void measureItemSize(View v) {
        // 计算图标的可用大小
        LinearLayout.LayoutParams tvParams, imgParams;
        tvParams = (LinearLayout.LayoutParams) v.findViewById(R.id.title).getLayoutParams();
        imgParams = (LinearLayout.LayoutParams) v.findViewById(R.id.bw_iv_discovery_hiron_ic).getLayoutParams();
        itemHeight = itemSize - tvParams.topMargin
                - imgParams.topMargin - tvParams.bottomMargin - imgParams.bottomMargin;
        itemWidth = itemSize - tvParams.leftMargin - imgParams.leftMargin
                - tvParams.rightMargin - imgParams.rightMargin;
    }

    public List<OpBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(NavViewHolder holder, int position) {
        // setIndex and setStatisticTitle change the shared OpBean on each bind, stamping its
        // position and the "nav" label.
        OpBean item = items.get(position);
        item.setIndex(position);
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .fitCenter()
                .placeholder(R.mipmap.bw_ic_nav_placeholder)
                .override(itemWidth, itemHeight);

        // The context must be an RxAppCompatActivity for this cast; the URL asks for a 130 dp wide
        // image while override fits the decoded result into the measured icon area.
        Glide.with(((RxAppCompatActivity) context))
                .load(ImageUtils2.appendImageParams(item.getImgURL(), PhoneUtils.dip2px(context, 130)))
                .apply(options)
                .into(holder.icon);
        // onClick reads the tag from the clicked root view, so it finds this OpBean only when
        // bw_ll_multy_item is the layout's root.
        holder.getView(R.id.bw_ll_multy_item).setTag(R.id.bw_item_tag, item);
        item.setStatisticTitle("nav");
        holder.title.setText(item.getTitle());
        // -1 means no stored version for this name. The new tag shows only when a version was
        // stored before and the item's version is higher, so an item never stored shows no tag.
        int lastVersion = SPUtils.getInt(BwApplication.getAppContext(), item.getName(), -1);
        holder.newTag.setVisibility(lastVersion >= 0 && item.getVersion() > lastVersion ? View.VISIBLE : View.GONE);//有更新版本，显示new小红点
    }

    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, layoutRes, null);
        // Square params of itemSize are set before measuring; the margins measureItemSize reads
        // come from the inflated child views.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(itemSize, itemSize));
        measureItemSize(view);
        NavViewHolder holder = new NavViewHolder(view);

        return holder;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class NavViewHolder extends BaseViewHolder implements View.OnClickListener {

        public ImageView icon;
        public TextView title;
        public ImageView newTag;

        NavViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.bw_iv_discovery_hiron_ic);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.newTag = (ImageView) itemView.findViewById(R.id.tag_new);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.bw_item_tag);
            if (tag instanceof OpBean) {
                OpBean sndCont = (OpBean) tag;
                v.findViewById(R.id.tag_new).setVisibility(View.GONE);
                // Saving the current version makes later binds compare against it, so the marker
                // stays hidden until a higher version arrives; the outer listener runs after this.
                SPUtils.putInt(BwApplication.getAppContext(), sndCont.getName(), sndCont.getVersion());
            }
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }
    }
}
