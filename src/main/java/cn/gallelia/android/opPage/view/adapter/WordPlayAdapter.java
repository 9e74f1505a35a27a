/*
 * Feeds a ViewPager with one page per BillingualItem, each showing the English title, the title, a
 * square rounded poster and an audio horn icon. Page clicks are not handled here. Each page view
 * carries its item and position as tags, and every click is forwarded to the listener passed into
 * the constructor.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.utils.PhoneUtils;

import com.dortatro.common.utils.imgloader.ImageRequester;

import java.util.List;

public class WordPlayAdapter extends PagerAdapter implements View.OnClickListener {

    private Activity activity;
    private List<BillingualItem> items;
    private int posterWidth = 0;
    private int posterHeight = 0;
    private View.OnClickListener clickListener;

    public WordPlayAdapter(Activity activity, List<BillingualItem> items, View.OnClickListener clickListener) {
        this.activity = activity;
        this.items = items;
        int windowWidth = PhoneUtils.getWindowWidth(activity);
        float scaleLayoutPadding = BwApplication.appContext.getResources().getDimension(R.dimen.bw_dp40);
        // Posters are square: the side is the window width minus twice the bw_dp40 dimension, e.g.
        // 1080 px less 2 × 120 px gives 840 × 840.
        posterWidth = (int) (windowWidth - scaleLayoutPadding * 2);
        posterHeight = posterWidth;
        this.clickListener = clickListener;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        BillingualItem item = items.get(position);
        View view = View.inflate(BwApplication.appContext, R.layout.bw_item_word_play, null);
        view.setTag(item);
        // The position is stored under the R.id.position key next to the default item tag, so the
        // outside listener can read both from the clicked page.
        view.setTag(R.id.position, position);
        view.setOnClickListener(this);

        ImageView posterView = view.findViewById(R.id.bw_iv_word_play);
        ImageView hornView = view.findViewById(R.id.bw_iv_word_horn);
        TextView wordView = view.findViewById(R.id.bw_tv_word);
        TextView wordTipsView = view.findViewById(R.id.bw_tv_word_tips);

        wordView.setText(item.getEnglishTitle());
        wordTipsView.setText(item.getTitle());
        ImageRequester.displayRoundedImage(activity, posterView, item.getPosterUrl(), posterWidth, 0, 0, 6,
                posterHeight);
        // Each page is built showing the first horn image.
        hornView.setImageResource(R.mipmap.bw_ic_audio_horn1);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // The clicked page view is passed through as-is, still carrying its item and position
        // tags.
        clickListener.onClick(v);
    }
}
