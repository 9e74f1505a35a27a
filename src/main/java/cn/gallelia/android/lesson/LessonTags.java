/*
 * Holds fixed lesson feedback tags with their numeric ids, star icon resources and a table from
 * lesson type to layout, all filled once in the static initializer. The getters for tag names, the
 * id map and star icons each return a copy, so callers cannot change the shared tables, while
 * typeLayouts is a public field read directly.
 */
package cn.gallelia.android.lesson;

import android.util.SparseIntArray;

import cn.gallelia.android.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LessonTags {

    /**
     * Insertion-ordered, so the map and its clone keep the order of tagNames.
     */
    private static final LinkedHashMap<String, Integer> tagIds = new LinkedHashMap<>();

    private static final String tagNames[] = {"内容难学", "录音难用", "引导模糊", "内容合适", "体验一般", "画面有趣", "课程易学", "体验顺畅", "宝宝喜欢"};

    public static final SparseIntArray typeLayouts = new SparseIntArray();

    static {

        // ids
        tagIds.put(tagNames[0], 1);
        // Each tag's id is its index in tagNames plus one, e.g. tagNames[1] maps to 2 and
        // tagNames[8] to 9.
        tagIds.put(tagNames[1], 2);
        tagIds.put(tagNames[2], 3);
        tagIds.put(tagNames[3], 4);
        tagIds.put(tagNames[4], 5);
        tagIds.put(tagNames[5], 6);
        tagIds.put(tagNames[6], 7);
        tagIds.put(tagNames[7], 8);
        tagIds.put(tagNames[8], 9);


        // layouts by type
        typeLayouts.put(7, R.layout.bw_view_read_word);

    }

    /**
     * The clone is a shallow copy that keeps insertion order.
     */
    public static HashMap<String, Integer> getTagIdMap() {
        Object clone = tagIds.clone();
        if (clone instanceof HashMap) {
            return (HashMap<String, Integer>) clone;
        }
        return null;
    }

    public static String[] getTagNames() {
        return Arrays.copyOfRange(tagNames, 0, tagNames.length);
    }

    private static final Integer[] starIcons = new Integer[] {
            R.mipmap.bw_lesson_star_1, R.mipmap.bw_lesson_star_2,R.mipmap.bw_lesson_star_3, R.mipmap.bw_lesson_star_4
            , R.mipmap.bw_lesson_star_5, R.mipmap.bw_lesson_star_6, R.mipmap.bw_lesson_star_7, R.mipmap.bw_lesson_star_8
    };

    public static Integer[] getStarIcons() {
        return Arrays.copyOfRange(starIcons, 0, starIcons.length);
    }

}
