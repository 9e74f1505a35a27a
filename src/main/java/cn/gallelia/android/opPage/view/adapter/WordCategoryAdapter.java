/*
 * Supplies a ViewPager with one inflated card per BillingualItem, showing its English title,
 * title, word count and a rounded poster whose size comes from the window width. Tapping a card's
 * start view opens WordListActivity for that card's item. The adapter is itself the click listener
 * and finds the item through the tapped view's tag, so it keeps no per-position state.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.app.Activity;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.opPage.view.WordListActivity;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.RouterUtils;

import com.dortatro.common.utils.imgloader.ImageRequester;

import java.util.List;

public class WordCategoryAdapter extends PagerAdapter implements View.OnClickListener {

    private List<BillingualItem> items;

    private Activity activity;
    /**
     * Poster size in pixels, fixed once in the constructor and reused for every page.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    public WordCategoryAdapter(Activity mActivity, List<BillingualItem> items) {
        this.items = items;
        activity = mActivity;
        int windowWidth = PhoneUtils.getWindowWidth(activity);
        float scaleLayoutPadding = activity.getResources().getDimension(R.dimen.bw_dp50);
        // For example, a 1080 px window and a bw_dp50 value of 150 px give a 780 px wide poster;
        // the float result is truncated to int.
        imageWidth = (int) (windowWidth - scaleLayoutPadding * 2);
        imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360,
                activity.getResources().getDisplayMetrics());
    }


    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the page key.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        BillingualItem item = items.get(position);
        // Inflated with the application context and no parent; the view is attached to the
        // container explicitly before it is returned.
        View view = View.inflate(BwApplication.appContext, R.layout.bw_item_word_category, null);
        View startView = view.findViewById(R.id.bw_iv_word_category_start);
        startView.setOnClickListener(this);
        // The item rides on the tag so onClick can recover it without tracking positions.
        startView.setTag(item);
        ImageView posterView = view.findViewById(R.id.bw_iv_category_item);
        TextView countView = view.findViewById(R.id.bw_tv_category_count);
        TextView englishTitleView = view.findViewById(R.id.bw_tv_category_title);
        TextView titleView = view.findViewById(R.id.bw_tv_category_desc);
        englishTitleView.setText(item.getEnglishTitle());
        titleView.setText(item.getTitle());

        // Appends the character 词 to the item's number, so 120 becomes "120词".
        countView.setText(item.getNum() + "词");
        ImageRequester.displayRoundedImage(activity, posterView, item.getPosterUrl(), imageWidth, 0, 0, 12,
                imageHeight);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instance that instantiateItem returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // Within this adapter only the start view is given this listener, and each one carries a
        // BillingualItem tag.
        BillingualItem item = (BillingualItem) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("docTitle", item.getTitle());
        bundle.putLong("docId", item.getId());
        // The title and id travel in the bundle under the keys docTitle and docId.
        RouterUtils.startActivityRight(activity, WordListActivity.class, bundle);
    }
}
