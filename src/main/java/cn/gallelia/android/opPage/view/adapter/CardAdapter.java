package cn.gallelia.android.opPage.view.adapter;

import android.view.View;

/**
 * A pager adapter of cards, as ShadowTransformer scales and lifts them.
 */
public interface CardAdapter {
    int getCount();

    View getCardViewAt(int position);
}
