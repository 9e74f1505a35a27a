package cn.gallelia.android.application;

import g.d.a.b.a.a;

/**
 * Private constructor leaves the static field as the sole instance.
 */
public final class ProcessCallback implements a {

    public static final ProcessCallback instance = new ProcessCallback();

    private ProcessCallback() {

    }
}
