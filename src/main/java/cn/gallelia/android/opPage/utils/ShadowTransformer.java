/*
 * Enlarges ViewPager cards while swiping: on each scroll callback, the card being left and the
 * card being reached are scaled between 1.0 and 1.1 through the adapter's card views. Only the
 * scroll callback does any work.
 */
package cn.gallelia.android.opPage.utils;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import cn.gallelia.android.opPage.view.adapter.CardAdapter;

public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private CardAdapter adapter;
    private boolean scaleEnabled;
    private float lastPositionOffset;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) return;
        // Direction is inferred by comparing with the previous offset. When the offset shrinks,
        // the swipe is going back, so the offset is inverted and the two card roles swap.
        boolean backTo = lastPositionOffset > positionOffset;
        float positionOffsetConverted = backTo ? 1 - positionOffset : positionOffset;
        int positionNow = backTo ? position + 1 : position;
        int positionPre = backTo ? position : position + 1;
        // Either index past the adapter's last card ends the update, so no card is scaled for that
        // frame.
        if (positionPre > adapter.getCount() - 1) return;
        if (positionNow > adapter.getCount() - 1) return;
        View currentCard = adapter.getCardViewAt(positionNow);
        if (currentCard != null) {
            if (scaleEnabled) {
                // Example: a forward offset of 0.3 scales the current card to 1.07 and the next
                // card to 1.03.
                float realPositionOffset = 1 * (1 - positionOffsetConverted);
                float r = 0.1F * realPositionOffset + 1;
                currentCard.setScaleX(r);
                currentCard.setScaleY(r);
            }
        }
        View preCard = adapter.getCardViewAt(positionPre);
        if (preCard != null) {
            if (scaleEnabled) {
                float realPositionOffset = 1 * positionOffsetConverted;
                float r = 0.1F * realPositionOffset + 1;
                preCard.setScaleX(r);
                preCard.setScaleY(r);
            }
        }
        // Stored so the next callback can tell which way the swipe is moving.
        lastPositionOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void transformPage(View page, float position) {

    }
}
