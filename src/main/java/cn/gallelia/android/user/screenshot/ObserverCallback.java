/*
 * Observer adapter whose update does nothing; the registry triggers it through run instead.
 */
package cn.gallelia.android.user.screenshot;

import java.util.Observable;
import java.util.Observer;

public abstract class ObserverCallback implements Observer {
    @Override
    public void update(Observable observable, Object o) {
    }

    public abstract void run();
}
