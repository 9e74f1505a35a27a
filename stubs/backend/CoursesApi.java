// Backend stand-in, courses area: courses, lessons and blocks, progress and points, free topic courses with unlock, read-along scoring, teacher comments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

/**
 * State under "courses" (seed.json): {@code courses} (regular courses with units of lesson ids),
 * {@code topicCourses} (free topic courses: lessons with unlock mode and lesson count), {@code tags},
 * {@code lessons} (lesson content by id), {@code songs}; per user: {@code progress}, {@code unlocked},
 * {@code points}, {@code comments}, {@code reports}, {@code enrolled} (the courses the user bought: a non-owner gets a
 * course's catalogue as a preview and none of its lessons), {@code teacherComments} (with {@code commentsRead}).
 */
final class CoursesApi {

    /** Part types of user_progress/push_progress: 6 song video, 7 courseware (lesson page), 8 interactive lesson. */
    private static final String[] PART_FLAGS = {"", "", "", "", "", "", "videoFlag", "courseWareFlag", "briefEndFlag"};
    private static final int POINTS_PER_REWARD = 10;
    /** Reward type of point/obtain for a lesson's clock-in (2 is the share). */
    private static final int CLOCK_IN = 19;

    private CoursesApi() {
    }

    static void register(Backend b) {
        JsonObject c = b.state.has("courses") ? b.state.getAsJsonObject("courses") : new JsonObject();
        b.state.add("courses", c);

        b.route("GET", "lesson/get", call -> {
            JsonObject lesson = findLesson(c, call.require("course_id"), call.require("lesson_id"), false);
            if (!owns(c, call, call.require("course_id"))) {
                throw new Backend.Failure(4006, "购买课程后才能学习");
            }
            return lessonModel(c, lesson);
        });
        b.route("GET", "topic/course/lesson/get", call -> {
            JsonObject lesson = findLesson(c, call.require("course_id"), call.require("lesson_id"), true);
            if (!isUnlocked(c, call, lesson)) {
                throw new Backend.Failure(4003, "课程未解锁");
            }
            return lessonModel(c, lesson);
        });
        b.route("GET", "course/quick_course", call -> quickCourse(c, call));
        b.route("GET", "course/list_catalogue", call -> catalogue(c, call, course(c, "courses", call.require("course_id"))));
        b.route("GET", "topic/course/list", call -> topicCourseList(c, call.intParam("course_type", 1)));
        b.route("GET", "topic/course/catalogue", call -> catalogue(c, call, course(c, "topicCourses", call.require("course_id"))));
        b.route("GET", "topic/course/unlock", call -> unlock(c, call));

        b.route("GET", "user_progress/get_lesson_progress", call ->
                lessonProgress(c, call.userId(), call.require("course_id"), call.require("lesson_id")));
        b.route("GET", "user_progress/get_progresses", call -> courseProgresses(c, call));
        b.route("POST", "user_progress/push_progress", call -> pushProgress(c, call));
        b.route("POST", "user_progress/push_blocks", call -> pushBlocks(c, call));
        b.route("GET", "point/progress_status", call -> progressStatus(c, call));
        b.route("GET", "point/share_status", call -> {
            JsonObject status = new JsonObject();
            status.addProperty("flag", userMap(c, "points", call.userId())
                    .has(call.require("course_id") + "_" + call.require("lesson_id") + "_share") ? 1 : 0);
            return status;
        });
        b.route("GET", "point/obtain", call -> obtainPoint(c, call));

        b.route("POST", "evaluation/voice/single", call -> score(call, call.require("text")));
        b.route("POST", "evaluation/voice/app_single", call -> JsonParser.parseString(score(call, call.param("text"))));
        b.route("POST", "m/learn/record/createReport", call -> {
            JsonObject lesson = findLesson(c, call.require("course_id"), call.require("lesson_id"), null);
            JsonArray reports = userArray(c, "reports", call.userId());
            JsonObject report = new JsonObject();
            report.addProperty("courseId", lesson.get("courseId").getAsLong());
            report.addProperty("lessonId", lesson.get("lessonId").getAsLong());
            report.addProperty("date", LocalDate.now().toString());
            reports.add(report);
            return String.valueOf(reports.size());
        });
        b.route("POST", "user_comment/commit", call -> {
            findLesson(c, call.require("course_id"), call.require("lesson_id"), null);
            JsonObject stars = JsonParser.parseString(call.require("star_model")).getAsJsonObject();
            int count = stars.has("stars") ? stars.get("stars").getAsInt() : 0;
            if (count < 1 || count > 5) {
                throw new Backend.Failure(400, "评分需在1到5星之间");
            }
            userMap(c, "comments", call.userId()).add(call.param("course_id") + "_" + call.param("lesson_id"), stars);
            return "评价成功";
        });

        b.route("GET", "user_course/get_review", call -> reviewPage(c, call, call.intParam("review_type", 4) == 1 ? "task" : "video"));
        b.route("GET", "user_course/get_sys_games", call -> reviewPage(c, call, "game"));
        b.route("GET", "user_course/get_signle_games", call -> reviewPage(c, call, "game"));
        b.route("GET", "user_course/get_tag_video", call -> tagVideo(c, call));
        b.route("GET", "song/from_course", call -> courseSongs(c, call.require("course_id")));
        b.route("GET", "user_course/list", call -> userCourses(c, call));

        b.route("GET", "teacher_comment/list", call -> teacherComments(c, call));
        b.route("GET", "teacher_comment/unread_count", call -> unreadComments(c, call.userId()));
        b.route("POST", "teacher_comment/read", call -> {
            for (String id : call.require("ids").split(",")) {
                userMap(c, "commentsRead", call.userId()).addProperty(comment(c, call, id).get("id").getAsString(), LocalDate.now().toString());
            }
            return "ok";
        });
        // every text comment (neither audio nor web page)
        b.route("POST", "teacher_comment/read_all", call -> {
            for (JsonElement e : userArray(c, "teacherComments", call.userId())) {
                JsonObject comment = e.getAsJsonObject();
                if (str(comment, "audioUrl").isEmpty() && str(comment, "htmlUrl").isEmpty()) {
                    userMap(c, "commentsRead", call.userId()).addProperty(comment.get("id").getAsString(), LocalDate.now().toString());
                }
            }
            return "ok";
        });
    }

