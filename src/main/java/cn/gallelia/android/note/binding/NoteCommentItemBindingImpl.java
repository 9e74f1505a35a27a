/*
 * Copies a comment bean's content, author name and author summary into the row's three text views.
 * The constructor gathers the layout's views into a nine-slot array, passes them to the base
 * class, marks every field dirty and asks for a rebind. setComment sets a dirty bit and asks for a
 * rebind. executeBindings later reads and clears the dirty bits under the object lock and writes
 * the strings into the views. The setter and the binding pass share state only through
 * mDirtyFlags.
 */
package cn.gallelia.android.note.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.gallelia.android.model.bean.NoteCommentItem;
import cn.gallelia.android.note.BR;
import cn.gallelia.android.note.R;

public class NoteCommentItemBindingImpl extends NoteCommentItemBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps views that have an id but no expression to their slots in the bindings array. The root
   * takes slot 0, and the three bound text views, found by tag, take slots 1 to 3.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.ivAvatar, 4);
    sViewsWithIds.put(R.id.ivMore, 5);
    sViewsWithIds.put(R.id.tvCommentTime, 6);
    sViewsWithIds.put(R.id.btnNoteReport, 7);
    sViewsWithIds.put(R.id.commentListView, 8);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public NoteCommentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 9 slots: the root, three tagged text views and five views found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private NoteCommentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields are watched. Changes made inside the bean are not seen, and
    // only a new setComment call refreshes the row.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // These tags were used only to find the bound views, so they are cleared once the views are
    // mapped.
    this.mboundView0.setTag(null);
    this.tvCommentDepartment.setTag(null);
    this.tvCommentContent.setTag(null);
    this.tvCommentUserName.setTag(null);
    // Ties this binding to the root view so that DataBindingUtil.getBinding can find it later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the catch-all bit. executeBindings tests the mask 0x3, so the views are written
        // even if no comment has been set yet.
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
    // For any other id it returns false, which tells the caller that this layout does not declare
    // that variable.
    if (BR.comment == variableId) {
      // A value of the wrong type throws ClassCastException here.
      setComment((NoteCommentItem.NoteCommentBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setComment(@Nullable NoteCommentItem.NoteCommentBean comment) {
    this.comment = comment;
    synchronized(this) {
        // The flag is set under the lock because executeBindings reads and resets mDirtyFlags
        // inside the same lock.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.comment);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always returns false, because no observable fields are registered and so no field change can
    // mark the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and reset in one step. A setComment that arrives during the pass then
      // sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The comment is read into a local once, so every view in this pass is filled from the same
    // bean.
    cn.gallelia.android.model.bean.NoteCommentItem.NoteCommentBean comment = this.comment;
    java.lang.String commentFromUserInfoSummary = null;
    java.lang.String commentContent = null;
    java.lang.String commentFromUserInfoName = null;
    cn.gallelia.android.model.bean.NoteBean.UserInfo fromUserInfo = null;

    // The mask 0x3 covers bit 0 (comment) and bit 1 (invalidateAll). For example, right after the
    // constructor the flags are 0x2, so this block runs even when comment is null.
    if ((dirtyFlags & 0x3L) != 0) {



        // If comment or fromUserInfo is null, the matching strings stay null and the text views
        // are cleared instead of failing.
        if (comment != null) {
          // read comment.fromUserInfo
          fromUserInfo = comment.getFromUserInfo();
          // read comment.content
          commentContent = comment.getContent();
        }


        if (fromUserInfo != null) {
          // read comment.fromUserInfo.summary
          commentFromUserInfoSummary = fromUserInfo.getSummary();
          // read comment.fromUserInfo.name
          commentFromUserInfoName = fromUserInfo.getName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentDepartment, commentFromUserInfoSummary);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentContent, commentContent);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentUserName, commentFromUserInfoName);
    }
  }
  /**
   * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
   * any pass runs.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): comment
      flag 1 (0x2L): null
    flag mapping end*/
}
