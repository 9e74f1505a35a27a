/*
 * Keeps lyric sentences in a list that the parser fills in place. Each Sentence pairs a start time
 * with its text. Once init is called with a paint and a width, the sentence also holds a centred
 * StaticLayout, which gives its drawn height.
 */
package cn.gallelia.view.lyric;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed LRC lyric: its sentences in ascending start-time order.
 */
public class Lyric {

    private final List<Sentence> sentences = new ArrayList<>();

    public List<Sentence> getSentences() {
        return sentences;
    }

    /**
     * One timed line. Its layout exists only after init, which needs the view's width.
     */
    public static class Sentence {

        private final long time;
        private final String text;
        /**
         * Null until init; getHeight reports 0 until then.
         */
        private StaticLayout staticLayout;

        public Sentence(long time, String text) {
            this.time = time;
            this.text = text;
        }

        public long getTime() {
            return time;
        }

        public String getText() {
            return text;
        }

        public void init(Context context, TextPaint paint, int width) {
            // Each call builds a new layout, so init must be repeated when the width or paint
            // changes. The layout uses a line spacing multiplier of 1, no extra spacing and no
            // font padding.
            staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        }

        public StaticLayout getStaticLayout() {
            return staticLayout;
        }

        public int getHeight() {
            return staticLayout == null ? 0 : staticLayout.getHeight();
        }
    }
}
