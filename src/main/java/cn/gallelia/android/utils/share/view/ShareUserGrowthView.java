/*
 * Scroll view that inflates the user-growth share layout and puts a caller's QR code bitmap into
 * its image view.
 */
package cn.gallelia.android.utils.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.gallelia.android.R;

public class ShareUserGrowthView extends ScrollView {
    private ImageView qrCodeView;

    public ShareUserGrowthView(Context context) {
        this(context, null);
    }

    public ShareUserGrowthView(Context context, AttributeSet attrs) {
        // Both shorter constructors end here, so the layout is always inflated once, whichever
        // constructor the framework uses.
        this(context, attrs, -1);
    }

    public ShareUserGrowthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_share_user_growth, this);
        qrCodeView = (ImageView) findViewById(R.id.qrcode);
    }

    public void setQrCode(Bitmap qrCode) {
        // A null bitmap is ignored, so the image view keeps whatever it showed before.
        if (qrCode != null) {
            qrCodeView.setImageBitmap(qrCode);
        }
    }

}
