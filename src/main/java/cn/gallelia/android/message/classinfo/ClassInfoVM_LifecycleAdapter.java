/*
 * Forwards lifecycle events to the view model: ON_RESUME calls its onResume, ON_DESTROY calls its
 * onDestroy, and other events do nothing.
 */
package cn.gallelia.android.message.classinfo;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ClassInfoVM_LifecycleAdapter implements GeneratedAdapter {
    final ClassInfoVM mReceiver;

    ClassInfoVM_LifecycleAdapter(ClassInfoVM receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No method here listens to every event, so the any-event pass returns at once.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is present, approveCall lets each method run only once per event, even
            // if several adapters dispatch it.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.mReceiver.onResume();
            }

            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                this.mReceiver.onDestroy();
            }

            return;
        }
    }
}
