/*
 * Shows a full-screen, transparent dialog with a read-aloud score taken from the arguments
 * "read_result", "duration" and "ext". onCreate reads the arguments and builds the handler.
 * onCreateView inflates the layout, then initView picks the score image, star count and action
 * buttons from score thresholds. Scores of 40 or more start a per-second countdown driven by
 * handler message 1, ending in onCountdownFinish. Lower scores post message 2 after duration
 * milliseconds to fire onTimeout. Each listener callback gets the "ext" string, and onDismiss
 * drops pending handler messages.
 */
package cn.gallelia.android.view.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.dortatro.utils.log.Logger;
import cn.gallelia.android.R;
import cn.gallelia.android.databinding.FlowerResultBinding;
import cn.gallelia.android.lesson.view.LessonAnimator;
import cn.gallelia.utils.PhoneUtils;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

/**
 * 跟读评测结果页面
 */
public class ReadWordResultDialog extends DialogFragment {
    /**
     * Assigned in onCreateView; initView and tickCountdown use it, so neither may run before
     * inflation.
     */
    private FlowerResultBinding binding;

    /**
     * 跟读结果
     */
    private int readResult;
    /**
     * 跟读时长
     */
    private long duration;
    /**
     * 倒计时秒数
     */
    private int countdown = 5;
    /**
     * 外部透传数据，回调时回传
     */
    private String extra;

    /**
     * Built in onCreate, which runs before onCreateView, so bindActions can already post to it.
     */
    private ResultHandler handler;

    /**
     * May stay null; each callback site checks it first, so events are dropped when no listener is
     * set.
     */
    private ResultListener listener;

    /**
     * Holds the dialog only weakly, so queued delayed messages do not keep a dropped dialog
     * reachable; what 1 advances the countdown and what 2 reports a timeout.
     */
    private static class ResultHandler extends Handler {
        private WeakReference<ReadWordResultDialog> dialogRef;

