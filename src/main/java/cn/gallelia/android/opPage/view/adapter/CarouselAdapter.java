/*
 * Feeds a ViewPager with carousel pages built from OpBean items and supplies the page indicator
 * icons. With more than one item getCount reports Integer.MAX_VALUE, and instantiateItem maps each
 * pager position back to an item by modulo, so the pages repeat as the user scrolls. Page width is
 * the window width less 40 dp and height keeps a 670:240 ratio; both are fixed in the constructor
 * and reused for layout params and image requests. Each page's image gets the current click
 * listener plus its OpBean and pager position as tags.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.OpBean;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.utils.PhoneUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class CarouselAdapter extends PagerAdapter implements IconPagerAdapter {

    private Context context;
    private List<OpBean> items;
    private int itemWidth, itemHeight;

    public CarouselAdapter(Context context, List<OpBean> items) {
        this.context = context;
        this.items = items;

        // e.g. a 1080 px window at density 3.0 gives 1080 - 120 = 960 px, and height 960 * 240 /
        // 670 = 343 px after the cast.
        itemWidth = PhoneUtils.getWindowWidth(context) - PhoneUtils.dip2px(context, 40);
        /**
         * 根据670*240的设计图在各种屏幕计算出的高
         */
        itemHeight = (int) (itemWidth * 240 / 670f);
    }

    /**
     * Returns a new two-element array {width, height} on each call.
     */
    public int[] getItemSize(){
        return new int[]{itemWidth, itemHeight};
    }

    /**
     * Read only in instantiateItem, so pages created before setOnItemClickListener keep whatever
     * listener was set then.
     */
    public View.OnClickListener clickListener;

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Only a one-item list reports one page; any other size reports Integer.MAX_VALUE so the
        // pager can keep scrolling.
        int maxCount = Integer.MAX_VALUE;
        return items.size() == 1 ? 1 : maxCount;
    }

    @Override
    public int getIconCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Drawable getIconDrawable(int position) {
        // The indicator color comes only from the first item; if it is empty or any step throws,
        // such as Color.parseColor on a bad string, the code falls through to the default
        // indicator drawable.
        try {
            if (items != null && items.size() > 0) {
                String color = items.get(0).parsePageIndicatorColor();
                if (!TextUtils.isEmpty(color)) {
                    // A bare hex value such as "FF0000" becomes "#FF0000" so Color.parseColor
                    // accepts it.
                    if(!color.startsWith("#")) {
                        color = "#" + color;
                    }
                    GradientDrawable selGradientDrawable = new GradientDrawable();
                    selGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    selGradientDrawable.setCornerRadius(PhoneUtils.dip2px(context, 4)); //注意这里设置的半径是dp2px
                    selGradientDrawable.setColor(Color.parseColor(color)); //此处选择框的颜色
                    selGradientDrawable.setSize(PhoneUtils.dip2px(context, 12), PhoneUtils.dip2px(context, 4));

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.OVAL);
                    gradientDrawable.setSize(PhoneUtils.dip2px(context, 4), PhoneUtils.dip2px(context, 4));
                    gradientDrawable.setColor(Color.parseColor(color));

                    // The selected state is a 12x4 dp rounded bar and the default a 4x4 dp circle
                    // in the same color; StateListDrawable picks the first matching state, so the
                    // empty catch-all set must be added last.
                    StateListDrawable drawable = new StateListDrawable();
                    //选中状态
                    drawable.addState(new int[]{android.R.attr.state_selected}, selGradientDrawable);
                    //默认状态
                    drawable.addState(new int[]{}, gradientDrawable);
                    return drawable;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return context.getResources().getDrawable(R.drawable.indicator_discovery);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // e.g. with 3 items, pager position 7 maps to item 7 % 3 = 1; setIndex records that real
        // index on the shared OpBean.
        int realPosition = position % items.size();
        OpBean item = items.get(realPosition);
        item.setIndex(realPosition);

        View view = View.inflate(context, R.layout.bw_item_carousel, null);
        View imgView = view.findViewById(R.id.bw_iv_carousel);

        imgView.setOnClickListener(clickListener);
        item.setStatisticTitle("focus");
        imgView.setTag(R.id.bw_item_tag, item);
        // The raw pager position, not the real index, is stored so a click handler can tell which
        // page was tapped.
        imgView.setTag(R.id.bw_discovery_pos, position);
        // The cast requires the image's parent in bw_item_carousel to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView.getLayoutParams();

        params.width = itemWidth;
        params.height = itemHeight;

        String url = item.getImgURL();
        // The URL gets sizing params for the page width; the image is center-cropped before its 15
        // dp corners are rounded, so the rounding clips the cropped frame.
        String imgUrl = ImageUtils2.appendImageParams(url, itemWidth);
        Glide.with(context).load(imgUrl)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(PhoneUtils.dip2px(context, 15)))
                .placeholder(R.mipmap.bw_ic_focus_holder)
                .error(R.mipmap.bw_ic_focus_holder).into((ImageView) imgView);

        TextView tvTitle = (TextView) view.findViewById(R.id.bw_tv_focus_title);
        tvTitle.setText(item.getTitle());

        // The returned view is the object that isViewFromObject matches and destroyItem later
        // removes.
        container.addView(view);
        return view;
    }

    @Override
    public int getIconResId(int index) {
        // Always returns the same default indicator resource that getIconDrawable falls back to.
        return R.drawable.indicator_discovery;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
