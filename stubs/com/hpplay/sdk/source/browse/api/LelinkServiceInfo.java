// Stand-in for the hpplay Lelink casting SDK's LelinkServiceInfo: a cast receiver found on the network.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private String name;
    private String uid;
    private String ip;
    private boolean isOnLine;
    private java.util.List<Integer> types;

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
        return isOnLine;
    }

    public java.util.List<Integer> getTypes() {
        return types;
    }
}
