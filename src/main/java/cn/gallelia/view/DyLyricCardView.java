/*
 * Keeps the card words of a lyric, lazily builds a dialog holding a ViewPager with one page per
 * card, and opens it at the card that matches a word position. setData filters the words and
 * refreshes the pages, and showWordsCard maps a word position to a page index and shows the
 * dialog. Paging, read buttons and dismissal call back into the listener. A read press hands the
 * listener a CardViewHolder, which it passes back to startReading and stopReading to pulse and
 * then still that button.
 */
package cn.gallelia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import cn.gallelia.view.lyric.DyLyric;
import cn.gallelia.view.util.ViewVisibility;

import java.util.ArrayList;
import java.util.List;

/**
 * Word cards of a word-timed lyric, shown over the lesson in a dialog: one page per word that has
 * a card (image, English, phonetics, Chinese and a read button). Paging to a card, reading and
 * closing are reported to the OnCardActionListener by word position.
 */
public class DyLyricCardView {

    public interface OnCardActionListener {
        void onCardChange(int wordsPosition);

        void onCardDismiss();

        void onReadWords(CardViewHolder holder, String voiceUrl);
    }

    /**
     * Wraps a card's read button so the listener can refer to it across the read callback and the
     * later start and stop calls.
     */
    public static class CardViewHolder {
        final ImageView readView;

        CardViewHolder(ImageView readView) {
            this.readView = readView;
        }
    }

    private final Context context;
    /**
     * Holds only words whose isInCard is true; a page index is an index into this list, not a word
     * position.
     */
    private final List<DyLyric.DyWords> cards = new ArrayList<>();
    private OnCardActionListener listener;
    private Dialog dialog;
    private ViewPager pager;

    public DyLyricCardView(Context context) {
        this.context = context;
    }

    public void setOnWordsCardClickListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the words that have a card, in order.
     */
    public void setData(List<DyLyric.DyWords> wordsList) {
        // Clearing first means a null list leaves no cards. The pager exists only after the first
        // showWordsCard, so earlier calls just fill the list.
        cards.clear();
        if (wordsList != null) {
            for (DyLyric.DyWords words : wordsList) {
                if (words.isInCard()) {
                    cards.add(words);
                }
            }
        }
        if (pager != null && pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Opens the cards at the card of the word at wordsPosition; does nothing when that word has
     * no card.
     */
    public void showWordsCard(int wordsPosition) {
        int index = -1;
        // The loop has no break, so if several cards share a word position, the last one is
        // chosen.
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getPosition() == wordsPosition) {
                index = i;
            }
        }
        if (index < 0) {
            return;
        }
        // The dialog and pager are built on first use and reused for later shows.
        if (dialog == null) {
            createDialog();
        }
        // Jumping without a smooth scroll puts the dialog straight on the chosen card before it
        // appears.
        pager.setCurrentItem(index, false);
        dialog.show();
    }

    private void createDialog() {
        pager = new ViewPager(context);
        pager.setAdapter(new CardAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Maps the page back to its word position; the size check guards against a page
                // index beyond the current list.
                if (listener != null && index < cards.size()) {
                    listener.onCardChange(cards.get(index).getPosition());
                }
            }
        });
        dialog = new Dialog(context);
        // The content is a fixed 300 x 380 dp; the transparent window background below leaves only
        // the white card visible.
        dialog.setContentView(pager, new ViewGroup.LayoutParams(ViewVisibility.dp2px(context, 300),
                ViewVisibility.dp2px(context, 380)));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onCardDismiss();
            }
        });
    }

    /**
     * Pulses the read button of the card while its voice plays.
     */
    public void startReading(CardViewHolder holder) {
        if (holder != null) {
            // Cancelling and resetting to full alpha restarts the pulse from a known state, so the
            // first step fades to 0.4.
            holder.readView.animate().cancel();
            holder.readView.setAlpha(1f);
            pulse(holder.readView);
        }
    }

    private void pulse(final ImageView view) {
        // Each step toggles alpha between 1 and 0.4 over 400 ms, choosing the target from the
        // current alpha with 0.7 as the dividing point. The end action re-arms only while the tag
        // is TRUE, and the tag is set right after start, well before the step ends.
        view.animate().alpha(view.getAlpha() > 0.7f ? 0.4f : 1f).setDuration(400)
                .withEndAction(() -> {
                    if (view.getTag() == Boolean.TRUE) {
                        pulse(view);
                    }
                }).start();
        view.setTag(Boolean.TRUE);
    }

    public void stopReading(CardViewHolder holder) {
        if (holder != null) {
            // Clearing the tag ends the chain, and cancel keeps a pending end action from running;
            // alpha goes back to 1.
            holder.readView.setTag(null);
            holder.readView.animate().cancel();
            holder.readView.setAlpha(1f);
        }
    }

    private class CardAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so setData
            // with a new list shows no stale cards.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final DyLyric.DyWords words = cards.get(position);
            int padding = ViewVisibility.dp2px(context, 16);
            LinearLayout card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(Gravity.CENTER_HORIZONTAL);
            card.setBackgroundColor(Color.WHITE);
            card.setPadding(padding, padding, padding, padding);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewVisibility.dp2px(context, 160)));
            Glide.with(context).load(words.getImgUrl()).into(image);
            card.addView(text(words.getEnglish(), 24));
            card.addView(text(words.getPhonogram(), 14));
            card.addView(text(words.getChinese(), 16));
            ImageView read = new ImageView(context);
            read.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
            card.addView(read, new LinearLayout.LayoutParams(ViewVisibility.dp2px(context, 48),
                    ViewVisibility.dp2px(context, 48)));
            // The holder and the words are captured per page, so a press reports this card's
            // getVoiceShortId value and its own button.
            final CardViewHolder holder = new CardViewHolder(read);
            read.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onReadWords(holder, words.getVoiceShortId());
                }
            });
            container.addView(card);
            return card;
        }

        private TextView text(String value, int sizeSp) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextSize(sizeSp);
            view.setTextColor(Color.parseColor("#333333"));
            view.setGravity(Gravity.CENTER);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
