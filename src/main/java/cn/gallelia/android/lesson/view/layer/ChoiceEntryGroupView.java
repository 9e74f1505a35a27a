/*
 * Shows a multiple-choice question as a translucent strip of square image options along the bottom
 * of the screen, runs a 30-second answer countdown, and reports the outcome to the lesson
 * callback. setUpView builds the container, and setEntriesData or updateEntriesData fills it from
 * a question element. A tap on an option flows through onEntryClick to answerRight or answerWrong,
 * which play feedback audio and post a delayed message. ChoiceHandler consumes those messages and
 * the timer's timeouts, then ends the question, steps back to the previous element, or clears the
 * options for another try. The timer thread and the main thread share mTimer and mTimeCount under
 * the instance lock.
 */
package cn.gallelia.android.lesson.view.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.legacy.widget.Space;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.lesson.view.BaseReviewLessonView;
import cn.gallelia.android.lesson.view.listener.LessonCallBack;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.bean.lesson.blocks.QuestionElement;
import cn.gallelia.framework.utils.audio.MediaPlayerHelper;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;

import app.net.ApiConfig;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择题组件
 */

public class ChoiceEntryGroupView extends BaseReviewLessonView implements ChoiceEntryItemView.OnEntryClickListener {
    /**
     * 倒计时总时长 毫秒
     */
    private final static int TIMECOUNT_TOTAL = 30000;
    /**
     * Length of one countdown tick; each tick adds this to mTimeCount, so 30 ticks reach
     * TIMECOUNT_TOTAL.
     */
    private final static int TIMECOUNT_INNER = 1000;
    /**
     * 答案正确
     */
    private static final int ANSWER_RIGHT = 1;
    /**
     * 答案错误
     */
    private static final int ANSWER_WRONG = 2;
    /**
     * 组件结束
     */
    private static final int ANSWER_END = 3;
    /**
     * 倒计时结束
     */
    private static final int ANSWER_TIMEOUT = 4;
    /**
     * 父view
     */
    private LinearLayout mLinearLayout;
    /**
     * 音频播放帮助类
     */
    private MediaPlayerHelper mMediaPlayHelper = new MediaPlayerHelper(SPUtils.getBoolean(BwApplication.getAppContext(), "lesson_background_music", true));
    /**
     * Feedback messages of the current question, refreshed by generateChoices; they supply the
     * success and error audio and the flag icon URLs, and may be null.
     */
    private QuestionElement.ParsedBean.QuestionMessagesBean mQuestionMsg;
    /**
     * Created at construction, so it binds to the looper of the constructing thread; every answer,
     * end and timeout message goes through it.
     */
    private ChoiceHandler mHandler = new ChoiceHandler(this);
    /**
     * 记录错误次数
     */
    private int mErrorCount;
    /**
     * Current countdown timer; it is replaced or cancelled only under the instance lock, and ticks
     * from any timer that is no longer this one are dropped.
     */
    private Timer mTimer;
    /**
     * 已经进行的时间，倒计时逻辑使用
     */
    private int mTimeCount;
    /**
     * 16dp in pixels, set in setUpView; each option image is this much smaller than its card.
     */
    private int mSpace;
    /**
     * Course and lesson ids, kept only to tag the review_choice statistics event.
     */
    private long mCourseId;
    private long mLessonId;

    public ChoiceEntryGroupView(BaseAppFragment fragment, LessonCallBack callBack) {
        super(fragment, null, callBack);
    }

