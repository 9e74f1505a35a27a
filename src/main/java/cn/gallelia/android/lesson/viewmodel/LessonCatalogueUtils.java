/*
 * Answers yes-or-no questions about catalogue lessons and units by comparing their type codes,
 * status codes and boolean flags, and builds a few derived values from them: a filtered lesson
 * name and a count of ended lessons per unit. Several predicates build on one another.
 * isReviewType (type 2) feeds isNotReviewType, isCourseWare, isBriefNotReview and isReview, and
 * isBriefFinished combines isBriefEnded, isExam and isReview. Every method is static and reads
 * only its arguments.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.text.TextUtils;

import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.android.model.bean.UnitCatalogues;
import cn.gallelia.utils.CollectionUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class LessonCatalogueUtils {

    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static boolean isNotReviewType(@NotNull LessonCatalogues lesson) {
        return !LessonCatalogueUtils.isReviewType(lesson);
    }

    public static boolean hasShortId(@NotNull LessonCatalogues lesson) {
        return !TextUtils.isEmpty(lesson.getShortId());
    }

    /**
     * Type code 2 marks a review lesson here. isExerciseLesson tests the same code but returns
     * false for null instead of requiring a non-null argument.
     */
    public static boolean isReviewType(@NotNull LessonCatalogues lesson) {
        return lesson.getType() == 2;
    }

    public static boolean hasExamUrl(@NotNull LessonCatalogues lesson) {
        return !TextUtils.isEmpty(lesson.getExamUrl());
    }

    /**
     * Both conditions must hold, so a lesson flagged as courseware but of type 2 still returns
     * false.
     */
    public static boolean isCourseWare(@NotNull LessonCatalogues lesson) {
        return isNotReviewType(lesson) && lesson.isCourseWareFlag();
    }

    public static boolean isBriefNotReview(@NotNull LessonCatalogues lesson) {
        return !isReviewType(lesson) && lesson.isBriefFlag();
    }

    public static boolean isExam(@NotNull LessonCatalogues lesson) {
        return hasExamUrl(lesson) && lesson.isExamFlag();
    }

    public static boolean isPreview(@NotNull LessonCatalogues lesson) {
        return hasShortId(lesson) && lesson.isPreviewFlag();
    }

    public static boolean isReview(@NotNull LessonCatalogues lesson) {
        return isReviewType(lesson) && lesson.isReviewFlag();
    }

    /**
     * True when the brief flag is set and at least one ending holds: an ended brief that is not of
     * review type, an exam with a URL, or a review of type 2. Example: brief flag set, type 2 and
     * review flag set gives true through isReview, even though isBriefEnded is false for type 2.
     */
    public static boolean isBriefFinished(@NotNull LessonCatalogues lesson) {
        return lesson.isBriefFlag() && (isBriefEnded(lesson) || isExam(lesson) || isReview(lesson));
    }

    public static boolean isLessonEnd(@NotNull LessonCatalogues l) {
        return l.isLessonIsEnd();
    }

    public static boolean isBriefEnded(@NotNull LessonCatalogues lesson) {
        return isBriefNotReview(lesson) && lesson.isBriefEndFlag();
    }

    public static boolean isTypeTwo(int type) {
        return type == 2;
    }

    public static boolean isTypeOne(int type) {
        return type == 1;
    }

    public static boolean isTypeTen(int type) {
        return type == 10;
    }

    /**
     * Status 1 counts only together with type 1. isReviewStage is the matching pair for type 2
     * with status 8.
     */
    public static boolean isCourseWareUnlocked(int type, int status) {
        return isTypeOne(type) && status == 1;
    }

    public static boolean isReviewStage(int type, int status) {
        return isTypeTwo(type) && status == 8;
    }

    public static boolean isTypeOneLesson(LessonCatalogues l) {
        if (l == null) {
            return false;
        }
        return l.getType() == 1;
    }

    /**
     * All three parts must hold. Example: type 1 and status 1, with a lesson of type 0 and status
     * 0, gives true. The same call with a lesson of type 1, or with a non-zero lesson status,
     * gives false.
     */
    public static boolean isUnlockable(int type, int status, @NotNull LessonCatalogues lesson) {
        return (isCourseWareUnlocked(type, status) || isReviewStage(type, status))
                && !isTypeOneLesson(lesson)
                && lesson.getStatus() == 0;
    }

    public static boolean isExerciseLesson(LessonCatalogues lesson) {
        if (lesson == null) {
            return false;
        }
        return lesson.getType() == 2;
    }

    /**
     * isBriefExercise and isBriefLesson split brief, non-music lessons on type 2, so for a
     * non-null lesson at most one of them is true.
     */
    public static boolean isBriefExercise(LessonCatalogues lesson) {
        if (lesson == null) {
            return false;
        }
        return !isMusic(lesson) && lesson.isBriefFlag()
                && lesson.getType() == 2;

    }

    public static boolean isBriefLesson(LessonCatalogues lesson) {
        if (lesson == null) {
            return false;
        }
        return !isMusic(lesson) && lesson.isBriefFlag()
                && lesson.getType() != 2;

    }

    public static boolean isIntroLesson(LessonCatalogues lesson) {
        if (lesson == null) {
            return false;
        }
        return lesson.getType() == 0;
    }

    public static boolean isMusic(LessonCatalogues lesson) {
        if (lesson == null) {
            return false;
        }
        return lesson.isMusicFlag();
    }

    public static boolean isGiveUnit(UnitCatalogues unit) {
        if (unit == null) {
            return false;
        }
        return unit.isGiveUnit();
    }

    /**
     * Null gives false, so a missing lesson is not counted as unfinished. Every status other than
     * 2 counts as unfinished.
     */
    public static boolean isNotFinished(LessonCatalogues lesson) {
        if (lesson == null) {
            return false;
        }
        return lesson.getStatus() != 2;
    }

    /**
     * Strips everything except lowercase letters and CJK characters from the lesson name.
     */
    public static String getCleanLessonName(@NotNull LessonCatalogues lesson) {
        if (lesson == null) {
            return "";
        }
        // The pattern is compiled on each call. Example: "Hello World 1" becomes "elloorld",
        // because the uppercase letters, spaces and digit are removed.
        Pattern pattern = Pattern.compile("[^a-z\\u4e00-\\u9fa5]+");
        Matcher matcher = pattern.matcher(lesson.getLessonName());
        return matcher.replaceAll("");
    }

    public static boolean isCvUnit(UnitCatalogues unit) {
        if (unit == null) {
            return false;
        }
        return unit.getCv() == 1;
    }

    /**
     * A null unit or an empty lesson list returns 0. Otherwise each lesson whose end flag is set
     * adds one.
     */
    public static int countEndedLessons(UnitCatalogues unit) {
        int ret = 0;
        if (unit == null
                || CollectionUtil.collectionIsEmpty(unit.getLessonCatalogues())) {
            return ret;
        }
        List<LessonCatalogues> lessons = unit.getLessonCatalogues();
        for (LessonCatalogues lessonCatalogues : lessons) {
            if (isLessonEnd(lessonCatalogues)) {
                ret++;
            }
        }
        return ret;
    }
}
