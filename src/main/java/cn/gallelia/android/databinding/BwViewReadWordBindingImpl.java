/*
 * Binds a layout for reading a word, showing a word string in a text view. The constructor maps
 * the layout's views into an 8-slot array, hands them to the superclass and queues a first bind.
 * One long holds dirty bits: setWord sets 0x4, invalidateAll sets 0x8, and a change on the
 * observed object in local slot 0 sets 0x1. executeBindings takes and clears those bits under the
 * object lock, then writes the word only when bit 0x4 or 0x8 was set.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.gallelia.android.R;

public class BwViewReadWordBindingImpl extends BwViewReadWordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the bindings array; slot 0 (the root) and slot 1 (the text
        // view) are not listed, and the constructor reads them directly.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_read_word_image, 2);
        sViewsWithIds.put(R.id.rl_recorder, 3);
        sViewsWithIds.put(R.id.iv_progress_bg, 4);
        sViewsWithIds.put(R.id.cpv_readword, 5);
        sViewsWithIds.put(R.id.wave_left, 6);
        sViewsWithIds.put(R.id.wave_right, 7);
    }

    @NonNull
    private final RelativeLayout mRootView;

    /**
     * Starts with every bit set, so hasPendingBindings is true until a bind runs; the
     * constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public BwViewReadWordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root_view) {
        // 8 is one more than the highest slot used, 7 for wave_right.
        this(bindingComponent, root_view, mapBindings(bindingComponent, root_view, 8, sIncludes, sViewsWithIds));
    }

    public void setWordTitle(@Nullable String WordTitle) {
    }

    public void setProgressValue(@Nullable ObservableInt ProgressValue) {
    }

    @Override
    public void setWord(@Nullable String Word) {
        this.word = Word;
        synchronized (this) {
            // The lock keeps this update from interleaving with executeBindings reading and
            // clearing the same long.
            mDirtyFlags |= 0x4;
        }
        // 42 is the id setVariable routes to setWord, so listeners on that property hear of the
        // change.
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under one lock means a setter that runs during the bind sets a
            // bit the next pass will see, not one this pass wipes out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String word = this.word;
        // 0xc covers setWord (0x4) and invalidateAll (0x8). After setWord("apple"), flags are 0x4
        // and 0x4 & 0xc is non-zero, so the text is set; after only a field change, flags are 0x1
        // and the text is left unchanged.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.wordText, word);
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 41, 44 and 42 go to their setters and return true; any other id returns false. A
        // value of the wrong type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (41 == variableId) {
            setWordTitle((String) variable);
        } else if (44 == variableId) {
            setProgressValue((ObservableInt) variable);
        } else if (42 == variableId) {
            setWord((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFieldChangeProgressValue((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 stands for the whole object; bit 0x1 is set and true tells the base class a
     * rebind is needed. Any other field id returns false.
     */
    private boolean onFieldChangeProgressValue(ObservableInt ProgressValue, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized (this) {
            mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private BwViewReadWordBindingImpl(DataBindingComponent bindingComponent, View root_view, Object[] bindings) {
        // 1 is the number of observed local fields, matching the single slot 0 handled in
        // onFieldChange.
        super(bindingComponent, root_view, 1
            , (cn.gallelia.android.view.CircleProgressView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        this.mRootView = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags removes the markers the layout left on the root and the text view;
        // setRootTag then records this binding on root_view.
        this.mRootView.setTag(null);
        this.wordText.setTag(null);
        setRootTag(root_view);
        // Queues the first bind with flags 0x8, so the text is written from whatever word holds.
        invalidateAll();
    }

}