    @Override
    public void setUpView() {
        // Leaves mLinearLayout null when there is no context; the data setters return early in the
        // same case.
        if (mContext == null) {
            return;
        }
        mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setBackgroundColor(Color.parseColor("#4c000000"));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mLinearLayout.setPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics()));
        // 拦截点击，避免穿透到下层
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void onEntryClick(QuestionElement.ParsedBean.QuestionOptionListBean bean) {
        // Stops the countdown and zeroes the elapsed time, then drops any queued timeout, so a
        // tick that fired just before the tap cannot arrive as a second wrong answer.
        resetTimeCount(0);
        mHandler.removeMessages(ANSWER_TIMEOUT);
        boolean isRight = bean.isRight();
        long entryId = bean.getEntryId();
        final int childCount = mLinearLayout.getChildCount();
        // Checks only the tapped option; on a right answer every other option is also dimmed. The
        // match uses the entryId that generateChoices set to the option's index.
        for (int i = 0; i < childCount; i++) {
            final View child = mLinearLayout.getChildAt(i);
            if (child instanceof ChoiceEntryItemView) {
                final ChoiceEntryItemView itemView = (ChoiceEntryItemView) child;
                if (entryId != ((QuestionElement.ParsedBean.QuestionOptionListBean) itemView.getTag()).getEntryId()) {
                    itemView.setChecked(false);
                    if (isRight) {
                        itemView.setAsh(true);
                    }
                } else {
                    itemView.setChecked(true);
                }
            }
        }
        if (isRight) {
            answerRight(bean);
        } else {
            answerWrong(bean);
        }
        // Logged after the feedback is scheduled: ok is 1 or 0, plus the ids stored by the last
        // data setter.
        final Map<String, String> map = new ArrayMap<>();
        map.put("ok", isRight ? "1" : "0");
        map.put("course_id", String.valueOf(mCourseId));
        map.put("lesson_id", String.valueOf(mLessonId));
        StatisticManager.getInstance().onEvent("review_choice", map);
    }

    @Override
    public void onPause() {
        // Cancels the timer but keeps the elapsed time so onResume can continue from it.
        resetTimeCount(mTimeCount);
        if (mMediaPlayHelper != null) {
            mMediaPlayHelper.pause();
        }
    }

    @Override
    public void onResume() {
        LessonCallBack callBack = getLessonCallBack();
        if (callBack != null) {
            // When the callback reports property 8 for the last element, ANSWER_WRONG is posted at
            // once and the timer is not restarted.
            if (getLessonCallBack().isLastElementProperty(8)) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(ANSWER_WRONG);
                    return;
                }
            }
            // Passes the remaining time; for example, paused at 12000 ms this gives 18000, and the
            // tick task counts mTimeCount up from 12000 to 30000, about 18 more ticks. A value of
            // 0 or less posts ANSWER_WRONG at once.
            startTimeCount(TIMECOUNT_TOTAL - mTimeCount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending completion messages so endClick is not called after destruction, then
        // cancels the timer.
        if (mHandler != null) {
            mHandler.removeMessages(ANSWER_RIGHT);
            mHandler.removeMessages(ANSWER_END);
        }
        resetTimeCount(0);
    }

    /**
     * 回答正确
     */
    private void answerRight(QuestionElement.ParsedBean.QuestionOptionListBean bean) {
        // Disables every option first so no second answer can arrive while the feedback plays.
        setEntriesClickable(false);
        //没问题，回答正确后的音频
        if (mQuestionMsg != null) {
            QuestionElement.ParsedBean.QuestionMessagesBean.MessageBean successMessage = mQuestionMsg.getSuccessMessage();
            if (successMessage != null) {
                QuestionElement.ParsedBean.MultiMediaConfig audioConfig = successMessage.getAudioConfig();
                // Server audio is used only when the success message has a short id and a callback
                // exists; the next message is delayed by the clip length, so a duration of 2.5
                // becomes 2500 ms.
                if (audioConfig != null && !StringUtils.isEmpty(audioConfig.getShortId())) {
                    final String shortId = audioConfig.getShortId();
                    final double duration = audioConfig.getDuration();
                    if (getLessonCallBack() != null) {
                        getLessonCallBack().exoPlayM3u8(ApiConfig.hlsUrl + shortId);
                        mHandler.sendEmptyMessageDelayed(ANSWER_RIGHT, (long) (duration * 1000));
                        return;
                    }
                }
            }
        }
        //没问题音频
        if (mMediaPlayHelper != null && mContext != null) {
            mMediaPlayHelper.play(mContext, "mp3/perfect_short.mp3", 1.0f);
            mHandler.sendEmptyMessageDelayed(ANSWER_RIGHT, 2000L);
        } else {
            mHandler.sendEmptyMessage(ANSWER_RIGHT);
        }
    }

    /**
     * 回答错误
     */
    private void answerWrong(QuestionElement.ParsedBean.QuestionOptionListBean bean) {
        setEntriesClickable(false);
        //回答错误后的音频
        if (mQuestionMsg != null) {
            List<QuestionElement.ParsedBean.QuestionMessagesBean.MessageBean> errorMessage = mQuestionMsg.getErrorMessage();
            if (!CollectionUtil.collectionIsEmpty(errorMessage)) {
                // Cycles through the error messages by wrong-answer count; with 3 messages, the
                // fourth wrong answer (mErrorCount 3) uses index 0 again. The count is reset
                // whenever new data is set.
                QuestionElement.ParsedBean.QuestionMessagesBean.MessageBean answerMsg = errorMessage.get(mErrorCount++ % errorMessage.size());
                QuestionElement.ParsedBean.MultiMediaConfig audioConfig = answerMsg.getAudioConfig();
                if (audioConfig != null && !StringUtils.isEmpty(audioConfig.getShortId())) {
                    final String shortId = audioConfig.getShortId();
                    final double duration = audioConfig.getDuration();
                    if (getLessonCallBack() != null) {
                        getLessonCallBack().exoPlayM3u8(ApiConfig.hlsUrl + shortId);
                        mHandler.sendEmptyMessageDelayed(ANSWER_WRONG, (long) (duration * 1000));
                        return;
                    }
                }
            }
        }
        if (mContext != null && mMediaPlayHelper != null) {
            mMediaPlayHelper.play(mContext, "mp3/lesson_read_score_agin.mp3", 1.0f);
            mHandler.sendEmptyMessageDelayed(ANSWER_WRONG, 2000L);
        } else {
            mHandler.sendEmptyMessage(ANSWER_WRONG);
        }
    }

    @Override
    public void removeViews() {
        if (mLinearLayout == null) {
            return;
        }
        // After detaching, ChoiceHandler ignores later messages, since it checks that the layout
        // still has a parent.
        ViewParent parent = mLinearLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mLinearLayout);
        }
    }

    /**
     * The container to add to the screen; it is null until setUpView has run with a context.
     */
    public View getChoiceView() {
        return mLinearLayout;
    }

    /**
     * 生成选项数据，并对其赋值
     *
     * @param element element
     */
    private List<QuestionElement.ParsedBean.QuestionOptionListBean> generateChoices(Element element) {
        // Returns null when the element, its parsed question or its option list is missing or
        // empty; both data setters then post ANSWER_END.
        if (element == null) {
            return null;
        }
        if (element.getParsed() == null
                || element.getParsed().getParsedQuestion() == null
                || element.getParsed().getParsedQuestion().getParsed() == null) {
            return null;
        }
        // Set before the option list is checked, so mQuestionMsg changes even when null is
        // returned.
        mQuestionMsg = getQuesionMsg(element);
        List<QuestionElement.ParsedBean.QuestionOptionListBean> questionOptionList = element.getParsed().getParsedQuestion().getParsed().getQuestionOptionList();

        if (CollectionUtil.collectionIsEmpty(questionOptionList)) {
            return null;
        }
        // radioAnswer counts from 1 while entryId is the 0-based position, so with radioAnswer 2
        // the option at index 1 is the right one.
        int radioAnswer = element.getParsed().getParsedQuestion().getParsed().getQuestionAnswer().getRadioAnswer();

        // Only the first error message's image serves as the wrong-answer flag, even though
        // answerWrong cycles through all error messages for audio.
        String positiveIcon = null, negativeIcon = null;
        if (mQuestionMsg != null) {
            List<QuestionElement.ParsedBean.QuestionMessagesBean.MessageBean> errorMessage = mQuestionMsg.getErrorMessage();
            if (!CollectionUtil.collectionIsEmpty(errorMessage)) {
                negativeIcon = errorMessage.get(0).getImageUrl();
            }
            if (mQuestionMsg.getSuccessMessage() != null) {
                positiveIcon = mQuestionMsg.getSuccessMessage().getImageUrl();
            }
        }
        // Writes into the option beans in place: each gets its right flag, its index as entryId,
        // and either a flag image URL from the messages or a default mipmap.
        for (int i = 0; i < questionOptionList.size(); i++) {
            QuestionElement.ParsedBean.QuestionOptionListBean optionData = questionOptionList.get(i);
            optionData.setRight(i + 1 == radioAnswer);
            optionData.setEntryId(i);
            if (optionData.isRight()) {
                if (!StringUtils.isEmpty(positiveIcon)) {
                    optionData.setFlagImgUrl(positiveIcon);
                } else {
                    optionData.setFlagImgResId(R.mipmap.review_choice_right);
                }
            } else {
                if (!StringUtils.isEmpty(negativeIcon)) {
                    optionData.setFlagImgUrl(negativeIcon);
                } else {
                    optionData.setFlagImgResId(R.mipmap.review_choice_wrong);
                }
            }
        }
        return questionOptionList;
    }

    /**
     * 获取选择题提示能力
     *
     * @param element element
     * @return 选择题提示能力
     */
    private QuestionElement.ParsedBean.QuestionMessagesBean getQuesionMsg(Element element) {
        // getParsedQuestion().getParsed() is not null-checked here; generateChoices checks it
        // before calling.
        if (element != null
                && element.getParsed() != null
                && element.getParsed().getParsedQuestion() != null
                && element.getParsed().getParsedQuestion().getParsed().getQuestionMessages() != null) {
            return element.getParsed().getParsedQuestion().getParsed().getQuestionMessages();
        }
        return null;
    }

    /**
     * 初始化每个选项的View
     */
    private void initItemViews(List<QuestionElement.ParsedBean.QuestionOptionListBean> questionOptionList) {
        // Builds the row as space, option, space, ..., option, space, so n options give 2n+1
        // children.
        mLinearLayout.removeAllViews();
        final int entrySize = questionOptionList.size();
        // The gap budget in dp is split among the options: 3 options give 320/3 ≈ 106.7 dp each,
        // and 4 give 200/4 = 50 dp.
        float entryDistance = entrySize >= 4 ? 200 : 320;
        float space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, entryDistance / entrySize, mContext.getResources().getDisplayMetrics());
        // Takes the larger screen side, so the landscape width is used whichever orientation the
        // window reports.
        final int windowWidth = Math.max(PhoneUtils.getWindowWidth(mContext), PhoneUtils.getWindowHight(mContext));
        // Square card size: at 1920 px with 3 options and a 213 px gap, (1920 - 426) / 3 = 498 px.
        // The gap is never set as a margin; instead the weighted spaces share the leftover width,
        // here 4 spaces splitting 426 px.
        int itemWidth = (windowWidth - (int) space * (entrySize - 1)) / entrySize;
        mLinearLayout.addView(newSpace());

        LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        for (int i = 0; i < questionOptionList.size(); i++) {
            QuestionElement.ParsedBean.QuestionOptionListBean parsedQuestionOption = questionOptionList.get(i);
            ChoiceEntryItemView itemView = new ChoiceEntryItemView(mContext, this);
            itemView.setTag(parsedQuestionOption);
            // The flag is a third of the card width, and the image fills the card minus mSpace.
            itemView.setChoiceViews(newFlagImageView(parsedQuestionOption, itemWidth / 3), newChoiceImageView(parsedQuestionOption.getImageUrl(), itemWidth));
            mLinearLayout.addView(itemView, entryParams);
            mLinearLayout.addView(newSpace());
        }
    }

    private ImageView newChoiceImageView(String hdImageUrl, int width) {
        final ImageView img = new ImageView(mContext);
        FrameLayout.LayoutParams paramsImg = new FrameLayout.LayoutParams((width - mSpace), (width - mSpace));
        paramsImg.gravity = Gravity.CENTER;
        img.setLayoutParams(paramsImg);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cast requires mContext to be an Activity.
        ImageLoader.loadDoubleCornerImage((Activity) mContext, img, hdImageUrl, width - mSpace, width - mSpace, width / 2, 0, 0);
        return img;
    }

    private ImageView newFlagImageView(QuestionElement.ParsedBean.QuestionOptionListBean parsedQuestionOption, int width) {
        final ImageView img = new ImageView(mContext);
        FrameLayout.LayoutParams paramsImg = new FrameLayout.LayoutParams(width, width);
        img.setLayoutParams(paramsImg);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        final int defaultResId = parsedQuestionOption.isRight() ? R.mipmap.review_choice_right : R.mipmap.review_choice_wrong;
        int flagImgResId = parsedQuestionOption.getFlagImgResId();
        // A resource id of 0 means generateChoices stored a URL instead; the URL is loaded with
        // the matching default mipmap passed as both fallback resources.
        if (flagImgResId == 0) {
            ImageLoader.loadImageWithRes((Activity) mContext, img, parsedQuestionOption.getFlagImgUrl(), width, defaultResId, defaultResId);
        } else {
            img.setImageResource(flagImgResId);
        }
        return img;
    }

    private Space newSpace() {
        final Space space = new Space(mContext);
        space.setClickable(false);
        // Zero size with weight 1 lets all spaces split the row's leftover width equally, which
        // centres the options with even gaps.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        params.weight = 1;
        space.setLayoutParams(params);
        return space;
    }

    /**
     * Refreshes the options for a new question; a missing or empty option list posts ANSWER_END
     * instead.
     */
    public void updateEntriesData(Element element, long courseId, long lessonId) {
        if (mContext == null) {
            return;
        }
        List<QuestionElement.ParsedBean.QuestionOptionListBean> data = generateChoices(element);
        if (CollectionUtil.collectionIsEmpty(data)) {
            mHandler.sendEmptyMessage(ANSWER_END);
            return;
        }
        mErrorCount = 0;
        resetState();
        final int size = data.size();
        // Retags the children in place only when the option count equals the child count;
        // otherwise the row is rebuilt through setEntriesData, which also restarts the timer.
        if (size == mLinearLayout.getChildCount()) {
            for (int j = 0; j < size; j++) {
                if (mLinearLayout.getChildAt(j) instanceof ChoiceEntryItemView) {
                    final ChoiceEntryItemView itemView = (ChoiceEntryItemView) mLinearLayout.getChildAt(j);
                    itemView.setTag(data.get(j));
                    itemView.updateContent();
                }

            }
            startTimeCount(TIMECOUNT_TOTAL);
            mCourseId = courseId;
            mLessonId = lessonId;
        } else {
            setEntriesData(element, courseId, lessonId);
        }
    }

    /**
     * 初始化状态
     */
    void resetState() {
        if (mContext == null) {
            return;
        }
        // Re-enables every option and clears its check mark and dimming, ready for another
        // attempt.
        final int childCount = mLinearLayout.getChildCount();
        for (int k = 0; k < childCount; k++) {
            final View childAt = mLinearLayout.getChildAt(k);
            if (childAt instanceof ChoiceEntryItemView) {
                final ChoiceEntryItemView itemView = (ChoiceEntryItemView) childAt;
                itemView.setAsh(false);
                itemView.setChecked(false);
                itemView.setClickable(true);
            }
        }
    }

    /**
     * Builds the option row from scratch, resets the error count and starts a full 30 s countdown.
     */
    public void setEntriesData(Element element, long courseId, long lessonId) {
        if (mContext == null) {
            return;
        }
        List<QuestionElement.ParsedBean.QuestionOptionListBean> data = generateChoices(element);
        if (CollectionUtil.collectionIsEmpty(data)) {
            mHandler.sendEmptyMessage(ANSWER_END);
            return;
        }
        mCourseId = courseId;
        mLessonId = lessonId;
        mErrorCount = 0;
        initItemViews(data);
        startTimeCount(TIMECOUNT_TOTAL);
    }

    private void setEntriesClickable(boolean clickable) {
        final int size = mLinearLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            final View childAt = mLinearLayout.getChildAt(i);
            if (childAt instanceof ChoiceEntryItemView) {
                ((ChoiceEntryItemView) childAt).setClickable(clickable);
            }
        }
    }

    private void startTimeCount(int timeCount) {
        // Because the timer is cancelled and replaced under the lock, a tick already running on
        // the old timer sees that mTimer changed and returns.
        synchronized (this) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            // A daemon timer, so its thread does not keep the process alive.
            mTimer = new Timer(true);
        }
        final Timer timer = mTimer;
        // The argument only decides whether any time is left; the tick task measures progress
        // through mTimeCount against TIMECOUNT_TOTAL.
        if (timeCount <= 0) {
            mHandler.sendEmptyMessage(ANSWER_WRONG);
            mTimeCount = 0;
            return;
        }
        // The first tick runs immediately, so a fresh countdown reaches 30000 ms after about 29 s;
        // from then on it posts ANSWER_TIMEOUT every tick until the handler cancels the timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (ChoiceEntryGroupView.this) {
                    if (mTimer != timer) {
                        return;
                    }
                    mTimeCount += TIMECOUNT_INNER;
                    if (mTimeCount >= TIMECOUNT_TOTAL) {
                        mHandler.sendEmptyMessage(ANSWER_TIMEOUT);
                    }
                }
            }
        }, 0, TIMECOUNT_INNER);
    }

    /**
     * Cancels and clears the timer and sets the elapsed time to the given value: 0 for a fresh
     * start, or mTimeCount to keep progress across a pause.
     */
    private void resetTimeCount(int countDownTime) {
        synchronized (this) {
            mTimeCount = countDownTime;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    /**
     * The soft reference lets the view be collected while delayed messages are still queued;
     * handleMessage returns early once it is gone.
     */
    private static class ChoiceHandler extends Handler {

        private SoftReference<ChoiceEntryGroupView> viewRef;

        public ChoiceHandler(ChoiceEntryGroupView choiceEntryGroupView) {
            viewRef = new SoftReference<>(choiceEntryGroupView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChoiceEntryGroupView view = viewRef.get();
            if (view == null) {
                return;
            }
            View childView = view.getChoiceView();
            // Messages that arrive while the layout is detached, or while there is no callback,
            // are dropped.
            if (childView == null || childView.getParent() == null) {
                return;
            }
            final LessonCallBack callBack = view.getLessonCallBack();
            if (callBack == null) {
                return;
            }
            // Every handled message stops the countdown, including the branch that resets the
            // options after a wrong answer.
            view.resetTimeCount(0);
            switch (msg.what) {
                case ANSWER_RIGHT:
                    // A right answer ends the component 600 ms after its feedback delay.
                    sendEmptyMessageDelayed(ANSWER_END, 600);
                    break;
                case ANSWER_TIMEOUT:
                case ANSWER_WRONG:
                    // When the callback reports property -1 for the last element, the overlay is
                    // removed and the previous element plays; otherwise the options are reset for
                    // another try.
                    if (callBack.isLastElementProperty(-1)) {
                        view.removeViews();
                        callBack.playPrevElement();
                    } else {
                        view.resetState();
                    }
                    break;
                case ANSWER_END:
                    view.removeViews();
                    callBack.endClick();
                    break;
                default:
                    break;
            }
        }
    }
}
