package cn.gallelia.skeleton.builder;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.skeleton.RecyclerViewSkeletonScreen;
import cn.gallelia.skeleton.SkeletonScreen;

/**
 * Configures a RecyclerView skeleton: the real adapter to restore on hide, the number of
 * placeholder rows, whether they pulse, and the row layout. Callers use three sets of names for the
 * same settings; build and show both return the skeleton already showing.
 */
public class SkeletonBuilder {

    private final RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private int count = 10;
    private boolean shimmer = true;
    @LayoutRes
    private int layoutRes;

    public SkeletonBuilder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public SkeletonBuilder setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public SkeletonBuilder adapter(RecyclerView.Adapter adapter) {
        return setAdapter(adapter);
    }

    public SkeletonBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public SkeletonBuilder count(int count) {
        return setCount(count);
    }

    public SkeletonBuilder setShimmerCount(int count) {
        return setCount(count);
    }

    public SkeletonBuilder setShimmer(boolean shimmer) {
        this.shimmer = shimmer;
        return this;
    }

    public SkeletonBuilder shimmer(boolean shimmer) {
        return setShimmer(shimmer);
    }

    public SkeletonBuilder setShimmerEnabled(boolean shimmer) {
        return setShimmer(shimmer);
    }

    public SkeletonBuilder setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public SkeletonBuilder load(@LayoutRes int layoutRes) {
        return setLayoutRes(layoutRes);
    }

    public SkeletonBuilder setLayoutId(@LayoutRes int layoutRes) {
        return setLayoutRes(layoutRes);
    }

    public SkeletonScreen build() {
        RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(recyclerView, adapter, count, shimmer, layoutRes);
        screen.show();
        return screen;
    }

    public SkeletonScreen show() {
        return build();
    }
}
