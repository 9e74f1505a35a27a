/*
 * Supplies the course-album pages of a ViewPager and the icon count for its page indicator. The
 * constructor derives the page height from the window width once. instantiateItem inflates one
 * card per position, tags its clickable area with the SongCourseRes, loads the cover, and fills in
 * the title and song count. destroyItem removes the page again.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.bean.SongCourseRes;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.PhoneUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class SongCoursePagerAdapter extends PagerAdapter implements IconPagerAdapter {

    SongCoursePagerAdapter(Context context, List<BwBaseMultple> items) {
        this.context = context;
        this.items = items;
        // Height keeps a 335:130 width-to-height ratio, using a width 20dp narrower than the
        // window. For example, a 1080px window at density 3 gives width 1020 and height
        // 1020*130/335 = 395.
        int width = PhoneUtils.getWindowWidth(context) - PhoneUtils.dip2px(context, 20);
        int height = (int) (width * 130 / 335.0f);
        pagerWidth = width;
        pagerHeight = height;
        // Cover edge of 90dp, converted with the application context rather than the constructor's
        // context.
        coverSize = PhoneUtils.dip2px(BwApplication.getAppContext(), 90);
    }

    private Context context;
    private List<BwBaseMultple> items;
    private int pagerWidth;
    private int pagerHeight;
    private int coverSize;


    //根据容器大小动态设置Pager宽高
    public int[] getPagerSize() {
        // Width is the full window width, not the narrower width the height was derived from.
        return new int[]{PhoneUtils.getWindowWidth(context), pagerHeight};
    }

    @Override
    public int getIconResId(int index) {
        // Every indicator dot uses the same selector drawable.
        return R.drawable.indicator_selector_song_home_course;
    }

    @Override
    public Drawable getIconDrawable(int index) {
        return null;
    }

    @Override
    public int getIconCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every item must be a SongCourseRes. Since getCount equals the list size, the modulo
        // leaves valid positions unchanged. setIndex records the pager position on the bean.
        SongCourseRes item = (SongCourseRes) items.get(position % items.size());
        item.setIndex(position);
        View view = View.inflate(context, R.layout.bw_item_song_course, null);
        View courseItem = view.findViewById(R.id.song_course_item);
        courseItem.setTag(R.id.bw_item_tag, item);
        // The listener is attached when a page is created, so it must be set before the pager
        // instantiates pages; pages built earlier keep the listener they had.
        courseItem.setOnClickListener(clickListener);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        // context must be an RxAppCompatActivity, otherwise this cast throws.
        ImageLoader.loadMultiCornerImage((RxAppCompatActivity) context, image, item.getImage(), coverSize, coverSize,
                10,
                R.mipmap.bw_ic_recommend_placeholder_square,
                R.mipmap.bw_ic_recommend_placeholder_square);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(item.getName());
        TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
        subtitle.setText(item.getSongCount() + "首");
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public View.OnClickListener clickListener;

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
