/*
 * Turns app actions into analytics events: each public method packs its arguments into a string
 * map under fixed attribute keys and hands the map, with an event name, to StatisticManager, while
 * a few send only an event name through onEventNoParams. Share results take another path, since
 * the static block registers the class with ShareEventBus, doShareStatistic filters and maps the
 * platform code, and onShare builds the event. The col method differs from the rest, serializing a
 * type code and a LessonStatic to JSON and uploading it through FeedbackRepository on a MyExecutor
 * task. Apart from constants, no state is kept between calls.
 */
package cn.gallelia.android.constant;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.android.model.bean.LessonStatic;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.share.Share;
import cn.gallelia.share.ShareEventBus;
import cn.gallelia.share.ShareTime;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.MyExecutor;

import com.alibaba.fastjson.JSONObject;

import cn.dortatro.utils.log.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppStatistics {
    public static final String TAG = "AppStatistics";

    /**
     * Private keys are attribute names inside event maps or event names only this class sends;
     * several hold the same string, for example ATTR_TYPE, SCORPIO_POSTER_PARAM and
     * PAGE_VIDEO_PLAYER_TYPE are all "type", so a map gets the same key whichever of them a method
     * uses.
     */
    private static final String ATTR_GROUP_ID = "group_id";
    private static final String ATTR_TYPE = "type";
    private static final String COURSE_ID = "course_id";
    private static final String LESSON_ID = "lesson_id";
    private static final String GOODS_ID = "good_id";
    private static final String GOODS_ITEM_CLICK = "mall_goodslist_click";
    private static final String ATTR_PLATFORM = "platform";
    private static final String ATTR_BUTTON = "button";
    private static final String ATTR_LIST_NAME = "list_name";
    private static final String LESSON_AUDIO_ENDBY = "end_by";
    private static final String LESSON_AUDIO_LENGTH = "length";
    private static final String LESSON_AUDIO_PROGRESS = "progress";
    private static final String LESSON_CURRENT = "current";
    private static final String ELEMENT = "element";
    private static final String LESSON_KEY_ID = "key_id";
    private static final String ATTR_ALBUM_ID = "album_id";
    /**
     * Same value as ATTR_BUTTON, so lesson click events and IM click events both carry their
     * choice under "button".
     */
    private static final String LESSON_BUTTON = "button";
    private static final String LESSON_DURATION = "du";
    private static final String PARAM_LESSON_EXPOSE_ELEMENT = "element";
    private static final String SCORPIO_POSTER_PARAM = "type";
    private static final String SCORPIO_POSTER_SOURCE = "source";
    private static final String ARTICLE_ID = "article_id";
    private static final String PAGE_VIDEO_PLAYER_ALBUMID = "album_id";
    private static final String PAGE_VIDEO_PLAYER_TYPE = "type";

    private static final String ATTR_LOCATION = "location";

    private static final String STC_ATTR_TEXTID = "text_id";
    private static final String STC_ATTR_SHARE_TYPE = "share_type";

    private static final String PAGE_WORD_ALBUM = "page_word_album";
    private static final String PAGE_ARTICLE = "page_article";
    private static final String PAGE_VIDEO_PLAYER = "page_video_player";
    private static final String PAGE_SONG_PLAYER = "page_song_player";
    private static final String PAGE_TOPIC_LIST = "page_topic_list";
    private static final String PAGE_MALL_GOODSLIST = "page_mall_goodslist";
    private static final String SPLASH_SCREEN_CLICK = "splash_screen_click";
    private static final String SPLASH_SCREEN_EXPOSE = "splash_screen_expose";

    private static final String CUSTOMER_SERVICE = "customer_service";

    private static final String IM_CLICK = "im_click";
    private static final String IM_MSG_CLICK = "im_msg_click";
    private static final String IM_MESSAGE = "im_message";
    private static final String IM_GROUP_ENTER = "im_group_enter";
    private static final String IM_GROUP_EXIT = "im_group_exit";
    private static final String LESSON_EXPOSE = "lesson_expose";
    private static final String SCORPIO_POSTER = "scorpio_poster";
    private static final String SCORPIO_DETAIL = "scorpio_detail";

    /**
     * Holds the same string that shareWithSlogan writes as a literal event name.
     */
    private static final String SHARE_TEXT_COPY = "share_text_copy";
    private static final String SCREEN_ID = "screen_id";
    private static final String SCREEN_NAME = "screen_name";
    private static final String UNLOCK_TYPE = "unlock_type";

    private static final String TAB = "tab";

    /**
     * 文字
     */
    public static final String ATTR_TYPE_TEXT = "文字";

    /**
     * 课程点击
     */
    public static final String COURSE_CLICK = "course_click";
    public static final String COURSE_COLLECTION = "course_collection";
    public static final String ATTR_COURSE_ID = "course_id";
    public static final String ATTR_LESSON_ID = "lesson_id";
    public static final String ATTR_LOCATION_HOMEPAGE = "homepage";

    public static final String LESSON_CLICK = "lesson_click";

    /**
     * postLessonProgress does not send this as its event name; it sends PAGE_LESSON and writes the
     * literal "lesson_progress", equal to this value, as an attribute key.
     */
    public static final String LESSON_PROGRESS = "lesson_progress";

    public static final String LESSON_NAV = "lesson_nav";

    /**
     * 点击课程卡片
     */
    public static final String LESSON_CARD_CLICK = "lesson_card_click";

    public static final String LESSON_CARD_CLICK_PREPARE = "预习";

    /**
     * 立即打卡打卡标签
     */
    public static final String LESSON_COLOCK_IN_SHARE = "打卡分享";
    /**
     * 立即打卡我的代办标签
     */
    public static final String LESSON_COLOCK_IN_TODO_REVIEW = "去完成复习";
    public static final String LESSON_COLOCK_IN_TODO_TO_CLASS = "去完成上课";
    public static final String LESSON_COLOCK_IN_TODO_COURSEWARE = "去完成课件";
    public static final String LESSON_COLOCK_IN_TODO_HOMEWORK = "去完成作业";

    /**
     * 课程播放音频
     */
    public static final String LESSON_AUDIO_START = "lesson_audio_start";
    public static final String LESSON_AUDIO_END = "lesson_audio_end";

    /**
     * 卡通视频播放
     */
    public static final String CARTOON_VIDEO_START = "cartoon_video_start";
    public static final String CARTOON_VIDEO_END = "cartoon_video_end";

    public static final String SCORPIO_POSTER_INVITE = "邀请好友";

    public static final String SCORPIO_POSTER_EXCLUSIVE = "专属海报";
    public static final String SCORPIO_PREVIOUSPAGE_EXCLUSIVE = "分享有礼";
    public static final String SCORPIO_PREVIOUSPAGE_SCHEMA = "首页模块";

    public static final String ATTR_LOCATION_WEBVIEW = "webview";
    public static final String REVIEW_CHOICE = "review_choice";

    public static final String PAGE_BROADCAST = "page_broadcast";
    public static final String PAGE_SONG = "page_song";
    public static final String PAGE_CARTOON = "page_cartoon";
    public static final String PAGE_COURSE_ENTER = "page_course_enter";
    public static final String PAGE_WORD = "page_word";

    /**
     * 课件界面
     */
    public static final String PAGE_LESSON = "page_lesson";
    public static final String PAGE_LESSON_ENTER = "page_lesson_enter";

    /**
     * 课件教学目标界面
     */
    public static final String PAGE_LESSON_BRIEF_ENTER = "page_lesson_brief_enter";
    public static final String PAGE_LESSON_BRIEF = "page_lesson_brief";

    /**
     * 课件教学目标弹窗
     */
    public static final String SCREEN_LESSON_BRIEF_ENTER = "screen_lesson_brief_enter";
    public static final String SCREEN_LESSON_BRIEF = "screen_lesson_brief";
    public static final String SCREEN_LESSON_BRIEF_EXIT = "screen_lesson_brief_exit";


    /**
     * 课后复习
     */
    public static final String PAGE_LESSON_MUSIC_ENTER = "page_lesson_music_enter";
    public static final String PAGE_LESSON_MUSIC_EXIT = "page_lesson_music_exit";


    /**
     * 课后复习解锁
     */
    public static final String SCREEN_LESSON_MUSIC_ENTER = "screen_lesson_music_enter";
    public static final String SCREEN_LESSON_MUSIC_EXIT = "screen_lesson_music_exit";

    /**
     * 课后复习-音频播放
     */
    public static final String LESSON_MUSIC_CLICK = "lesson_music_click";
    public static final String SCREEN_NAME_ENTRANCE = "入口";
    public static final String SCREEN_NAME_WORD = "单词";
    public static final String SCREEN_NAME_WORD_READ = "单词跟读";
    public static final String SCREEN_NAME_SENTENCE = "句子";
    public static final String SCREEN_NAME_SENTENCE_READ = "句子跟读";
    public static final String SCREEN_NAME_SONG = "儿歌";
    public static final String SCREEN_NAME_SONG_EXPALINE = "儿歌讲解";
    public static final String SCREEN_NAME_REVIEW = "复习";
    public static final String SCREEN_NAME_COMPLETE = "完成";
    /**
     * 音频播放开关事件(儿歌课程)
     */
    public static final String MUSIC_AUDIO_START = "music_audio_start";
    public static final String MUSIC_AUDIO_END = "music_audio_end";

    /**
     * 听儿歌点击歌单
     */
    public static final String MUSIC_LIST_PLAY = "music_list_play";


    public static final String OPEN = "open";
    public static final String NAV = "nav";
    /**
     * OPEN_LINK and HOME_PAGE_EXPOSE_LINK are both "link", the key that onHomeElementClick,
     * onHomePopButtonClick and onBoutiqueTryClick also write as a literal.
     */
    public static final String OPEN_LINK = "link";
    public static final String HOME_PAGE_EXPOSE_LINK = "link";
    public static final String OPEN_PUSH = "push";
    public static final String FOCUS = "focus";
    public static final String SHARE = "share";
    public static final String SHARE_WX = "微信好友";
    public static final String SHARE_WX_CIRCLES = "朋友圈";
    public static final String DUB_FROM_LINK = "协议";


    public static final String PROJECTION_VIDEO = "video_projection";
    public static final String PROJECTION_AUDIO = "audio_projection";
    public static final String PROJECTION_TV_CONNECT_FAILED = "tv_connect_failed";
    public static final String PROJECTION_TV_CONNECT_SUCCESS = "tv_connect_success";

    /**
     * APP进入前台与后台
     */
    public static final String APP_FOREGROUND = "app_foreground";
    public static final String APP_BACKGROUND = "app_background";

    public static final String HOME_LEARN_CALENDAR = "home_calendar_click";
    public static final String HOME_PAGE_POPUP = "home_page_popup";
    public static final String HOME_PAGE_LINK = "home_page_link";
    public static final String HOME_PAGE_LINK_EXPOSE = "home_page_link_expose";
    public static final String HOME_PAGE_MALL_EXPOSE = "home_page_mall_expose";
    /**
     * Its value equals PAGE_SONG, so by event name alone an exposeHomeSongElement event looks the
     * same as an event sent with PAGE_SONG.
     */
    public static final String HOME_PAGE_SONG_EXPOSE = "page_song";

    public static final String STUDYTAB_COURSEBTN_CLICK = "studytab_coursebtn_click";

    public static final String SETTING_CLICK = "setting_click";
    public static final String SETTING_CLICK_FEEDBACK = "帮助与反馈";
    public static final String SETTING_CLICK_CS = "在线客服";
    public static final String SETTING_CLICK_SCAN = "扫码";
    public static final String SETTING_CLICK_MALL = "积分兑换";
    public static final String SETTING_CLICK_SETTINGS = "设置";
    public static final String SETTING_CLICK_USERTASK = "学习有礼";
    public static final String SETTING_CLICK_ABOUT = "关于示例应用";
    public static final String SETTING_CLICK_REPORT = "学习报告";
    public static final String SETTING_USER_CENTER = "用户保护中心";

    // 注册分享回调，由 doShareStatistic 接收分享事件
    static {
        // Runs once, when the class is first initialized, such as on the first static method call;
        // reading only the public String constants does not trigger it, because Java inlines
        // compile-time constants at the caller.
        ShareEventBus.getInstance().register(AppStatistics.class);
    }

    /**
     * Start event for lesson audio; the audio id goes under "key_id", and each value is put into
     * the map as the caller passed it.
     */
    public static void postLessonAudio(String courseId, String lessonId, String audioId) {
        Map<String, String> attr = new HashMap<>();
        attr.put(ATTR_COURSE_ID, courseId);
        attr.put(ATTR_LESSON_ID, lessonId);
        attr.put(LESSON_KEY_ID, audioId);
        StatisticManager.getInstance().onEvent(LESSON_AUDIO_START, attr);
    }

    /**
     * End event that pairs with postLessonAudio; length, progress and end reason arrive already as
     * strings, so any formatting is the caller's job, unlike cartoonVideoEnd, which formats its
     * numbers itself.
     */
    public static void postLessonAudioEndPlayer(String courseId, String lessonId, String audioId,
                                                String second, String progress, String endBy) {
        Map<String, String> attr = new HashMap<>();
        attr.put(ATTR_COURSE_ID, courseId);
        attr.put(ATTR_LESSON_ID, lessonId);
        attr.put(LESSON_KEY_ID, audioId);
        attr.put(LESSON_AUDIO_LENGTH, second);
        attr.put(LESSON_AUDIO_PROGRESS, progress);
        attr.put(LESSON_AUDIO_ENDBY, endBy);
        StatisticManager.getInstance().onEvent(LESSON_AUDIO_END, attr);
    }

    public static void cartoonVideoStart(String videoId) {
        Map<String, String> attr = new HashMap<>();
        attr.put("video_id", videoId);
        StatisticManager.getInstance().onEvent(CARTOON_VIDEO_START, attr);
    }

    /**
     * Takes numeric length and progress and converts them here, so callers pass raw values.
     */
    public static void cartoonVideoEnd(long second, float progress, String videoId,
                                       String endBy) {
        Map<String, String> attr = new HashMap<>();
        attr.put(LESSON_AUDIO_LENGTH, String.valueOf(second));
        // Progress keeps two decimals, so 0.5f becomes "0.50" and 0.123f becomes "0.12"; the
        // decimal separator follows the device's default locale.
        attr.put(LESSON_AUDIO_PROGRESS, String.format(Locale.getDefault(), "%.2f", progress));
        attr.put("video_id", videoId);
        attr.put(LESSON_AUDIO_ENDBY, endBy);
        StatisticManager.getInstance().onEvent(CARTOON_VIDEO_END, attr);
    }

    /**
     * 课程点击
     *
     * @param courseId {@link #ATTR_COURSE_ID}
     * @param lessonId {@link #ATTR_LESSON_ID}
     * @param location {@link #ATTR_LOCATION_HOMEPAGE}
     */
    public static void postLessonClick(String courseId, String lessonId, String location) {
        Map<String, String> attr = new HashMap<>();
        attr.put(ATTR_COURSE_ID, courseId);
        attr.put(ATTR_LESSON_ID, lessonId);
        // The location argument is stored under "button", not "location".
        attr.put(LESSON_BUTTON, location);
        StatisticManager.getInstance().onEvent(LESSON_CLICK, attr);
    }

    /**
     * Sends PAGE_LESSON with the progress value under the key "lesson_progress";
     * postLessonDetailDuration sends the same event name and tells its events apart only by the
     * "du" key.
     */
    public static void postLessonProgress(String courseId, String lessonId, String location) {
        Map<String, String> attr = new HashMap<>();
        attr.put(ATTR_COURSE_ID, courseId);
        attr.put(ATTR_LESSON_ID, lessonId);
        attr.put("lesson_progress", location);
        StatisticManager.getInstance().onEvent(PAGE_LESSON, attr);
    }

    public static void postLessonDetailDuration(String courseId, String lessonId, String second) {
        Map<String, String> attr = new HashMap<>();
        attr.put(ATTR_COURSE_ID, courseId);
        attr.put(ATTR_LESSON_ID, lessonId);
        // "du" holds the caller's seconds string unchanged.
        attr.put(LESSON_DURATION, second);
        StatisticManager.getInstance().onEvent(PAGE_LESSON, attr);
    }

    /**
     * Records a lesson navigation tap, with the tapped button and the current position both passed
     * as strings.
     */
    public static void postNavClick(String courseId, String lessonId, String button, String current) {
        Map<String, String> attr = new HashMap<>();
        attr.put(ATTR_COURSE_ID, courseId);
        attr.put(ATTR_LESSON_ID, lessonId);
        attr.put(ATTR_BUTTON, button);
        attr.put(LESSON_CURRENT, current);
        StatisticManager.getInstance().onEvent(LESSON_NAV, attr);
    }

    public static void postCardClick(String courseId, String lessonId, String result) {
        Map<String, String> attr = new HashMap<>();
        attr.put(ATTR_COURSE_ID, courseId);
        attr.put(ATTR_LESSON_ID, lessonId);
        attr.put(LESSON_BUTTON, result);
        StatisticManager.getInstance().onEvent(LESSON_CARD_CLICK, attr);
    }

    /**
     * 进入IM群组统计
     *
     * @param context
     * @param groupId 群组ID
     */
    public static void enterIMGroup(Context context, String groupId) {
        // Initial capacity 1 matches the single attribute put below; the onImClick, onImMsgClick
        // and sendIMMessage maps use 2 for their two.
        Map<String, String> attr = new HashMap<>(1);
        attr.put(ATTR_GROUP_ID, groupId);
        StatisticManager.getInstance().onEvent(IM_GROUP_ENTER, attr);
    }

    /**
     * 退出IM群组统计
     *
     * @param context
     * @param groupId 群组ID
     */
    public static void exitIMGroup(Context context, String groupId) {
        Map<String, String> attr = new HashMap<>(1);
        attr.put(ATTR_GROUP_ID, groupId);
        StatisticManager.getInstance().onEvent(IM_GROUP_EXIT, attr);
    }

    /**
     * 进入客服页面统计
     *
     * @param context
     * @param location
     */
    public static void entrySobot(Context context, String location) {
        // An ArrayMap rather than a HashMap; both satisfy the Map type that onEvent takes.
        Map<String, String> attr = new ArrayMap<>();
        attr.put(ATTR_LOCATION, location);
        StatisticManager.getInstance().onEvent(CUSTOMER_SERVICE, attr);
    }

    /**
     * 在IM页签点击统计
     *
     * @param context
     * @param groupId     群组ID
     * @param whichButton 点击哪种按钮
     */
    public static void onImClick(Context context, String groupId, String whichButton) {
        Map<String, String> attr = new HashMap<>(2);
        attr.put(ATTR_GROUP_ID, groupId);
        attr.put(ATTR_BUTTON, whichButton);
        StatisticManager.getInstance().onEvent(IM_CLICK, attr);
    }

    /**
     * IM点击群组中的某条消息
     *
     * @param context
     * @param groupId 群组ID
     * @param type    如点击了图片传入图片类型，点击了语音传入语音类型。 点击课程广告消息传入 广告类型
     */
    public static void onImMsgClick(Context context, String groupId, String type) {
        Map<String, String> attr = new HashMap<>(2);
        attr.put(ATTR_GROUP_ID, groupId);
        attr.put(ATTR_TYPE, type);
        StatisticManager.getInstance().onEvent(IM_MSG_CLICK, attr);
    }

    /**
     * IM 发送信息统计
     *
     * @param context
     * @param groupId 群组ID
     * @param type    消息类型
     */
    public static void sendIMMessage(Context context, String groupId, String type) {
        Map<String, String> attr = new HashMap<>(2);
        attr.put(ATTR_GROUP_ID, groupId);
        attr.put(ATTR_TYPE, type);
        StatisticManager.getInstance().onEvent(IM_MESSAGE, attr);

    }

    /**
     * 文章统计
     *
     * @param articleId
     */
    public static void articleEnter(long articleId) {
        Map<String, String> param = new HashMap<>();
        param.put(ARTICLE_ID, String.valueOf(articleId));
        StatisticManager.getInstance().onEvent(PAGE_ARTICLE, param);
    }

    public static void pageVideoPlayer(String type, String album_id) {
        Map<String, String> param = new HashMap<>();
        // Writes the type under SCORPIO_POSTER_PARAM, whose value is "type", the same key
        // PAGE_VIDEO_PLAYER_TYPE holds.
        param.put(SCORPIO_POSTER_PARAM, type);
        param.put(PAGE_VIDEO_PLAYER_ALBUMID, album_id);
        StatisticManager.getInstance().onEvent(PAGE_VIDEO_PLAYER, param);
    }

    public static void pageWordAlbum(long albumId) {
        Map<String, String> param = new HashMap<>();
        // String concatenation turns the long into its decimal text, so 42 becomes "42", the same
        // as String.valueOf.
        param.put(ATTR_ALBUM_ID, "" + albumId);
        StatisticManager.getInstance().onEvent(PAGE_WORD_ALBUM, param);
    }

    public static void enterLesson(String courseId, String lessonId) {
        Map<String, String> param = new HashMap<>();
        param.put(COURSE_ID, courseId);
        param.put(LESSON_ID, lessonId);
        StatisticManager.getInstance().onEvent(PAGE_LESSON_ENTER, param);
    }

    /**
     * Sends SCREEN_LESSON_MUSIC_ENTER with course, lesson and screen name; exitObjectiveAndExplain
     * sends the matching exit event with the same three keys.
     */
    public static void enterObjectiveAndExplain(String courseId, String lessonId, String screenName) {
        Map<String, String> param = new HashMap<>();
        param.put(COURSE_ID, courseId);
        param.put(LESSON_ID, lessonId);
        param.put(SCREEN_NAME, screenName);
        StatisticManager.getInstance().onEvent(SCREEN_LESSON_MUSIC_ENTER, param);
    }

    public static void exitObjectiveAndExplain(String courseId, String lessonId, String screenName) {
        Map<String, String> param = new HashMap<>();
        param.put(COURSE_ID, courseId);
        param.put(LESSON_ID, lessonId);
        param.put(SCREEN_NAME, screenName);
        StatisticManager.getInstance().onEvent(SCREEN_LESSON_MUSIC_EXIT, param);
    }


    public static void pageSongPlayer(String playList) {
        Map<String, String> param = new HashMap<>();
        param.put(ATTR_LIST_NAME, playList);
        StatisticManager.getInstance().onEvent(PAGE_SONG_PLAYER, param);
    }

    public static void pageTopicList(String name) {
        Map<String, String> param = new HashMap<>();
        param.put(ATTR_TYPE, name);
        StatisticManager.getInstance().onEvent(PAGE_TOPIC_LIST, param);
    }

    public static void goodsListClick(String id) {
        Map<String, String> param = new HashMap<>();
        param.put(GOODS_ID, id);
        StatisticManager.getInstance().onEvent(GOODS_ITEM_CLICK, param);
    }

    /**
     * Sends the page event with no attribute map at all, as the other onEventNoParams callers in
     * this class do.
     */
    public static void goodsList() {
        StatisticManager.getInstance().onEventNoParams(PAGE_MALL_GOODSLIST);
    }

    /**
     * The splash id becomes its decimal string under "screen_id", for example 7 becomes "7";
     * splashScreenExpose uses the same key for its event.
     */
    public static void splashScreenClick(long id) {
        Map<String, String> param = new HashMap<>();
        param.put(SCREEN_ID, String.valueOf(id));
        StatisticManager.getInstance().onEvent(SPLASH_SCREEN_CLICK, param);
    }

    public static void splashScreenExpose(long id) {
        Map<String, String> param = new HashMap<>();
        param.put(SCREEN_ID, String.valueOf(id));
        StatisticManager.getInstance().onEvent(SPLASH_SCREEN_EXPOSE, param);
    }

    public static void exposeHomeElement(String name) {
        Map<String, String> param = new HashMap<>();
        param.put(HOME_PAGE_EXPOSE_LINK, name);
        StatisticManager.getInstance().onEvent(HOME_PAGE_LINK_EXPOSE, param);
    }

    /**
     * Records a home page element tap with its title, position and link.
     */
    public static void onHomeElementClick(String title, int index, String url, String tab) {
        Map<String, String> param = new HashMap<>();
        param.put("title", title);
        // The index is sent as text, so position 3 becomes "3".
        param.put("index", String.valueOf(index));
        param.put("link", url);
        // The "tag" key is added only for a non-null, non-empty tab, so for null or "" the event
        // carries just title, index and link.
        if (!TextUtils.isEmpty(tab)) {
            param.put("tag", tab);
        }
        StatisticManager.getInstance().onEvent(HOME_PAGE_LINK, param);
    }

    public static void exposeHomeMallElement() {
        StatisticManager.getInstance().onEventNoParams(HOME_PAGE_MALL_EXPOSE);
    }

    public static void exposeHomeSongElement() {
        StatisticManager.getInstance().onEventNoParams(HOME_PAGE_SONG_EXPOSE);
    }

    public static void exposeLessonElement(String element) {
        Map<String, String> attr = new HashMap<>();
        attr.put(PARAM_LESSON_EXPOSE_ELEMENT, element);
        StatisticManager.getInstance().onEvent(LESSON_EXPOSE, attr);
    }

    public static void onHomePopButtonClick(String type, String url) {
        Map<String, String> param = new HashMap<>();
        // The popup button kind goes under "button" and its target under "link".
        param.put(ATTR_BUTTON, type);
        param.put("link", url);
        StatisticManager.getInstance().onEvent(HOME_PAGE_POPUP, param);
    }

    public static void onBoutiqueTryClick(String url) {
        Map<String, String> param = new HashMap<>();
        // The button name is fixed here and does not come from the caller.
        param.put("button_name", "入门课");
        param.put("link", url);
        StatisticManager.getInstance().onEvent(STUDYTAB_COURSEBTN_CLICK, param);
    }

    /**
     * 发放回调 到行为日志中
     *
     * @param type type类型
     * @param data 接口包
     */
    public static void col(int type, LessonStatic data) {
        // The JSON is built and serialized on the calling thread, and only the upload runs on the
        // executor; the catch covers building, serializing and handing off the task, but not
        // anything thrown later inside run.
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("data", data);
            // Serializing to a final string before the task is queued freezes the payload, so
            // later changes to data do not alter what gets uploaded.
            final String s = jsonObject.toString();
            MyExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // subscribeWith starts the upload; the subscriber gets null as its argument.
                    FeedbackRepository.getInstance().uploadCollectData(s).
                            subscribeWith(new RxSubscriber<>(null));
                }
            });
        } catch (Exception e) {
            Logger.error("AppStatistic", "col error");
        }
    }

    /**
     * Tab切换埋点
     *
     * @param pageContext
     * @param tabName     当前点击要切换到的Fragment tab名称,触发页面是pageContext
     */
    public static void onEventMainTab(Activity pageContext, String tabName) {
        // The tab name goes under "name" in a "tab" event.
        Map<String, String> params = new HashMap<>();
        params.put("name", tabName);
        StatisticManager.getInstance().onEvent(TAB, params);
    }

    /**
     * Called for share results that arrive through ShareEventBus; an event is sent only when the
     * entity is non-null, its type is non-empty and the platform code is 1 or 2.
     */
    @Share(shareTime = ShareTime.ON_SHARE)
    public void doShareStatistic(int platform, ShareEntity shareEntity) {
        if (shareEntity == null) {
            return;
        }
        String type = shareEntity.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String platformStr;
        // Maps platform codes to labels: 1 gives SHARE_WX and 2 gives SHARE_WX_CIRCLES; any other
        // code, such as 3, returns at once and sends nothing.
        switch (platform) {
            case 1:
                platformStr = SHARE_WX;
                break;
            case 2:
                platformStr = SHARE_WX_CIRCLES;
                break;
            default:
                return;
        }
        // The application context is used because the share callback provides none.
        AppStatistics.onShare(BwApplication.getContext(), platformStr, type, shareEntity.getCourseId(),
                shareEntity.getLessonId(),
                shareEntity.getPosterId(), shareEntity.getNoteId(), shareEntity.getUnlockType(),
                shareEntity.getChannelId());
    }

    /**
     * Sends one SHARE event carrying all eight attributes; a null argument is still put under its
     * key instead of being skipped.
     */
    public static void onShare(final Context context, String platform, String type, String courseId,
                               String levelId, String posterId, String noteId, String channelType, String channelId) {
        Map<String, String> properties = new ArrayMap<>();
        properties.put(ATTR_PLATFORM, platform);
        properties.put(ATTR_TYPE, type);
        properties.put("course_id", courseId);
        // The levelId argument is stored under "lesson_id", and on the next lines channelType goes
        // under "unlock_type".
        properties.put("lesson_id", levelId);
        properties.put("poster_id", posterId);
        properties.put("note_id", noteId);
        properties.put("unlock_type", channelType);
        properties.put("channel_id", channelId);

        StatisticManager.getInstance().onEvent(SHARE, properties);
    }

    public static void enterPoster(String type, String source) {
        Map<String, String> params = new HashMap<>();
        params.put(SCORPIO_POSTER_PARAM, type);
        params.put(SCORPIO_POSTER_SOURCE, source);
        StatisticManager.getInstance().onEvent(SCORPIO_POSTER, params);
    }

    public static void enterScorpioDetail() {
        StatisticManager.getInstance().onEventNoParams(SCORPIO_DETAIL);
    }

    public static void partnerClick(String clickType, String location) {
        // Initial capacity 1 covers the one optional "goto" entry.
        Map<String, String> params = new HashMap<>(1);
        // "goto" is added only for a non-empty location, so an empty or null location yields an
        // event with an empty map.
        if (!TextUtils.isEmpty(location)) {
            params.put("goto", location);
        }
        // The event name is the clickType argument itself, not a constant from this class.
        StatisticManager.getInstance().onEvent(clickType, params);
    }

    /**
     * Both ids are sent as decimal strings, for example textId 5 and type 2 become "5" and "2".
     */
    public static void shareWithSlogan(int textId, int type) {
        Map<String, String> param = new HashMap<>();
        param.put(STC_ATTR_TEXTID, String.valueOf(textId));
        param.put(STC_ATTR_SHARE_TYPE, String.valueOf(type));
        StatisticManager.getInstance().onEvent("share_text_copy", param);
    }

    public static void componentV3Enter(String course_id, String lesson_id, String componentId) {
        HashMap<String, String> param = new HashMap<>();
        // Course and lesson ids are added only when non-null; an empty string still counts as
        // present and is sent.
        if (course_id != null) {
            param.put("course_id", course_id);
        }
        if (lesson_id != null) {
            param.put("lesson_id", lesson_id);
        }

        // The component id is put even when it is null; only course and lesson are checked.
        param.put("component_id", componentId);
        StatisticManager.getInstance().onEvent("lesson_v3_comp_enter", param);
    }

    public static void componentV3Exit(String course_id, String lesson_id, String componentId, String du, String progress, String complete) {
        HashMap<String, String> param = new HashMap<>();
        if (course_id != null) {
            param.put("course_id", course_id);
        }
        if (lesson_id != null) {
            param.put("lesson_id", lesson_id);
        }
        param.put("component_id", componentId);
        // Duration is always put, while progress and complete below are added only when non-null.
        param.put("du", du);
        if (progress != null) {
            param.put("progress", progress);
        }
        if (complete != null) {
            param.put("complete", complete);
        }

        StatisticManager.getInstance().onEvent("lesson_v3_comp_exit", param);
    }
}
