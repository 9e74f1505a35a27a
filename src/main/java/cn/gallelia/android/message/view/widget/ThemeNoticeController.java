/*
 * Shows a title-and-content banner inside a container the caller supplies, animates it in, and
 * hides it again after a configurable delay. The layout is inflated once in the constructor with
 * this controller bound to it, so the chained setters for notice id, content, delay and stats
 * label can be called in any order before show. A shared-preferences entry holding [noticeId,
 * date] stops a notice from showing again on the same day it was dismissed. Only dismiss writes
 * that entry, so neither the auto-hide nor a tap on the notice records anything.
 */
package cn.gallelia.android.message.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;

import cn.gallelia.android.databinding.ThemeNoticeBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.utils.NavigationUtils;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class ThemeNoticeController {


    private String statsLabel;
    private Context context;
    private ThemeNoticeBinding binding;
    private String noticeId;
    /**
     * Stays zero unless setDelay is called, and then the hide posted by show runs as soon as the
     * container's message queue reaches it.
     */
    private long delayMillis;
    private String targetUrl;

    public ThemeNoticeController(Context context) {
        this.context = context;
        initBinding();
    }

    /**
     * Plays notice_out and, when it ends, clears every child of the root's current parent, not
     * just the root. It returns early when the binding is missing, the root is not attached to a
     * window, or the root has no ViewGroup parent, so a call made after the notice is already
     * removed does nothing.
     */
    private void hideNotice() {
        if (binding == null) {
            return;
        }
        View root = binding.getRoot();
        if (root == null) {
            return;
        }
        if (!root.isAttachedToWindow()) {
            return;
        }
        if (root.getParent() instanceof ViewGroup) {
            Animation animation = AnimationUtils.loadAnimation(BwApplication.getInstance(), R.anim.notice_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ((ViewGroup) root.getParent()).removeAllViewsInLayout();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            root.clearAnimation();
            root.startAnimation(animation);
        }
    }


    /**
     * Stores a two-element list with the id first and the date second. shouldShow reads the entry
     * back by those positions, so the order must match.
     */
    private void saveShownRecord() {
        String date = TimeUtils.getCurrentDate();
        List<String> values = new ArrayList<>();
        values.add(noticeId);
        values.add(date);
        SPUtils.putStrListValue(context, "sp_noticeid", values);
    }

    public ThemeNoticeController setNoticeId(String noticeId) {
        this.noticeId = noticeId;
        return this;
    }

    private void initBinding() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.theme_notice, null, false);
        binding.setController(this);
    }

    /**
     * Called from the bound layout. It acts only when the controller was built with an Activity
     * context and setContent was given a non-empty URL. It saves no shown record, so the same
     * notice can appear again that day.
     */
    public void onNoticeClick(@Nullable View view) {
        if (context instanceof Activity) {
            if (!TextUtils.isEmpty(targetUrl)) {

                NavigationUtils.openLink((Activity) context, targetUrl, false, false);
                hideNotice();
                AppStatistics.onImClick(context, statsLabel, "置顶详情");
            }
        }
    }

    public ThemeNoticeController setContent(String title, String content, String targetUrl) {
        this.targetUrl = targetUrl;
        binding.setTitle(title);
        binding.setContent(content);
        return this;
    }

    /**
     * Returns false only when the stored date equals today and the stored id equals noticeId. For
     * example, stored ["n1", today] with noticeId "n1" gives false. A noticeId of "n2", an earlier
     * stored date, a missing or malformed entry, or a null noticeId all give true.
     */
    private boolean shouldShow() {
        List<String> shownValues = SPUtils.getStrListValue(context, "sp_noticeid");
        if (CollectionUtil.collectionIsEmpty(shownValues)) {
            return true;
        }
        if (shownValues.size() != 2) {
            return true;
        }
        String preNoticeId = shownValues.get(0);
        String date = shownValues.get(1);
        if (TextUtils.isEmpty(preNoticeId) || TextUtils.isEmpty(date)) {
            return true;
        }
        if (TimeUtils.getCurrentDate().equals(date) && preNoticeId.equals(noticeId)) {
            return false;
        }
        return true;
    }

    public ThemeNoticeController setDelay(long l) {
        this.delayMillis = l;
        return this;

    }

    public ThemeNoticeController setStatsLabel(String statsLabel) {
        this.statsLabel = statsLabel;
        return this;
    }


    public void dismiss(View view) {
        saveShownRecord();
        hideNotice();
    }

    /**
     * Does nothing when shouldShow is false or the container is null. The root is removed from any
     * earlier parent before addView, because addView throws when the child already has a parent.
     */
    public void show(ViewGroup flTheme) {
        if (!shouldShow()) {
            return;
        }
        if (flTheme != null) {
            flTheme.removeAllViewsInLayout();
            View root = binding.getRoot();
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeAllViewsInLayout();
            }
            flTheme.addView(root);
            root.clearAnimation();
            root.startAnimation(AnimationUtils.loadAnimation(BwApplication.getInstance(), R.anim.notice_in));
            flTheme.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideNotice();
                }
            }, delayMillis);
        }
    }
}
