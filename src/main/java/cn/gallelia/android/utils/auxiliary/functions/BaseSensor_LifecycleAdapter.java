/*
 * Lifecycle adapter that ties a BaseSensor to its owner's resume and pause events. callMethods
 * ignores ON_ANY dispatches and, when a MethodCallsLogger is supplied, runs each method only if
 * the logger approves it, so one dispatch cannot invoke the same method twice.
 */
package cn.gallelia.android.utils.auxiliary.functions;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseSensor_LifecycleAdapter implements GeneratedAdapter {
    /**
     * The sensor whose register and unregister methods are driven by lifecycle events.
     */
    final BaseSensor sensor;

    BaseSensor_LifecycleAdapter(BaseSensor sensor) {
        this.sensor = sensor;
    }


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No handler is bound to ON_ANY, so those dispatches are skipped.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("registerSensor", 1)) {
                // The sensor is registered on ON_RESUME and unregistered on ON_PAUSE; other events
                // do nothing.
                sensor.registerSensor();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("unregisterSensor", 1)) {
                sensor.unregisterSensor();
            }
        }

    }
}
