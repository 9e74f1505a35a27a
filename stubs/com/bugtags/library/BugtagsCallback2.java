// Stand-in for the Bugtags SDK's BugtagsCallback2 (remote-config callback).
package com.bugtags.library;

public interface BugtagsCallback2 {
    void run(Object... args);
}
