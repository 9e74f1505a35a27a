/*
 * Pages through word categories, each page showing a rounded cover image, a name, a description
 * and a word count. Tapping a page opens the word list for that category. Each page view carries
 * its WordCategory as a tag, and onClick reads it back to build the navigation extras.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.bean.WordCategory;
import cn.gallelia.android.opPage.view.WordListActivity;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.RouterUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class WordCategoryPagerAdapter extends PagerAdapter {
    private List<WordCategory> categories;
    private Activity activity;
    private int itemWidth;

    public WordCategoryPagerAdapter(Activity activity, List<WordCategory> categories) {
        this.categories = categories;
        this.activity = activity;
        // Window width less 50 dp on each side; e.g. 1080 px at density 3 gives 1080 − 300 = 780
        // px, which sizes the cover image request.
        itemWidth = (int) (PhoneUtils.getWindowWidth(activity) - activity.getResources().getDimension(R.dimen.bw_dp50) * 2);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                360,
                activity.getResources().getDisplayMetrics());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned by instantiateItem is the page view itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the view as its own key.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position must be within categories; getCount reports 0 for a null list, so no pages
        // are requested then.
        WordCategory wordCategory = categories.get(position);

        View view_1 = View.inflate(BwApplication.getInstance(), R.layout.bw_item_word_category, null);
        view_1.setTag(wordCategory);  //传递
        ImageView iv_category_item = (ImageView) view_1.findViewById(R.id.bw_iv_category_item);
        TextView tv_category_title = (TextView) view_1.findViewById(R.id.bw_tv_category_title);
        TextView tv_category_desc = (TextView) view_1.findViewById(R.id.bw_tv_category_desc);
        TextView tv_category_number = (TextView) view_1.findViewById(R.id.bw_tv_category_number);

        tv_category_title.setText(wordCategory.getName());
        tv_category_desc.setText(wordCategory.getDescription());
        // A count of 0 leaves the label blank; otherwise it reads e.g. 120词.
        tv_category_number.setText(wordCategory.getWordCount() == 0 ? "" : wordCategory.getWordCount() + "词");

        // The cover URL gets itemWidth through appendImageParams. CenterInside runs before
        // RoundedCorners(12), so the corners are cut on the scaled bitmap.
        Glide.with(activity)
                .load(ImageUtils2.appendImageParams(wordCategory.getCoverImg(), itemWidth))
                .apply(new RequestOptions()
                        .transforms(new com.bumptech.glide.load.resource.bitmap.CenterInside(),
                                new com.bumptech.glide.load.resource.bitmap.RoundedCorners(12)))
                .into(iv_category_item);

        // The pager requires the view to be added to the container before it is returned.
        container.addView(view_1);
        return view_1;
    }

    //点击事件
    public void onClick(View view) {
        // The view must be a page from instantiateItem, whose tag is its WordCategory, or the cast
        // and getName fail.
        WordCategory wordCategory = (WordCategory) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("docTitle", wordCategory.getName());
        // WordListActivity receives the category name as docTitle and its id as docId.
        bundle.putLong("docId", wordCategory.getId());
        RouterUtils.startActivityRight(activity, WordListActivity.class, bundle);
    }
}
