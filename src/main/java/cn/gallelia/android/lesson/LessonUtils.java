/*
 * Static helpers for lesson screens. They pick learnable words and sentences out of lesson blocks,
 * match expressions and voice materials by id, and find where material playback continues in a
 * list. They also keep pending study records as JSON strings in a private SharedPreferences set
 * until they are removed, and report lesson statistics. For the course menu,
 * mergeCourseMenuProgress and initCourseMenuStatus both change the lessons and units of a response
 * object in place: one copies progress flags and groups lessons into series, the other stamps
 * type, positions, statuses and indexes. Font loading shares one soft-referenced cache across
 * calls.
 */
package cn.gallelia.android.lesson;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.lesson.viewmodel.LessonCatalogueUtils;
import cn.gallelia.android.lesson.viewmodel.StudyRecordUploader;
import cn.gallelia.android.model.bean.CourseMenu;
import cn.gallelia.android.model.bean.CourseProgress;
import cn.gallelia.android.model.bean.LessonStatic;
import cn.gallelia.android.model.bean.MaterialStatic;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.model.bean.lesson.blocks.BriefElement;
import cn.gallelia.android.model.bean.lesson.blocks.BriefParsed;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.bean.lesson.blocks.IdEntity;
import cn.gallelia.android.model.bean.lesson.blocks.MaterialConfig;
import cn.gallelia.android.model.pojo.StudyRequest;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.WeChatBindHelper;
import cn.gallelia.android.wxapi.WeChatBindCallback;
import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.framework.model.LessonSeries;
import cn.gallelia.android.model.bean.UnitCatalogues;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.MyExecutor;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LessonUtils {

    /**
     * Single-entry font cache shared by every applyFont call; the soft reference lets the garbage
     * collector drop the Typeface under memory pressure, after which the next call reloads it.
     */
    private static SoftReference<Typeface> typefaceCache = null;
    /**
     * Resource id of the font held in typefaceCache; a call with another id replaces the cached
     * font, so alternating between two fonts reloads on every switch.
     */
    private static int typefaceCacheResId = 0;

    public static void onLessonEnter(RxAppCompatActivity activity, long courseId, long lessonId) {
    }

    /**
     * 绑定微信，回调提示消息后finish当前Activity
     *
     * @param activity Activity
     */
    public static void bindWeChatAndFinish(final BwBaseToolBarActivity activity) {
        // Only onFailure closes the activity; when binding is cancelled the activity stays open.
        WeChatBindHelper.ensureWeChatBound(activity, new WeChatBindCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showShortToastSafe(activity, message);
                activity.finish();
            }
        });
    }

    /**
     * Walks element, parsed data, material config and voice-id item in turn and returns null as
     * soon as any link is missing, so callers need only one null check.
     */
    public static MaterialConfig.MaterialBean getVoiceIdMaterial(BriefElement element) {

        if (element == null) {
            return null;
        }

        BriefParsed parsed = element.getParsed();
        if (parsed == null) {
            return null;
        }
        MaterialConfig materialConfig = parsed.getMaterialConfig();
        if (materialConfig == null) {
            return null;
        }
        MaterialConfig.MaterialBean voiceIdItem = materialConfig.getVoiceIdItem();
        if (voiceIdItem == null) {
            return null;
        }
        return voiceIdItem;
    }

    /**
     * Returns null when learnIds is null or empty, but an empty list when ids exist and nothing
     * matches; matches are appended in learn-id order.
     */
    public static List<MusicLesson.ExpressionsModel.Model> collectExpressionsByIds(
        List<IdEntity> learnIds, MusicLesson.ExpressionsModel expressions) {
        if (CollectionUtil.collectionIsEmpty(learnIds)) {
            return null;
        }
        List<MusicLesson.ExpressionsModel.Model> models = new ArrayList<>();
        for (int i = 0; i < learnIds.size(); i++) {
            IdEntity idEntity = learnIds.get(i);
            // Each id is filtered on its own, so an id repeated in learnIds adds its matches
            // twice.
            List<MusicLesson.ExpressionsModel.Model> exps = filterExpressionsById(idEntity.getType(), idEntity.getId(),
                    expressions);
            if (exps != null) {
                models.addAll(exps);
            }
        }

        return models;
    }

    /**
     * 从 music 帖过滤出某个id 的表达式
     * @param type type
     * @param id id
     * @param expressions ExpressionsModel
     * @return List
     */
    private static List<MusicLesson.ExpressionsModel.Model> filterExpressionsById(int type, long id,
                                                                                  MusicLesson
                                                                                          .ExpressionsModel expressions) {
        if (expressions == null) {
            return null;
        }
        List<MusicLesson.ExpressionsModel.Model> exps = null;
        // Type selects the list: 1 words, 2 phrases, 3 sentences, 4 sentence patterns; any other
        // type leaves exps null and the method returns null below.
        switch (type) {
            case 1: {
                exps = expressions.getWordsParsed();
                break;
            }
            case 2: {
                exps = expressions.getPhrasesParsed();
                break;
            }
            case 3: {
                exps = expressions.getSentencesParsed();
                break;
            }
            case 4: {
                exps = expressions.getSentencePatternsParsed();
                break;
            }
            default:

        }
        if (CollectionUtil.collectionIsEmpty(exps)) {
            return null;
        }
        List<MusicLesson.ExpressionsModel.Model> models = new ArrayList<>();
        for (MusicLesson.ExpressionsModel.Model exp : exps) {

            if (exp != null && exp.getEntity() != null && exp.getEntity().getId() == id) {
                // Tags the shared model in place with the type it was found under; the list holds
                // the same model objects, so the caller's expressions see the change.
                exp.getEntity().setCustomDetailType(type);
                models.add(exp);
            }
        }
        return models;
    }

    /**
     * 返回需要学习的单词或句子列表对象
     * @param blocks blocks
     * @param words words
     * @param sentences sentences
     * @param typeWord typeWord
     * @param typeSentence typeSentence
     * @param isLearnWord isLearnWord
     * @return List
     */
    public static List<BriefElement> buildBriefElementList(Blocks blocks, List<BriefElement> words,
                                                           List<BriefElement> sentences,
                                                           int typeWord,
                                                           int typeSentence,
                                                           boolean isLearnWord) {
        // Copies the references into LinkedLists so pop() can consume from the front without
        // shrinking the caller's lists.
        LinkedList<BriefElement> tempWords = null;
        LinkedList<BriefElement> tempSentences = null;
        if (words != null) {
            tempWords = new LinkedList<>(words);
        }
        if (sentences != null) {
            tempSentences = new LinkedList<>(sentences);
        }

        List<BriefElement> briefElements = new ArrayList<>();
        Blocks.Conf conf = blocks.getConf();

        // The config checked depends on isLearnWord; with no conf, or a null config for the chosen
        // kind, all words are returned followed by all sentences.
        if (conf == null || (isLearnWord ? conf.getLearnWord() == null : conf.getLearnSentence() == null)) {
            //没有学习配置，全部都显示
            if (tempWords != null) {
                briefElements.addAll(tempWords);
            }
            if (tempSentences != null) {
                briefElements.addAll(tempSentences);
            }
        } else {
            // Pairing is by position, not by id: each learn id of the word type takes the next
            // unused word, each of the sentence type the next unused sentence, and ids of other
            // types are ignored. For types [word, sentence, word] the result is words[0],
            // sentences[0], words[1].
            List<IdEntity> learnIds = (isLearnWord ? conf.getLearnWord() : conf.getLearnSentence()).getLearnIds();

            if (CollectionUtil.collectionIsEmpty(learnIds)) {
                // A present config with no ids yields null, unlike the no-config case, which
                // returns everything.
                return null;
            }

            for (int i = 0; i < learnIds.size(); i++) {
                IdEntity idEntity = learnIds.get(i);
                if (idEntity.getType() == typeWord) {
                    if (tempWords != null) {
                        // pop() throws NoSuchElementException once the copy is empty, so the word
                        // list must hold at least as many entries as there are word-type ids; the
                        // same holds for sentences below.
                        BriefElement pop = tempWords.pop();
                        // The popped element is the caller's object, so its entity keeps the
                        // detail type set here.
                        pop.getEntity().setCusDetailType(typeWord);
                        briefElements.add(pop);
                    }
                } else if (idEntity.getType() == typeSentence) {
                    if (tempSentences != null) {
                        BriefElement pop = tempSentences.pop();
                        pop.getEntity().setCusDetailType(typeSentence);
                        briefElements.add(pop);
                    }
                }
            }
        }
        return briefElements;
    }

    /**
     * 根据url 在BriefElement列表中找到下个 index，如果找不到完全一样的 返回0 。
     * 如果找到，就返回下一个index，如果已经是最后一个返回 size。
     *
     * @param lastMaterialBean 当前素材
     * @param briefElements  列表
     * @param startWithHttp  url
     * @param needFind 是否需要查找
     * @param materialId 素材id
     * @return next index
     */
    public static int findNextMaterialIndex(Element lastMaterialBean, List<BriefElement> briefElements,
                                            String startWithHttp, boolean needFind, String materialId) {

        // An empty list, needFind false or an empty materialId each return -1 before any lookup.
        if (CollectionUtil.collectionIsEmpty(briefElements)) {
            return -1;
        }
        if (!needFind) {
            return -1;
        }
        if (StringUtils.isEmpty(materialId)) {
            return -1;
        }
        // Local paths are keyed by their last segment, e.g. "/cache/audio/123" gives "123"; http
        // URLs use the key_id query parameter instead, which is null when absent and then equals
        // nothing below.
        String sourceId = startWithHttp.substring(startWithHttp.lastIndexOf(File.separator) + 1);

        boolean isHttpUrl = startWithHttp.startsWith("http");
        if (isHttpUrl) {
            sourceId = Uri.parse(startWithHttp).getQueryParameter("key_id");
        }

        // If the current element itself matches the source, the result is 0, the first element.
        // Http sources compare shortId, local ones the numeric material id as text.
        if (LessonUtils.hasParsedShortId(lastMaterialBean)) {

            Element.ParsedBean parsed = lastMaterialBean.getParsed();
            String shortId = isHttpUrl ? parsed.getShortId() : String.valueOf(parsed.getMaterialId());
            if (shortId.equals(sourceId)) {
                return 0;
            }
        }

        int materialBeanTempIndex = -1;
        for (int i = 0; i < briefElements.size(); i++) {
            BriefElement briefElement = briefElements.get(i);
            MaterialConfig.MaterialBean materialBean = getVoiceIdMaterial(briefElement);
            // An element without voice-id material stops the search at its own position, so the
            // result becomes the element after it.
            if (materialBean == null) {
                materialBeanTempIndex = i;
                break;
            }

            if (isHttpUrl) {
                if (materialBean.getShortId().equals(sourceId)) {
                    materialBeanTempIndex = i;
                    break;
                }
            } else {
                //不以http开始的url，materialId也是数字所以转为字符串
                if (String.valueOf(materialBean.getMaterialId()).equals(sourceId)) {
                    materialBeanTempIndex = i;
                    break;
                }
            }
        }

        // With 4 elements: a hit at 1 returns 2, a hit at 3 returns 4, and no hit leaves -1, which
        // (-1 + 1) % 4 turns into 0.
        if (materialBeanTempIndex == briefElements.size() - 1) {
            //最后一个返回size
            return briefElements.size();
        } else {
            //返回下个 index
            materialBeanTempIndex = (materialBeanTempIndex + 1) % briefElements.size();
            return materialBeanTempIndex;
        }
    }

    /**
     * True only when the element, its parsed data and a non-empty shortId all exist;
     * findNextMaterialIndex relies on this before reading parsed.getShortId().
     */
    public static boolean hasParsedShortId(Element element) {

        return (element != null && element.getParsed() != null && !StringUtils.isEmpty(element.getParsed()
                .getShortId()));
    }

    public static boolean hasMaterialConfig(BriefElement briefElement) {
        return briefElement != null && briefElement.getParsed() != null && briefElement.getParsed()
                .getMaterialConfig() != null;
    }

    /**
     * Does nothing for users who are not logged in; otherwise hands a StudyRecordUploader to the
     * shared executor so the caller does not wait for it.
     */
    public static void saveLessonProgressAsync(Activity activity, long lessonId, long categoryId, int time) {
        if (!AppUserInfo.getInstance().isLogin()) {
            return;
        }

        MyExecutor.getInstance().execute(new StudyRecordUploader(activity, lessonId, categoryId, time));
    }

    /**
     * Pending requests are stored as a set of JSON strings under key "req" in the private
     * "study_progress" preferences; returns null when none are stored, otherwise one parsed object
     * per stored string.
     */
    public static List<StudyRequest> loadStudyRequests(Context context) {
        SharedPreferences sp = getStudyPrefs(context, "study_progress");
        Set<String> reqs = sp.getStringSet("req", null);
        if (CollectionUtil.collectionIsEmpty(reqs)) {
            return null;
        } else {
            List<StudyRequest> requests = new ArrayList<>();
            for (String req : reqs) {
                requests.add(JSON.parseObject(req, StudyRequest.class));
            }
            return requests;
        }
    }

    private static SharedPreferences getStudyPrefs(Context context, String constant) {
        return context.getSharedPreferences(constant, Context.MODE_PRIVATE);
    }

    /**
     * Drops every pending request at once; apply() writes in the background.
     */
    public static void clearStudyRequests(Context context) {
        getStudyPrefs(context, "study_progress").edit().remove("req").apply();
    }

    /**
     * Removal matches by serialized text, so a request is removed only if JSON.toJSONString
     * produces exactly the string that was saved.
     */
    public static void removeStudyRequests(Context context, List<StudyRequest> requests) {
        if (CollectionUtil.collectionIsEmpty(requests)) {
            return;
        }
        SharedPreferences sp = getStudyPrefs(context, "study_progress");
        Set<String> reqs = sp.getStringSet("req", null);
        if (CollectionUtil.collectionIsEmpty(reqs)) {
            return;
        }
        // 不能修改getStringSet返回的实例，否则改动不会写入
        reqs = new HashSet<>(reqs);
        for (StudyRequest request : requests) {
            reqs.remove(JSON.toJSONString(request));
        }
        sp.edit().putStringSet("req", reqs).apply();
    }

    /**
     * Adds to the stored set; because entries are JSON strings in a Set, two requests that
     * serialize identically are kept once. Null entries are skipped.
     */
    public static void saveStudyRequests(Context context, List<StudyRequest> requests) {
        if (requests == null || requests.size() == 0) {
            return;
        }
        SharedPreferences sp = getStudyPrefs(context, "study_progress");
        SharedPreferences.Editor editor = sp.edit();
        Set<String> reqs = sp.getStringSet("req", null);
        if (reqs == null) {
            reqs = new HashSet<>();
        } else {
            // 不能修改getStringSet返回的实例，否则改动不会写入
            reqs = new HashSet<>(reqs);
        }

        for (StudyRequest request : requests) {
            if (request == null) {
                continue;
            }
            reqs.add(JSON.toJSONString(request));
        }
        editor.putStringSet("req", reqs).apply();
    }

    /**
     * 上报数据
     *
     * @param zid start type
     * @param cid course id
     * @param lid lesson id
     * @param tt  finish time
     * @param va  content
     * @param game  game
     * @param studyType studyType
     */
    public static void reportLessonStatistics(int zid, String cid, String lid, int tt,
                                              List<MaterialStatic> va, List<Map<String, String>> game, String
                                                      studyType) {
        // Any exception, including NumberFormatException when cid or lid is not a decimal integer,
        // is printed and swallowed, and nothing is reported for that call.
        try {
            if (!AppUserInfo.getInstance().isLogin()) {
                return;
            }

            // uid comes from the logged-in user; va and game are set only when given, leaving the
            // bean's defaults otherwise.
            LessonStatic lessonStatic = new LessonStatic();

            lessonStatic.setUid(String.valueOf(AppUserInfo.getInstance().getUserId()));
            lessonStatic.setCid(Integer.parseInt(cid));
            lessonStatic.setLid(Integer.parseInt(lid));
            lessonStatic.setTime(tt);
            if (va != null) {
                lessonStatic.setVa(va);
            }

            if (game != null) {
                lessonStatic.setGame(game);
            }
            AppStatistics.col(zid, lessonStatic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyLessonFont(TextView textView) {
        applyFont(textView, R.font.lesson_font);
    }

    public static void applyFont(TextView textView, int resId) {
        // Failures while loading or applying the font are printed and swallowed, leaving the
        // TextView's typeface as it was if setTypeface was not reached.
        try {
            Context appContext = BwApplication.getAppContext();
            // Reloads when nothing is cached, when the soft reference was cleared, or when a
            // different font resource is asked for.
            if (typefaceCache == null || typefaceCache.get() == null || typefaceCacheResId != resId) {
                typefaceCache = new SoftReference<>(ResourcesCompat.getFont(appContext, resId));
                typefaceCacheResId = resId;
            }

            Typeface typeface = typefaceCache.get();
            textView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String removeAudioExtension(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
            return resourceId;
        }
        // Strips a trailing .mp3 or .mp4 with the letters matched case-insensitively: "a1.MP3"
        // becomes "a1", while "a1.mp3x" and "a1.wav" stay as they are. Null or empty input is
        // returned unchanged.
        return resourceId.replaceAll("\\.(?i:mp)(3|4)$", "");
    }

    public static double clampTimeout(double score) {
        // Linear in the input, then clamped to the range 6000 to 13000: 2 gives 5000 and is raised
        // to 6000, 5 gives 8000, and 10 or more give 13000.
        double scoreTimeout = score * 1000 + 3000.0;
        if (scoreTimeout < 6000.0) {
            return 6000.0;
        }
        if (scoreTimeout >= 13000.0) {
            return 13000.0;
        }
        return scoreTimeout;
    }

    /**
     * Groups adjacent lessons with the same cleaned name into series in list order: names A, A, B,
     * A give three series [A, A], [B], [A]. lastLessonName starts null, so each unit's first
     * non-null lesson opens a series. A unit's existing series list is kept and added to; it is
     * replaced only when null or empty.
     */
    private static void groupLessonsIntoSeries(List<UnitCatalogues> unitCataloguesList) {
        for (UnitCatalogues unit : unitCataloguesList) {
            if (unit == null || CollectionUtil.collectionIsEmpty(unit.getLessonCatalogues())) {
                continue;
            }

            String lastLessonName = null;
            for (LessonCatalogues lesson : unit.getLessonCatalogues()) {
                if (lesson == null) {
                    continue;
                }

                if (CollectionUtil.collectionIsEmpty(unit.getLessonSeries())) {
                    unit.setLessonSeries(new ArrayList<>());
                }

                String curLessonName = LessonCatalogueUtils.getCleanLessonName(lesson);
                // 与上行不同，即为新的series
                if (!curLessonName.equals(lastLessonName)) {
                    unit.getLessonSeries().add(new LessonSeries());
                }

                if (unit.getLessonSeries().size() > 0) {
                    LessonSeries series = unit.getLessonSeries().get(unit.getLessonSeries().size() - 1);
                    series.addLessonCatalogues(lesson);

                    // A series takes its image from the first lesson in it with a non-empty icon
                    // URL and keeps it for the rest of the series.
                    if (TextUtils.isEmpty(series.getSeriesImage()) && !TextUtils.isEmpty(lesson.getIconUrl())) {
                        series.setSeriesImage(lesson.getIconUrl());
                    }
                }

                lastLessonName = curLessonName;
            }

            // Only the final lesson of each series gets setLastLesson(true); earlier lessons keep
            // whatever value they had.
            if (!CollectionUtil.collectionIsEmpty(unit.getLessonSeries())) {
                for (LessonSeries series : unit.getLessonSeries()) {
                    if (!CollectionUtil.collectionIsEmpty(series.getLessonCatalogues())) {
                        series.getLessonCatalogues().get(series.getLessonCatalogues().size() - 1).setLastLesson(true);
                    }
                }
            }
        }
    }

    @Nullable
    public static BaseResultEntity<CourseMenu> mergeCourseMenuProgress(BaseResultEntity<CourseMenu>
                                                                               courseMenuResponse,
                                                                       BaseResultEntity<List<CourseProgress>>
                                                                               progressResponse) {
        // A null response, or one without data, is returned untouched, with no grouping done.
        if (courseMenuResponse == null || courseMenuResponse.getData() == null) {
            return courseMenuResponse;
        }

        // Plan-give units come first, then regular ones, the same order initCourseMenuStatus
        // assumes when it offsets realIndex by the plan-give unit count.
        List<UnitCatalogues> unitCataloguesList = new ArrayList<>();
        if (!CollectionUtil.collectionIsEmpty(courseMenuResponse.getData().getPlanGiveUnitCatalogues())) {
            unitCataloguesList.addAll(courseMenuResponse.getData().getPlanGiveUnitCatalogues());
        }
        if (!CollectionUtil.collectionIsEmpty(courseMenuResponse.getData().getUnitCatalogues())) {
            unitCataloguesList.addAll(courseMenuResponse.getData().getUnitCatalogues());
        }

        if (progressResponse != null && progressResponse.getData() != null) {
            // Every progress entry is checked against every lesson, so cost grows with entries
            // times lessons; an entry updates each lesson carrying its lesson id.
            for (CourseProgress courseProgress : progressResponse.getData()) {
                // Progress entries missing either entity or conf cannot be matched and are skipped.
                if (courseProgress.getEntity() == null || courseProgress.getConf() == null) {
                    continue;
                }

                for (UnitCatalogues unit : unitCataloguesList) {
                    if (unit == null || CollectionUtil.collectionIsEmpty(unit.getLessonCatalogues())) {
                        continue;
                    }

                    for (LessonCatalogues lesson : unit.getLessonCatalogues()) {
                        if (lesson == null) {
                            continue;
                        }

                        // 按course id和lesson id匹配进度
                        if (courseProgress.getConf() != null && courseProgress.getEntity().getCourseId() ==
                                courseMenuResponse.getData().getCourseId() && courseProgress.getEntity().getLessonId
                                () == lesson.getLessonId()) {
                            // Progress flags overwrite the lesson's own; the exam flag comes from
                            // the conf's end flag and lesson completion from its finish flag.
                            lesson.setPreviewFlag(courseProgress.getConf().isPreviewFlag());
                            lesson.setCourseWareFlag(courseProgress.getConf().isCourseWareFlag());
                            lesson.setBriefEndFlag(courseProgress.getConf().isBriefEndFlag());
                            lesson.setExamFlag(courseProgress.getConf().isEndFlag());
                            lesson.setReviewFlag(courseProgress.getConf().isReviewFlag());
                            lesson.setLessonIsEnd(courseProgress.getConf().isFinishFlag());
                        }
                    }
                }
            }
        }

        // Grouping runs after the flags are copied; the same response object is returned with its
        // lessons changed in place.
        groupLessonsIntoSeries(unitCataloguesList);
        return courseMenuResponse;
    }

    /**
     * The response itself must be non-null; missing data yields (0, 0).
     */
    public static Pair<Integer, Long> initCourseMenuStatus(BaseResultEntity<CourseMenu> courseMenuResponse) {
        if (courseMenuResponse.getData() == null) {
            return Pair.create(0, 0L);
        }

        int giveUnitCount = 0;
        int index = 0;
        int realIndex = 0;
        long realLessonId = 0L;
        // For courses that pass isTypeOne, progressIndex is compared with a lesson position that
        // counts across all regular units, since lessonPosition is never reset per unit.
        int currentIndex = courseMenuResponse.getData().getProgressIndex();

        if (!CollectionUtil.collectionIsEmpty(courseMenuResponse.getData().getPlanGiveUnitCatalogues())) {
            giveUnitCount = courseMenuResponse.getData().getPlanGiveUnitCatalogues().size();
            // Plan-give units are only flagged and typed here; their lessons get no status or
            // index.
            for (UnitCatalogues c : courseMenuResponse.getData().getPlanGiveUnitCatalogues()) {
                c.setGiveUnit(true);
                c.setCourseType(courseMenuResponse.getData().getType());
                c.setCourseSubType(courseMenuResponse.getData().getSubType());
            }
        }

        int unitPosition = 0;
        int lessonPosition = 0;
        if (!CollectionUtil.collectionIsEmpty(courseMenuResponse.getData().getUnitCatalogues())) {
            // unitPosition advances with i, so regular units are numbered from 1 in list order.
            for (int i = 0; i < courseMenuResponse.getData().getUnitCatalogues().size(); ++i, ++unitPosition) {

                UnitCatalogues u = courseMenuResponse.getData().getUnitCatalogues().get(i);
                u.setUnitPosition(unitPosition + 1);
                u.setCourseType(courseMenuResponse.getData().getType());
                u.setCourseSubType(courseMenuResponse.getData().getSubType());
                u.setCv(courseMenuResponse.getData().getCv());
                // Each regular unit's lesson list must be non-null here, unlike the grouping and
                // merge code, which skips empty units.
                for (LessonCatalogues lessonCatalogues : u.getLessonCatalogues()) {

                    lessonCatalogues.setCourseType(courseMenuResponse.getData().getType());
                    lessonCatalogues.setCourseSubType(courseMenuResponse.getData().getSubType());
                    lessonCatalogues.setCv(courseMenuResponse.getData().getCv());

                    if (LessonCatalogueUtils.isTypeOne(courseMenuResponse.getData().getType())) {
                        // When realIndex is -1, only a first lesson that has a shortId gets status
                        // 1; every other lesson gets 2, and realIndex and realLessonId stay 0.
                        if (courseMenuResponse.getData().getRealIndex() == -1) {

                            // realIndex为-1时，仅第一个有shortId的课程状态为1
                            if (lessonPosition == 0 && !TextUtils.isEmpty(lessonCatalogues.getShortId())) {
                                lessonCatalogues.setStatus(1);
                            } else {
                                lessonCatalogues.setStatus(2);
                            }
                        } else {


                            // With progressIndex 3: positions 0 to 3 get status 0 and position 3
                            // is marked current; position 4 gets 1 if it has a shortId, otherwise
                            // 2; later positions get 2. A progressIndex of -1 makes every lesson
                            // 2.
                            if (lessonPosition <= currentIndex) {
                                lessonCatalogues.setStatus(0);
                                if (lessonPosition == currentIndex) {
                                    // realIndex is the unit's place in the combined list with
                                    // plan-give units first, e.g. two plan-give units and the
                                    // current lesson in regular unit i = 2 give 4.
                                    realIndex = giveUnitCount + i;
                                    realLessonId = lessonCatalogues.getLessonId();
                                    lessonCatalogues.setCurrentLesson(true);
                                }
                            } else {
                                if (currentIndex > -1 && lessonPosition == currentIndex + 1 && !TextUtils.isEmpty
                                        (lessonCatalogues.getShortId
                                                ())) {
                                    lessonCatalogues.setStatus(1);
                                } else {
                                    lessonCatalogues.setStatus(2);
                                }
                            }
                        }

                        // For courses that pass isTypeOne, only lessons passing isIntroLesson are
                        // numbered; other courses number every lesson. Either way the index starts
                        // at 1 and continues across units.
                        if (LessonCatalogueUtils.isIntroLesson(lessonCatalogues)) {
                            //单独课时  index计算
                            ++index;
                            lessonCatalogues.setIndex(index);
                        }
                        ++lessonPosition;
                    } else {
                        //单独课时  index计算
                        ++index;
                        lessonCatalogues.setIndex(index);
                    }
                }
            }
        }

        // Returns the unit index and lesson id of the current lesson, or (0, 0) when no lesson
        // matched progressIndex.
        return Pair.create(realIndex, realLessonId);
    }
}
