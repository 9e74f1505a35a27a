// Stand-in for the hpplay Lelink casting SDK's IBrowseListener (resultCode 1 found, -1 auth failed, other: stopped).
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> results);
}
