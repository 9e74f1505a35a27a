/*
 * Builds the pages of the word player pager, each showing a word's picture with its English text
 * and Chinese hint. Page views are inflated on demand and added to the container, and they serve
 * as their own keys. Because of that, isViewFromObject is an identity check and destroyItem
 * removes the views directly.
 */
package cn.gallelia.android.opPage.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.bean.Word;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.PhoneUtils;

import java.util.List;

public class WordPlayPagerAdapter extends PagerAdapter {
    private List<Word> words;
    private Activity activity;
    private int imageWidth;
    private int pageWidth;

    public WordPlayPagerAdapter(Activity activity, List<Word> words) {
        this.activity = activity;
        this.words = words;
        // Window width less 40 dp on each side, matching the bw_dp40 page margin that
        // WordPlayActivity sets; e.g. 1080 px at density 3 gives 1080 − 240 = 840 px.
        pageWidth = (int) (PhoneUtils.getWindowWidth(activity) - BwApplication.getInstance().getResources().getDimension(R.dimen.bw_dp40) * 2);
        imageWidth = pageWidth;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position must be within words; getCount reports 0 for a null list.
        Word word = words.get(position);
        View view_1 = View.inflate(BwApplication.getInstance(), R.layout.bw_item_word_play, null);
        view_1.setTag(word);  //传递

        ImageView iv_word_play = (ImageView) view_1.findViewById(R.id.bw_iv_word_play);
        TextView tv_word = (TextView) view_1.findViewById(R.id.bw_tv_word);
        TextView tv_word_tips = (TextView) view_1.findViewById(R.id.bw_tv_word_tips);
        tv_word.setText(word.getEnglish());
        tv_word_tips.setText(word.getChinese());
        // Both size arguments are pageWidth, since imageWidth holds the same value.
        ImageLoader.loadDoubleCornerImage(activity,iv_word_play,word.getImgUrl(),pageWidth,imageWidth,6,0,0);
        container.addView(view_1);
        return view_1;
    }
}
