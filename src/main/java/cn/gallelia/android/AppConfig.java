/*
 * Global debug switch read across application start-up and SDK setup.
 */
package cn.gallelia.android;

public final class AppConfig {

    public static final Boolean debugMode = false;

}
