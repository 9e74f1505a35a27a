/*
 * Re-exposes the package's three R.menu IDs under MenuRes; each field equals the R.menu field of
 * its name.
 */
package cn.gallelia.android.note;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class MenuRes {

    public static final int menu_note_post = R.menu.menu_note_post;

    // StringRes has a field with this same name that holds an R.string ID. The two ints come from
    // different R classes and name different resources.
    public static final int menu_photo_picker = R.menu.menu_photo_picker;
    public static final int toolbar = R.menu.toolbar;
}
