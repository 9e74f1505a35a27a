/*
 * Draws its text itself, one character at a time, wrapping on width or on '\n' and stopping at
 * maxLines. When the last allowed line runs short of room, it draws "..." followed by the suffix
 * in a separate color and size, and marks that draw as truncated. A click then reports to the more
 * listener only if the last draw was truncated. The width comes from onMeasure, and onDraw sets
 * the view height from the number of rows drawn. A single Paint is shared by all measuring and
 * drawing.
 */
package cn.gallelia.android.message.view.widget;

import cn.gallelia.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipseTextView extends AppCompatTextView implements View.OnClickListener {
    /**
     * Width of "..." plus the suffix, measured at the normal text size; 0 when the suffix is
     * empty.
     */
    private float moreTextWidth = 0;
    private float moreTextSize;
    private float ellipsisWidth;
    private float lineSpacingExtra;
    /**
     * Values of 0 or below are normalized to Integer.MAX_VALUE, meaning no limit.
     */
    private int maxLines = Integer.MAX_VALUE;
    private float textSize;
    private int textColor;
    private int moreTextColor;
    private String ellipsizeString = "...更多";
    private float availableWidth;

    private Paint paint = new Paint();
    private char[] textChars;
    /**
     * When true, the next onDraw recomputes the height even if the line count has not changed.
     */
    private boolean needsLayout = true;
    private int lineCount = 0;
    private OnMoreClickListener moreClickListener;
    /**
     * Reset at the start of each draw and set only when the ellipsis and suffix were drawn.
     */
    private boolean moreClicked;

    public EllipseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.EllipseTextView);
            // Indices are positions in R.styleable.EllipseTextView; reordering that array
            // breaks these reads.
            textColor = array.getColor(0, 0xff000000);
            textSize = array.getDimension(2, 0);
            String suffix = array.getString(1);
            if (suffix != null) {
                ellipsizeString = suffix;
            }
            moreTextSize = array.getDimension(4, 0);
            moreTextColor = array.getColor(3, Color.parseColor("#00D8D2"));
            maxLines = array.getInt(5, 0);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
        lineSpacingExtra = 7.0F;
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts 7 dp to pixels and adds 0.5 without truncating; for example, a density of 2
        // gives 14.5.
        lineSpacingExtra = lineSpacingExtra * scale + 0.5F;
        if (maxLines <= 0) {
            maxLines = Integer.MAX_VALUE;
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        if (!TextUtils.isEmpty(ellipsizeString)) {
            moreTextWidth = paint.measureText("..." + ellipsizeString);
        }
        setOnClickListener(this);
        ellipsisWidth = paint.measureText("...");
    }

    @Override
    public int getLineCount() {
        return lineCount;
    }

    @Override
    public int getLineHeight() {
        // Truncated to int; for example, 40 + 14.5 gives 54.
        return (int) (textSize + lineSpacingExtra);
    }

    @Override
    public CharSequence getText() {
        if (textChars == null) {
            return "";
        }
        return new String(textChars);
    }

    @Override
    public float getTextSize() {
        return textSize;
    }

    @Override
    public void invalidate() {
        needsLayout = true;
        super.invalidate();
    }


    @Override
    public void onClick(View v) {
        // A click anywhere on the view counts, but only after a draw that showed the suffix.
        if (moreClickListener != null && moreClicked) {
            moreClickListener.onMoreClick();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int nextRow;
        moreClicked = false;
        if (textChars == null) {
            super.onDraw(canvas);
            return;
        }
        float width = 0;
        int index;
        int row;
        for (nextRow = row = index = 0; index < textChars.length; ++index) {
            float c_s = paint.measureText(textChars, index, 1);
            // 更多的宽度
            if ((availableWidth - width - moreTextWidth < 16) && row == maxLines - 1) {
                canvas.drawText("...", getPaddingLeft() + width,
                        textSize * (row + 1) + lineSpacingExtra * row,
                        paint);

                //使用高亮色绘制更多
                paint.setColor(moreTextColor);
                // The paint is shared, so the normal size and color must be restored after the
                // suffix, or the next draw and measurement would use the suffix style.
                paint.setTextSize(moreTextSize);
                canvas.drawText(ellipsizeString, getPaddingLeft() + width + ellipsisWidth,
                        (row + 1) * textSize + lineSpacingExtra * row,
                        paint);
                //恢复以正常绘制
                paint.setTextSize(textSize);
                paint.setColor(textColor);

                moreClicked = true;
                break;
            }
            // A character stays on the current row only if it fits in the remaining width and is
            // not a newline; otherwise a new row starts.
            if (availableWidth - width >= c_s && textChars[index] != '\n') {
                nextRow = row;
            } else {
                nextRow = row + 1;
                row = nextRow;
                // Going past maxLines moves row back to the last drawn row, so the height is based
                // on the rows actually shown.
                if (nextRow > maxLines - 1) {
                    row--;
                    break;
                }
                // For a newline, width starts at minus its own width, so after width += c_s the
                // next character begins at x offset 0.
                width = textChars[index] == '\n' ? -c_s : 0;
            }
            float x = getPaddingLeft() + width;
            // Baseline for a row. Example: with textSize 40 and spacing 14.5, row 2 gives 3×40 +
            // 2×14.5 = 149.
            float y = (row + 1) * textSize + lineSpacingExtra * row;
            canvas.drawText(textChars, index, 1, x, y, paint);
            width += c_s;
            row = nextRow;
        }
        // setHeight is called only when flagged or when the row count changes, so a layout is not
        // requested on every draw.
        if (needsLayout || lineCount != row + 1) {
            int h = row + 1;
            // Example: 3 rows at (int)(40 + 14.5) = 54 each give a height of 162.
            setHeight(h * (int) (textSize + lineSpacingExtra));
            needsLayout = false;
        }
        lineCount = row + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the width just measured.
        availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }


    /**
     * Takes pixels as given, with no density scaling, and does not invalidate, so the change shows
     * at the next draw.
     */
    public void setLineSpacingExtra(float lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
    }


    @Override
    public void setMaxLines(int maxlines) {
        // The normalized value is kept here, while super still receives the raw argument.
        maxLines = maxlines;
        if (maxLines <= 0) {
            maxLines = Integer.MAX_VALUE;
        }
        super.setMaxLines(maxlines);
    }

    public void setOnMoreClickListener(OnMoreClickListener l) {
        moreClickListener = l;
    }


    @Override
    public void setSingleLine() {
        setSingleLine(true);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (TextUtils.isEmpty(text)) { //这里为空让Android原生的方法来处理
            textChars = null;
            return;
        }
        // Only non-empty text is copied; invalidate then forces the next draw to recompute the
        // height.
        textChars = text.toString().toCharArray();
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        paint.setColor(color);
        super.setTextColor(color);
    }

    public final void setmEllipsizeString(String ellipsizeString) {
        this.ellipsizeString = ellipsizeString;
        // Measured with the paint's current size and style.
        moreTextWidth = TextUtils.isEmpty(ellipsizeString) ? 0 : paint.measureText("..." + ellipsizeString);
    }


    @Override
    public void setSingleLine(boolean singleLine) {
        // Single-line mode is expressed only as a line limit of 1; turning it off removes the
        // limit.
        if (singleLine) {
            setMaxLines(1);
        } else {
            setMaxLines(Integer.MAX_VALUE);
        }

    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }

}
