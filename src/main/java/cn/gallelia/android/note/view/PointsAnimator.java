/*
 * Drives the points fly-in on three views found in the given layout. show first displays the old
 * total and the "+points" label, then moves the label and the carrot icon onto the total counter
 * while the carrot fades. When the animation ends the moving views are hidden and their alpha and
 * translation are reset, so the next show starts from the layout positions, and the counter
 * switches to the new total.
 */
package cn.gallelia.android.note.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gallelia.android.note.R;

/**
 * 作业提交后的积分动画：在页面中间弹出 "+积分" 和胡萝卜，随后飞向右上角的总积分，总积分更新。
 */
public class PointsAnimator {

    private final TextView totalCount;
    private final ImageView carrot;
    private final TextView flyCount;

    public PointsAnimator(RelativeLayout root) {
        totalCount = root.findViewById(R.id.total_count);
        carrot = root.findViewById(R.id.carrot);
        flyCount = root.findViewById(R.id.fly_count);
    }

    public void show(int totalPoint, int points) {
        flyCount.setText("+" + points);
        // The counter starts at the total before this award, e.g. totalPoint 120 and points 20
        // show 100 until the animation ends.
        totalCount.setText(String.valueOf(totalPoint - points));
        totalCount.setVisibility(View.VISIBLE);
        carrot.setVisibility(View.VISIBLE);
        flyCount.setVisibility(View.VISIBLE);
        // The carrot is moved by the label's offset too, so both travel the same distance.
        float dx = totalCount.getX() - flyCount.getX();
        float dy = totalCount.getY() - flyCount.getY();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(flyCount, View.TRANSLATION_X, 0, dx),
                ObjectAnimator.ofFloat(flyCount, View.TRANSLATION_Y, 0, dy),
                ObjectAnimator.ofFloat(carrot, View.TRANSLATION_X, 0, dx),
                ObjectAnimator.ofFloat(carrot, View.TRANSLATION_Y, 0, dy),
                ObjectAnimator.ofFloat(carrot, View.ALPHA, 1f, 0f));
        set.setStartDelay(600);
        set.setDuration(800);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                carrot.setVisibility(View.GONE);
                flyCount.setVisibility(View.GONE);
                carrot.setAlpha(1f);
                carrot.setTranslationX(0);
                carrot.setTranslationY(0);
                flyCount.setTranslationX(0);
                flyCount.setTranslationY(0);
                totalCount.setText(String.valueOf(totalPoint));
            }
        });
        set.start();
    }
}