    // ---- content

    private static JsonObject course(JsonObject c, String kind, String courseId) {
        for (JsonElement e : array(c, kind)) {
            if (e.getAsJsonObject().get("courseId").getAsString().equals(courseId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Failure(1004, "课程不存在");
    }

    /** The lesson with its course id; topic null accepts either kind of course. */
    private static JsonObject findLesson(JsonObject c, String courseId, String lessonId, Boolean topic) {
        JsonObject lesson = c.has("lessons") ? c.getAsJsonObject("lessons").getAsJsonObject(lessonId) : null;
        if (lesson == null || !lesson.get("courseId").getAsString().equals(courseId)
                || (topic != null && topic != isTopicCourse(c, courseId))) {
            throw new Backend.Failure(1004, "课程不存在");
        }
        JsonObject found = lesson.deepCopy();
        found.addProperty("lessonId", Long.parseLong(lessonId));
        return found;
    }

    private static boolean isTopicCourse(JsonObject c, String courseId) {
        for (JsonElement e : array(c, "topicCourses")) {
            if (e.getAsJsonObject().get("courseId").getAsString().equals(courseId)) {
                return true;
            }
        }
        return false;
    }

    /** Lesson ids of a course in catalogue order. */
    private static JsonArray lessonIds(JsonObject course) {
        JsonArray ids = new JsonArray();
        for (JsonElement unit : course.getAsJsonArray("units")) {
            ids.addAll(unit.getAsJsonObject().getAsJsonArray("lessons"));
        }
        return ids;
    }

    /** LessonModel: lesson entity, the page blocks, and the brief blocks (4 song, 5 words, 6 sentences) of the interactive lesson. */
    private static JsonObject lessonModel(JsonObject c, JsonObject lesson) {
        JsonObject model = new JsonObject();
        JsonObject entity = new JsonObject();
        entity.addProperty("id", lesson.get("lessonId").getAsLong());
        entity.addProperty("name", lesson.get("name").getAsString());
        entity.addProperty("description", str(lesson, "description"));
        entity.addProperty("type", lesson.has("type") ? lesson.get("type").getAsInt() : 0);
        JsonObject lessonBean = new JsonObject();
        lessonBean.add("entity", entity);
        if (lesson.has("teacher")) {
            lessonBean.add("parsed", lesson.get("teacher"));
        }
        model.add("lesson", lessonBean);

        JsonArray blocks = new JsonArray();
        int blockId = 0;
        for (JsonElement e : lesson.getAsJsonArray("blocks")) {
            JsonObject seedBlock = e.getAsJsonObject();
            JsonObject block = block(++blockId, lesson, seedBlock.get("name").getAsString(), seedBlock.get("type").getAsInt());
            JsonArray elements = new JsonArray();
            for (JsonElement el : seedBlock.getAsJsonArray("elements")) {
                JsonObject seedElement = el.getAsJsonObject();
                JsonObject element = new JsonObject();
                JsonObject elementEntity = new JsonObject();
                elementEntity.addProperty("id", seedElement.get("id").getAsLong());
                elementEntity.addProperty("type", seedElement.get("type").getAsInt());
                element.add("entity", elementEntity);
                element.add("parsed", seedElement.get("parsed"));
                elements.add(element);
            }
            block.add("elements", elements);
            blocks.add(block);
        }
        model.add("blocks", blocks);

        JsonArray brief = new JsonArray();
        if (lesson.has("song")) {
            JsonObject song = block(++blockId, lesson, "儿歌", 4);
            JsonObject video = new JsonObject();
            JsonObject songVideo = new JsonObject();
            songVideo.add("learnVideoElement", lesson.get("song"));
            JsonArray contents = new JsonArray();
            contents.add(songVideo);
            video.add("learnVideoConfContents", contents);
            JsonObject content = new JsonObject();
            content.add("learnVideoDetail", video);
            song.add("briefBlockContent", content);
            brief.add(song);
        }
        for (String[] part : new String[][]{{"words", "单词", "5", "learnWordDetail", "learnWords", "1"},
                {"sentences", "句子", "6", "learnSentenceDetail", "learnSentences", "3"}}) {
            if (!lesson.has(part[0])) {
                continue;
            }
            JsonObject block = block(++blockId, lesson, part[1], Integer.parseInt(part[2]));
            JsonArray items = new JsonArray();
            for (JsonElement w : lesson.getAsJsonArray(part[0])) {
                JsonObject itemEntity = w.getAsJsonObject().deepCopy();
                itemEntity.addProperty("cusDetailType", Integer.parseInt(part[5]));
                JsonObject item = new JsonObject();
                item.add("parsed", itemEntity.has("parsed") ? itemEntity.remove("parsed") : new JsonObject());
                item.add("entity", itemEntity);
                items.add(item);
            }
            JsonObject detail = new JsonObject();
            detail.add(part[4], items);
            JsonObject content = new JsonObject();
            content.add(part[3], detail);
            block.add("briefBlockContent", content);
            brief.add(block);
        }
        model.add("briefBlocks", brief);
        JsonObject configuration = new JsonObject();
        configuration.addProperty("courseType", lesson.has("courseType") ? lesson.get("courseType").getAsInt() : 1);
        configuration.addProperty("examUrl", str(lesson, "examUrl"));
        model.add("configuration", configuration);
        model.addProperty("showCheckIn", true);
        if (lesson.has("musicLesson")) {
            model.add("musicLesson", lesson.get("musicLesson"));
        }
        return model;
    }

    private static JsonObject block(int id, JsonObject lesson, String name, int type) {
        JsonObject header = new JsonObject();
        header.addProperty("id", id);
        header.addProperty("lessonId", lesson.get("lessonId").getAsLong());
        header.addProperty("name", name);
        header.addProperty("type", type);
        header.addProperty("display", 1);
        JsonObject block = new JsonObject();
        block.add("block", header);
        return block;
    }

    /**
     * CourseMenu: units with their lessons; for a topic course each lesson's unlock mode as the caller sees it (0 once
     * unlocked). The lesson the owner is at (the last one with progress, else the first) is its progress index; a
     * non-owner's real index is -1 (the app then offers the first lesson's preview only).
     */
    private static JsonObject catalogue(JsonObject c, Backend.Call call, JsonObject course) {
        String courseId = course.get("courseId").getAsString();
        boolean topic = isTopicCourse(c, courseId);
        JsonObject progress = optUser(c, "progress", call);
        JsonObject menu = new JsonObject();
        menu.addProperty("courseId", course.get("courseId").getAsInt());
        menu.addProperty("courseName", course.get("courseName").getAsString());
        menu.addProperty("type", course.has("type") ? course.get("type").getAsInt() : 1);
        JsonArray units = new JsonArray();
        int index = 0;
        int progressIndex = -1;
        Set<String> kinds = new HashSet<>();
        for (JsonElement u : course.getAsJsonArray("units")) {
            JsonObject seedUnit = u.getAsJsonObject();
            JsonObject unit = new JsonObject();
            unit.addProperty("unitId", seedUnit.get("unitId").getAsInt());
            unit.addProperty("unitName", seedUnit.get("unitName").getAsString());
            unit.addProperty("name", seedUnit.get("unitName").getAsString());
            JsonArray lessons = new JsonArray();
            for (JsonElement id : seedUnit.getAsJsonArray("lessons")) {
                JsonObject lesson = findLesson(c, courseId, id.getAsString(), topic);
                JsonObject item = new JsonObject();
                item.addProperty("lessonId", lesson.get("lessonId").getAsLong());
                item.addProperty("lessonName", lesson.get("name").getAsString());
                item.addProperty("description", str(lesson, "description"));
                item.addProperty("iconUrl", str(lesson, "iconUrl"));
                item.addProperty("examUrl", str(lesson, "examUrl"));
                item.addProperty("index", index);
                item.addProperty("musicFlag", lesson.has("music") && lesson.get("music").getAsBoolean());
                if (lesson.has("song")) {
                    item.addProperty("shortId", lesson.getAsJsonObject("song").getAsJsonObject("parsed").get("shortId").getAsString());
                }
                if (topic) {
                    item.addProperty("unlockType", isUnlocked(c, call, lesson) ? 0 : lesson.get("unlockType").getAsInt());
                    item.addProperty("unlockLessonCount", lesson.has("unlockLessonCount") ? lesson.get("unlockLessonCount").getAsInt() : 1);
                }
                if (progress != null && progress.has(courseId + "_" + id.getAsString())) {
                    progressIndex = index;
                }
                lessons.add(item);
                index++;
                for (JsonElement e : lesson.has("review") ? lesson.getAsJsonArray("review") : new JsonArray()) {
                    JsonObject element = e.getAsJsonObject();
                    kinds.add(element.get("kind").getAsString());
                    if (element.has("tags") && element.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive("教具宝典"))) {
                        kinds.add("tools");
                    }
                }
            }
            unit.add("lessonCatalogues", lessons);
            units.add(unit);
        }
        menu.add("unitCatalogues", units);
        // the collection buttons: review kinds of the course's lessons, tool videos by tag, songs of the course
        menu.addProperty("hasVideoReviewList", kinds.contains("video"));
        menu.addProperty("hasExamReviewList", kinds.contains("game"));
        menu.addProperty("hasToolsVideoReviewList", kinds.contains("tools"));
        menu.addProperty("hasAudioReviewList", courseSongs(c, courseId).size() > 0);
        menu.addProperty("progressIndex", Math.max(progressIndex, 0));
        menu.addProperty("realIndex", owns(c, call, courseId) ? Math.max(progressIndex, 0) : -1);
        return menu;
    }

    /** The free topic courses of one type (0: all) and their tags. */
    private static JsonObject topicCourseList(JsonObject c, int courseType) {
        JsonArray courses = new JsonArray();
        Set<String> used = new HashSet<>();
        for (JsonElement e : array(c, "topicCourses")) {
            JsonObject course = e.getAsJsonObject();
            if (courseType != 0 && course.has("courseType") && course.get("courseType").getAsInt() != courseType) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("courseId", course.get("courseId").getAsLong());
            item.addProperty("imgUrl", str(course, "imgUrl"));
            item.addProperty("tag", course.get("tag").getAsString());
            courses.add(item);
            used.add(course.get("tag").getAsString());
        }
        JsonArray tags = new JsonArray();
        for (JsonElement t : array(c, "tags")) {
            if (used.contains(t.getAsString())) {
                tags.add(t);
            }
        }
        JsonObject list = new JsonObject();
        list.add("courses", courses);
        list.add("tags", tags);
        return list;
    }

    // ---- unlock

    /** Free (mode 0) lessons are open to all; others once this user unlocked them. */
    private static boolean isUnlocked(JsonObject c, Backend.Call call, JsonObject lesson) {
        if (lesson.get("unlockType").getAsInt() == 0) {
            return true;
        }
        JsonObject unlocked = optUser(c, "unlocked", call);
        return unlocked != null && unlocked.has(lesson.get("lessonId").getAsString());
    }

    /** Share-to-unlock: only a share-mode lesson, and only once the lesson before it in the catalogue is open. */
    private static String unlock(JsonObject c, Backend.Call call) {
        String userId = call.userId();
        String courseId = call.require("course_id");
        String lessonId = call.require("lesson_id");
        JsonObject lesson = findLesson(c, courseId, lessonId, true);
        if (isUnlocked(c, call, lesson)) {
            return "已解锁";
        }
        if (lesson.get("unlockType").getAsInt() != 2) {
            throw new Backend.Failure(4004, "该课程不支持分享解锁");
        }
        JsonArray ids = lessonIds(course(c, "topicCourses", courseId));
        for (int i = 1; i < ids.size(); i++) {
            if (ids.get(i).getAsString().equals(lessonId)
                    && !isUnlocked(c, call, findLesson(c, courseId, ids.get(i - 1).getAsString(), true))) {
                throw new Backend.Failure(4005, "请先解锁上一节课");
            }
        }
        userMap(c, "unlocked", userId).addProperty(lessonId, LocalDate.now().toString());
        return "解锁成功";
    }

    // ---- progress and points

    private static JsonObject progressEntry(JsonObject c, String userId, String courseId, String lessonId) {
        JsonObject progress = userMap(c, "progress", userId);
        String key = courseId + "_" + lessonId;
        if (!progress.has(key)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("courseId", Long.parseLong(courseId));
            entry.addProperty("lessonId", Long.parseLong(lessonId));
            entry.addProperty("id", progress.size() + 1);
            entry.add("parts", new JsonObject());
            progress.add(key, entry);
        }
        return progress.getAsJsonObject(key);
    }

    /** OneCourseLessonProgress: a part counts as done once a push reached 80% of it. */
    private static JsonObject lessonProgress(JsonObject c, String userId, String courseId, String lessonId) {
        findLesson(c, courseId, lessonId, null);
        JsonObject entry = progressEntry(c, userId, courseId, lessonId);
        JsonObject conf = new JsonObject();
        boolean any = false;
        for (String flag : new String[]{"videoFlag", "courseWareFlag", "briefEndFlag"}) {
            boolean done = entry.getAsJsonObject("parts").has(flag)
                    && entry.getAsJsonObject("parts").get(flag).getAsDouble() >= 0.8;
            conf.addProperty(flag, done);
            any |= done;
        }
        conf.addProperty("previewFlag", entry.getAsJsonObject("parts").has("videoFlag"));
        conf.addProperty("lessonFlag", any);
        conf.addProperty("finishFlag", conf.get("courseWareFlag").getAsBoolean() && conf.get("briefEndFlag").getAsBoolean());
        JsonObject entity = new JsonObject();
        entity.addProperty("id", entry.get("id").getAsLong());
        entity.addProperty("courseId", entry.get("courseId").getAsLong());
        entity.addProperty("lessonId", entry.get("lessonId").getAsLong());
        JsonObject result = new JsonObject();
        result.add("conf", conf);
        result.add("entity", entity);
        return result;
    }

    private static JsonObject pushProgress(JsonObject c, Backend.Call call) {
        String userId = call.userId();
        String courseId = call.require("course_id");
        String lessonId = call.require("lesson_id");
        int type = call.intParam("type", 0);
        if (type < 6 || type >= PART_FLAGS.length) {
            throw new Backend.Failure(400, "未知的进度类型");
        }
        findLesson(c, courseId, lessonId, null);
        JsonObject param = JsonParser.parseString(call.require("lesson_progress_param")).getAsJsonObject();
        double ratio = param.has("progressRatio") ? param.get("progressRatio").getAsDouble() : 0;
        JsonObject entry = progressEntry(c, userId, courseId, lessonId);
        JsonObject parts = entry.getAsJsonObject("parts");
        String flag = PART_FLAGS[type];
        // progress only grows
        parts.addProperty(flag, Math.max(Math.min(ratio, 1.0), parts.has(flag) ? parts.get(flag).getAsDouble() : 0));
        long seconds = param.has("durationTime") ? param.get("durationTime").getAsLong() : 0;
        entry.addProperty("seconds", (entry.has("seconds") ? entry.get("seconds").getAsLong() : 0) + Math.max(seconds, 0));
        return lessonProgress(c, userId, courseId, lessonId);
    }

    /** Batch of study records [{courseId, lessonId, targetId}] (targetId: seconds or element id). */
    private static String pushBlocks(JsonObject c, Backend.Call call) {
        String userId = call.userId();
        JsonArray records = JsonParser.parseString(call.require("progress_msg_params")).getAsJsonArray();
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject();
            JsonObject entry = progressEntry(c, userId, r.get("courseId").getAsString(), r.get("lessonId").getAsString());
            JsonArray targets = entry.has("targets") ? entry.getAsJsonArray("targets") : new JsonArray();
            targets.add(r.get("targetId"));
            entry.add("targets", targets);
        }
        return String.valueOf(records.size());
    }

    /** LessonProgressStatusBean: 1 to do, 2 done, -1 not in this lesson; check-in 1 open, 2 done. */
    private static JsonObject progressStatus(JsonObject c, Backend.Call call) {
        String userId = call.userId();
        String courseId = call.require("course_id");
        String lessonId = call.require("lesson_id");
        JsonObject lesson = findLesson(c, courseId, lessonId, null);
        JsonObject conf = lessonProgress(c, userId, courseId, lessonId).getAsJsonObject("conf");
        JsonObject points = userMap(c, "points", userId);
        JsonObject status = new JsonObject();
        status.addProperty("previewState", lesson.has("teacher") ? (conf.get("previewFlag").getAsBoolean() ? 2 : 1) : -1);
        status.addProperty("courseWareState", conf.get("courseWareFlag").getAsBoolean() ? 2 : 1);
        status.addProperty("interactionState", lesson.has("words") || lesson.has("sentences")
                ? (conf.get("briefEndFlag").getAsBoolean() ? 2 : 1) : -1);
        status.addProperty("homeworkState", -1);
        status.addProperty("reviewState", -1);
        status.addProperty("checkInstate", points.has(courseId + "_" + lessonId + "_" + CLOCK_IN) ? 2 : 1);
        status.addProperty("wordCount", lesson.has("words") ? lesson.getAsJsonArray("words").size() : 0);
        status.addProperty("sentenceCount", lesson.has("sentences") ? lesson.getAsJsonArray("sentences").size() : 0);
        int checkIns = 0;
        for (String key : points.keySet()) {
            checkIns += key.endsWith("_" + CLOCK_IN) ? 1 : 0;
        }
        status.addProperty("checkInCount", checkIns);
        status.addProperty("receivePoint", String.valueOf(POINTS_PER_REWARD));
        status.addProperty("shareImgUrl", str(lesson, "shareImgUrl"));
        return status;
    }

    /** Reward of a lesson (type 19 clock-in, 2 share): once per lesson and type; clock-in only after a part is done. */
    private static JsonObject obtainPoint(JsonObject c, Backend.Call call) {
        String userId = call.userId();
        String courseId = call.require("course_id");
        String lessonId = call.require("lesson_id");
        int type = call.intParam("type", CLOCK_IN);
        JsonObject conf = lessonProgress(c, userId, courseId, lessonId).getAsJsonObject("conf");
        if (type == CLOCK_IN && !conf.get("lessonFlag").getAsBoolean()) {
            throw new Backend.Failure(3002, "先上课再来打卡");
        }
        JsonObject points = userMap(c, "points", userId);
        String key = courseId + "_" + lessonId + "_" + (type == 2 ? "share" : String.valueOf(type));
        if (points.has(key)) {
            throw new Backend.Failure(3001, "奖励已领取");
        }
        points.addProperty(key, POINTS_PER_REWARD);
        int balance = 0;
        for (String k : points.keySet()) {
            balance += points.get(k).getAsInt();
        }
        JsonObject point = new JsonObject();
        point.addProperty("id", points.size());
        point.addProperty("userId", Long.parseLong(userId));
        point.addProperty("point", POINTS_PER_REWARD);
        point.addProperty("bizType", type);
        point.addProperty("pointBalance", balance);
        point.addProperty("sourceId", lessonId);
        return point;
    }

    /** Next lesson to study in the first course the caller owns: the one after the last lesson with progress, or its first; none for a non-owner. */
    private static JsonObject quickCourse(JsonObject c, Backend.Call call) {
        JsonObject progress = optUser(c, "progress", call);
        JsonObject course = null;
        for (JsonElement e : array(c, "courses")) {
            if (course == null && owns(c, call, e.getAsJsonObject().get("courseId").getAsString())) {
                course = e.getAsJsonObject();
            }
        }
        if (course == null) {
            return null;
        }
        JsonArray ids = lessonIds(course);
        int next = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (progress != null && progress.has(course.get("courseId").getAsString() + "_" + ids.get(i).getAsString())) {
                next = Math.min(i + 1, ids.size() - 1);
            }
        }
        JsonObject quick = new JsonObject();
        quick.addProperty("courseId", course.get("courseId").getAsLong());
        quick.addProperty("courseName", course.get("courseName").getAsString());
        quick.addProperty("lessonId", ids.get(next).getAsLong());
        return quick;
    }

