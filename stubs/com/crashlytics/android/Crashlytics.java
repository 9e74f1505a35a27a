// Stand-in for the Crashlytics crash reporter: no service here; calls are accepted.
package com.crashlytics.android;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void setInt(String key, int value) {
    }
}
