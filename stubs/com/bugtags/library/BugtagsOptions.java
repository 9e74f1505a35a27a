// Stand-in for the Bugtags SDK's BugtagsOptions: start options of a reporter that never starts here.
package com.bugtags.library;

public class BugtagsOptions {

    /**
     * Every option is ignored here, and build gives an empty object, unlike the SDK's builder.
     */
    public static class Builder {
        public Builder remoteConfigCallback(BugtagsCallback2 callback) { return this; }
        public Builder remoteConfigDataMode(int mode) { return this; }
        public Builder trackingLocation(boolean tracking) { return this; }
        public Builder trackingCrashLog(boolean tracking) { return this; }
        public Builder trackingConsoleLog(boolean tracking) { return this; }
        public Builder trackingUserSteps(boolean tracking) { return this; }
        public Builder startCallback(BugtagsCallback callback) { return this; }

        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}
