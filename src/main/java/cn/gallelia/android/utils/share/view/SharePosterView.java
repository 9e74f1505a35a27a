/*
 * Scroll view that inflates a layout with two image views, one above the other, and shows a pair
 * of bitmaps in them. setBitmaps gives both image views the height the first bitmap has when
 * scaled to a 360 dp width, so the second image gets that height whatever its own proportions.
 */
package cn.gallelia.android.utils.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import cn.gallelia.android.R;

import com.sobot.chat.utils.ScreenUtils;

public class SharePosterView extends ScrollView {
    private ImageView upImageView;
    private ImageView bottomImageView;

    public SharePosterView(Context context) {
        this(context, null);
    }

    public SharePosterView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SharePosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_share_poster, this);
        upImageView = findViewById(R.id.up_image);
        bottomImageView = findViewById(R.id.bottom_image);
    }

    public void setBitmaps(@NonNull Bitmap bitmap1, Bitmap bitmap2) {
        upImageView.setImageBitmap(bitmap1);
        bottomImageView.setImageBitmap(bitmap2);
        // The 360 dp reference width in pixels; at density 2 this is 720 px.
        float width = ScreenUtils.formatDipToPx(getContext(), 360);
        // Example: a 1440 px wide, 2000 px high first bitmap gives scale 2.0, so height is 1000
        // px.
        float bitmap1scale = bitmap1.getWidth() / width;
        float height = bitmap1.getHeight() / bitmap1scale;
        // The bottom view gets the same height, computed from the first bitmap only; the second
        // bitmap's size is never read.
        ViewGroup.LayoutParams upImageLayout = bottomImageView.getLayoutParams();
        upImageLayout.height = (int) height;
        bottomImageView.setLayoutParams(upImageLayout);

        ViewGroup.LayoutParams upLayoutParams = upImageView.getLayoutParams();
        upLayoutParams.height = (int) height;
        upImageView.setLayoutParams(upLayoutParams);
    }
}
