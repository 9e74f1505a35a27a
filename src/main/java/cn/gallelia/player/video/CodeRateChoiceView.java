/*
 * Shows a panel of three radio buttons for picking a stream quality and turns each checked change
 * into a CodeRate for one registered listener. The smooth, sd and hd buttons map to LOW, SD and
 * HD. setRate checks a button in code, and that goes through the same checked-change callback, so
 * a listener set beforehand is notified as well.
 */
package cn.gallelia.player.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import cn.gallelia.player.util.CodeRate;

import cn.gallelia.android.R;

public class CodeRateChoiceView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    public interface CodeRateSelectListener {
        void onCodeRateSelected(CodeRate codeRate);
    }

    /**
     * Single receiver of selections; it is replaced, not added to, by setCodeRateListener.
     */
    private CodeRateSelectListener codeRateListener;

    private RadioGroup radioGroup;
    private RadioButton smoothRadio;
    private RadioButton sdRadio;
    private RadioButton hdRadio;


    public CodeRateChoiceView(Context context) {
        this(context, null);
    }

    public CodeRateChoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeRateChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout with this LinearLayout as parent, so the lookups below search the
        // newly added children.
        View.inflate(context, R.layout.player_choice_code_rate, this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        smoothRadio = (RadioButton) findViewById(R.id.smooth);
        sdRadio = (RadioButton) findViewById(R.id.sd);
        hdRadio = (RadioButton) findViewById(R.id.hd);

        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // With no listener set, check changes, including ones made by setRate, are dropped.
        if (codeRateListener == null)
            return;
        // Any checked id other than the three buttons, such as the group being cleared, is
        // ignored.
        if (checkedId == R.id.smooth) {
            codeRateListener.onCodeRateSelected(CodeRate.LOW);
        } else if (checkedId == R.id.sd) {
            codeRateListener.onCodeRateSelected(CodeRate.SD);
        } else if (checkedId == R.id.hd) {
            codeRateListener.onCodeRateSelected(CodeRate.HD);
        }
    }

    public void setCodeRateListener(CodeRateSelectListener codeRateListener) {
        this.codeRateListener = codeRateListener;
    }

    public void setRate(CodeRate codeRate) {
        // A null codeRate throws NullPointerException here. Checking a button that is already
        // checked raises no new callback.
        switch (codeRate) {
            case LOW:
                smoothRadio.setChecked(true);
                break;
            case SD:
                sdRadio.setChecked(true);
                break;
            case HD:
                hdRadio.setChecked(true);
                break;
        }
    }
}
