/*
 * Binds a presenter and a page index to one image view of a word pager layout. setViewModel sets
 * dirty bit 0x2, setPageIndex sets 0x1 and invalidateAll sets 0x4. executeBindings copies and
 * clears the flags under the lock; when the presenter bit or 0x4 is set it attaches a click
 * listener that forwards to the presenter, and when the index bit or 0x4 is set it stores the
 * index as the image's tag. The constructor maps ten views, passes them to the superclass and
 * queues the first full bind.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.opPage.viewmodel.WordPlayPresenter;

public class WordPagerBinding extends OpPageStepBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 9 follow these ids; slots 0 and 1 are read directly by the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_container, 2);
        sViewsWithIds.put(R.id.bw_tv_word_title, 3);
        sViewsWithIds.put(R.id.bw_vp_word, 4);
        sViewsWithIds.put(R.id.bw_fl_back, 5);
        sViewsWithIds.put(R.id.bw_iv_word_previous, 6);
        sViewsWithIds.put(R.id.bw_fl_play, 7);
        sViewsWithIds.put(R.id.bw_fl_next, 8);
        sViewsWithIds.put(R.id.bw_iv_word_next, 9);
    }

    @NonNull
    private final LinearLayout mRootView;

    /**
     * Created on the first bind that has a presenter and reused after that, so later binds repoint
     * the same listener.
     */
    private PageClickListener mClickListener;

    private long mDirtyFlags = -1L;

    public WordPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root_view) {
        // 10 is one more than the highest slot used, 9 for bw_iv_word_next.
        this(bindingComponent, root_view, mapBindings(bindingComponent, root_view, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(@Nullable WordPlayPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 marks the presenter dirty; 30 is the id setVariable routes to this setter.
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setPageIndex(@Nullable Integer pageIndex) {
        this.pageIndex = pageIndex;
        synchronized (this) {
            // 0x1 marks the index dirty; 63 is its id in setVariable.
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step leaves bits set during this pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer pageIndex = this.pageIndex;
        WordPlayPresenter viewModel = this.viewModel;
        PageClickListener viewModelOnClickAndroidViewViewOnClickListener = null;
        // sum29 masks pageIndex (0x1) with invalidateAll (0x4); sum7 masks viewModel (0x2) with
        // 0x4. After setPageIndex(2) alone, flags are 0x1, so sum29 is 0x1 and sum7 is 0: only the
        // tag changes and the listener stays as it was.
        long sum29 = dirtyFlags & 0x5;
        long sum7 = dirtyFlags & 0x6;
        if (sum7 != 0) {
            // With no presenter the listener local stays null, so setOnClickListener(null) below
            // removes any earlier listener.
            if (viewModel != null) {
                // read viewModel::onClick
                if (mClickListener == null) {
                    // One instance per binding; withViewModel swaps in the current presenter.
                    mClickListener = new PageClickListener();
                }
                viewModelOnClickAndroidViewViewOnClickListener = mClickListener.withViewModel(viewModel);
            }
        }
        if ((sum7) != 0) {
            // Runs on every presenter change, whether the new presenter is null or not.
            this.centerImage.setOnClickListener(viewModelOnClickAndroidViewViewOnClickListener);
        }
        if ((sum29) != 0) {
            // A null pageIndex sets the tag to null.
            this.centerImage.setTag(pageIndex);
        }
    }

    /**
     * Forwards each click to the presenter last stored by withViewModel; since one instance is
     * shared across binds, clicks reach the presenter from the latest bind that had one.
     */
    public static class PageClickListener implements android.view.View.OnClickListener{
        private WordPlayPresenter viewModel;
        public PageClickListener withViewModel(WordPlayPresenter viewModel) {
            this.viewModel = viewModel;
            // Null for a null presenter, so a caller can clear the listener in one step; otherwise
            // returns itself to be passed to setOnClickListener.
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This binding attaches the listener only after storing a non-null presenter, so the
            // call has a target.
            this.viewModel.onClick(arg0);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 passes both masks in executeBindings, so the next pass sets both the listener
            // and the tag.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 63 and 30 go to their setters and return true; a value of the wrong type throws
        // ClassCastException, and any other id returns false.
        if (63 == variableId) {
            setPageIndex((Integer) variable);
        } else if (30 == variableId) {
            setViewModel((WordPlayPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private WordPagerBinding(DataBindingComponent bindingComponent, View root_view, Object[] bindings) {
        // The superclass takes the views in its own order, not slot order, and the constructor
        // registers 0 observed fields.
        super(bindingComponent, root_view, 0
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (cn.gallelia.common.widget.button.ScaleImageView) bindings[9]
            , (cn.gallelia.common.widget.button.ScaleImageView) bindings[1]
            , (cn.gallelia.common.widget.button.ScaleImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (cn.gallelia.common.view.photoview.HackyViewPager) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            );
        // Clears the tags the layout placed on the image and the root, before setRootTag records
        // this binding on root_view.
        this.centerImage.setTag(null);
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root_view);
        invalidateAll();
    }

}
