// Stand-in for the zxing "client.android" module's AnalyzeCallback: result of reading a QR code from an image file.
package com.google.zxing.client.android.utils;

public interface AnalyzeCallback {
    void onAnalyzeSuccess(String imagePath, String result);

    void onAnalyzeFailed();
}
