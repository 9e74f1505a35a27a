/*
 * Shows a homework web page inside the web-view screen and adds a back button that posts a
 * navigation statistic before closing. The static start method builds the launch intent and may
 * rewrite the URL first. setUpView later reads the course and lesson ids back from that intent.
 * Share events arrive only between onStart and onStop, through the share event bus. doShare
 * remembers the chosen channel so that onPostShare can pass it, with the result, to the page
 * through the JS bridge.
 */
package cn.gallelia.android.lesson.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallelia.android.R;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.databinding.VideoLessonBinding;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.jsbridge.JsBridge;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.share.Share;
import cn.gallelia.share.ShareEventBus;
import cn.gallelia.share.ShareTime;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.utils.ViewUtils;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

public final class LessonHomeWorkActivity extends WebViewActivity {

    private static final String LESSON_ID = "lesson_id";
    private static final String COURSE_ID = "course_id";
    private static final String NEW_LESSON_TAG = "new_lesson_tag";
    private static final String UNLOCK_LESSON_TAG = "unlock_lesson_tag";

    private long mLessonId;
    private long mCourseId;

    /**
     * Launch entry point. The URL may be rewritten before it is stored under WEB_PARAM_URL, and
     * the two ids stored here are read back in setUpView.
     */
    public static void start(@NotNull Context context, @NotNull String url, long courseId, long lessonId,
                             boolean isNewLesson, boolean isUnlockLesson) {
        Intent intent = new Intent(context, LessonHomeWorkActivity.class);
        intent.putExtra("WEB_PARAM_URL", redefineHomeworkUrl(url));
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(NEW_LESSON_TAG, isNewLesson);
        intent.putExtra(UNLOCK_LESSON_TAG, isUnlockLesson);
        context.startActivity(intent);
    }

    private static String redefineHomeworkUrl(String originUrl) {
        if (RemoteConfig.isHomeworkRefactoring() && !TextUtils.isEmpty(originUrl)) {
            Uri uri = Uri.parse(originUrl);
            Set<String> keys = uri.getQueryParameterNames();
            Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority())
                    .path("promotion/game.html");
            for (String key : keys) {
                String value = uri.getQueryParameter(key);
                builder.appendQueryParameter(key, value);
            }
            return builder.build().toString();
        }
        return originUrl;
    }

    @Override
    protected void setUpView(int viewLayoutId) {
        super.setUpView(viewLayoutId);
        Intent intent = getIntent();
        // Missing extras default to 0, and that 0 is then what the back-button statistic reports.
        mLessonId = intent.getLongExtra(LESSON_ID, 0);
        mCourseId = intent.getLongExtra(COURSE_ID, 0);
        View viewHomeWork = getLayoutInflater().inflate(R.layout.view_web_home_work, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bindingView.webViewContainer.addView(viewHomeWork, layoutParams);
        // Binding must come after the inflate, because it looks up back_to_list inside the overlay
        // view to route its clicks to onClick.
        ButterKnife.bind(this, viewHomeWork);
    }

    @Override
    protected void setUpData(Bundle bundle) {
        super.setUpData(bundle);
    }

    @OnClick(R.id.back_to_list)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_to_list) {
            AppStatistics.postNavClick(String.valueOf(mCourseId), String.valueOf(mLessonId),
                    "返回", "作业");
        }
        // Every click closes the screen; only back_to_list also posts the statistic first.
        finish();

    }

    @Override
    public void setIsFullScreen(boolean isFullScreen) {
        setToolBarVisible(!isFullScreen);
        ViewUtils.hideStatusBar(this, isFullScreen);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Share callbacks reach this activity only while it is started; onStop unregisters it
        // again.
        ShareEventBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShareEventBus.getInstance().unregister(this);
    }

    @Override
    @Share(shareTime = ShareTime.ON_SHARE)
    public void doShare(int shareType, ShareEntity shareEntity) {
        // Kept so that onPostShare can report which channel the result belongs to.
        shareChannel = shareType;
    }

    @Override
    @Share(shareTime = ShareTime.POST_SHARE)
    public void onPostShare(int result) {
        // Only result 0 is reported to the page as 1; -2 and every other value are reported as 0.
        switch (result) {
            case -2:
                JsBridge.notifyShareResult(webViewProxy, 0, shareChannel);
                break;
            case 0:
                JsBridge.notifyShareResult(webViewProxy, 1, shareChannel);
                break;
            default:
                JsBridge.notifyShareResult(webViewProxy, 0, shareChannel);
        }
    }

    @Override
    public int getLeftImage() {
        return super.getLeftImage();
    }
}
