/*
 * Swaps a RecyclerView between a placeholder adapter and the real adapter given at construction.
 * show installs the placeholder adapter, which reports count rows of the given layout with nothing
 * bound, and freezes the layout; hide unfreezes and restores the real adapter. showing records
 * which of the two is installed. When pulsing is on, each placeholder row fades in and out while
 * it is attached to a window.
 */
package cn.gallelia.skeleton;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows placeholder rows by putting a placeholder adapter on the RecyclerView; hide puts the real
 * adapter back.
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final PlaceholderAdapter placeholderAdapter;
    private boolean showing;

    public RecyclerViewSkeletonScreen(RecyclerView recyclerView, RecyclerView.Adapter actualAdapter, int count,
                                      boolean shimmer, int layoutRes) {
        this.recyclerView = recyclerView;
        this.actualAdapter = actualAdapter;
        // Made once, so every show reuses the same placeholder adapter.
        this.placeholderAdapter = new PlaceholderAdapter(count, shimmer, layoutRes);
    }

    @Override
    public void show() {
        // The adapter goes in before freezing, because RecyclerView.setAdapter unfreezes the
        // layout itself.
        recyclerView.setAdapter(placeholderAdapter);
        // Placeholders don't react to touches or scrolls meant for the real rows.
        recyclerView.setLayoutFrozen(true);
        showing = true;
    }

    @Override
    public void hide() {
        recyclerView.setLayoutFrozen(false);
        recyclerView.setAdapter(actualAdapter);
        showing = false;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    private static class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int count;
        private final boolean shimmer;
        private final int layoutRes;

        PlaceholderAdapter(int count, boolean shimmer, int layoutRes) {
            this.count = count;
            this.shimmer = shimmer;
            this.layoutRes = layoutRes;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false: RecyclerView adds the row itself, and parent only supplies
            // the layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            if (shimmer) {
                // Alpha runs from 1 to 0.4 in 800 ms and back again, endlessly: opaque at 0 ms,
                // 40% at 800 ms, opaque again at 1600 ms.
                ObjectAnimator pulse = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.4f);
                pulse.setDuration(800);
                pulse.setRepeatMode(ValueAnimator.REVERSE);
                pulse.setRepeatCount(ValueAnimator.INFINITE);
                // The pulse runs only while attached, so rows scrolled off or dropped by hide stop
                // animating.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        pulse.start();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        pulse.cancel();
                    }
                });
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Nothing to bind; every row is the same inflated layout.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