    private static JsonArray courseProgresses(JsonObject c, Backend.Call call) {
        String userId = call.userId();
        String courseId = call.require("course_id");
        JsonArray list = new JsonArray();
        for (JsonElement id : lessonIds(course(c, "courses", courseId))) {
            if (userMap(c, "progress", userId).has(courseId + "_" + id.getAsString())) {
                list.add(lessonProgress(c, userId, courseId, id.getAsString()));
            }
        }
        return list;
    }

    // ---- review, tag videos, songs, the user's courses

    /** Review elements of the course's lessons of one kind (seed key "review": video/task/game), a page of lessons at a time. */
    private static JsonObject reviewPage(JsonObject c, Backend.Call call, String kind) {
        String courseId = call.require("course_id");
        int page = Math.max(call.intParam("page_index", 1), 1);
        int size = 10;
        JsonArray ids = lessonIds(course(c, isTopicCourse(c, courseId) ? "topicCourses" : "courses", courseId));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            JsonObject lesson = findLesson(c, courseId, ids.get(i).getAsString(), null);
            JsonArray elements = new JsonArray();
            if (lesson.has("review")) {
                for (JsonElement e : lesson.getAsJsonArray("review")) {
                    if (e.getAsJsonObject().get("kind").getAsString().equals(kind)) {
                        elements.add(e);
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("lessonId", lesson.get("lessonId").getAsLong());
            item.addProperty("lessonName", lesson.get("name").getAsString());
            item.addProperty("lessonIndex", elements.size() == 0 ? -1 : i + 1);
            item.add("reviewElements", elements);
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    private static JsonObject tagVideo(JsonObject c, Backend.Call call) {
        String courseId = call.require("course_id");
        String tag = call.require("material_tag");
        int page = Math.max(call.intParam("page_index", 0), 0);
        int size = 10;
        JsonArray all = new JsonArray();
        for (JsonElement id : lessonIds(course(c, "courses", courseId))) {
            JsonObject lesson = findLesson(c, courseId, id.getAsString(), false);
            for (JsonElement e : lesson.has("review") ? lesson.getAsJsonArray("review") : new JsonArray()) {
                JsonObject element = e.getAsJsonObject();
                if (element.has("tags") && element.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag))) {
                    all.add(element);
                }
            }
        }
        JsonArray items = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            items.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("limit", size);
        result.addProperty("page", page);
        result.addProperty("totalCount", all.size());
        result.addProperty("totalPage", Math.max((all.size() + size - 1) / size - 1, 0));
        return result;
    }

    private static JsonArray courseSongs(JsonObject c, String courseId) {
        JsonArray songs = new JsonArray();
        for (JsonElement e : array(c, "songs")) {
            if (e.getAsJsonObject().get("courseId").getAsString().equals(courseId)) {
                songs.add(e);
            }
        }
        return songs;
    }

    /** The caller's enrolled courses (seed "enrolled": user id → course ids), paged, with the first trial course among them. */
    private static JsonObject userCourses(JsonObject c, Backend.Call call) {
        String userId = call.userId();
        int page = Math.max(call.intParam("page_index", 1), 1);
        int size = Math.max(call.intParam("page_size", 20), 1);
        JsonObject enrolled = c.has("enrolled") ? c.getAsJsonObject("enrolled") : new JsonObject();
        JsonArray ids = enrolled.has(userId) ? enrolled.getAsJsonArray(userId) : new JsonArray();
        JsonArray items = new JsonArray();
        long trialCourseId = 0;
        for (JsonElement id : ids) {
            JsonObject course = course(c, "courses", id.getAsString());
            if (trialCourseId == 0 && course.has("trial") && course.get("trial").getAsBoolean()) {
                trialCourseId = course.get("courseId").getAsLong();
            }
        }
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            JsonObject course = course(c, "courses", ids.get(i).getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("courseId", course.get("courseId").getAsLong());
            item.addProperty("courseName", course.get("courseName").getAsString());
            item.addProperty("courseType", course.has("type") ? course.get("type").getAsInt() : 1);
            item.addProperty("trial", course.has("trial") && course.get("trial").getAsBoolean());
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("trialCourseId", trialCourseId);
        result.addProperty("page", page);
        result.addProperty("totalCount", ids.size());
        return result;
    }

    // ---- ownership, teacher comments

    /** Topic courses are open to all; another course only to a caller it is enrolled for. */
    private static boolean owns(JsonObject c, Backend.Call call, String courseId) {
        JsonObject enrolled = c.has("enrolled") ? c.getAsJsonObject("enrolled") : new JsonObject();
        String userId;
        try {
            userId = call.userId();
        } catch (Backend.Failure notSignedIn) {
            return isTopicCourse(c, courseId);
        }
        for (JsonElement id : enrolled.has(userId) ? enrolled.getAsJsonArray(userId) : new JsonArray()) {
            if (id.getAsString().equals(courseId)) {
                return true;
            }
        }
        return isTopicCourse(c, courseId);
    }

    private static JsonObject comment(JsonObject c, Backend.Call call, String id) {
        for (JsonElement e : userArray(c, "teacherComments", call.userId())) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Failure(1004, "点评不存在");
    }

    /** How many of the user's teacher comments are not marked read. */
    static int unreadComments(JsonObject c, String userId) {
        int unread = 0;
        for (JsonElement e : userArray(c, "teacherComments", userId)) {
            unread += userMap(c, "commentsRead", userId).has(e.getAsJsonObject().get("id").getAsString()) ? 0 : 1;
        }
        return unread;
    }

    /** DataList of the caller's teacher comments, newest first (include_html 0 leaves out the web-page ones), a page at a time. */
    private static JsonObject teacherComments(JsonObject c, Backend.Call call) {
        JsonArray all = new JsonArray();
        for (JsonElement e : userArray(c, "teacherComments", call.userId())) {
            if (call.intParam("include_html", 1) == 1 || str(e.getAsJsonObject(), "htmlUrl").isEmpty()) {
                all.add(e);
            }
        }
        int page = Math.max(call.intParam("page_index", 1), 1);
        int size = Math.max(call.intParam("page_size", 20), 1);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(all.size() - 1 - i));
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("page", page);
        result.addProperty("totalPage", (all.size() + size - 1) / size);
        return result;
    }

    // ---- state helpers

    private static JsonArray array(JsonObject c, String name) {
        return c.has(name) ? c.getAsJsonArray(name) : new JsonArray();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    /** The per-user object under {@code name}, created when missing. */
    private static JsonObject userMap(JsonObject c, String name, String userId) {
        if (!c.has(name)) {
            c.add(name, new JsonObject());
        }
        JsonObject byUser = c.getAsJsonObject(name);
        if (!byUser.has(userId)) {
            byUser.add(userId, new JsonObject());
        }
        return byUser.getAsJsonObject(userId);
    }

    static JsonArray userArray(JsonObject c, String name, String userId) {
        JsonObject holder = userMap(c, name, userId);
        if (!holder.has("items")) {
            holder.add("items", new JsonArray());
        }
        return holder.getAsJsonArray("items");
    }

    /** The per-user object for a caller that may not be signed in (null then). */
    private static JsonObject optUser(JsonObject c, String name, Backend.Call call) {
        try {
            return userMap(c, name, call.userId());
        } catch (Backend.Failure notSignedIn) {
            return null;
        }
    }

    // ---- read-along scoring

    /**
     * Scores a recording against its text: the decoded MP3 gives the spoken length, which is compared
     * with the time the text takes to read (0.45 s a word, at least 0.8 s); silence scores 0.
     * Answers {"score": 0..100} as text in data.
     */
    private static String score(Backend.Call call, String text) {
        byte[] mp3 = call.files.get("bin");
        if (mp3 == null || mp3.length == 0) {
            throw new Backend.Failure(400, "录音为空");
        }
        double spoken = spokenSeconds(mp3);
        int words = text == null || text.trim().isEmpty() ? 1 : text.trim().split("\\s+").length;
        double expected = Math.max(0.8, words * 0.45);
        double score = spoken <= 0 ? 0 : 100.0 * Math.min(spoken, expected) / Math.max(spoken, expected);
        JsonObject result = new JsonObject();
        result.addProperty("hasResult", true);
        result.addProperty("score", Math.round(score));
        result.addProperty("text", text == null ? "" : text);
        result.addProperty("duration", Math.round(spoken * 100) / 100.0);
        return result.toString();
    }

    /** Seconds of the decoded sound, from its first to its last sample louder than 500 (0 for silence). */
    static double spokenSeconds(byte[] mp3) {
        MPGLib mpg = new MPGLib();
        Interface mpgInterface = new Interface();
        Common common = new Common();
        mpg.setModules(mpgInterface, common);
        mpgInterface.setModules(new VBRTag(), common);
        MPGLib.mpstr_tag decoder = mpg.hip_decode_init();
        short[] left = new short[1152];
        short[] right = new short[1152];
        MP3Data format = new MP3Data();
        long at = 0;
        long first = -1;
        long last = -1;
        int n = mpg.hip_decode1_headers(decoder, mp3, mp3.length, left, right, format);
        if (n == 0) {
            // LAME's first frame is its tag: no samples
            n = mpg.hip_decode1_headers(decoder, mp3, 0, left, right, format);
        }
        for (; n > 0; n = mpg.hip_decode1_headers(decoder, mp3, 0, left, right, format)) {
            for (int i = 0; i < n; i++, at++) {
                if (Math.abs(left[i]) > 500) {
                    first = first < 0 ? at : first;
                    last = at;
                }
            }
        }
        return first < 0 ? 0 : (double) (last - first + 1) / format.samplerate;
    }
}
