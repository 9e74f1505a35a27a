/*
 * Gives each word of a lyric a measured box, wraps the boxes into centred lines, and draws them
 * with playback and selection state. setLyric and onSizeChanged rebuild the boxes, while
 * updateProgress, selectWords and reset only change state and redraw. onTouchEvent hit-tests the
 * boxes to report taps on card words by word position. Boxes stay empty until the view has a
 * positive content width.
 */
package cn.gallelia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.gallelia.view.lyric.DyLyric;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a word-timed lyric as centred, wrapped lines. Words already reached by the playback
 * position are highlighted, words that have a card are underlined and can be tapped, and the
 * selected word gets a background.
 */
public class DyLyricView extends View {

    public interface OnWordsClickListener {
        /**
         * A word with a card was tapped; returns whether the tap was handled.
         */
        boolean onWordsClick(int wordsPosition);
    }

    /**
     * Where a word is drawn, in view coordinates.
     */
    public static class WordsInfo {
        private final DyLyric.DyWords words;
        /**
         * Filled by layoutWords and empty until the view has a content width, which
         * getFirstWordsInfo relies on.
         */
        private final RectF bounds = new RectF();

        WordsInfo(DyLyric.DyWords words) {
            this.words = words;
        }

        public RectF getBounds() {
            return bounds;
        }
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WordsInfo> wordsInfos = new ArrayList<>();
    private final int touchSlop;
    private final float lineSpacing;
    private final float wordSpacing;
    /**
     * -1 means no playback position, so no word is highlighted.
     */
    private long progress = -1;
    /**
     * Compared with each word's getPosition, not with its index in the list.
     */
    private int selectedPosition = -1;
    private OnWordsClickListener onWordsClickListener;
    private float downX;
    private float downY;

    public DyLyricView(Context context) {
        this(context, null);
    }

    public DyLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        markPaint.setStrokeWidth(2 * density);
        lineSpacing = 12 * density;
        // The gap between words is the width of one space at the text size.
        wordSpacing = textPaint.measureText(" ");
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLyric(DyLyric lyric) {
        wordsInfos.clear();
        if (lyric != null && lyric.getWordsList() != null) {
            for (DyLyric.DyWords words : lyric.getWordsList()) {
                wordsInfos.add(new WordsInfo(words));
            }
        }
        // Lays out directly, because onSizeChanged does not fire again when only the lyric
        // changes.
        layoutWords();
        invalidate();
    }

    /**
     * Clears the playback highlight unless keepProgress, and the selection unless keepSelection.
     */
    public void reset(boolean keepProgress, boolean keepSelection) {
        if (!keepProgress) {
            progress = -1;
        }
        if (!keepSelection) {
            selectedPosition = -1;
        }
        invalidate();
    }

    public void updateProgress(long positionMs) {
        progress = positionMs;
        invalidate();
    }

    /**
     * -1 clears the selection.
     */
    public void selectWords(int wordsPosition) {
        selectedPosition = wordsPosition;
        invalidate();
    }

    public void setOnWordsClickListener(OnWordsClickListener listener) {
        this.onWordsClickListener = listener;
    }

    /**
     * The first word with a card, or null when there is none or the view is not laid out.
     */
    public WordsInfo getFirstWordsInfo() {
        for (WordsInfo info : wordsInfos) {
            if (info.words.isInCard() && !info.bounds.isEmpty()) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWords();
    }

    private void layoutWords() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // With no width or no words the method returns early, so freshly created WordsInfo objects
        // keep empty bounds until a later layout.
        if (width <= 0 || wordsInfos.isEmpty()) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        List<List<WordsInfo>> lines = new ArrayList<>();
        List<WordsInfo> line = new ArrayList<>();
        float lineWidth = 0;
        for (WordsInfo info : wordsInfos) {
            float wordWidth = textPaint.measureText(text(info));
            // Greedy wrap: a word joins the line if the line width plus a gap plus the word fits.
            // E.g. width 300, gap 6, words 100, 120, 90: 100 fits, 226 fits, 322 does not, giving
            // lines [100, 120] and [90]. A word wider than the width still takes a line of its
            // own, since an empty line accepts any word.
            float needed = line.isEmpty() ? wordWidth : lineWidth + wordSpacing + wordWidth;
            if (!line.isEmpty() && needed > width) {
                lines.add(line);
                line = new ArrayList<>();
                needed = wordWidth;
            }
            line.add(info);
            lineWidth = needed;
        }
        lines.add(line);
        float totalHeight = lines.size() * lineHeight + (lines.size() - 1) * lineSpacing;
        // Centres the block vertically but never above the top padding; a block taller than the
        // view runs past the bottom.
        float top = Math.max(getPaddingTop(), (getHeight() - totalHeight) / 2);
        for (List<WordsInfo> row : lines) {
            float rowWidth = -wordSpacing;
            for (WordsInfo info : row) {
                rowWidth += wordSpacing + textPaint.measureText(text(info));
            }
            // Starting rowWidth at minus one gap cancels the gap before the first word; for [100,
            // 120] it is 226, so with width 300 the row starts 37 px right of the left padding.
            float left = getPaddingLeft() + (width - rowWidth) / 2;
            for (WordsInfo info : row) {
                float wordWidth = textPaint.measureText(text(info));
                info.bounds.set(left, top, left + wordWidth, top + lineHeight);
                left += wordWidth + wordSpacing;
            }
            top += lineHeight + lineSpacing;
        }
    }

    private static String text(WordsInfo info) {
        String text = info.words.getText();
        return text == null ? "" : text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (WordsInfo info : wordsInfos) {
            DyLyric.DyWords words = info.words;
            RectF bounds = info.bounds;
            if (words.getPosition() == selectedPosition) {
                markPaint.setColor(Color.parseColor("#66FFFFFF"));
                canvas.drawRect(bounds, markPaint);
            }
            // A word counts as sung once progress reaches its start time, so every earlier word is
            // highlighted as well.
            boolean sung = progress >= 0 && progress >= words.getStart();
            textPaint.setColor(sung ? Color.parseColor("#FFC71F") : Color.WHITE);
            // bounds.top minus the negative ascent places the baseline one ascent below the top of
            // the box.
            canvas.drawText(text(info), bounds.left, bounds.top - metrics.ascent, textPaint);
            if (words.isInCard()) {
                // The underline takes the word's text colour, so it changes colour along with the
                // word.
                markPaint.setColor(textPaint.getColor());
                canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, markPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Claims the gesture only when it starts on a card word; otherwise the later
                // events of the gesture are not delivered here and no tap is seen.
                return findCardWords(downX, downY) != null;
            case MotionEvent.ACTION_UP:
                // A tap is an up within the touch slop of the down point on both axes that also
                // lands on a card word; the listener's return value becomes the event result.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    WordsInfo info = findCardWords(event.getX(), event.getY());
                    if (info != null && onWordsClickListener != null) {
                        return onWordsClickListener.onWordsClick(info.words.getPosition());
                    }
                }
                return false;
            default:
                return true;
        }
    }

    private WordsInfo findCardWords(float x, float y) {
        for (WordsInfo info : wordsInfos) {
            if (info.words.isInCard() && info.bounds.contains(x, y)) {
                return info;
            }
        }
        return null;
    }
}
