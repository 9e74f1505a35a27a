/*
 * Full-screen barcode capture screen. Each non-empty decoded text goes to LinkAnalyzeVM as a
 * scan-sourced link. When nothing was decoded, it shows a scan-failed toast and closes.
 */
package cn.gallelia.android.link.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.framework.constants.LinkAnalysisType;

import com.google.zxing.client.android.CaptureActivity;

public class ScanActivity extends CaptureActivity {
    @Override
    protected void decodeResult(String result) {
        super.decodeResult(result);
        if (!TextUtils.isEmpty(result)) {
            LinkAnalyzeVM.schemeAnalyze(this, result, LinkAnalysisType.SCAN);
        } else {
            // The toast is built on the application context, not this activity, which finish() is
            // about to close.
            Toast.makeText(BwApplication.getAppContext(), "扫描失败！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only takes effect before content is added, so both window calls
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
