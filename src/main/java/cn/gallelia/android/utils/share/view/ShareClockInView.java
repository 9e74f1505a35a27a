/*
 * Scrollable clock-in share card with a large share image on top. The constructor inflates the
 * layout into itself and caches its children, and bindData fills them from a ShareClockInData.
 * Each child is null-checked, so absent ids are skipped. Compared with ShareClockInDefaultView, it
 * scales the share image view's height, shows the day count without a suffix, and shows the name
 * twice: once above a fixed line and once followed by a coloured phrase.
 */
package cn.gallelia.android.utils.share.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gallelia.android.R;
import cn.gallelia.android.utils.share.data.ShareClockInData;

import com.sobot.chat.utils.ScreenUtils;

/**
 * 打卡：分享的打卡的View
 */
public class ShareClockInView extends ScrollView {
    private ImageView avatarView;
    private ImageView shareImageView;
    private TextView wordsView;
    private TextView sentenceView;
    private TextView dayView;
    private TextView usernameView;
    private TextView username2View;
    private ImageView qrcodeView;

    public ShareClockInView(Context context) {
        this(context, null);
    }

    public ShareClockInView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShareClockInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        inflate(context, R.layout.view_share_clock_in, this);
        avatarView = findViewById(R.id.avatar);
        shareImageView = findViewById(R.id.share_img);
        wordsView = findViewById(R.id.words);
        sentenceView = findViewById(R.id.sentence);
        dayView = findViewById(R.id.day);
        usernameView = findViewById(R.id.username);
        username2View = findViewById(R.id.username2);
        qrcodeView = findViewById(R.id.qrcode);
    }

    /**
     * @param data 用于渲染ShareClockInView的数据
     */
    public void bindData(@NonNull ShareClockInData data) {

        if (shareImageView != null) {
            Bitmap bitmap = data.getShareImage();
            if (bitmap != null) {
                shareImageView.setImageBitmap(bitmap);

                // getContext() must be an Activity here, or the cast throws. This branch is only
                // reached when a share image is present.
                int screenWidth = ScreenUtils.getScreenWidth((Activity) getContext());
                int shareWidth = screenWidth - ScreenUtils.formatDipToPx(getContext(), 80);
                // Scales the bitmap's height by the fraction of screen width left after
                // subtracting 80dp. Example: a 1080px screen at density 3 gives 1080 - 240 = 840
                // and a ratio of 0.778, so a 1500px-tall bitmap gets a 1166px-high view. The width
                // is left to the layout.
                float ratio = (shareWidth / (float) screenWidth);
                float shareHeight = bitmap.getHeight() * ratio;
                ViewGroup.LayoutParams layoutParams = shareImageView.getLayoutParams();
                layoutParams.height = (int) shareHeight;
                shareImageView.setLayoutParams(layoutParams);

            }
        }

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
            if (bitmap != null) {
                qrcodeView.setImageBitmap(bitmap);
            }
        }
        if (wordsView != null) {
            wordsView.setText(data.getWordCount() + "个");
        }

        if (sentenceView != null) {
            sentenceView.setText(data.getSentenceCount() + "个");
        }

        if (dayView != null) {
            // Shown as given, without the "天" suffix the default view adds.
            dayView.setText(data.getDays());
        }


        if (usernameView != null) {
            String username = TextUtils.isEmpty(data.getUsername()) ? "" : data.getUsername();
            // Names longer than five characters are cut, so at most five characters appear above
            // the fixed line.
            username = username.length() > 5 ? username.substring(0, 5) : username;
            usernameView.setText(username + "\n" + "坚持打卡");
        }

        if (username2View != null) {
            String username = TextUtils.isEmpty(data.getUsername()) ? "" : data.getUsername();
            username = username.length() > 5 ? username.substring(0, 5) : username;
            // The span covers only the appended phrase. For "abcdefg" the name becomes "abcde" and
            // start is 5; the text becomes "abcde 免费送你" and end is 10.
            int start = username.length();
            username = username + " 免费送你";
            int end = username.length();
            SpannableString spannableString = new SpannableString(username);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5e4c")),
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            username2View.setText(spannableString);
        }

    }

}
