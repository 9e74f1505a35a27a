package cn.gallelia.android.link.viewmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.course3.ui.TrainCampClockInActivity;
import cn.gallelia.android.flutter.FlutterPageRouter;
import cn.gallelia.android.growth.ui.ConsultantABTestHandler;
import cn.gallelia.android.home.view.FeedBackListActivity;
import cn.gallelia.android.home.view.FeedbackActivity;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.lesson.LessonType;
import cn.gallelia.android.lesson.view.GoodsListActivity;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.link.UrlConfig;
import cn.gallelia.android.link.scan.ScanRepository;
import cn.gallelia.android.mall.view.YouZanActivity;
import cn.gallelia.android.mall.view.YouzanUtils;
import cn.gallelia.android.model.bean.NoteTopic;
import cn.gallelia.android.course3.model.bean.QuickCourse;
import cn.gallelia.android.model.bean.ScanLessonParams;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.note.view.NoteDetailActivity;
import cn.gallelia.android.note.view.NoteListActivity;
import cn.gallelia.android.opPage.view.DiscoveryTopicListActivity;
import cn.gallelia.android.opPage.view.EnglishConferenceActivity;
import cn.gallelia.android.opPage.view.EnglishConferenceProductActivity;
import cn.gallelia.android.opPage.view.NewsDetailActivity;
import cn.gallelia.android.opPage.view.OpMediaListActivity;
import cn.gallelia.android.opPage.view.SongHomeActivity;
import cn.gallelia.android.opPage.view.TabletDailyGameActivity;
import cn.gallelia.android.opPage.view.TagArticleListActivity;
import cn.gallelia.android.opPage.view.WordCategoryActivity;
import cn.gallelia.android.opPage.view.WordListActivity;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.android.sobot.SobotChatManager;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.user.view.UserGrowthPosterActivity;
import cn.gallelia.android.user.viewmodel.ExchangeHandler;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.android.utils.AppUtil;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.utils.net.ProgressOnNextListener;
import cn.gallelia.android.view.dialog.CommonDialogFragment;
import cn.gallelia.android.wxapi.WeChatBindCallback;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.provider.LinkAnalyze;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.protect.EyeCareActivity;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.net.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.dortatro.utils.log.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * Registered as an ARouter provider at /link/analyze and implementing LinkAnalyze, so other
 * modules can obtain it by path and call analyze. The class keeps no state besides the log tag;
 * login and user data come from the AppUserInfo singleton.
 */
@Route(name = "linkAnalyze", path = "/link/analyze")
public class LinkAnalyzeVM implements LinkAnalyze {

    /**
     * Log tag; here only handleWordAlbumDetail uses it.
     */
    private static final String TAG = "LinkAnalyzeVM";

    /**
     * Resolves a scanned ware id into a lesson by asking ScanRepository, then re-enters routing
     * with a synthesized lesson_detail link. A failed call or an empty payload ends the event as
     * failed and shows a toast.
     */
    private static void analyticWareId(final RxAppCompatActivity context, int wareId, final LinkAnalysisType type) {

        ProgressOnNextListener<BaseResultEntity<ScanLessonParams>> listener = new ProgressOnNextListener<BaseResultEntity<ScanLessonParams>>(context, true) {

            @Override
            public void onNext(BaseResultEntity<ScanLessonParams> result) {
                ScanLessonParams data = result.getData();
                if (data == null) {
                    endEvent(context, type, false);
                    ToastUtil.showShortToast(BwApplication.getAppContext(), "获取课程信息失败");
                    return;
                }

                Uri.Builder builder = new Uri.Builder();
                builder.scheme("gallelia").authority("lesson_detail").appendQueryParameter("course_id", data.getCourseId())
                        .appendQueryParameter("lesson_id", data.getLessonId()).appendQueryParameter("style", data.getStyle())
                        .appendQueryParameter("version", String.valueOf(data.getVersion()));
                Uri uri = builder.build();
                // The boolean from galleliaHostAnalyze is not used here; the handlers it reaches
                // report their own outcome through endEvent.
                galleliaHostAnalyze(context, uri, type);
            }

            @Override
            public void onError(Throwable e) {
                // The base listener's onError runs first, then this class ends the event and shows
                // its own toast.
                super.onError(e);
                endEvent(context, type, false);
                ToastUtil.showShortToast(BwApplication.getAppContext(), "获取课程信息失败");
            }
        };
        // The compose step receives the Activity, and subscribing starts the fetch; results arrive
        // in the listener above.
        ScanRepository.getInstance().fetchLesson(wareId).compose(RxHelper.io_main(context))
                .subscribeWith(new RxSubscriber<>(listener));
    }

    /**
     * 分析口令
     *
     * @param content 口令
     * @return 返回url
     */
    public static String analyzeCommand(String content) {
        // Returns null when content is empty or holds no bracketed link, so callers must check
        // before routing.
        String url = null;
        if (!TextUtils.isEmpty(content)) {
            Pattern pattern = Pattern.compile("\\[(gallelia:\\/\\/[^\\]]+)\\]");
            Matcher matcher = pattern.matcher(content);
            // The pattern has exactly one group, so groupCount() >= 1 holds whenever find()
            // succeeds.
            if (matcher.find() && matcher.groupCount() >= 1) {
                url = matcher.group(1);
            }
        }
        return url;
    }

