/*
 * Feeds a ViewPager with one page per sentence and keeps each live page by position, so updateItem
 * can change it in place. setData replaces the list. Because getItemPosition always answers
 * POSITION_NONE, every page is then destroyed and rebuilt. bind fills a page from its Sentence and
 * tags its four buttons with it, so the activity's onClick knows the sentence. The icon methods
 * give the indicator one selector icon per sentence.
 */
package cn.gallelia.android.media.dub.dubbing;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.media.dub.model.bean.DubbingCommon;
import cn.gallelia.android.media.dub.model.bean.Sentence;
import cn.gallelia.view.common.GradeView;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One card per sentence: its text, score, and the buttons play original, record and play take
 * (each tagged with the sentence; clicks go to the activity).
 */
public final class DubbingPagerAdapter extends PagerAdapter implements IconPagerAdapter {

    private final DubbingActivity activity;
    private final List<Sentence> data = new ArrayList<>();
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only the pages the pager
     * keeps alive.
     */
    private final SparseArray<View> pages = new SparseArray<>();

    DubbingPagerAdapter(DubbingActivity activity) {
        this.activity = activity;
    }

    public void setData(List<Sentence> sentences) {
        data.clear();
        data.addAll(sentences);
        notifyDataSetChanged();
    }

    public List<Sentence> getData() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    /** How many sentences have a take. */
    public String getRecordedCount() {
        // A take counts when its path is non-empty; the count comes back as decimal text, for
        // example "3".
        int count = 0;
        for (Sentence sentence : data) {
            if (!TextUtils.isEmpty(sentence.getRecordUrl())) {
                count++;
            }
        }
        return String.valueOf(count);
    }

    /**
     * payload: a position (the page is bound anew); Pair(view id, Boolean) marks that button
     * active or not (-1 all of them, container shows or hides the translation); Pair(view id,
     * data) hands the page a take's path (record_play) or a score (score).
     */
    public void updateItem(int index, Object payload) {
        View page = pages.get(index);
        // A page that isn't alive is skipped entirely, the sentence included; it shows the
        // sentence as it stands when next bound.
        if (page == null || index < 0 || index >= data.size()) {
            return;
        }
        Sentence sentence = data.get(index);
        if (payload instanceof Integer) {
            // An Integer payload only triggers a rebind; its value is not read.
            bind(page, sentence);
        } else if (payload instanceof Pair) {
            // The Pair's first must be an Integer view id or -1, otherwise the cast throws.
            int target = (Integer) ((Pair<?, ?>) payload).first;
            Object value = ((Pair<?, ?>) payload).second;
            if (value instanceof Boolean) {
                boolean on = (Boolean) value;
                if (target == R.id.container) {
                    page.findViewById(R.id.chinese).setVisibility(on ? View.VISIBLE : View.GONE);
                } else if (target == -1) {
                    for (int id : new int[]{R.id.raw_play, R.id.record, R.id.record_play}) {
                        page.findViewById(id).setSelected(false);
                    }
                } else if (page.findViewById(target) != null) {
                    page.findViewById(target).setSelected(on);
                }
            } else if (target == R.id.record_play && value instanceof String) {
                // The path is stored on the sentence and record_play is enabled without a rebind,
                // so the shown score stays as it was until a score payload arrives.
                sentence.setRecordUrl((String) value);
                page.findViewById(R.id.record_play).setEnabled(true);
            } else if (target == R.id.score && value instanceof Integer) {
                sentence.setScore((Integer) value);
                bind(page, sentence);
            }
        }
    }

    private void bind(View page, Sentence sentence) {
        ((TextView) page.findViewById(R.id.english)).setText(sentence.getEnglish());
        ((TextView) page.findViewById(R.id.chinese)).setText(sentence.getChinese());
        GradeView score = page.findViewById(R.id.score);
        // Shown only for a scored take, since -1 marks no score; INVISIBLE keeps its space so the
        // text doesn't shift.
        score.setVisibility(sentence.getScore() >= 0 && !TextUtils.isEmpty(sentence.getRecordUrl()) ? View.VISIBLE : View.INVISIBLE);
        score.setScore(DubbingCommon.convertScore(sentence.getScore()));
        // The take can be played only when there is one.
        page.findViewById(R.id.record_play).setEnabled(!TextUtils.isEmpty(sentence.getRecordUrl()));
        for (int id : new int[]{R.id.raw_play, R.id.record, R.id.record_play, R.id.guide}) {
            View button = page.findViewById(id);
            // The tag and listener let the activity find the sentence behind each click.
            button.setTag(sentence);
            button.setOnClickListener(activity);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.dub_item_sentence, container, false);
        bind(page, data.get(position));
        container.addView(page);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes notifyDataSetChanged drop and rebuild every page, so setData shows the new
        // sentences.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.indicator_selector;
    }

    @Override
    public Drawable getIconDrawable(int index) {
        return null;
    }

    @Override
    public int getIconCount() {
        return data.size();
    }
}
