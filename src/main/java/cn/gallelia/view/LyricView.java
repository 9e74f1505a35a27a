/*
 * Draws a vertically scrolling list of lyric sentences. The sentence matching the playback time is
 * centred in the highlight colour at a larger size, and a centred placeholder text shows when
 * there are no sentences. updateProgress and seekTo move onto the main thread, update currentIndex
 * and nextTime, and start a ValueAnimator. That animator's value feeds scrollOffset, which onDraw
 * applies as a vertical canvas shift. setLyric resets to the first sentence, and sentence layouts
 * are rebuilt from the usable width in onLayout, so they exist only once the view has a non-zero
 * width.
 */
package cn.gallelia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import cn.gallelia.view.util.ViewVisibility;
import cn.gallelia.view.lyric.Lyric;
import cn.gallelia.view.lyric.R;

import java.util.List;

public class LyricView extends View {

  /**
   * No shown code reassigns the alpha field after this initial value, so getFadeAlpha always
   * starts from full opacity.
   */
  private static final int DEFAULT_ALPHA = 255;

  // 下一句开始的时间
  private long nextTime;
  // 所属view的歌词
  private Lyric lyric;
  // 所展示歌词的paint
  private TextPaint paint;

  // 文字大小
  private float textSize;
  // 文字颜色
  private int textColor;
  // 高亮文字颜色
  private int highlightColor;
  // 空白的颜色
  private int emptyColor;
  // 文字之间的text分隔
  private int textDivider;

  // 歌词为空时显示的layout
  private StaticLayout emptyLayout;
  // 歌词为空时显示的文字
  private String emptyText;

  // 当前的标识
  private int currentIndex;
  // 回弹的动画
  private ValueAnimator animator;
  // 渐变控制的 alpha值 取值范围是[0-255]
  private int alpha = DEFAULT_ALPHA;
  // 渐变的边界值
  private int fadeThreshold;
  // 动画持续的时间
  private long animDuration;
  // 滚动的 Y 轴方向的偏移
  private float scrollOffset;

  public LyricView(Context context) {
    this(context, null);
  }

