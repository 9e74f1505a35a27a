package cn.gallelia.android.media.dub.model.bean;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

/**
 * Scores and evaluation of a dubbing, and the once-only guide flag.
 */
public final class DubbingCommon {

    private DubbingCommon() {
    }

    /** A score as shown: 0..100 (an unscored sentence, -1, shows 0). */
    public static int convertScore(int score) {
        return Math.max(0, Math.min(100, score));
    }

    /** Mean score of the sentences, unscored ones counting 0; 0 for none. */
    public static int getAverage(List<Sentence> sentences) {
        if (sentences == null || sentences.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (Sentence sentence : sentences) {
            sum += convertScore(sentence.getScore());
        }
        return sum / sentences.size();
    }

    public static String getEvaluate(int average) {
        if (average >= 90) {
            return "\u5b8c\u7f8e";
        } else if (average >= 75) {
            return "\u5f88\u68d2";
        } else if (average >= 60) {
            return "\u4e0d\u9519";
        }
        return "\u52a0\u6cb9";
    }

    /** How many sentences have a take, as "recorded/total". */
    public static String calculateProgress(List<Sentence> sentences) {
        if (sentences == null || sentences.isEmpty()) {
            return "";
        }
        int recorded = 0;
        for (Sentence sentence : sentences) {
            if (!TextUtils.isEmpty(sentence.getRecordUrl())) {
                recorded++;
            }
        }
        return recorded + "/" + sentences.size();
    }

    /** True the first time only: the guide is shown once per install. */
    public static boolean showDubbingGuide(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("dubbing", Context.MODE_PRIVATE);
        if (sp.getBoolean("guide_shown", false)) {
            return false;
        }
        sp.edit().putBoolean("guide_shown", true).apply();
        return true;
    }
}
