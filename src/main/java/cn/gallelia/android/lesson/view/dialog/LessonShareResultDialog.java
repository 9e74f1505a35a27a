/*
 * A full-screen dialog fragment that reports the result of a share, showing one of three panels
 * chosen by a show type, plus an optional exchange button. Callers set values on the nested
 * Builder, whose build copies them into a new dialog through setData. onCreateView inflates the
 * data-bound layout and then calls initView, which applies the stored values to the views. Tapping
 * the exchange button calls toExchange on a host LessonDetailsActivity, and every click dismisses
 * the dialog.
 */
package cn.gallelia.android.lesson.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.databinding.AbstractLessonShareResultBinding;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.player.util.DensityUtils;
import cn.gallelia.statistic.StatisticManager;

import java.util.HashMap;
import java.util.Map;

public class LessonShareResultDialog extends DialogFragment {

    private AbstractLessonShareResultBinding bwLessonShareResultDialog;

    /**
     * Controls only the exchange button and applies under every show type.
     */
    private boolean mShowExchange;

    /**
     * The three show types select a panel in initView. Any other value, including the builder
     * default 0, leaves every panel with the visibility its layout gives it.
     */
    public static final int SHOW_TYPE_FAILURE = 1;

    public static final int SHOW_TYPE_SUCCESS = 2;

    public static final int SHOW_TYPE_GETCARROT = 3;

    private String mCourseId;

    private String mExchangeName;

    /**
     * The extra-carrot line is filled in only when this value is above zero.
     */
    private int mExtraCarrotNumber;

    private int mShowType;

    private int mCarrotNumber;

    private String mShareNotes;

