// Stand-in for the Youzan shop SDK's YouzanBasicSDKAdapter (the plain-WebView flavour).
package com.youzan.androidsdk.basic;

public class YouzanBasicSDKAdapter {
}
