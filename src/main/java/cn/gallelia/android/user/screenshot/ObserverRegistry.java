/*
 * Process-wide one-shot callback list: callers register ObserverCallback objects, and dispatch
 * runs them in registration order, skipping nulls, then empties the list, so each registration
 * fires at most once.
 */
package cn.gallelia.android.user.screenshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class ObserverRegistry {
    private List<ObserverCallback> observers;

    public static ObserverRegistry getInstance() {
        // The instance lives in a nested holder class, created once during that class's
        // initialization.
        return SingletonObserver.instance;
    }

    public void register(ObserverCallback observers) {
        this.observers.add(observers);
    }

    public void dispatch() {
        if (observers == null) {
            return;
        }
        for (int i = 0; i < observers.size(); i++) {
            ObserverCallback observerCallback = observers.get(i);
            if (observerCallback != null) {
                observerCallback.run();
            }
        }
        observers.clear();
    }

    public void unregister(Observer msg) {
        if (observers == null) {
            return;
        }
        // Removal uses equals and drops only the first matching entry; an object not in the list
        // is ignored.
        observers.remove(msg);
    }

    static class SingletonObserver {
        static ObserverRegistry instance = new ObserverRegistry();

    }

    private ObserverRegistry() {
        observers = new ArrayList<>();
    }
}
