/*
 * Handles a decoded scan after the base capture handling runs. Non-empty text is passed to
 * LinkNavigator as a SCAN link; an empty result shows a short failure toast and closes the screen.
 */
package cn.gallelia.android.constant.view;

import android.text.TextUtils;
import android.widget.Toast;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.constant.link.LinkNavigator;
import cn.gallelia.android.constant.model.model.LinkAnalysisType;

import com.google.zxing.client.android.CaptureActivity;

public class ScanActivity extends CaptureActivity {
    @Override
    protected void decodeResult(String result) {
        super.decodeResult(result);
        if (!TextUtils.isEmpty(result)) {
            LinkNavigator.navigate(this, result, LinkAnalysisType.SCAN);
        } else {
            Toast.makeText(BwApplication.appContext, "扫描失败！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
