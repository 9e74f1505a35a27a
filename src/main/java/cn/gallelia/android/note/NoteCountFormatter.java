/*
 * Formats counts: below 10000 as plain digits, otherwise as tenths of 万, so 12345 becomes "1.2万".
 */
package cn.gallelia.android.note;

public class NoteCountFormatter {

    public static String formatCount(int count) {
        if (count >= 10000) {
            return String.format("%.1f万", count / 10000f);
        } else {
            return count + "";
        }
    }
}
