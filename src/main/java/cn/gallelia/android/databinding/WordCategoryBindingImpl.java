/*
 * Binds a WordCategory and a WordCategoryViewModel to the title view of a word-category layout.
 * The category becomes the title's view tag, and clicks on the title call the view model's
 * openWordList. Each setter stores its value, sets its dirty bit and requests a rebind.
 * executeBindings takes and clears the bits, then updates only the parts whose own bit or the
 * full-invalidate bit is set. The click listener is one ClickHandler kept in a field and rebound
 * to the current view model.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.WordCategory;
import cn.gallelia.android.opPage.viewmodel.WordCategoryViewModel;
import cn.gallelia.common.view.photoview.HackyViewPager;

import com.google.android.material.tabs.TabLayout;

public class WordCategoryBindingImpl extends WordCategoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 0 and 1 are absent: the root and the title are found by their binding tags.
        viewIdMap.put(R.id.headerImg, 2);
        viewIdMap.put(R.id.fl_header, 3);
        viewIdMap.put(R.id.bw_vp_category, 4);
        viewIdMap.put(R.id.bw_vp_category_indicator, 5);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    private ClickHandler clickHandler;

    public WordCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 through 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private WordCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are registered, so onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0, (HackyViewPager) bindings[4], (TabLayout) bindings[5],
                (TextView) bindings[1], (FrameLayout) bindings[3], (ImageView) bindings[2]);
        // Clears the tag that mapBindings used; the title's tag is later reused to hold the
        // WordCategory.
        this.tvTitle.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Bit 0x4 is in both masks 0x6 and 0x5, so the first pass sets both the listener and the
        // tag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 63 and 30 are the ids the two setters pass to notifyPropertyChanged; any other id
        // returns false.
        if (63 == variableId) {
            setWordCategory((WordCategory) variable);
        } else if (30 == variableId) {
            setOpPageViewModel((WordCategoryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOpPageViewModel(@Nullable WordCategoryViewModel opPageViewModel) {
        this.opPageViewModel = opPageViewModel;
        synchronized(this) {
            // Bit 0x2 selects the listener branch through mask 0x6.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    /**
     * Bind data
     *
     * @param category 目录
     */
    @Override public void setWordCategory(@Nullable WordCategory category) {
        this.wordCategory = category;
        synchronized(this) {
            // Bit 0x1 is only in mask 0x5, so a new category updates the tag without rebuilding
            // the click listener.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock means a setter called during this pass sets a fresh bit and
            // causes another pass.
            this.dirtyFlags = 0;
        }
        cn.gallelia.android.model.bean.WordCategory wordCategory = this.wordCategory;
        cn.gallelia.android.opPage.viewmodel.WordCategoryViewModel opPageViewModel = this.opPageViewModel;
        // Stays null when the view model is null, so the title's listener is cleared rather than
        // left pointing at an old model.
        WordCategoryBindingImpl.ClickHandler opPageViewModelOpenWordListAndroidViewViewOnClickListener = null;
        // 0x6 = 0x2|0x4: view model replaced or full invalidate. For example, calling only
        // setWordCategory gives 0x1, 0x1 & 0x6 is 0, and the listener is left alone.
        if ((dirtyFlags & 0x6L) != 0) {

            if (opPageViewModel != null) {
                // reuse the click handler and point it at the current view model
                WordCategoryBindingImpl.ClickHandler localInstance = this.clickHandler;
                opPageViewModelOpenWordListAndroidViewViewOnClickListener = (localInstance == null)?(new WordCategoryBindingImpl.ClickHandler()):localInstance;
                this.clickHandler = opPageViewModelOpenWordListAndroidViewViewOnClickListener;
                // Because of the null check above, bind returns the handler itself here, never
                // null.
                opPageViewModelOpenWordListAndroidViewViewOnClickListener = opPageViewModelOpenWordListAndroidViewViewOnClickListener.bind(opPageViewModel) ;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.tvTitle.setOnClickListener(opPageViewModelOpenWordListAndroidViewViewOnClickListener);
        }
        // 0x5 = 0x1|0x4: category replaced or full invalidate.
        if ((dirtyFlags & 0x5L) != 0) {

            this.tvTitle.setTag(wordCategory);
        }
    }

    /**
     * One instance is reused across rebinds; bind swaps the target model instead of creating a new
     * listener.
     */
    public static class ClickHandler implements View.OnClickListener {
        private WordCategoryViewModel value;

        public ClickHandler bind(WordCategoryViewModel value) {
            this.value = value;
            // Returning null for a null model lets the result go straight to setOnClickListener
            // and clear the listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Needs value to be non-null; executeBindings only installs the handler after binding
            // a non-null model.
            this.value.openWordList(view);
        }
    }

    /**
     * Every bit set at first; the constructor's invalidateAll replaces it with 0x4.
     */
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): wordCategory
        flag 1 (0x2L): opPageViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
