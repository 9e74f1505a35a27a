/*
 * Gives typed access to the views of one note-comment row and builds that row from
 * R.layout.note_comment_item. The three-argument inflate passes the default binding component to
 * the four-argument inflate, and ViewDataBinding then inflates the layout and returns the binding.
 * A subclass receives the resolved views through the constructor and implements setComment to copy
 * a comment bean into them.
 */
package cn.gallelia.android.note.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.model.bean.NoteCommentItem;
import cn.gallelia.android.note.R;

public abstract class NoteCommentItemBinding extends ViewDataBinding {
  /**
   * Each view reference is final and set once in the constructor, so the same view objects stay in
   * use for the life of the binding.
   */
  @NonNull
  public final TextView btnNoteReport;
  @NonNull
  public final RecyclerView commentListView;
  @NonNull
  public final ImageView ivAvatar;
  @NonNull
  public final ImageView ivMore;
  @NonNull
  public final TextView tvCommentDepartment;
  @NonNull
  public final TextView tvCommentContent;
  @NonNull
  public final TextView tvCommentTime;
  @NonNull
  public final TextView tvCommentUserName;
  @Bindable
  protected NoteCommentItem.NoteCommentBean comment;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and it is passed
   * unchanged to ViewDataBinding.
   */
  protected NoteCommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnNoteReport, RecyclerView commentListView, ImageView ivAvatar, ImageView ivMore,
      TextView tvCommentDepartment, TextView tvCommentContent, TextView tvCommentTime,
      TextView tvCommentUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNoteReport = btnNoteReport;
    this.commentListView = commentListView;
    this.ivAvatar = ivAvatar;
    this.ivMore = ivMore;
    this.tvCommentDepartment = tvCommentDepartment;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentTime = tvCommentTime;
    this.tvCommentUserName = tvCommentUserName;
  }

  /**
   * null is accepted. In NoteCommentItemBindingImpl a null bean leaves every bound string null,
   * which clears the three text views.
   */
  public abstract void setComment(@Nullable NoteCommentItem.NoteCommentBean comment);

  @NonNull
  public static NoteCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. When attachToRoot is false, the caller is responsible for adding the
    // returned root view to a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NoteCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast to NoteCommentItemBinding holds only because R.layout.note_comment_item is bound to
    // this class.
    return ViewDataBinding.<NoteCommentItemBinding>inflateInternal(inflater, R.layout.note_comment_item, root, attachToRoot, component);
  }
}
