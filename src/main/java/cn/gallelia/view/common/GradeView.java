/*
 * A text view whose setScore shows an integer as plain decimal text, e.g. 85 becomes "85", with no
 * formatting or range check.
 */
package cn.gallelia.view.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a dubbing score.
 */
public class GradeView extends AppCompatTextView {

    public GradeView(Context context) {
        super(context);
    }

    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScore(int score) {
        setText(String.valueOf(score));
    }
}
