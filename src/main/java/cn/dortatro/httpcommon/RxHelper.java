/*
 * Supplies compose() transformers that subscribe and dispose upstream on the io scheduler and
 * deliver items on the Android main thread. The Activity and Fragment overloads first bind the
 * stream to that component's lifecycle, so it ends when DESTROY is emitted; the plain overload has
 * no such binding and runs until it completes or is disposed.
 */
package cn.dortatro.httpcommon;

import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {
    /**
     * Apply with compose(): io scheduler, results on the main thread, not bound to a lifecycle.
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // subscribeOn moves the upstream work to io, unsubscribeOn runs disposal there
                // too, and observeOn only shifts downstream delivery to the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Returns a raw transformer, so callers compose it without type checking and get an unchecked
     * warning.
     */
    public static ObservableTransformer io_main(final RxAppCompatActivity context) {

        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(@NonNull Observable upstream) {
                // Terminates the stream once the Activity emits DESTROY, so a late result is not
                // delivered to a destroyed screen.
                return upstream.compose(RxLifecycle.bindUntilEvent(context.lifecycle(), ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static ObservableTransformer io_main(final RxFragment context) {

        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(@NonNull Observable upstream) {
                // Same as the Activity overload, but it ends on the Fragment's DESTROY event, not
                // on DESTROY_VIEW.
                return upstream.compose(RxLifecycle.bindUntilEvent(context.lifecycle(), FragmentEvent.DESTROY))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
