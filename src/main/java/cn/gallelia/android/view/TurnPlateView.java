/*
 * Shows a square plate split into four image areas and reports which triangular quarter a touch
 * lands in. init inflates the layout, sizes the plate from a stored screen width and loads one
 * image into each of the four area views through Glide. Every layout rebuilds four triangular
 * regions, each joining one edge of the drawing rectangle to its centre. onTouchEvent passes the
 * index of the region under an ACTION_DOWN to the click listener.
 */
package cn.gallelia.android.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.gallelia.android.R;
import cn.gallelia.utils.SPUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 大转盘
 */

public class TurnPlateView extends RelativeLayout {
    private OnTurnPlateClickListener clickListener;
    private Region topRegion = new Region();
    private Region rightRegion = new Region();
    private Region bottomRegion = new Region();
    private Region leftRegion = new Region();
    private static final String TAG = "TurnP3lateView";
    /**
     * Image ids in the same order as areaViews: index i loads into view i.
     */
    private int[] plateImageIds = new int[]{R.mipmap.iv_word_one,
            R.mipmap.iv_word_two,
            R.mipmap.iv_word_three,
            R.mipmap.iv_word_four};
    private View[] areaViews;

    public TurnPlateView(Context context) {
        super(context);
        init(context);
    }

    public TurnPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TurnPlateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each region is a triangle from one side of the drawing rect to its centre, clipped to the
     * path's own bounds. In a 100 x 100 view the top one runs through (0,0), (100,0) and (50,50).
     */
    private void updateRegions() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        Log.d(TAG, rect.toString());
        Path topPath = new Path();
        topPath.moveTo(rect.left, rect.top);
        topPath.lineTo(rect.right, rect.top);
        topPath.lineTo(rect.centerX(), rect.centerY());
        topPath.lineTo(rect.left, rect.top);
        topPath.close();
        RectF bounds = new RectF();
        topPath.computeBounds(bounds, true);
        topRegion.setPath(topPath, new Region(((int) bounds.left), ((int) bounds.top), (int) bounds.right, (int) bounds.bottom));
        Path rightPath = new Path();
        rightPath.moveTo(rect.right, rect.top);
        rightPath.lineTo(rect.right, rect.bottom);
        rightPath.lineTo(rect.centerX(), rect.centerY());
        rightPath.lineTo(rect.right, rect.top);
        rightPath.close();
        RectF bounds1 = new RectF();
        rightPath.computeBounds(bounds1, true);
        rightRegion.setPath(rightPath, new Region(((int) bounds1.left), ((int) bounds1.top), (int) bounds1.right, (int) bounds1.bottom));
        Path bottomPath = new Path();
        bottomPath.moveTo(rect.right, rect.bottom);
        bottomPath.lineTo(rect.left, rect.bottom);
        bottomPath.lineTo(rect.centerX(), rect.centerY());
        bottomPath.lineTo(rect.right, rect.bottom);
        bottomPath.close();
        RectF bounds2 = new RectF();
        bottomPath.computeBounds(bounds2, true);
        bottomRegion.setPath(bottomPath, new Region(((int) bounds2.left), ((int) bounds2.top), (int) bounds2.right, (int) bounds2.bottom));
        Path leftPath = new Path();
        leftPath.moveTo(rect.left, rect.bottom);
        leftPath.lineTo(rect.left, rect.top);
        leftPath.lineTo(rect.centerX(), rect.centerY());
        leftPath.lineTo(rect.left, rect.bottom);
        leftPath.close();
        RectF bounds3 = new RectF();
        leftPath.computeBounds(bounds3, true);
        leftRegion.setPath(leftPath, new Region(((int) bounds3.left), ((int) bounds3.top), (int) bounds3.right, (int) bounds3.bottom));
    }

    /**
     * Regions are tested in the order top, right, bottom, left, so a point contained by two goes
     * to the earlier one. A point inside none returns -1. Coordinates are truncated to int before
     * testing.
     */
    private int hitTestArea(MotionEvent event) {
        if (topRegion.contains(((int) event.getX()), (int) event.getY())) {
            return 0;
        } else if (rightRegion.contains(((int) event.getX()), (int) event.getY())) {
            return 1;
        } else if (bottomRegion.contains(((int) event.getX()), (int) event.getY())) {
            return 2;
        } else if (leftRegion.contains(((int) event.getX()), (int) event.getY())) {
            return 3;
        }
        return -1;
    }

    private RequestManager glideRequestManager;

    private void init(Context context) {
        glideRequestManager = Glide.with(context);
        inflate(context, R.layout.layout_turnplate, this);
        this.areaViews = new View[]{
                findViewById(R.id.iv1),
                findViewById(R.id.iv2),
                findViewById(R.id.iv3),
                findViewById(R.id.iv4),
        };
        float radioWidth = 0.7f;
        float radioHeight = 0.46f;
        // Plate side is 0.7 of the screen width read through SPUtils under "screen_width", and
        // each area is 0.46 of the plate: width 1000 gives a 700 px plate and 322 px areas.
        int screenWidth = SPUtils.getInt(context, "screen_width", 0);
        int plateWith = ((int) (screenWidth * radioWidth));
        int contentHeight = ((int) (plateWith * radioHeight));
        for (int i = 0; i < areaViews.length; i++) {
            View contentImage = areaViews[i];
            ViewGroup.LayoutParams layoutParams = contentImage.getLayoutParams();
            // Each area view is forced square at the area size. Its image is decoded to the same
            // size, with disk caching off and no animation.
            layoutParams.width = contentHeight;
            layoutParams.height = contentHeight;
            contentImage.setLayoutParams(layoutParams);
            glideRequestManager.load(plateImageIds[i])
                    .apply(new RequestOptions().fitCenter().override(contentHeight, contentHeight)
                            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(((ImageView) contentImage));
        }

        // The inflated root of the plate layout is made a square of the plate size.
        View rootLayout = findViewById(R.id.rl_root_turnplate);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.width = plateWith;
        layoutParams.height = plateWith;
        rootLayout.setLayoutParams(layoutParams);
    }

    /**
     * Valid indexes are 0 to 3; anything else throws ArrayIndexOutOfBoundsException.
     */
    public View getAreaView(int index) {
        return areaViews[index];
    }

    /**
     * Returns the internal array itself, so callers share it.
     */
    public View[] getAreaViews() {
        return areaViews;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Regions depend on the view's size, so they are rebuilt after every layout pass. Before
        // the first pass they are empty and every touch maps to -1.
        updateRegions();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG + " X: ", event.getX() + "");
        Log.d(TAG + " Y: ", event.getY() + "");
        // Only ACTION_DOWN is reported, with -1 for touches outside all regions. True is returned
        // for every event, so the whole gesture keeps arriving here even without a listener.
        if (null != clickListener) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                clickListener.onTurnPlateClick(this, hitTestArea(event));
            }
        }
        return true;
    }

    public void setOnTurnPlateClickListener(OnTurnPlateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnTurnPlateClickListener {
        /**
         * index follows hitTestArea: 0 top, 1 right, 2 bottom, 3 left, -1 none.
         */
        void onTurnPlateClick(View v, int index);
    }
}