    private static boolean galleliaHostAnalyze(Context context, final Uri uri, final LinkAnalysisType type) {
        // getHost() is null for an opaque link such as gallelia:foo; TextUtils.isEmpty treats null
        // as empty, and the early return also keeps the string switch below from receiving null.
        if (TextUtils.isEmpty(uri.getHost())) {
            endEvent(context, type, false);
            return false;
        }

        // The statistics event is logged before dispatch, so unknown hosts and failed handlers are
        // counted as opens too.
        Map<String, String> map = new HashMap<>(2);
        map.put("type", "link");
        map.put("url", uri.toString());
        StatisticManager.getInstance().logEvent("open", map);
        switch (uri.getHost()) {
            case "scan":
                // Scan links need login and may trigger a network lookup before any screen opens;
                // see scanParameterAnalyze.
                scanParameterAnalyze(context, uri, type);
                break;
            case "startup"://启动页
                // startup simply brings up MainActivity with no extras.
                startActivity(context, MainActivity.class, null, type);
                endEvent(context, type, true);
                break;
            case "video"://视频
                handleVideoLink(context, uri, type);
                break;
            case "web":
                // The target address comes from the url parameter, already decoded by
                // getQueryParameter; an empty or missing value ends as failure.
                String url = uri.getQueryParameter("url");

                if (!TextUtils.isEmpty(url)) {
                    handleWebView(context, url, type);
                    endEvent(context, type, true);
                } else {
                    endEvent(context, type, false);
                }
                break;

            case "nav":
                // index selects one of four sections; a missing value makes parseInt throw
                // NumberFormatException, which the catch below turns into a failed event while the
                // method still returns true.
                String page = uri.getQueryParameter("index");

                try {
                    switch (Integer.parseInt(page)) {
                        case 0: //儿歌
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("source", SongHomeActivity.SongType.TYPE_SONG); //默认英文歌曲
                            startActivity(context, SongHomeActivity.class, bundle, type);
                            break;
                        case 1: //双语电台
                            // A logged-out user with an Activity context is sent to login and this
                            // branch still reaches the success end below; with any other context
                            // handleBilingual throws, and the catch reports failure.
                            handleBilingual(context, type, uri);
                            break;
                        case 2: //单词
                            startActivity(context, WordCategoryActivity.class, null, type);
                            break;
                        case 3: //动画
                            Bundle args = new Bundle();
                            args.putString("listType", "cartoon");
                            startActivity(context, OpMediaListActivity.class, args, type);
                            break;
                        default:
                            endEvent(context, type, false);
                            // An out-of-range index such as 4 ends as failure and returns false
                            // without reaching the success end.
                            return false;
                    }
                    endEvent(context, type, true);
                } catch (Exception e) {
                    endEvent(context, type, false);
                }
                break;

            case "articleDetail":
            case "article_detail": {
                // 这里的参数key，同时兼容传articleId、article_id
                String id = uri.getQueryParameter("articleId");
                String backUpId = uri.getQueryParameter("article_id");

                try {
                    // articleId wins when non-empty, otherwise article_id is used; for
                    // ?article_id=12 the detail page opens with param_id 12. If both are absent
                    // parseInt(null) throws and the catch ends the event as failed.
                    id = TextUtils.isEmpty(id) ? backUpId : id;
                    int articleId = Integer.parseInt(id);
                    Bundle b = new Bundle();
                    b.putInt("param_id", articleId);
                    b.putString("param_title", "文章详情");
                    startActivity(context, NewsDetailActivity.class, b, type);
                    endEvent(context, type, true);
                } catch (Exception e) {
                    e.printStackTrace();

                    endEvent(context, type, false);
                }
            }
            break;
            case "lesson_detail"://课程详情
                // lesson_detail is rewritten by handleCourseToLesson into a course_detail link, so
                // the course page opens with the lesson link carried along.
                handleCourseToLesson(context, uri, type);
                break;
            case "lesson_detail_direct"://课程课表详情
                // The three lesson hosts share handleLesson and differ only in the LessonType,
                // which picks the ActivityNavigator method.
                handleLesson(context, uri, type, LessonType.LESSON);
                break;
            case "lesson_brief"://课程简介
                handleLesson(context, uri, type, LessonType.LESSON_BRIEF);
                break;
            case "lesson_music"://视听课程详情页
                handleLesson(context, uri, type, LessonType.LESSON_MUSIC);
                break;
            case "course_detail"://课程详情
                handleCourse(context, uri, type);
                break;
            case "login":
                // handleLogin takes no event type; it continues with WEB type, and no end call is
                // made for this host.
                handleLogin(context, uri);
                break;
            case "activate"://激活码
                // The exchange screen opens without a login check at this point.
                ExchangeHandler.startExchange(context);
                endEvent(context, type, true);
                break;
            case "course_unlock":
                handleUnLockCourseInfo(context, type, uri);
                break;
            case "topic_course_list":
                handleUnLockCourseList(context, type, uri);
                break;
            case "dubbing":
                handleDubbing(context, type, uri);
                break;
            case "customer_service":
                handleCustomerService(context, type, uri);
                break;
            case "diagnose":
                handleRepairTools(context, type, uri);
                break;
            case "article_list":
                handleArticleList(context, type, uri);
                break;
            case "open_mini_program":
                handleMiniProgram(context, type, uri);
                break;
            // open_mini_program_simple 跟 open_mini_program 区别是不经过 ConsultantABTestHandler，直接跳转微信小程序
            case "open_mini_program_simple":
                openMiniProgram(context, type, uri);
                break;
            case "submit_feedback":
                handleFeedback(context, type, uri);
                break;
            case "poster":
                handlePoster(context, type, uri);
                break;
            case "scorpio":
                handleScorpio(context, type);
                break;
            case "goods_list":
                handleGoodsList(context, type);
                break;
            case "note_detail":
                handleNoteDetail(context, type, uri);
                break;
            case "note_home":
                handleNoteHome(context, type);
                break;
            case "note_topic":
                handleNoteTopicList(context, type, uri);
                break;
            case "mall":
                handleMallHome(context, type);
                break;
            case "note_user":
                handleNoteUserList(context, type, uri);
                break;
            case "music":
                handleMusicLink(context, type, uri);
                break;
            case "word_album":
                handleWordAlbumDetail(context, type, uri);
                break;
            case "feedback_list":
                handleFeedbackList(context, type);
                break;
            case "speech_guide":
                // speech_guide opens without a login check, unlike speech_works.
                startActivity(context, EnglishConferenceActivity.class, null, type);
                endEvent(context, type, true);
                break;
            case "speech_works":
                handleEnglishConferenceWords(context, type, uri);
                break;
            case "component_article":   //文章课
                handleArticleLesson(context, type, uri);
                break;
            case "component_video"://视频课
                handleVideoLesson(context, type, uri);
                break;
            case "component_homework":
                handleHomework(context, type, uri);
                break;
            case "sem":
                handleSEM(context, type, uri);
                break;
            case "usertask":
                handleAppUserTask(context, type);
                break;
            case "teacher_comment":
                handleTeacherComment(context, type, uri);
                break;
            case "traincamp_signup":
                handleTrainCampSignUp(context, type);
                break;
            case "traincamp_signup_flutter":
                handleTrainCampSignUpForFlutter(context, type);
                break;
            case "course_signup":
                handleCourseSignUp(context, type, uri);
                break;
            case "my_course_list":
                // The route is addressed by path string; course_type is passed as it stands and is
                // null when the link omits it. The navigation result is not checked, so this host
                // always ends as success.
                ARouter.getInstance().build("/course/CourseListActivity")
                        .withString("courseType", uri.getQueryParameter("course_type"))
                        .navigation();
                endEvent(context, type, true);
                break;
            case "vip":
                handleVIPDetail(context, type);
                break;
            case "picture_book":
                handleFlutterBook(context, type, uri);
                break;
            case "cartoon":
                handleFlutterCartoon(context, type, uri);
                break;
            case "flutter":
                handleFlutter(context, type, uri);
                break;
            case "daily_game":
                handleDailyGame(context, type, uri);
                break;
            case "invitation":
                handleInvitation(context, type, uri);
                break;
            case "primer_clockin":
                handlePrimerClockIn(context, type, uri);
                break;
            case "eyeCare":
                // EyeCareActivity.start performs the launch itself, without the shared
                // startActivity flags.
                EyeCareActivity.start(context);
                endEvent(context, type, true);
                break;
            default:
                // Unknown hosts end as failed and make the method return false, which
                // schemeAnalyze passes back to its caller.
                endEvent(context, type, false);
                return false;
        }
        return true;
    }

