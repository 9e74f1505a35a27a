/*
 * Scales each ViewPager page by its offset from the centre, and logs every call at error level.
 */
package cn.gallelia.android.view.viewpager;

import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;

/**
 * Viewpager 缩放效果
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer{

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        Log.e(getClass().getSimpleName(),"transformPage:"+position+"  view:width-"+pageWidth+"  view:hight-"+pageHeight);
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        // After clamping, tempScale is 1 minus |position|, so the scale runs from 1.0 at the
        // centre to 0.9 one page away; position 0.5 gives 0.95.
        float tempScale = position < 0 ? 1.0f + position : 1.0f - position;
        float scaleFactor = 0.90f + tempScale * (1.0f - 0.90f);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
    }
}
