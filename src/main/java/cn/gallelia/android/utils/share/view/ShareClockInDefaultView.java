/*
 * Scrollable clock-in share card without the large share image. The constructor inflates its
 * layout into itself and caches the child views, and bindData copies a ShareClockInData into them.
 * Each child is null-checked, so a layout lacking an id skips that part, and bindData can be
 * called again to refresh the card.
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
import cn.gallelia.android.utils.share.data.ShareClockInData;

/**
 * 打卡：分享的打卡的View
 */
public class ShareClockInDefaultView extends ScrollView {
    private ImageView avatarView;
    private TextView wordsView;
    private TextView sentenceView;
    private TextView dayView;
    private TextView usernameView;
    private ImageView qrcodeView;

    public ShareClockInDefaultView(Context context) {
        this(context, null);
    }

    public ShareClockInDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * All constructors end here, so the child references are set before any bindData call.
     */
    public ShareClockInDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        inflate(context, R.layout.view_share_clock_in_default, this);
        avatarView = findViewById(R.id.avatar);
        wordsView = findViewById(R.id.words);
        sentenceView = findViewById(R.id.sentence);
        dayView = findViewById(R.id.day);
        usernameView = findViewById(R.id.username);
        qrcodeView = findViewById(R.id.qrcode);
    }

    /**
     * @param data 用于渲染ShareClockInDefaultView的数据
     */
    public void bindData(@NonNull ShareClockInData data) {
        if (avatarView != null) {
            Bitmap bitmap = data.getAvatar();
            if (bitmap == null) {
                avatarView.setImageResource(R.mipmap.bw_share_lesson_avatar_default);
            } else {
                avatarView.setImageBitmap(bitmap);
            }
        }

        if (qrcodeView != null) {
            Bitmap bitmap = data.getQrcode();
            // With no QR bitmap, the image from the layout is left as it is.
            if (bitmap != null) {
                qrcodeView.setImageBitmap(bitmap);
            }
        }
        if (wordsView != null) {
            // Plain concatenation: a word count of "30" shows as "30个".
            wordsView.setText(data.getWordCount() + "个");
        }

        if (sentenceView != null) {
            sentenceView.setText(data.getSentenceCount() + "个");
        }

        if (dayView != null) {
            dayView.setText(data.getDays() + "天");
        }


        if (usernameView != null) {
            String username = TextUtils.isEmpty(data.getUsername()) ? "" : data.getUsername();
            // Keeps at most five characters, so "abcdefg" becomes "abcde", giving "abcde | 已报名".
            // An empty or null name gives " | 已报名".
            username = username.length() > 5 ? username.substring(0, 5) : username;
            usernameView.setText(username + " | 已报名");
        }

    }

}
