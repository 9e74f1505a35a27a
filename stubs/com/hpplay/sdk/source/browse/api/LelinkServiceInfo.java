// Stand-in for the hpplay Lelink casting SDK's LelinkServiceInfo: a cast receiver found on the network.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private String name;
    private String uid;
    private String ip;
    private boolean onLine;
    private String types;

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getIp() {
        return ip;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public String getTypes() {
        return types;
    }
}
