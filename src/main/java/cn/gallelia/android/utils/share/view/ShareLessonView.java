/*
 * Scrollable lesson share card. The constructor inflates view_share_lesson into itself and caches
 * its children, and bindData fills them from a ShareLessonData. The data's type picks the layout:
 * 1, 2 and 3 show the rectangular image and content text, and every other value shows the square
 * image with content hidden. Types 1 to 4 also each pick a QR border. Each child is null-checked,
 * so a layout without an id skips that part.
 */
package cn.gallelia.android.utils.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gallelia.android.R;
import cn.gallelia.android.utils.share.data.ShareLessonData;

/**
 * 分享的课程的View
 */
public class ShareLessonView extends ScrollView {
    private ImageView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView imgRectBgView;
    private ImageView imgRectView;
    private ImageView imgSquareBgView;
    private ImageView imgSquareView;
    private TextView contentView;
    private ImageView qrcodeBorderView;

    public ShareLessonView(Context context) {
        this(context, null);
    }

    public ShareLessonView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every constructor ends here, so children are cached before bindData.
     */
    public ShareLessonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        inflate(context, R.layout.view_share_lesson, this);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);
        descView = findViewById(R.id.desc);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);

        imgRectBgView = findViewById(R.id.img_rect_bg);
        imgRectView = findViewById(R.id.img_rect);
        imgSquareBgView = findViewById(R.id.img_square_bg);
        imgSquareView = findViewById(R.id.img_square);

        contentView = findViewById(R.id.content);

        qrcodeBorderView = findViewById(R.id.qrcode_bord);
    }

    /**
     * @param data 用于渲染ShareLessonView的数据
     */
    public void bindData(@NonNull ShareLessonData data) {
        // A null avatar shows the default avatar resource.
        if (avatarView != null) {
            Bitmap bitmap = data.getAvatar();
            if (bitmap == null) {
                avatarView.setImageResource(R.mipmap.bw_share_lesson_avatar_default);
            } else {
                avatarView.setImageBitmap(bitmap);
            }
        }

        if (nameView != null) {
            nameView.setText(data.getName());
        }

        if (descView != null) {
            descView.setText(data.getDesc());
        }


        if (titleView != null) {
            titleView.setText(data.getTitle());
        }

        if (subtitleView != null) {
            // A subtitle left unset on the builder is null, which TextView shows as empty text.
            subtitleView.setText(data.getSubtitle());
        }


        // 类型1、2、3使用矩形图，其余使用方形图
        int type = data.getType();
        // Example: type 2 makes isRect true, so both rect views show and both square views hide.
        boolean isRect = false;
        if (type == 1
                || type == 2
                || type == 3) {
            isRect = true;
        }

        if (imgRectBgView != null) {
            imgRectBgView.setVisibility(isRect ? VISIBLE : GONE);
        }

        if (imgRectView != null) {
            imgRectView.setVisibility(isRect ? VISIBLE : GONE);
        }

        if (imgSquareBgView != null) {
            imgSquareBgView.setVisibility(isRect ? GONE : VISIBLE);
        }

        if (imgSquareView != null) {
            imgSquareView.setVisibility(isRect ? GONE : VISIBLE);
        }
        // Checking visibility repeats the isRect choice. A rect view without a bitmap falls back
        // to a default unlock image.
        if (imgRectView != null && imgRectView.getVisibility() == VISIBLE) {
            Bitmap bitmap = data.getRectImage();
            if (bitmap == null) {
                imgRectView.setImageResource(R.mipmap.bw_share_lesson_unlock_rect_default);
            } else {
                imgRectView.setImageBitmap(bitmap);
            }
        }
        // The square view is also filled from getRectImage. Without a bitmap it keeps whatever
        // image it had.
        if (imgSquareView != null && imgSquareView.getVisibility() == VISIBLE) {
            Bitmap bitmap = data.getRectImage();
            if (bitmap != null) {
                imgSquareView.setImageBitmap(bitmap);
            }
        }

        if (contentView != null) {
            contentView.setVisibility(isRect ? VISIBLE : GONE);
            // An empty content string leaves the previous or layout text in place rather than
            // clearing it.
            if (!TextUtils.isEmpty(data.getContent())) {
                contentView.setText(data.getContent());
            }
        }
        if (qrcodeBorderView != null) {
            // Example: type 4 shows the square image, hides content and uses the words border;
            // type 0 or 5 changes no border.
            switch (data.getType()) {
                case 3:
                    qrcodeBorderView.setImageResource(R.mipmap.bw_share_lesson_unlock_cartoon);
                    break;
                case 1:
                    qrcodeBorderView.setImageResource(R.mipmap.bw_share_lesson_unlock_bbc);
                    break;
                case 2:
                    qrcodeBorderView.setImageResource(R.mipmap.bw_share_lesson_unlock_music);
                    break;
                case 4:
                    qrcodeBorderView.setImageResource(R.mipmap.bw_share_lesson_unlock_words);
                    break;
                // Other types leave the border image from the layout or an earlier bind.
                default:
                    break;
            }
        }

    }

}
