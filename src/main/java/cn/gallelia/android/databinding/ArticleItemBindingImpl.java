/*
 * Fills an article row's title and subtitle text views from an Article object, using a bit mask of
 * pending changes to decide when to rewrite them. setArticle and invalidateAll set bits and ask
 * for a rebind; executeBindings later takes and clears the mask under the object lock and writes
 * the article's title and subtitle into the two views. A null article writes null to both views.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The article field and the titleText view used here come from ArticleItemBinding; this class adds
 * the root and subtitle views.
 */
public class ArticleItemBindingImpl extends ArticleItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout root;
    @NonNull
    private final android.widget.TextView subTitleText;

    public ArticleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills three slots: the root at 0, the title at 1 and the subtitle at 2. With
        // no include or id tables, only tagged views are found.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ArticleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.subTitleText = (android.widget.TextView) bindings[2];
        this.subTitleText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Starts with every binding pending, so the first executeBindings pass fills both text
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full refresh. It lies inside the 0x3 mask tested in
                // executeBindings, so this bit alone is enough to rewrite both views.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the article. Any other id is left untouched and reported as not set by
        // returning false.
        if (3 == variableId) {
            setArticle((cn.gallelia.android.model.bean.Article) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setArticle(@Nullable cn.gallelia.android.model.bean.Article Article) {
        this.article = Article;
        synchronized(this) {
            // Bit 0x1 marks the article as changed. It is OR-ed in, so a pending full-refresh bit
            // 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the super constructor is 0, so no observable is
        // registered and there is no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the mask in one locked step means a change arriving during
            // binding sets fresh bits and gets its own pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.gallelia.android.model.bean.Article article = this.article;
        java.lang.String articleTitle = null;
        java.lang.String articleSubTitle = null;

        // Either bit triggers the read. For example, after setArticle the mask is 0x1, 0x1 & 0x3
        // is nonzero, and both texts are read and written.
        if ((dirtyFlags & 0x3L) != 0) {



                if (article != null) {
                    // read article.title
                    articleTitle = article.getTitle();
                    // read article.subTitle
                    articleSubTitle = article.getSubTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitleText, articleSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, articleTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
