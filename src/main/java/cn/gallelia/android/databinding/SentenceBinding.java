/*
 * Binds two strings into a sentence layout's two text views. Each setter stores its string, sets
 * its own dirty bit and schedules a rebind. executeBindings then updates only the text views whose
 * bit, or the full-rebind bit, is set. The image, container and previous and next labels are only
 * mapped and handed to the superclass.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.gallelia.android.R;

public class SentenceBinding extends SentenceLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includes = null;
        viewIds = new SparseIntArray();
        // Ids fill slots 3–7. Slots 1 and 2 have no id entries and are found through binding tags;
        // slot 0 is the root.
        viewIds.put(R.id.ll, 3);
        viewIds.put(R.id.sentence_container, 4);
        viewIds.put(R.id.iv_sentence, 5);
        viewIds.put(R.id.sentence_previous, 6);
        viewIds.put(R.id.sentence_next, 7);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 is firstText, 0x2 is secondText and 0x4 is a full rebind.
     */
    private long dirtyFlags = -1;

    public SentenceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    @Override
    public void setFirstText(@Nullable String FirstText) {
        this.firstText = FirstText;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies with the id that setVariable maps to setFirstText.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setSecondText(@Nullable String SecondText) {
        this.secondText = SecondText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String firstText = this.firstText;
        String secondText = this.secondText;

        // 0x6 is secondText's bit plus the full-rebind bit. After only setSecondText the flags are
        // 0x2, so this branch runs and the 0x5 branch below does not, leaving the first text view
        // untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.secondTextView, secondText);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.firstTextView, firstText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since a full rebind covers both texts anyway.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 9 and 19 match the ids the two setters notify; any other id returns false without
        // touching state.
        if (9 == variableId) {
            setFirstText((String) variable);
        } else if (19 == variableId) {
            setSecondText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private SentenceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (FrameLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondTextView.setTag(null);
        // The root and the two bound text views have their binding tags cleared after mapping.
        this.firstTextView.setTag(null);
        setRootTag(root);
        // Ensures the first pass sets both text views even if no setter has been called.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
