/*
 * Lesson rating screen: the user picks whole stars, toggles up to three tag buttons whose labels
 * depend on the rating, and submits. initView sizes the rating bar to the star bitmap's height,
 * sets the listeners and loads the background. onRatingChanged rounds user ratings up, keeps at
 * least one star, enables submit, and changes and clears the tags whenever the rating moves into
 * another band: below 3, exactly 3, or above 3. submit sends the stars and the selected tag ids as
 * JSON for the course and lesson ids from the intent extras, then shows a toast and closes on
 * success.
 */
package cn.gallelia.android.lesson.view;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.LessonGradeBindingBase;
import cn.gallelia.android.lesson.LessonTags;
import cn.gallelia.android.model.bean.lesson.LessonGradeBean;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import cn.dortatro.utils.log.Logger;
import cn.gallelia.android.lesson.api.CourseRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LessonGradeActivity extends BwBaseToolBarActivity<LessonGradeBindingBase> implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    private long mCourseId;
    private long mLessonId;
    /**
     * The band of the previous rating; starting at 5 means a first rating above 3 keeps the
     * current labels, while a first rating of 3 or less changes them.
     */
    private float oldRating = 5f;

    private void initView() {
        ViewUtils.hideStatusBar(this, true);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so outHeight gives the star image's height without loading
        // the bitmap; a height of 0 means decoding failed and the layout is left unchanged.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.bw_lesson_star_empty, options);
        int optionsHeight = options.outHeight;
        if (optionsHeight != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bindingView.ratingBar.getLayoutParams();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = (optionsHeight);
            bindingView.ratingBar.setLayoutParams(layoutParams);
        }
        bindingView.ratingBar.setOnRatingBarChangeListener(this);
        bindingView.btItem1.setOnClickListener(this);
        bindingView.btItem2.setOnClickListener(this);
        bindingView.btItem3.setOnClickListener(this);
        bindingView.ivSubmit.setOnClickListener(this);
        bindingView.ivBreak.setOnClickListener(this);
        Glide.with(this)
                .load(R.mipmap.bg_lesson_entry)
                .apply(new RequestOptions().override(PhoneUtils.getWindowWidth(BwApplication.getAppContext()), PhoneUtils.getWindowHight(BwApplication.getAppContext())).centerCrop())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                        bindingView.backgroundView.setBackground(resource);
                    }
                });

    }

    private void submit() {
        List<Integer> results = new ArrayList<>();
        HashMap<String, Integer> tagTagID = LessonTags.getTagIdMap();
        // Each selected child's visible label is looked up in the tag map to get its id, so labels
        // set in onRatingChanged must match the keys in LessonTags.
        for (int i = 0; i < bindingView.tagLayout.getChildCount(); i++) {
            if (bindingView.tagLayout.getChildAt(i).isSelected()) {
                results.add(tagTagID.get(((TextView) (bindingView.tagLayout.getChildAt(i))).getText()));
            }
        }
        LessonGradeBean bean = new LessonGradeBean();
        // The rating is already a whole number after onRatingChanged, so this cast loses nothing
        // for user-set ratings.
        bean.setStars((int) bindingView.ratingBar.getRating());//int,评价星数
        bean.setStarTags(results.toArray(new Integer[results.size()]));
        Logger.log(LessonGradeActivity.class.getSimpleName(), "转换后：" + JSON.toJSONString(bean));
        // io_main runs the request off the main thread, delivers the result on the main thread and
        // ties the request to this activity.
        CourseRepository.getInstance()
                .commitComment(mCourseId, mLessonId, JSON.toJSONString(bean))
                .compose(RxHelper.io_main(this))
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>(this) {
                    @Override
                    public void onNext(BaseResultEntity<String> baseResultEntity) {
                        ToastUtil.showShortToast(BwApplication.getAppContext(), "评价成功");
                        LessonGradeActivity.this.finish();
                    }
                }));
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Bundle.getLong returns 0 for a missing key, so absent extras send ids of 0.
        this.mCourseId = extras.getLong("courseId");
        this.mLessonId = extras.getLong("lessonId");
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_item1:
            case R.id.bt_item2:
            case R.id.bt_item3:
                // Tags can be toggled only after some rating is set.
                if (bindingView.ratingBar.getRating() > 0) {
                    v.setSelected(!v.isSelected());
                }
                break;
            case R.id.iv_submit:
                // The submit button's selected state is the "ready" flag; onRatingChanged sets it
                // once the rating is at least 1.
                if (!v.isSelected()) {
                    break;
                }
                submit();
                break;
            case R.id.iv_break:
                finish();
                break;
            default:
                break;

        }

    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Guards a call that arrives before the tag layout exists; the tag layout is made visible
        // on the first real rating.
        if (bindingView.tagLayout == null) {
            return;
        }
        ViewUtils.showView(bindingView.tagLayout);
        if (fromUser) {
            // Rounds a partial star up, for example 2.5 becomes 3, so stars are whole numbers.
            rating = (int) Math.ceil(rating);
            ratingBar.setRating(rating);
            Logger.log(LessonGradeActivity.class.getSimpleName(), "rating：" + rating);
        }
        // A rating of 0 is pushed back to 1; in that call the submit button is not marked ready.
        if (rating < 1) {
            ratingBar.setRating(1f);
        } else {
            bindingView.ivSubmit.setSelected(true);
        }
        // Nothing changes while the rating stays in one band, for example from 4 to 5. A rating of
        // exactly 3 is in neither test, so any move to or from 3 changes the labels, for example
        // from 2 to 3.
        if ((oldRating < 3f && rating < 3f) || (oldRating > 3f && rating > 3f)) {
            oldRating = rating;
            return;
        }
        oldRating = rating;
        String[] tagTagName = LessonTags.getTagNames();
        // Below 3 uses tag names 0 to 2, exactly 3 uses names 3 to 5, and above 3 uses names 6 to
        // 8.
        if (rating < 3) {
            bindingView.btItem1.setText(tagTagName[0]);
            bindingView.btItem2.setText(tagTagName[1]);
            bindingView.btItem3.setText(tagTagName[2]);
        } else if (rating == 3) {
            bindingView.btItem1.setText(tagTagName[3]);
            bindingView.btItem2.setText(tagTagName[4]);
            bindingView.btItem3.setText(tagTagName[5]);
        } else {
            bindingView.btItem1.setText(tagTagName[6]);
            bindingView.btItem2.setText(tagTagName[7]);
            bindingView.btItem3.setText(tagTagName[8]);
        }
        // Selections are cleared after the labels change, so tags from the old band cannot be
        // submitted under the new labels.
        for (int i = 0; i < bindingView.tagLayout.getChildCount(); i++) {
            bindingView.tagLayout.getChildAt(i).setSelected(false);
        }
    }

    @Override
    protected void setUpView(int lessonId) {
        super.setUpView(lessonId);
        initView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_lesson_grade;
    }
}