    /**
     * Requires the binding to be inflated already, so it runs from onCreateView right after
     * inflation.
     */
    private void initView() {
        // 控制哪一种类型的界面显示
        switch (mShowType) {
            // Failure shows only failureLayout.
            case SHOW_TYPE_FAILURE: {
                bwLessonShareResultDialog.failureLayout.setVisibility(View.VISIBLE);
                bwLessonShareResultDialog.getCarrotLayout.setVisibility(View.GONE);
                bwLessonShareResultDialog.successLayout.setVisibility(View.GONE);
                bwLessonShareResultDialog.successContainer.setVisibility(View.GONE);
            } break;
            // Success shows successLayout together with successContainer.
            case SHOW_TYPE_SUCCESS: {
                bwLessonShareResultDialog.failureLayout.setVisibility(View.GONE);
                bwLessonShareResultDialog.getCarrotLayout.setVisibility(View.GONE);
                bwLessonShareResultDialog.successLayout.setVisibility(View.VISIBLE);
                bwLessonShareResultDialog.successContainer.setVisibility(View.VISIBLE);
            } break;
            // Shows the carrot panel and fills in the title, the count and the share notes; the
            // extra line is added only when extra carrots were awarded.
            case SHOW_TYPE_GETCARROT: {
                bwLessonShareResultDialog.failureLayout.setVisibility(View.GONE);
                bwLessonShareResultDialog.getCarrotLayout.setVisibility(View.VISIBLE);
                bwLessonShareResultDialog.successLayout.setVisibility(View.GONE);
                bwLessonShareResultDialog.successContainer.setVisibility(View.GONE);
                bwLessonShareResultDialog.carrotNumberText.setVisibility(View.VISIBLE);
                bwLessonShareResultDialog.titleText.setText("恭喜！打卡成功");
                // Concatenating with an empty string turns the int into text, because setText with
                // an int would be read as a resource id.
                bwLessonShareResultDialog.carrotNumberText.setText(mCarrotNumber + "");
                // When the extra count is zero or negative, extraText keeps whatever text the
                // layout gives it.
                if (mExtraCarrotNumber > 0) {
                    String str = mExtraCarrotNumber + "";
                    String text = "额外赠送 " + str + " 胡萝卜";
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
                    // The span starts at index 4, which is the space after the four leading
                    // characters, and its exclusive end is str.length() + 5. For an extra count of
                    // 12 the text is "额外赠送 12 胡萝卜" and the span covers indices 4 to 6, that is the
                    // leading space and "12", drawn at twice the normal size.
                    stringBuilder.setSpan(new RelativeSizeSpan(2f), 4, str.length() + 4 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    bwLessonShareResultDialog.extraText.setText(stringBuilder);
                }
                // A null note shows as empty text, because TextView treats null as an empty
                // string.
                bwLessonShareResultDialog.shareNotesText.setText(mShareNotes);
            } break;
            default: {
            } break;
        }

        // Applied after the panel switch, so the exchange button's visibility does not depend on
        // the show type.
        if (mShowExchange) {
            bwLessonShareResultDialog.exchangeButton.setVisibility(View.VISIBLE);
            // With the button shown and no exchange name set, the button displays empty text.
            bwLessonShareResultDialog.exchangeButton.setText(mExchangeName);
        } else {
            bwLessonShareResultDialog.exchangeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a "course_collection" event with the course id and the given method name, but only
     * while the dialog and its window exist. A null mCourseId is sent as the text "null".
     */
    private void sendStatistic(String method) {
        if (getDialog() == null || getDialog().getWindow() == null || getDialog().getContext() == null) {
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("course_id", String.valueOf(mCourseId));
        paramMap.put("collection_name", method);
        StatisticManager.getInstance().onEvent("course_collection", paramMap);
    }

    @Override
    public void dismiss() {
        // Clears the binding's dialog variable and drops the binding before dismissing, so a
        // repeated call skips this block.
        if (bwLessonShareResultDialog != null) {
            bwLessonShareResultDialog.setShareResultDialog(null);
            bwLessonShareResultDialog = null;
        }
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Exceptions from the dismissal are printed and swallowed.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        // Only the exchange id triggers an action, and only when the host is a
        // LessonDetailsActivity; every click, matched or not, then dismisses the dialog.
        switch (v.getId()) {
            case R.id.share_to_exchange: {
                //兑换
                if (getContext() != null && getContext() instanceof LessonDetailsActivity) {
                    ((LessonDetailsActivity) getContext()).toExchange();
                }
            } break;
            default: break;
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentNoTitleDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assumes the fragment is shown as a dialog, so getDialog() is non-null here; the title
        // feature is requested before any content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        bwLessonShareResultDialog = DataBindingUtil.inflate(inflater, R.layout.bw_lesson_share_result_dialog, container, false);
        // The binding variable is set before initView, which fills the views from the fields
        // copied in setData.
        bwLessonShareResultDialog.setShareResultDialog(this);
        initView();
        return bwLessonShareResultDialog.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // By this point super.onStart has shown the dialog, so the attributes below apply to the
        // visible window.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        // Stretches the window to the full screen size and dims the content behind it to half
        // strength.
        getDialog().getWindow().setLayout(DensityUtils.getScreenWidth(BwApplication.getAppContext()), DensityUtils.getScreenHeight(BwApplication.getAppContext()));
    }

    /**
     * Copies every builder field; build calls it once for each new dialog.
     */
    public void setData(Builder builder) {
        this.mCourseId = builder.courseId;
        this.mExchangeName = builder.exchangeName;
        this.mShowExchange = builder.showExchange;
        this.mExtraCarrotNumber = builder.extraCarrotNumber;
        this.mShowType = builder.showType;
        this.mCarrotNumber = builder.carrotNumber;
        this.mShareNotes = builder.shareNotes;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An instance that is already added is not shown again, and transaction exceptions are
            // printed and swallowed.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each setter returns the builder for chaining, and unset fields keep Java defaults: showType
     * 0 matches no panel, showExchange false hides the button, and the strings stay null.
     */
    public static class Builder {
        private String courseId;

        private int carrotNumber;

        private String shareNotes;

        private String exchangeName;

        private int extraCarrotNumber;

        private boolean showExchange;

        private int showType;

        public Builder() {
        }

        /**
         * Each call returns a new dialog that holds the builder's values at that moment; later
         * setter calls do not reach dialogs built earlier.
         */
        public LessonShareResultDialog build() {
            LessonShareResultDialog lessonShareResultDialog = new LessonShareResultDialog();
            lessonShareResultDialog.setData(this);
            return lessonShareResultDialog;
        }

        public Builder setCarrotNumber(int carrotNumber) {
            this.carrotNumber = carrotNumber;
            return this;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setExchangeName(String exchangeName) {
            this.exchangeName = exchangeName;
            return this;
        }

        public Builder setExtraCarrotNumber(int extraCarrotNumber) {
            this.extraCarrotNumber = extraCarrotNumber;
            return this;
        }

        public Builder setShareNotes(String shareNotes) {
            this.shareNotes = shareNotes;
            return this;
        }

        public Builder setShowExchange(boolean showExchange) {
            this.showExchange = showExchange;
            return this;
        }

        public Builder setShowType(int showType) {
            this.showType = showType;
            return this;
        }
    }   
}
