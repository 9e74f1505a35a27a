/*
 * A square option card that stacks an image under a corner flag image. It shows the flag with a
 * scale animation when checked and reports taps to a listener, passing its tag as the option bean.
 * setChoiceViews must run before setChecked, setAsh, toggle or updateContent, since those
 * dereference the two child views and cast them to ImageView.
 */
package cn.gallelia.android.lesson.view.layer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.lesson.blocks.QuestionElement;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.ViewUtils;

/**
 * 选择题选项
 */
public class ChoiceEntryItemView extends FrameLayout implements Checkable, View.OnClickListener {
    private OnEntryClickListener mListener;
    private Context mContext;
    private View mContentView;
    private View mFlagView;
    private boolean isChecked;

    /**
     * Only this constructor takes a listener; cards made through the attribute constructors have
     * no listener, so taps on them report nothing.
     */
    public ChoiceEntryItemView(@NonNull Context context, OnEntryClickListener listener) {
        super(context);
        init(context, listener);
    }

    public ChoiceEntryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public ChoiceEntryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    private void init(Context context, OnEntryClickListener listener) {
        mContext = context;
        mListener = listener;
        setBackgroundResource(R.drawable.bg_choice_item_white);
        setOnClickListener(this);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void onClick(View v) {
        // Also blocks clicks triggered in code after the group disables the card.
        if (!isClickable()) {
            return;
        }
        if (mListener != null) {
            // The tag must be a question option bean; the group sets it before adding the card.
            mListener.onEntryClick((QuestionElement.ParsedBean.QuestionOptionListBean) getTag());
        }
    }

    public void setAsh(boolean enable) {
        // 204 of 255 is about 80% opacity, used for the options not chosen after a right answer.
        if (enable) {
            ((ImageView) mContentView).setImageAlpha(204);
        } else {
            ((ImageView) mContentView).setImageAlpha(255);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        // The flag stays hidden until checked, then appears with the scale animation; unchecking
        // clears any running animation first.
        if (checked) {
            ViewUtils.showView(mFlagView);
            mFlagView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.appear_scale));
        } else {
            mFlagView.clearAnimation();
            ViewUtils.hideView(mFlagView);
        }
    }

    public void setChoiceViews(View flagView, View contentView) {
        mFlagView = flagView;
        mContentView = contentView;

        FrameLayout.LayoutParams paramsImg = (LayoutParams) mContentView.getLayoutParams();
        paramsImg.gravity = Gravity.CENTER;
        // The content goes at index 0 and the flag at index 1, so the bottom-right flag draws on
        // top of the image.
        addView(mContentView, 0, paramsImg);

        FrameLayout.LayoutParams paramsFlagImg = (LayoutParams) mFlagView.getLayoutParams();
        paramsFlagImg.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(mFlagView, 1, paramsFlagImg);
        setChecked(false);
        setClickable(true);
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
        setChecked(isChecked);
    }

    public void updateContent() {
        final Object tag = getTag();
        if (!(tag instanceof QuestionElement.ParsedBean.QuestionOptionListBean)) {
            return;
        }
        final QuestionElement.ParsedBean.QuestionOptionListBean tagBean = (QuestionElement.ParsedBean.QuestionOptionListBean) tag;

        // Uses the content view's current width, which is 0 before the card has been laid out.
        ImageLoader.loadImageWithRes((Activity) mContext, (ImageView) mContentView, tagBean.getImageUrl(), mContentView.getWidth(), 0, 0);
        final int flagImgResId = tagBean.getFlagImgResId();
        if (flagImgResId == 0) {
            ImageLoader.loadImageWithRes((Activity) mContext, (ImageView) mFlagView, tagBean.getFlagImgUrl(), mContentView.getWidth(), 0, 0);
        } else {
            ((ImageView) mFlagView).setImageResource(flagImgResId);
        }
    }

    public interface OnEntryClickListener {
        /**
         * entry 单击事件，在此接口中统计点击后状态更新
         * @param bean 数据
         */
        void onEntryClick(QuestionElement.ParsedBean.QuestionOptionListBean bean);
    }
}
