/*
 * Declares an empty public final class with no members.
 */
package cn.gallelia.android.opPage.view;

public final class DataLoadStateSwitchMap {
}