    /**
     * Only SCAN requests react: a failure shows a generic unsupported-type toast, and in both
     * outcomes an Activity context is finished, so the calling screen closes once routing reaches
     * an end call. For any other type the call does nothing, which is why handlers can call it
     * unconditionally.
     */
    private static void endEvent(Context context, LinkAnalysisType type, boolean isOK) {
        // A null context returns silently; schemeAnalyze reaches this when called with no context.
        if (context == null) {
            return;
        }
        if (type == LinkAnalysisType.SCAN) {
            if (!isOK) {
                ToastUtil.showShortToast(BwApplication.getAppContext(), "不支持的类型");
            }
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Looks up the course that a scanned lesson id belongs to, used when a scan link names a
     * lesson but no course. Both course and lesson ids must be present in the reply, otherwise the
     * event fails with a toast; on success the details screen gets string extras courseId and
     * lessonId, matching the direct path in scanParameterAnalyze.
     */
    @SuppressLint("CheckResult")
    private static void getLessonInfo(final RxAppCompatActivity context, String id, final LinkAnalysisType type) {

        ScanRepository.getInstance().fetchExercise(id).compose(RxHelper.io_main(context))
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<ScanLessonParams>>(context) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        endEvent(context, type, false);
                        ToastUtil.showShortToast(BwApplication.getAppContext(), "获取课程信息失败");
                    }

                    @Override
                    public void onNext(BaseResultEntity<ScanLessonParams> resultBean) {
                        // Checking getData() for null first keeps the following getCourseId and
                        // getLessonId calls from running on a null payload.
                        if (resultBean.getData() == null || TextUtils.isEmpty(resultBean.getData().getCourseId())
                                || TextUtils.isEmpty(resultBean.getData().getLessonId())) {
                            endEvent(context, type, false);
                            ToastUtil.showShortToast(BwApplication.getAppContext(), "获取课程信息失败");
                            return;
                        }
                        Bundle extras = new Bundle();
                        extras.putString("courseId", resultBean.getData().getCourseId());
                        extras.putString("lessonId", resultBean.getData().getLessonId());
                        startActivity(context, LessonDetailsActivity.class, extras, type);
                        endEvent(context, type, true);
                    }
                }));
    }

    /**
     * Opens the /course/ExceedCourseActivity route; an exception thrown by navigation ends as
     * failure, otherwise success.
     */
    private static void handleAppUserTask(Context context, LinkAnalysisType type) {
        try {
            ARouter.getInstance().build("/course/ExceedCourseActivity").navigation();
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
            return;
        }
        endEvent(context, type, true);

    }

    /**
     * Starts the article lesson screen through an implicit Intent with action
     * ui.ArticleLessonActivity and the default category, so the target is resolved by intent
     * filter rather than by class. Both ids are parsed as longs; a non-numeric value throws and
     * ends as failure.
     */
    private static void handleArticleLesson(Context context, LinkAnalysisType type, Uri uri) {
        try {
            String lessonId = uri.getQueryParameter("lesson_id");
            String componentId = uri.getQueryParameter("component_id");
            if (TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(componentId)) {
                // Missing ids return here before either end call is made.
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("componentId", Long.parseLong(componentId));
            intent.putExtra("lessonId", Long.parseLong(lessonId));
            intent.setAction("ui.ArticleLessonActivity");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
            return;
        }
        endEvent(context, type, true);

    }

    /**
     * The tag string is passed unchanged, and a missing or non-numeric type falls back to 0
     * instead of failing; for ?tag=abc&type=x the list opens with tag type 0. This handler always
     * ends as success.
     */
    private static void handleArticleList(Context context, LinkAnalysisType type, Uri uri) {
        String tag = uri.getQueryParameter("tag");
        int tagType;

        try {
            tagType = Integer.parseInt(uri.getQueryParameter("type"));
        } catch (Exception e) {
            e.printStackTrace();
            tagType = 0;
        }

        Intent intent = new Intent(context, TagArticleListActivity.class);
        intent.putExtra("param_tag_name", tag);
        intent.putExtra("param_tag_type", tagType);
        context.startActivity(intent);
        endEvent(context, type, true);
    }

    /**
     * Logged-in users get the radio list; a logged-out Activity is sent to login with this link as
     * its argument. Any other context throws, and the nav branch that calls this catches it and
     * reports failure.
     */
    private static void handleBilingual(Context context, LinkAnalysisType type, Uri uri) {
        AppUserInfo appUserInfo = AppUserInfo.getInstance();
        if (appUserInfo.isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("listType", "radio");
            startActivity(context, OpMediaListActivity.class, bundle, type);
        } else if (context instanceof Activity) {
            appUserInfo.doLogin(context, uri.toString());
        } else {
            throw new RuntimeException("handleBilingual failed");
        }
    }

    /**
     * Requires login, reads course_id or the courseId alias, and opens MainActivity with
     * selectPosition 2 and the course id. unconsumed_uri is copied into the unConsumedUri extra,
     * which is how the lesson link built by handleCourseToLesson travels along. A logged-out user
     * goes to login with no end call; a non-numeric id throws in parseLong and ends as failure.
     */
    private static void handleCourse(Context context, Uri uri, final LinkAnalysisType type) {
        try {
            AppUserInfo appUserInfo = AppUserInfo.getInstance();
            if (!appUserInfo.isLogin()) {
                if (context instanceof Activity && uri != null) {
                    appUserInfo.doLogin(context, uri.toString());
                }
            } else {
                String id = uri.getQueryParameter("course_id");
                // 兼容 courseId
                id = TextUtils.isEmpty(id) ? uri.getQueryParameter("courseId") : id;
                if (TextUtils.isEmpty(id)) {
                    endEvent(context, type, false);
                } else {
                    final long courseId = Long.parseLong(id);
                    Bundle bundle = new Bundle();
                    bundle.putLong("course_id", courseId);
                    bundle.putInt("selectPosition", 2);
                    bundle.putString("unConsumedUri", uri.getQueryParameter("unconsumed_uri"));
                    startActivity(context, MainActivity.class, bundle, type);

                    endEvent(context, type, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
        }

    }

    /**
     * With both course_id and link present, asks AppUserInfo.hasCourse asynchronously. Owners are
     * routed to course_detail for that course; others go to a web address. A failed check falls
     * back to MainActivity. The success end at the bottom runs as soon as the check has been
     * requested, not when it answers.
     */
    private static void handleCourseSignUp(final Context context, final LinkAnalysisType type, Uri uri) {
        try {
            final AppUserInfo appUserInfo = AppUserInfo.getInstance();
            final String courseId = uri.getQueryParameter("course_id");
            final String link = uri.getQueryParameter("link");
            final String proLink = uri.getQueryParameter("pro_link");
            if (courseId == null || link == null) {
                endEvent(context, type, false);
                return;
            }
            // course_id must parse as an int; a non-numeric value throws and ends as failure
            // before any request is made.
            final int id = Integer.parseInt(courseId);
            appUserInfo.hasCourse(context, id, new UserModel.UserCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean hasCourse) {
                    if (hasCourse) {
                        galleliaHostAnalyze(context, Uri.parse("gallelia://course_detail?course_id=" + courseId), type);
                    } else {
                        // pro_link is preferred when it is present and the user has pro, is pro or
                        // is a boutique-class user; with link=A and pro_link=B a pro user gets B,
                        // a regular user gets A, and with no pro_link every user gets A.
                        String jumpUrl = (proLink != null && (appUserInfo.hasPro() || appUserInfo.isPro()
                                || appUserInfo.isBoutiqueClassUser())) ? proLink : link;
                        // WEB type makes schemeAnalyze open non-gallelia addresses directly, and
                        // its end calls have no effect.
                        schemeAnalyze(context, jumpUrl, LinkAnalysisType.WEB);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    startActivity(context, MainActivity.class, null, type);
                    endEvent(context, type, true);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
            return;
        }
        endEvent(context, type, true);
    }

    /**
     * After login, an empty query falls back to the quick-course lookup; otherwise the link is
     * turned into course_detail so the course page opens first, with the original query moved onto
     * a lesson_detail_direct link carried as unconsumed_uri. The cast to RxAppCompatActivity
     * throws for other contexts, and the catch reports failure.
     */
    private static void handleCourseToLesson(Context context, Uri uri, final LinkAnalysisType type) {
        try {
            AppUserInfo appUserInfo = AppUserInfo.getInstance();
            if (!appUserInfo.isLogin()) {
                if (context instanceof Activity && uri != null) {
                    appUserInfo.doLogin(context, uri.toString());
                }
            } else {
                if (TextUtils.isEmpty(uri.getQuery())) {
                    getLessonInfo((RxAppCompatActivity) context, type);
                } else {
                    Uri unconsumedUri = uri.buildUpon().authority("lesson_detail_direct").build();
                    uri = uri.buildUpon().authority("course_detail").appendQueryParameter("unconsumed_uri", unconsumedUri.toString()).build();
                    galleliaHostAnalyze(context, uri, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
        }
    }

    /**
     * Opens the customer chat with remark and location, each defaulting to an empty string. The
     * event counts as success only for an Activity context; other contexts are reported failed
     * even though the chat call was made.
     */
    private static void handleCustomerService(Context context, final LinkAnalysisType type, Uri uri) {

        String remark = uri.getQueryParameter("user_remark");
        String location = uri.getQueryParameter("location");
        SobotChatManager.getInstance().startChatWithRemark(context, remark != null ? remark : "",
                location != null ? location : "");

        if (context instanceof Activity) {
            endEvent(context, type, true);
        } else {
            endEvent(context, type, false);
        }
    }

    /**
     * Logged-in users get TabletDailyGameActivity; a logged-out Activity goes to login with this
     * link and counts as success, and any other context fails.
     */
    private static void handleDailyGame(Context context, LinkAnalysisType type, Uri uri) {
        AppUserInfo appUserInfo = AppUserInfo.getInstance();
        if (appUserInfo.isLogin()) {
            try {
                context.startActivity(new Intent(context, TabletDailyGameActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
                endEvent(context, type, false);
                return;
            }
            endEvent(context, type, true);
        } else if (context instanceof Activity) {
            appUserInfo.doLogin(context, uri.toString());
            endEvent(context, type, true);
        } else {
            endEvent(context, type, false);
        }
    }

    /**
     * With no query parameters at all the dubbing main route opens; otherwise a positive
     * dubbing_id opens the preview route flagged as a main entry. A logged-out Activity goes to
     * login, and any other context fails.
     */
    private static void handleDubbing(Context mContext, LinkAnalysisType type, Uri uri) {
        AppUserInfo appUserInfo = AppUserInfo.getInstance();
        if (appUserInfo.isLogin()) {
            long dubbingId = 0L;
            // This branch makes no end call, unlike the parameter branch below.
            if (uri.getQueryParameterNames().size() == 0) {
                ARouter.getInstance().build("/media/dubbing/main").navigation();
            } else {
                try {
                    // A missing or non-numeric dubbing_id leaves 0, so no preview opens, yet the
                    // event still ends as success.
                    dubbingId = Long.parseLong(uri.getQueryParameter("dubbing_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dubbingId != 0L) {
                    ARouter.getInstance().build("/media/dubbing/preview")
                            .withLong("dub_id", dubbingId)
                            .withBoolean("dub_main_entry", true)
                            .navigation();
                }
                endEvent(mContext, type, true);
            }
        } else if (mContext instanceof Activity) {
            appUserInfo.doLogin(mContext, uri.toString());
            endEvent(mContext, type, true);
        } else {
            endEvent(mContext, type, false);
        }
    }

    /**
     * Requires login; a logged-out Activity is sent to login and that branch makes no end call.
     */
    private static void handleEnglishConferenceWords(Context context, LinkAnalysisType type, Uri uri) {
        AppUserInfo appUserInfo = AppUserInfo.getInstance();
        if (appUserInfo.isLogin()) {
            startActivity(context, EnglishConferenceProductActivity.class, null, type);
            endEvent(context, type, true);
        } else if (context instanceof Activity && uri != null) {
            appUserInfo.doLogin(context, uri.toString());
        }
    }

    /**
     * portal_type and problem_type default to 0 when absent, while a present non-numeric value
     * throws and ends as failure. problem_type picks the preselected type id, and course and
     * lesson ids default to the string "0".
     */
    private static void handleFeedback(Context context, LinkAnalysisType type, Uri uri) {
        try {
            int type1;
            int problemType = 0;
            int typeId = 0;
            if (uri.getQueryParameter("portal_type") != null) {
                type1 = Integer.parseInt(uri.getQueryParameter("portal_type"));
            } else {
                type1 = 0;
            }

            if (uri.getQueryParameter("problem_type") != null) {
                problemType = Integer.parseInt(uri.getQueryParameter("problem_type"));
            }

            // Mapping: 1 gives fd_type_func, 4 fd_type_app, 5 fd_type_study, 3 keeps typeId 0, and
            // 0 or any other value gives fd_type_improve.
            switch (problemType) {

                case 1:
                    typeId = R.id.fd_type_func;
                    break;
                case 3:

                    break;
                case 4:
                    typeId = R.id.fd_type_app;
                    break;
                case 5:
                    typeId = R.id.fd_type_study;
                    break;
                default:
                    typeId = R.id.fd_type_improve;
                    break;
            }
            String courseId = uri.getQueryParameter("course_id");
            if (TextUtils.isEmpty(courseId)) {
                courseId = "0";
            }
            String lessonId = uri.getQueryParameter("lesson_id");
            if (TextUtils.isEmpty(lessonId)) {
                lessonId = "0";
            }

            // An Activity starts the form through startWithCourse; other contexts use
            // startWithImagePath with an empty image path.
            if (context instanceof Activity) {
                FeedbackActivity.Companion.startWithCourse((Activity) context, type1, typeId, courseId, lessonId);
            } else {
                FeedbackActivity.Companion.startWithImagePath(context, type1, typeId, "", courseId, lessonId);
            }
            endEvent(context, type, true);
        } catch (Exception e) {
            e.printStackTrace();

            endEvent(context, type, false);
        }
    }

    /**
     * Logged-out users get the plain login flow without a return link, logged-in users the
     * feedback list; both end as success.
     */
    private static void handleFeedbackList(Context context, LinkAnalysisType type) {
        try {
            AppUserInfo appUserInfo = AppUserInfo.getInstance();
            if (!appUserInfo.isLogin()) {
                appUserInfo.doLogin(context);
            } else {
                startActivity(context, FeedBackListActivity.class, null, type);
            }
            endEvent(context, type, true);
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
        }
    }

    /**
     * Every query parameter is copied as a string into the params map and the full link is passed
     * as the page URL, leaving page choice to FlutterPageRouter. For a repeated key only the first
     * value is kept, since getQueryParameter returns the first.
     */
    private static void handleFlutter(Context context, LinkAnalysisType type, Uri uri) {
        Map<String, Object> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        FlutterPageRouter.openUrlWithParams(context, uri.toString(), params);
        endEvent(context, type, true);
    }

    /**
     * Picture books need login; the page opens only when getAppUserInfoSilent calls back, with
     * book_id selecting the detail page and its absence the book list.
     */
    private static void handleFlutterBook(Context context, LinkAnalysisType type, Uri uri) {
        AppUserInfo appUserInfo = AppUserInfo.getInstance();
        if (appUserInfo.isLogin()) {
            String bookId = uri.getQueryParameter("book_id");
            appUserInfo.getAppUserInfoSilent(context, () -> {
                if (!TextUtils.isEmpty(bookId)) {
                    Map<String, Object> lessonParams = new HashMap<>();
                    // book_id is parsed to an int when the callback runs, after this method has
                    // already ended the event as success.
                    lessonParams.put("id", Integer.parseInt(bookId));
                    FlutterPageRouter.openUrlWithParams(context, "gallelia://flutter/book_detail", lessonParams);
                } else {
                    FlutterPageRouter.openUrl(context, "gallelia://flutter/book");
                }
            });
        } else if (context instanceof Activity) {
            appUserInfo.doLogin(context, uri.toString());
        } else {
            endEvent(context, type, false);
            return;
        }
        // Reached both after requesting user info and after starting login, so either counts as
        // success.
        endEvent(context, type, true);
    }

    /**
     * Same login pattern as handleFlutterBook, opening the fixed cartoon Flutter page once the
     * user info call answers.
     */
    private static void handleFlutterCartoon(Context context, LinkAnalysisType type, Uri uri) {
        AppUserInfo appUserInfo = AppUserInfo.getInstance();
        if (appUserInfo.isLogin()) {
            appUserInfo.getAppUserInfoSilent(context, () -> FlutterPageRouter.openUrl(context, "gallelia://flutter/cartoon"));
        } else if (context instanceof Activity) {
            appUserInfo.doLogin(context, uri.toString());
        } else {
            endEvent(context, type, false);
            return;
        }
        endEvent(context, type, true);
    }

    /**
     * The goods list opens without checks, and this handler always ends as success.
     */
    private static void handleGoodsList(final Context context, LinkAnalysisType type) {
        GoodsListActivity.Companion.start(context);
        endEvent(context, type, true);
    }

    /**
     * Requires login plus both lesson_id and component_id, which become param_lesson_id and
     * param_topic_id on the /note/homework route, flagged as homework opened from a link.
     * Long.valueOf throws on non-numeric ids, ending as failure; missing ids return without an end
     * call.
     */
    private static void handleHomework(Context context, final LinkAnalysisType type, Uri uri) {
        AppUserInfo appUserInfo = AppUserInfo.getInstance();
        if (!appUserInfo.isLogin()) {
            if (context instanceof Activity && uri != null) {
                appUserInfo.doLogin(context, uri.toString());
            }
            endEvent(context, type, true);
            return;
        }
        try {

            String lessonId = uri.getQueryParameter("lesson_id");
            String baseId = uri.getQueryParameter("component_id");
            if (TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(baseId)) {
                return;
            }
            ARouter.getInstance().build("/note/homework")
                    .withLong("param_lesson_id", Long.valueOf(lessonId))
                    .withLong("param_topic_id", Long.valueOf(baseId))
                    .withBoolean("param_homework", true)
                    .withBoolean("param_from_protocol", true)
                    .navigation();
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
            return;
        }
        endEvent(context, type, true);

    }

    /**
     * Only type=cartoon acts, opening ApiConfig.spaBbcUrl as a web page; any other type, or none,
     * ends as failure.
     */
    private static void handleInvitation(Context mContext, LinkAnalysisType type, Uri uri) {
        try {
            if ("cartoon".equals(uri.getQueryParameter("type"))) {
                schemeAnalyze(mContext, ApiConfig.spaBbcUrl, LinkAnalysisType.WEB);
                endEvent(mContext, type, true);
            } else {
                endEvent(mContext, type, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(mContext, type, false);
        }
    }

    /**
     * After login, an empty query uses the quick-course lookup, a version 3 link goes to
     * handleV3LessonDetailParams, and other links read courseId and lessonId with snake_case
     * fallbacks. lessonType then picks the screen, and unlock=1 is passed as the unlock flag.
     */
    private static void handleLesson(Context context, Uri uri, final LinkAnalysisType type, LessonType lessonType) {
        try {
            AppUserInfo appUserInfo = AppUserInfo.getInstance();
            if (!appUserInfo.isLogin()) {
                if (context instanceof Activity && uri != null) {
                    appUserInfo.doLogin(context, uri.toString());
                }
            } else {
                if (TextUtils.isEmpty(uri.getQuery())) {
                    getLessonInfo((RxAppCompatActivity) context, type);
                    return;
                }

                // true means the V3 path already routed and reported; false with version 3 means
                // it already ended the event as failed, and the older parameter checks below still
                // run.
                if (handleV3LessonDetailParams(context, uri, type)) {
                    return;
                }
                String id = uri.getQueryParameter("courseId");
                String lessonId = uri.getQueryParameter("lessonId");
                // 兼容 course_id、lesson_id
                id = TextUtils.isEmpty(id) ? uri.getQueryParameter("course_id") : id;
                lessonId = TextUtils.isEmpty(lessonId) ? uri.getQueryParameter("lesson_id") : lessonId;
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(lessonId)) {
                    endEvent(context, type, false);
                    return;
                }
                // Only positive ids navigate; if parsing fails both stay 0 and no screen opens,
                // yet the event is still ended as success.
                long courseId = 0L;
                long lessonIdLong = 0L;
                try {
                    courseId = Long.parseLong(id);
                    lessonIdLong = Long.parseLong(lessonId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (courseId > 0 && lessonIdLong > 0) {
                    // Only the exact string 1 unlocks; unlock=true counts as locked.
                    final boolean unlock = "1".equals(uri.getQueryParameter("unlock"));
                    switch (lessonType) {
                        case LESSON:
                            ActivityNavigator.startLessonDetailsWithUnlock(context, courseId, lessonIdLong, unlock);
                            break;
                        case LESSON_BRIEF:
                            ActivityNavigator.startLessonWithUnlock(context, courseId, lessonIdLong, unlock);
                            break;
                        case LESSON_MUSIC:
                            ActivityNavigator.startMusicLessonWithUnlock(context, courseId, lessonIdLong, unlock);
                            break;
                        default:
                            break;
                    }
                }
                endEvent(context, type, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
        }
    }

    /**
     * success holds the destination. A logged-in user is sent there at once with WEB type;
     * otherwise login starts with that destination as its argument. A missing success value makes
     * schemeAnalyze take its empty-path branch.
     */
    private static void handleLogin(Context context, Uri uri) {
        String packagePath = uri.getQueryParameter("success");
        if (AppUserInfo.getInstance().isLogin()) {
            schemeAnalyze(context, packagePath, LinkAnalysisType.WEB);
        } else {
            AppUserInfo.getInstance().doLogin(context, packagePath);
        }
    }

    /**
     * Mall tab: MainActivity with selectPosition 1. startActivity catches its own launch errors,
     * so this catch only covers the Bundle setup.
     */
    private static void handleMallHome(final Context context, LinkAnalysisType type) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("selectPosition", 1);
            startActivity(context, MainActivity.class, bundle, type);
            endEvent(context, type, true);
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
        }

    }

    /**
     * When RemoteConfig.getEnrollBindType() is 1 and the user has no pro, ConsultantABTestHandler
     * takes over with the link; otherwise the mini program opens directly. The cast needs an
     * AppCompatActivity, and other contexts throw and end as failure. The A/B path makes no end
     * call here.
     */
    private static void handleMiniProgram(final Context context, LinkAnalysisType type, final Uri uri) {
        try {
            int status = RemoteConfig.getEnrollBindType();
            boolean hasPro = AppUserInfo.getInstance().hasPro();
            if (status == 1 && !hasPro) {
                ConsultantABTestHandler abTestHandler = new ConsultantABTestHandler((AppCompatActivity) context, uri);
                abTestHandler.handleABTest();
            } else {
                openMiniProgram(context, type, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
        }
    }

    /**
     * Checked in order: a tag plays the bilingual radio songs, a list_id plays that song list
     * (login required), and otherwise a url plays a single track. Without any of the three, two
     * error toasts are shown and the event fails.
     */
    @SuppressLint("CheckResult")
    private static void handleMusicLink(Context context, LinkAnalysisType type, Uri uri) {
        String tag = uri.getQueryParameter("tag");
        if (!StringUtils.isEmpty(tag)) {
            //双语电台
            MusicPlayLauncher.playBilingualSongs(context, tag);
            endEvent(context, type, true);
        } else if (!TextUtils.isEmpty(uri.getQueryParameter("list_id"))) {
            // 歌单ID
            AppUserInfo appUserInfo = AppUserInfo.getInstance();
            if (appUserInfo.isLogin()) {
                try {
                    // list_name is optional; a non-numeric list_id throws NumberFormatException
                    // and ends as failure.
                    MusicPlayLauncher.playSceneSongs(context, Long.parseLong(uri.getQueryParameter("list_id")), uri.getQueryParameter("list_name"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    endEvent(context, type, false);
                    return;
                }
                endEvent(context, type, true);
            } else {
                if (context instanceof Activity) {
                    appUserInfo.doLogin(context, uri.toString());
                }

                endEvent(context, type, true);
            }
        } else {
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                String title = uri.getQueryParameter("title");
                if (TextUtils.isEmpty(title)) {
                    // A missing title gets a fixed default title.
                    title = "宝宝玩英语音乐";
                }

                // A one-item playlist is built from the url; the numeric constructor argument and
                // the source type are passed as they stand. duration is optional and ignored when
                // it is not a number.
                BwSourceModel sourceModel = new BwSourceModel(2, url, title, "", "", "", "");
                sourceModel.setSourceType(-2);
                String duration = uri.getQueryParameter("duration");
                if (!TextUtils.isEmpty(duration)) {
                    try {
                        sourceModel.setDuration(Double.valueOf(duration));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                ArrayList<BwSourceModel> list = new ArrayList<>();
                list.add(sourceModel);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mSongList", list);
                bundle.putBoolean("autoPlay", true);
                // Activities use RouterUtils.startActivityRight; other contexts use the local
                // startActivity, which adds NEW_TASK for PUSH.
                if (context instanceof Activity) {
                    RouterUtils.startActivityRight((Activity) context, MusicPlayActivity.class, bundle);
                } else {
                    startActivity(context, MusicPlayActivity.class, bundle, type);
                }

                endEvent(context, type, true);
            } else {
                ToastUtil.showShortToast(context, "歌曲地址错误");
                ToastUtil.showShortToast(context, "歌曲播放错误");

                endEvent(context, type, false);
            }
        }
    }

    /**
     * note_id must be numeric; a missing value throws in parseLong and ends as failure. The source
     * extra is a fixed string.
     */
    private static void handleNoteDetail(Context mContext, LinkAnalysisType type, Uri uri) {
        try {
            long noteId = Long.parseLong(uri.getQueryParameter("note_id"));
            Intent intent = new Intent(mContext, NoteDetailActivity.class);
            intent.putExtra("NOTE_ID", noteId);
            intent.putExtra("source", "首页");
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(mContext, type, false);
            return;
        }
        endEvent(mContext, type, true);
    }

    /**
     * Note tab: MainActivity with selectPosition 3.
     */
    private static void handleNoteHome(final Context context, LinkAnalysisType type) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("selectPosition", 3);
            startActivity(context, MainActivity.class, bundle, type);
            endEvent(context, type, true);
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
        }
    }

    /**
     * Builds a NoteTopic straight from the link: numeric limits default to 0 when absent,
     * read_only is true only for the text true in any letter case, and topic_name and placeholder
     * may be null. A present but non-numeric number throws and ends as failure.
     */
    private static void handleNoteTopicList(Context context, LinkAnalysisType type, Uri uri) {
        try {
            String topicIdStr = uri.getQueryParameter("topic_id");
            int topicId = topicIdStr == null ? 0 : Integer.parseInt(topicIdStr);
            String topicName = uri.getQueryParameter("topic_name");
            String portalReadOnlyStr = uri.getQueryParameter("read_only");
            boolean portalReadOnly = portalReadOnlyStr != null && Boolean.parseBoolean(portalReadOnlyStr);
            String limitRuleStr = uri.getQueryParameter("limit_rule");
            int limitRule = limitRuleStr == null ? 0 : Integer.parseInt(limitRuleStr);
            String limitMinVideoStr = uri.getQueryParameter("limit_min_video");
            int limitMinVideo = limitMinVideoStr == null ? 0 : Integer.parseInt(limitMinVideoStr);
            String limitMaxVideoStr = uri.getQueryParameter("limit_max_video");
            int limitMaxVideo = limitMaxVideoStr == null ? 0 : Integer.parseInt(limitMaxVideoStr);
            String placeholder = uri.getQueryParameter("placeholder");
            NoteTopic topic = new NoteTopic();
            topic.setId(topicId);
            topic.setName(topicName);
            topic.setPortalReadOnly(portalReadOnly);
            topic.setLimitRule(limitRule);
            topic.setLimitMinVideoLength(limitMinVideo);
            topic.setLimitMaxVideoLength(limitMaxVideo);
            topic.setPlaceholder(placeholder);
            NoteListActivity.NoteListLauncher.startForTopic(context, topic);
            endEvent(context, type, true);
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
        }
    }

    /**
     * user_id defaults to 0 when absent; a non-numeric value throws and ends as failure.
     */
    private static void handleNoteUserList(Context context, LinkAnalysisType type, Uri uri) {
        try {
            String userIdStr = uri.getQueryParameter("user_id");
            long userId = userIdStr == null ? 0L : Long.parseLong(userIdStr);
            NoteListActivity.NoteListLauncher.startForUser(context, userId);
            endEvent(context, type, true);
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
        }
    }

    /**
     * Opens the growth poster with param_type 0, where handleScorpio uses 1. poster_id, list and
     * recruitActivityId are attached only when present, while channel_id is always put, possibly
     * as null.
     */
    private static void handlePoster(final Context context, LinkAnalysisType type, Uri uri) {
        try {

            String posterId = uri.getQueryParameter("poster_id");
            String list = uri.getQueryParameter("list");
            String recruitActivityId = uri.getQueryParameter("recruitActivityId");
            //渠道编号
            String channel_id = uri.getQueryParameter("channel_id");
            Intent intent = new Intent(context, UserGrowthPosterActivity.class);
            if (posterId != null) {
                intent.putExtra("poster_id", posterId);
            }
            if (list != null) {
                intent.putExtra("list", list);
            }
            if (recruitActivityId != null) {
                intent.putExtra("recruitActivityId", recruitActivityId);
            }
            intent.putExtra("param_type", 0);

            intent.putExtra("param_page_previous", 1);
            intent.putExtra("channel_id", channel_id);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
            return;
        }
        endEvent(context, type, true);
    }

    /**
     * Success only when course_id is present; a non-numeric id throws in parseLong and ends as
     * failure.
     */
    private static void handlePrimerClockIn(Context context, LinkAnalysisType type, Uri uri) {
        try {
            String courseId = uri.getQueryParameter("course_id");
            if (courseId != null) {
                TrainCampClockInActivity.Companion.enter(context, Long.parseLong(courseId));
            }
            endEvent(context, type, courseId != null);
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
        }
    }

    /**
     * Same end rule as handleCustomerService: success only for an Activity context.
     */
    private static void handleRepairTools(Context context, final LinkAnalysisType type, Uri uri) {
        ActivityNavigator.startRepairTools(context);

        if (context instanceof Activity) {
            endEvent(context, type, true);
        } else {
            endEvent(context, type, false);
        }
    }

    /**
     * The params value is handed over only when the context is MainActivity; any other context, or
     * a thrown error, ends as failure.
     */
    private static void handleSEM(Context context, LinkAnalysisType type, Uri uri) {
        try {
            String params = uri.getQueryParameter("params");
            if (context instanceof MainActivity) {
                ((MainActivity) context).setSemParams(params);
                endEvent(context, type, true);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
        }
        endEvent(context, type, false);
    }

    /**
     * Opens the growth poster with param_type 1 through startActivity, which catches its own
     * launch errors, so this handler ends as success.
     */
    private static void handleScorpio(Context context, LinkAnalysisType type) {
        try {

            Bundle bundle = new Bundle();
            bundle.putInt("param_type", 1);

            bundle.putInt("param_page_previous", 1);
            startActivity(context, UserGrowthPosterActivity.class, bundle, type);

        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
            return;
        }
        endEvent(context, type, true);
    }

    /**
     * type=1 opens teacher comments with read set to true; any other value, or none, sets it to
     * false.
     */
    private static void handleTeacherComment(Context context, LinkAnalysisType type, Uri uri) {
        try {
            boolean isRead = "1".equals(uri.getQueryParameter("type"));
            ARouter.getInstance()
                    .build("/course/TeacherCommentActivity")
                    .withBoolean("read", isRead)
                    .navigation();
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
            return;
        }
        endEvent(context, type, true);
    }

    /**
     * checkTrialCourse answers with a course id: a negative value opens the train camp web page,
     * otherwise the course page opens through a course_detail link. A failed check falls back to
     * MainActivity. The success end at the bottom runs once the check is requested.
     */
    private static void handleTrainCampSignUp(final Context context, final LinkAnalysisType type) {
        try {
            AppUserInfo.getInstance().checkTrialCourse(context, new UserModel.UserCallback<Long>() {
                @Override
                public void onSuccess(Long tuple) {
                    if (tuple < 0) {
                        schemeAnalyze(context, UrlConfig.getTrainCampUrl(), LinkAnalysisType.WEB);
                    } else {
                        String router = "gallelia://course_detail?course_id=" + tuple;
                        galleliaHostAnalyze(context, Uri.parse(router), type);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    startActivity(context, MainActivity.class, null, type);
                    endEvent(context, type, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
            return;
        }
        endEvent(context, type, true);
    }

    /**
     * Same flow as handleTrainCampSignUp, but the trial course check goes through
     * checkTrialCourseForFlutter.
     */
    private static void handleTrainCampSignUpForFlutter(final Context context, final LinkAnalysisType type) {
        try {
            AppUserInfo.getInstance().checkTrialCourseForFlutter(context, new UserModel.UserCallback<Long>() {
                @Override
                public void onSuccess(Long tuple) {
                    if (tuple < 0) {
                        schemeAnalyze(context, UrlConfig.getTrainCampUrl(), LinkAnalysisType.WEB);
                    } else {
                        String router = "gallelia://course_detail?course_id=" + tuple;
                        galleliaHostAnalyze(context, Uri.parse(router), type);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    startActivity(context, MainActivity.class, null, type);
                    endEvent(context, type, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
            return;
        }
        endEvent(context, type, true);
    }

    /**
     * For a logged-in user course_id must be numeric, and a missing one throws and fails. A
     * logged-out Activity goes to login; any path without an exception ends as success.
     */
    private static void handleUnLockCourseInfo(Context context, LinkAnalysisType type, Uri uri) {
        String courseId = uri.getQueryParameter("course_id");
        AppUserInfo appUserInfo = AppUserInfo.getInstance();
        if (appUserInfo.isLogin()) {
            try {
                ActivityNavigator.startUnLockLessonList(context, Long.parseLong(courseId));
            } catch (Exception e) {
                e.printStackTrace();
                endEvent(context, type, false);
                return;
            }
        } else if (context instanceof Activity) {
            appUserInfo.doLogin(context, uri.toString());
        }
        endEvent(context, type, true);
    }

    /**
     * Without course_type the unlock list opens. Otherwise 1 opens the discovery topic list with
     * 2, 2 opens it with 1, 3 opens word categories, and any other number opens nothing but still
     * ends as success. A non-numeric type fails.
     */
    private static void handleUnLockCourseList(Context context, LinkAnalysisType type, Uri uri) {
        String courseType = uri.getQueryParameter("course_type");
        if (TextUtils.isEmpty(courseType)) {
            ActivityNavigator.startUnlockCourseList(context);
        } else {
            try {
                int courseTypeInt = Integer.parseInt(courseType);
                if (courseTypeInt == 1) {
                    DiscoveryTopicListActivity.Companion.start(context, 2);
                } else if (courseTypeInt == 2) {
                    DiscoveryTopicListActivity.Companion.start(context, 1);
                } else if (courseTypeInt == 3) {
                    //词汇课程列表
                    RouterUtils.startActivityRight(context, WordCategoryActivity.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                endEvent(context, type, false);
                return;
            }
        }
        endEvent(context, type, true);
    }

    /**
     * 处理V3课程参数
     *
     * @return true 已按V3处理 false 非V3或参数不全
     */
    private static boolean handleV3LessonDetailParams(final Context context, Uri uri, final LinkAnalysisType type) {
        // Only version=3 links are handled. style h becomes vp for new-type users, campId defaults
        // to 0, and courseName and unitName pass through;
        // course_id=5&lesson_id=9&style=h&version=3 for such a user navigates with style vp and
        // camp 0. Missing ids or style fail and return false; a thrown error, such as a
        // non-numeric campId, fails but returns true.
        if ("3".equals(uri.getQueryParameter("version"))) {
            try {
                String courseId = uri.getQueryParameter("course_id");
                String lessonId = uri.getQueryParameter("lesson_id");
                String style = uri.getQueryParameter("style");
                style = "h".equals(style) && AppUserInfo.getInstance().isNewUserType() ? "vp" : style;
                String courseName = uri.getQueryParameter("courseName");
                String unitName = uri.getQueryParameter("unitName");

                String campId = uri.getQueryParameter("campId");
                if (TextUtils.isEmpty(campId)) {
                    campId = "0";
                }

                if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(style)) {
                    endEvent(context, type, false);
                    return false;
                }

                ActivityNavigator.navigateLesson(courseId, lessonId, style, courseName, unitName, Long.parseLong(campId));
                endEvent(context, type, true);
            } catch (Exception e) {
                endEvent(context, type, false);
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the fixed VIP Flutter page without a login check.
     */
    private static void handleVIPDetail(Context context, LinkAnalysisType type) {
        FlutterPageRouter.openUrl(context, "gallelia://flutter/vip");
        endEvent(context, type, true);
    }

    /**
     * Same as handleArticleLesson, but with action ui.VideoLessonActivity.
     */
    private static void handleVideoLesson(Context context, LinkAnalysisType type, Uri uri) {
        try {
            String lessonId = uri.getQueryParameter("lesson_id");
            String componentId = uri.getQueryParameter("component_id");
            if (TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(componentId)) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("componentId", Long.parseLong(componentId));
            intent.putExtra("lessonId", Long.parseLong(lessonId));
            intent.setAction("ui.VideoLessonActivity");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            endEvent(context, type, false);
            return;
        }
        endEvent(context, type, true);
    }

    /**
     * Three link forms: a url plays directly with an optional orientation, album_id with video_id
     * opens the cartoon album from that video, and otherwise short_id with course_id and lesson_id
     * plays the course video from the HLS base address. Each successful form logs a video-player
     * page statistic.
     */
    private static void handleVideoLink(Context context, Uri uri, LinkAnalysisType type) {
        final String videoUrl = uri.getQueryParameter("url");
        if (!StringUtils.isEmpty(videoUrl)) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            ResourceModel resourceModel = new ResourceModel(videoUrl);
            bundle.putParcelable("resource_model", resourceModel);
            String orientation = uri.getQueryParameter("orientation");
            int orientationStr = 0;
            try {
                // A missing or non-numeric orientation stays 0.
                orientationStr = !TextUtils.isEmpty(orientation) ? Integer.parseInt(orientation) : 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            bundle.putInt("param_orientation", orientationStr);
            intent.putExtras(bundle);
            context.startActivity(intent);
            AppStatistics.pageVideoPlayer("视频", "");
            endEvent(context, type, true);
        } else {
            try {
                //动画专辑
                String albumId = uri.getQueryParameter("album_id");
                String videoId = uri.getQueryParameter("video_id");
                // Both album ids must be present; with only one, this form is skipped and the
                // course-video form below is tried.
                if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(videoId)) {
                    Bundle extras = new Bundle();
                    extras.putLong("albumId", Long.parseLong(albumId));
                    extras.putString("param_from", "from_cartoom");
                    extras.putLong("param_billigual_startpointid", Long.parseLong(videoId));
                    RouterUtils.startActivityRight(context, VideoPlayerActivity.class, extras);
                    AppStatistics.pageVideoPlayer("动画", albumId);
                    endEvent(context, type, true);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                endEvent(context, type, false);
                return;
            }

            //课程视频
            String videoPath = uri.getQueryParameter("short_id");
            // All three course-video parameters are required; any missing one ends as failure.
            String courseId = uri.getQueryParameter("course_id");
            String lessonId = uri.getQueryParameter("lesson_id");
            if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(videoPath)) {
                endEvent(context, type, false);
                return;
            }
            // The stream address is ApiConfig.hlsUrl followed by short_id, so short_id=abc gives
            // hlsUrl plus abc; the empty strings and 0L fill the remaining player arguments.
            ActivityNavigator.startVideoPlayer(context, ApiConfig.hlsUrl + videoPath, "", "", "", lessonId, courseId, 0L,
                    "");
            AppStatistics.pageVideoPlayer("视频", "");
            endEvent(context, type, true);
        }
    }

    /**
     * Addresses accepted by YouzanUtils.isYouzanUrl go to YouZanActivity, all others to
     * WebViewActivity under WEB_PARAM_URL. No end call is made here; callers make it.
     */
    private static void handleWebView(Context context, String packagePath, LinkAnalysisType type) {
        if (YouzanUtils.isYouzanUrl(packagePath)) {
            YouZanActivity.start(context, packagePath);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_PARAM_URL", packagePath);
            startActivity(context, WebViewActivity.class, bundle, type);
        }
    }

    /**
     * album_id is required: requireNonNull throws when it is absent and parseLong on a non-number,
     * both ending as failure; album_name may be null.
     */
    private static void handleWordAlbumDetail(Context context, LinkAnalysisType type, Uri uri) {
        try {
            String albumName = uri.getQueryParameter("album_name");
            String albumId = uri.getQueryParameter("album_id");
            WordListActivity.enter(context, albumName, Long.parseLong(Objects.requireNonNull(albumId)));
            endEvent(context, type, true);
        } catch (Exception e) {
            Logger.d(TAG, "", e);
            endEvent(context, type, false);
        }
    }

    /**
     * When the context is an AppCompatActivity and no WeChat account is bound, the bind flow
     * starts instead, with a toast on success or failure; the program is not opened in that branch
     * and no end call is made. Otherwise path, user and type come from the link.
     */
    private static void openMiniProgram(final Context context, final LinkAnalysisType type, Uri uri) {
        final AppUserInfo appUserInfo = AppUserInfo.getInstance();
        if (context instanceof AppCompatActivity && !appUserInfo.isWechatBind()) {
            appUserInfo.checkAndBindWeChat((AppCompatActivity) context, new WeChatBindCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showShortToast(context, "绑定微信成功");
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showShortToast(context, message);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            try {
                // A missing path makes the StringBuilder constructor throw, which ends as failure.
                StringBuilder path = new StringBuilder(uri.getQueryParameter("path"));
                String parseUrl = Uri.parse(path.toString()).getQuery();
                // The separator depends on whether path already has a query: p becomes
                // p?deviceId=D&age=A, while p?x=1 becomes p?x=1&deviceId=D&age=A. user_id follows
                // only when logged in, and channel_id is appended in every case.
                String followChar = TextUtils.isEmpty(parseUrl) ? "?" : "&";
                path.append(followChar);
                path.append("deviceId=").append(PhoneUtils.id(context));
                path.append("&age=").append(appUserInfo.getBabyAgeStringByUserProfile());
                if (appUserInfo.isLogin()) {
                    path.append("&user_id=").append(appUserInfo.getUserId());
                }
                // 保存渠道参数
                path.append("&channel_id=").append(AppUtil.getChannelName());

                //微信打开小程序参数配置
                IWXAPI api = WxApiHolder.getInstance().getApi();
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = uri.getQueryParameter("user");
                req.path = path.toString();
                // type must be numeric; a missing one throws and ends as failure.
                req.miniprogramType = Integer.parseInt(uri.getQueryParameter("type"));
                // The result of sendReq is not checked, so the event ends as success once the
                // request is sent.
                api.sendReq(req);

                endEvent(context, type, true);
            } catch (Exception e) {
                e.printStackTrace();
                endEvent(context, type, false);
            }
        }

    }

    /**
     * 解析链接
     *
     * @param value 原始链接
     * @return 返回桥链接
     */
    private static String parseLink(String value) {
        // Swaps the first matching course URL prefix for the deep-link prefix at the same index,
        // so the two arrays must stay index-aligned. replace swaps every occurrence of that
        // prefix, and a value matching none returns unchanged. value must be non-null;
        // schemeAnalyze checks that before calling.
        for (int i = 0; i < UrlConfig.getCourseUrlPrefixes().length; i++) {
            if (value.contains(UrlConfig.getCourseUrlPrefixes()[i])) {
                return value.replace(UrlConfig.getCourseUrlPrefixes()[i], UrlConfig.getDeepLinkPrefixes()[i]);
            }
        }
        return value;
    }

    /**
     * Requires login, and a logged-out Activity goes to login with no end call. With lesson_id and
     * course_id the details screen opens directly; with only lesson_id the course is looked up by
     * getLessonInfo, which needs an RxAppCompatActivity; without lesson_id a ware_id is resolved
     * by analyticWareId. Anything else ends as failure.
     */
    private static void scanParameterAnalyze(Context context, Uri uri, final LinkAnalysisType type) {
        final AppUserInfo appUserInfo = AppUserInfo.getInstance();
        if (!appUserInfo.isLogin()) {
            if (context instanceof Activity && uri != null) {
                appUserInfo.doLogin(context, uri.toString());
            }
            return;
        }
        String lessonId = uri.getQueryParameter("lesson_id");
        String courseId;
        if (!TextUtils.isEmpty(lessonId)) {
            courseId = uri.getQueryParameter("course_id");
            if (TextUtils.isEmpty(courseId)) {
                if (context instanceof RxAppCompatActivity) {
                    getLessonInfo((RxAppCompatActivity) context, lessonId, type);
                } else {
                    endEvent(context, type, false);
                }
                return;
            }

            Bundle extras = new Bundle();
            extras.putString("courseId", courseId);
            extras.putString("lessonId", lessonId);
            startActivity(context, LessonDetailsActivity.class, extras, type);
            endEvent(context, type, true);
        } else {
            String wareId = uri.getQueryParameter("ware_id");
            // A non-numeric ware_id throws in parseInt and ends as failure before any request is
            // made.
            if (!TextUtils.isEmpty(wareId) && context instanceof RxAppCompatActivity) {
                try {
                    analyticWareId((RxAppCompatActivity) context, Integer.parseInt(wareId), type);
                } catch (Exception e) {
                    endEvent(context, type, false);
                }
                return;
            }
            endEvent(context, type, false);
        }
    }

    public static boolean schemeAnalyze(final Context context, final String packagePath, final LinkAnalysisType type) {
        if (!TextUtils.isEmpty(packagePath) && context != null) {
            Uri uri = Uri.parse(parseLink(packagePath));

            // The scheme comparison is case-sensitive.
            if (!TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().equals("gallelia")) {
                return galleliaHostAnalyze(context, uri, type);
            } else if (type == LinkAnalysisType.SCAN) {
                if (context instanceof RxAppCompatActivity) {
                    CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
                    builder.setFragmentId(0);
                    // The dialog shows the path as passed in, not the rewritten one, and the web
                    // view below receives that same path.
                    builder.setTipText("确定前往？\n" + packagePath);
                    builder.setSingleButton(false);
                    builder.setClickListener(new CommonDialogFragment.OnDialogButtonClickListener() {

                        @Override
                        public void cancelClick(int id) {

                            // Cancelling also ends as success, so a scan screen closes without the
                            // failure toast.
                            endEvent(context, type, true);
                        }

                        @Override
                        public void BtOkClick(int id) {

                            handleWebView(context, packagePath, type);
                            endEvent(context, type, true);
                        }
                    });
                    builder.build().showDialog(((RxAppCompatActivity) context).getSupportFragmentManager());
                } else {
                    endEvent(context, type, false);
                }
            } else {
                handleWebView(context, packagePath, type);
                endEvent(context, type, true);
            }
        } else {
            endEvent(context, type, false);
        }
        return true;
    }

    /**
     * A null context or class skips silently. PUSH requests add FLAG_ACTIVITY_NEW_TASK, and
     * Activity callers get the right-in transition. Launch errors are printed and swallowed, so
     * callers cannot tell whether the screen opened.
     */
    private static void startActivity(Context context, Class<?> activity, Bundle bundle, LinkAnalysisType type) {
        if (context == null || activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (type == LinkAnalysisType.PUSH) {
                // Android needs NEW_TASK when an Activity is started from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.right_window_in, R.anim.left_alpha_window_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by the provider interface; the routing is all static, so nothing is set up here.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Provider entry point; delegates unchanged to schemeAnalyze.
     */
    @Override
    public boolean analyze(@NotNull Context context, @NotNull String s, @NotNull LinkAnalysisType linkAnalysisType) {
        return schemeAnalyze(context, s, linkAnalysisType);
    }

    /**
     * 获取 QuickCourse 并打开课程详情
     */
    @SuppressLint("CheckResult")
    private static void getLessonInfo(final RxAppCompatActivity context, final LinkAnalysisType type) {
        // Used when a lesson link has no query: fetches a course and lesson pair and opens
        // LessonDetailsActivity with both ids as strings. The listener gets no context and
        // io_main() takes none here. A null payload or non-positive ids return silently with no
        // end call; an error shows a toast yet ends as success.
        ApiRepository.getInstance().getQuickCourse().compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<QuickCourse>>(null, false, false) {

                    @Override
                    public void onNext(BaseResultEntity<QuickCourse> result) {
                        QuickCourse data = result.getData();
                        if (data == null) {
                            return;
                        }

                        if (data.getCourseId() > 0 && data.getLessonId() > 0) {
                            Bundle extras = new Bundle();
                            extras.putString("courseId", String.valueOf(data.getCourseId()));
                            extras.putString("lessonId", String.valueOf(data.getLessonId()));
                            startActivity(context, LessonDetailsActivity.class, extras, type);
                            endEvent(context, type, true);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShortToast(BwApplication.getAppContext(), "获取课程信息失败");
                        endEvent(context, type, true);
                    }
                }));
    }

}
