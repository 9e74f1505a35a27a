package cn.gallelia.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter written like a RecyclerView adapter: pages are view holders, and
 * notifyItemChanged hands a payload to the holder of a page that is on screen.
 */
public abstract class LyricPagerAdapter<VH extends LyricPagerAdapter.PageHolder> extends PagerAdapter {

    private final SparseArray<VH> activeHolders = new SparseArray<>();

    public abstract int getItemCount();

    public abstract VH onCreateViewHolder(ViewGroup container, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    /**
     * Updates a page for a payload; binding the page again unless overridden.
     */
    public void onBindPayload(VH holder, int position, Object payload) {
        onBindViewHolder(holder, position);
    }

    /**
     * Does nothing when the page is not instantiated.
     */
    public void notifyItemChanged(int position, Object payload) {
        VH holder = activeHolders.get(position);
        if (holder != null) {
            onBindPayload(holder, position, payload);
        }
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        VH holder = onCreateViewHolder(container, 0);
        holder.position = position;
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        activeHolders.put(position, holder);
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        VH holder = (VH) object;
        container.removeView(holder.itemView);
        activeHolders.remove(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object instanceof PageHolder && ((PageHolder) object).itemView == view;
    }

    public static class PageHolder {

        public final View itemView;
        int position;

        public PageHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * The same holder under the name some pages use.
     */
    public static class LyricPageHolder extends PageHolder {

        public LyricPageHolder(View itemView) {
            super(itemView);
        }
    }
}