        ResultHandler(ReadWordResultDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted once by bindActions for scores below 40.
                case 2:
                    if (dialogRef != null && dialogRef.get() != null) {
                        ReadWordResultDialog dialog = dialogRef.get();
                        if (dialog.listener != null) {
                            dialog.listener.onTimeout(dialog.extra);
                        }
                    }
                    break;
                // Re-posted by tickCountdown each second while the counter is above zero.
                case 1:
                    if (dialogRef != null && dialogRef.get() != null) {
                        dialogRef.get().tickCountdown();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * onCreate reads getArguments() without a null check, so data must be a non-null bundle
     * holding the keys it reads.
     */
    public static ReadWordResultDialog newInstance(Bundle data) {
        ReadWordResultDialog dialog = new ReadWordResultDialog();
        dialog.setArguments(data);
        return dialog;
    }

    /**
     * Scores of 40 and above show both buttons (the 80 and 40 branches set the same visibility);
     * below 40 hides them. Click handlers are attached in every case.
     */
    private void bindActions(int resId) {
        if (resId >= 80) {
            binding.primaryAction.setVisibility(View.VISIBLE);
            binding.tvCountdown.setVisibility(View.VISIBLE);
        } else if (resId >= 40) {
            binding.primaryAction.setVisibility(View.VISIBLE);
            binding.tvCountdown.setVisibility(View.VISIBLE);
        } else {
            binding.primaryAction.setVisibility(View.GONE);
            binding.tvCountdown.setVisibility(View.GONE);
        }
        binding.primaryAction.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPrimaryClick(extra);
            }
        });
        binding.tvCountdown.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSecondaryClick(extra);
            }
        });

        if (resId >= 40) {
            //倒计时，如果低于5秒，不能小于5秒，例如，倒计时时间为2秒，那实际倒计时为5秒
            countdown = (int) Math.max(5, duration / 1000);
            // The first tick shows the start value at once and schedules the next one.
            tickCountdown();
        } else {
            // No visible countdown here; the timeout uses the raw duration without the 5-second
            // floor, e.g. 3000 fires onTimeout after 3 s.
            handler.sendEmptyMessageDelayed(2, duration);
        }
    }

    /**
     * Shows the current value, schedules another tick while it is above zero, otherwise reports
     * the finish, then decrements. Starting at 5 it shows 5,4,3,2,1,0 and calls onCountdownFinish
     * on the 0 tick, about 5 s in. The isAdded check skips ticks that arrive after the fragment is
     * detached.
     */
    private void tickCountdown() {
        if (!isAdded()) {
            return;
        }
        binding.tvCountdown.setText(String.format(getResources().getString(R.string.bw_read_score_tick), String.valueOf(countdown)));
        if (countdown > 0) {
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            if (listener != null) {
                listener.onCountdownFinish(extra);
            }
        }
        countdown--;
    }

    /**
     * Star thresholds are 70 and 40, unlike the 80/40 used for buttons: 75 gives three stars, 50
     * gives two, 30 gives one. The first star is filled at every score.
     */
    private void showStars(int resId) {
        int one;
        int two;
        int three;
        int empty = R.mipmap.pop_icon_empty;
        if (resId >= 70) {
            one = R.mipmap.pop_icon_score;
            two = R.mipmap.pop_icon_score;
            three = R.mipmap.pop_icon_score;
        } else if (resId >= 40) {
            one = R.mipmap.pop_icon_score;
            two = R.mipmap.pop_icon_score;
            three = empty;
        } else {
            one = R.mipmap.pop_icon_score;
            two = empty;
            three = empty;
        }
        binding.ivStar1.setImageResource(one);
        binding.ivStar2.setImageResource(two);
        binding.ivStar3.setImageResource(three);
    }

    /**
     * Uses the same 40 cutoff that splits countdown from timeout.
     */
    private void loadScoreImage(int resId) {
        int score = R.mipmap.ic_read_score_low;
        if (resId >= 40) {
            score = R.mipmap.ic_read_score_high;
        }
        Glide.with(this).load(score).into(binding.ivScore);
    }

    /**
     * Runs inside onCreateView once binding is set, so for scores of 40 or more the countdown
     * starts as the view is created.
     */
    private void initView() {
        loadScoreImage(readResult);
        showStars(readResult);
        bindActions(readResult);
        LessonAnimator.readWordAnim(binding.ivScore);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Must come before super.onActivityCreated, which sets the dialog's content. Requesting a
        // feature after content is set throws.
        // no title: STYLE_NO_TITLE, set in onCreate (the dialog has its content by now)
        super.onActivityCreated(savedInstanceState);
        //使背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // onStart later replaces this with explicit pixel sizes.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Reads the framework's internal "config_showNavigationBar" bool; an id of 0 means the
     * resource was not found, and false is returned.
     */
    private boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        //跟读评测结果
        readResult = arguments.getInt("read_result");
        //倒计时时间
        duration = arguments.getLong("duration");
        //外部定制
        extra = arguments.getString("ext");
        // Created before any view exists, so bindActions can post messages during onCreateView.
        handler = new ResultHandler(this);
        // Must be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, 0);
        Logger.log(ReadWordResultDialog.class.getSimpleName(), "跟读得分：" + readResult);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.bw_dialog_word_result, container, false);
        initView();
        return binding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (handler != null) {
            // A null token removes every pending message, both countdown ticks and the timeout.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
        } else {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // In landscape the width is the window width minus the status bar height, plus the
            // navigation bar height when one is shown. For example, width 2000, status 60 and
            // navigation 100 give 2040, or 1940 without the navigation bar.
            if (isLandscape()) {
                int marginLeft = -PhoneUtils.getStatusBarHeight(getContext());
                if (hasNavigationBar(getResources())) {
                    marginLeft += PhoneUtils.getNavigationBarHeight(getContext());
                }
                window.setLayout(marginLeft + PhoneUtils.getWindowWidth(getContext()), PhoneUtils.getWindowHight(getContext()));
            } else {
                window.setLayout(PhoneUtils.getWindowWidth(getContext()), PhoneUtils.getWindowHight(getContext()));
            }

        }
    }

    /**
     * Skips the call if already added. Any exception from the fragment transaction is printed and
     * swallowed, so the caller never sees a failed show.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onTimeout fires only for scores below 40, and onCountdownFinish only for 40 and up. The two
     * click events come from buttons that are visible only at 40 and up.
     */
    public interface ResultListener {
        /**
         * 超时，进行下一步操作
         *
         * @param extra 外部透传数据
         */
        void onTimeout(@Nullable String extra);

        /**
         * 倒计时结束，进行下一步行为
         *
         * @param extra 外部透传数据
         */
        void onCountdownFinish(@Nullable String extra);

        /**
         * 主要行为
         *
         * @param extra 外部透传数据
         */
        void onPrimaryClick(@Nullable String extra);

        /**
         * 倒计时
         *
         * @param extra 外部透传
         */
        void onSecondaryClick(@Nullable String extra);
    }
}
