// Stand-in for the app's modified ViewPagerIndicator IconPagerAdapter (obfuscated `a` in the code): one icon per real item.
package com.viewpagerindicator;

import android.graphics.drawable.Drawable;

public interface IconPagerAdapter {
    /** Icon for the item; used when getIconDrawable gives null. */
    int getIconResId(int index);

    /** Icon for the item, or null to use getIconResId. */
    Drawable getIconDrawable(int index);

    /** Number of real items (pages may repeat them endlessly). */
    int getIconCount();

    int getCount();
}