  public LyricView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Attributes must be read before initPaint, because the paint takes its size from textSize.
   */
  public LyricView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
    initPaint();
  }

  // 得到歌词为空时显示的layout
  private StaticLayout getEmptyLayout() {
    // 如果layout为空则根据歌词的宽度new 一个
    if (emptyLayout == null || emptyLayout.getWidth() != getLrcWidth()) {
      // Rebuilt whenever the usable width differs from the width it was built at.
      emptyLayout = new StaticLayout(emptyText, paint, getLrcWidth(),
              Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }
    return emptyLayout;
  }

  // 得到歌词的宽度
  private int getLrcWidth() {
    // This is the width the text can use. Before the first layout pass getWidth() is 0, which is
    // why initLayouts returns early in that case.
    return getWidth() - getPaddingLeft() - getPaddingRight();
  }

  /**
   * 播放特定句子的动画
   */
  private void animateToSentence(int index, boolean hasMovedSinceLastSeek) {
    // 先结束正在进行的动画
    cancelAnimation();
    // The animation is cancelled first so a stale animator never runs beside a new target, even
    // when the method returns here without starting one.
    if (lyric == null) {
      return;
    }
    List<Lyric.Sentence> sentences = lyric.getSentences();
    if (index < 0 || index > sentences.size() - 1){
      return;
    }

    // Every shown caller passes false, so the animated branch is the one used. Passing true only
    // redraws at the current offset.
    if (hasMovedSinceLastSeek) {
      invalidate();
    } else {
      final Lyric.Sentence sentence = sentences.get(index);
      int height;
      // 取上一句（没有上一句时取当前句）的高度
      if (index < 1) {
        height = sentence.getHeight();
      } else {
        height = sentences.get(index - 1).getHeight();
      }
      // Example: a previous sentence of 60 px, a current one of 40 px and a textDivider of 20 give
      // 100 / 2 + 20 = 70. That equals the distance between the two sentence centres in onDraw's
      // layout. Integer division drops the half pixel on odd sums. At index 0 the current height
      // is counted twice.
      height = height + sentence.getHeight();
      // 计算回弹的位置 值以及动画的时间
      float offset = (height / 2 + textDivider);
      // Longer sentences scroll more slowly: with animDuration 300 ms, a two-line sentence
      // animates for 600 ms.
      long duration = animDuration * sentence.getStaticLayout().getLineCount();
      // The animation runs from the offset down to 0. Because onDraw shifts the canvas by
      // scrollOffset, the new current sentence starts where it sat while the previous one was
      // centred, then slides up to the middle.
      animator = ValueAnimator.ofFloat(offset, 0f);
      animator.setDuration(duration);
      animator.setInterpolator(new LinearInterpolator());
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          scrollOffset = (Float) animation.getAnimatedValue();
          invalidate();
        }
      });
      animator.start();
    }
  }

  /**
   * Dims a sentence to 40% when its top lies in the bottom fadeThreshold pixels. Example: with a
   * height of 800 and a threshold of 100, a top of 750 gives 255 * 0.4 = 102, while a top of 650
   * keeps 255.
   */
  private int getFadeAlpha(float top) {
    int alpha = this.alpha;
    // 靠近底部边界的句子降低透明度
    if (!(top < fadeThreshold) && top > getHeight() - fadeThreshold) {
       alpha = (int) (alpha * 0.4d);
    }

    alpha = alpha < 0 ? 0 : alpha;
    return alpha;
  }

  // 更新播放指针下一个位置
  private void updateNextTime(int updateIndex) {
    if (lyric == null){
      return;
    }

    List<Lyric.Sentence> sentences = lyric.getSentences();
    int count = sentences.size();
    int nextIndex = updateIndex + 1;
    // The nextIndex >= 0 test covers an updateIndex of -1. For the last sentence or any index past
    // it, nextTime becomes Long.MAX_VALUE, and updateProgress stops rescanning until something
    // else lowers nextTime.
    if (nextIndex >= 0 && nextIndex < count) {
      nextTime = sentences.get(nextIndex).getTime();
    } else {
      // 最后一句
      nextTime = Long.MAX_VALUE;
    }
  }

  // 在指定位置画一个句子
  private void drawLayout(Canvas canvas, StaticLayout staticLayout, float top) {
    // 这个是每一个句子换行的layout
    canvas.save();
    // save and restore keep each translation local, so successive calls place layouts by their own
    // top instead of piling up shifts.
    canvas.translate(getPaddingLeft(), top);
    staticLayout.draw(canvas);
    canvas.restore();
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs,
            R.styleable.LyricView, 0, 0);
    if (a == null)
      return;
    try {
      textSize = ViewVisibility.getDimension(a, R.styleable.LyricView_lrc_textSize, R.dimen.lrc_default_text);
      textColor = ViewVisibility.getColor(a, R.styleable.LyricView_lrc_textColor, R.color.lrc_default_text);
      highlightColor = ViewVisibility.getColor(a, R.styleable.LyricView_lrc_textHighlightColor,
              R.color.lrc_default_text_highlight);
      textDivider = (int) ViewVisibility.getDimension(a, R.styleable.LyricView_lrc_textDivider,
              R.dimen.lrc_default_text_divider);
      emptyText = ViewVisibility.getString(a, R.styleable.LyricView_lrc_textEmpty, "");
      emptyColor = ViewVisibility.getColor(a, R.styleable.LyricView_lrc_textEmptyColor,
              R.color.lrc_default_text);
      animDuration = ViewVisibility.getInteger(a, R.styleable.LyricView_lrc_anim_duration,
              R.integer.lrc_default_anim_duration);
    } finally {
      // The finally block returns the TypedArray even if a lookup throws, and the array must not
      // be touched after this.
      a.recycle();
    }
  }

  private void initLayouts() {
    // Layouts need getLrcWidth, and onLayout calls this again once the width is known. So a
    // setLyric that happens before layout still ends up with built sentences.
    if (getWidth() == 0) {
      return;
    }
    if (lyric != null) {
      List<Lyric.Sentence> sentences = lyric.getSentences();
      for (Lyric.Sentence sentence : sentences) {
        sentence.init(getContext(), paint, getLrcWidth());
      }
      // nextTime becomes the start of the sentence after the current one, or Long.MAX_VALUE when
      // the current one is the last.
      updateNextTime(currentIndex);
    }
  }

  private void initPaint() {
    paint = new TextPaint();
    paint.setAntiAlias(true);
    // textSize already holds the attribute value here, because the constructor calls
    // readAttributes first.
    paint.setTextSize(textSize);
    paint.setTextAlign(Paint.Align.LEFT);
  }

  private void initFadeThreshold() {
    // Called lazily from onDraw, where a value of 0 marks the threshold as not yet computed.
    fadeThreshold = textDivider + ViewVisibility.dp2px(getContext(), 36.0F);
  }

  /**
   * Setting nextTime to 0 makes the next updateProgress call scan instead of returning early.
   * Setting scrollOffset to 0 drops any shift left by a partial animation.
   */
  private void reset(boolean seeking) {
    currentIndex = 0;
    nextTime = 0;
    scrollOffset = 0;
    if (seeking) {
      initLayouts();
    }
    invalidate();
  }

  // 在主线程中执行runnable
  private void runOnUiThread(Runnable runnable) {
    // On the main thread the runnable runs immediately, so its state changes land before the
    // caller continues. From any other thread, post queues it for the main thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      //正好是在main线程中
      runnable.run();
    } else {
      post(runnable);
    }
  }

  private void cancelAnimation() {
    if (animator != null && animator.isRunning()) {
      // end() jumps to the final value 0 and notifies the update listener, so scrollOffset is 0
      // before a new animation is built.
      animator.end();
    }
  }

  public Lyric getLyric() {
    return lyric;
  }

  public boolean hasLyric() {
    return lyric != null && !lyric.getSentences().isEmpty();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // 按动画产生的偏移平移画布
    canvas.translate(0, scrollOffset);
    float centerY = getHeight() / 2;

    // 根据layout 的空不空 判断以下展示
    paint.setColor(emptyColor);
    // emptyLayout was built with this paint, so the colour and size set here decide how the
    // placeholder draws.
    paint.setTextSize(textSize);
    if (!hasLyric()) {
      // 歌词LAYOUT为空直接绘制中间
      StaticLayout emptyLayout = this.getEmptyLayout();
      float emptyTop = centerY - emptyLayout.getHeight() / 2;
      drawLayout(canvas, emptyLayout, emptyTop);
      return;
    }

    if (fadeThreshold == 0) {
      initFadeThreshold();
    }

    List<Lyric.Sentence> sentences = lyric.getSentences();
    int size = sentences.size();

    // 绘制当前播放的这个Sentence
    paint.setColor(highlightColor);
    paint.setTextSize(textSize + 6);
    // This relies on reset, updateProgress and seekTo keeping currentIndex inside the sentence
    // list.
    Lyric.Sentence currentSentence = sentences.get(currentIndex);
    float currentTop = centerY - currentSentence.getHeight() / 2;
    drawLayout(canvas, currentSentence.getStaticLayout(), currentTop);

    // 绘制前面的部分
    paint.setColor(textColor);
    paint.setTextSize(textSize);

    float preTop = currentTop;
    // Each earlier sentence's top is the previous top minus its height and textDivider. The loop
    // stops after drawing the first sentence that reaches the top edge.
    for (int i = currentIndex - 1; i >= 0; i--) {
      Lyric.Sentence preSentence = sentences.get(i);
      preTop -= (preSentence.getHeight() + textDivider);
      drawLayout(canvas, preSentence.getStaticLayout(), preTop);
      if (preTop <= 0) {
        // 超出屏幕顶部则停止
        break;
      }
    }
    // 绘制后面的部分
    float nextTop = currentTop + currentSentence.getStaticLayout().getHeight() + textDivider;
    for (int i = currentIndex + 1; i < size; i++) {
      Lyric.Sentence sentence = sentences.get(i);
      // 设置渐变的值
      int alpha  = getFadeAlpha(nextTop);
      // Only the following sentences get the fade alpha. The setColor call above restored full
      // colour alpha for the earlier ones.
      paint.setAlpha(alpha);
      drawLayout(canvas, sentence.getStaticLayout(), nextTop);
      // 超出屏幕底部则停止
      if (nextTop + sentence.getHeight() >= getHeight()) {
        break;
      }

      nextTop += sentence.getStaticLayout().getHeight() + textDivider;
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // 宽度可能已变化，按新宽度重新初始化每句的layout
    initLayouts();
  }

  /**
   * Moves forward only: it returns early while time < nextTime and scans from currentIndex.
   * Example: with starts at 0, 5000 and 9000 ms, currentIndex 0 and a time of 6000, the first
   * later start is 9000, so currentIndex becomes 1 and nextTime becomes 9000.
   */
  public void updateProgress(final long time) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (lyric == null || lyric.getSentences().isEmpty()) {
          return;
        }

        if (time < nextTime) {
          // 当前的句子还在播放的时段
          return;
        }

        List<Lyric.Sentence> sentences = lyric.getSentences();
        int size = sentences.size();

        // 寻找下一句
        for (int i = currentIndex; i < size; i++) {
          Lyric.Sentence sentence = sentences.get(i);
          long currentTime = sentence.getTime();
          // This finds the first sentence that starts after time. The current sentence is the one
          // before it, or 0 if even the first starts later.
          if (currentTime > time) {
            nextTime = currentTime;
            if (i >= 1) {
              currentIndex = i - 1;
            } else {
              currentIndex = 0;
            }
            animateToSentence(currentIndex, false);
            return;
          } else if (i == size - 1) {
           // 已经是最后一句话了
            nextTime = Long.MAX_VALUE;
            // No sentence starts after time, so the last one becomes current. A nextTime of
            // Long.MAX_VALUE then stops further scans.
            currentIndex = i;
            animateToSentence(currentIndex, false);
            return;
          }
        }
      }
    });
  }

  /**
   * set lyric 是第一次的初始化,每次重新接受歌词会滚动到第一位
   *
   */
  public void setLyric(Lyric lyric) {
    // reset(true) rebuilds the layouts now if the view already has a width; otherwise onLayout
    // does it later.
    this.lyric = lyric;
    reset(true);
  }

  public void seekTo(final long time) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (lyric == null || lyric.getSentences().isEmpty()) {
          return;
        }

        List<Lyric.Sentence> sentences = lyric.getSentences();
        int size = sentences.size();

        // Scanning from 0 lets seekTo move backwards. If no sentence starts after time, nothing
        // changes.
        for (int i = 0; i < size; i++) {
          Lyric.Sentence sentence = sentences.get(i);
          long currentTime = sentence.getTime();
          if (currentTime > time) {
            int curIndex;
            if (i >= 1) {
              curIndex = i - 1;
            } else {
              curIndex = 0;
            }
            // When the index is unchanged, both nextTime and any running animation are left alone.
            if (currentIndex != curIndex) {
              currentIndex = curIndex;
              nextTime = currentTime;
              animateToSentence(currentIndex, false);
            }
            return;
          }
        }
      }
    });
  }
}
