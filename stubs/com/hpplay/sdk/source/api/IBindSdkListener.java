// Stand-in for the hpplay Lelink casting SDK's IBindSdkListener.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean bindSuccess);
}
