/*
 * Holds one page of note comments: paging counters (limit, page, totalCount, totalPage) plus the
 * comments. Each NoteCommentBean is a multi-type list entry reporting item type 3 and span size 1.
 * It carries its author, an optional addressee, its text, display and report flags, and a nested
 * list of replies of the same type. generateReplySpannedBuilder turns one comment into text where
 * the caller's click spans cover the names.
 */
package cn.gallelia.android.model.bean;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;
import java.util.List;

public class NoteCommentItem implements Serializable {

  private int limit;
  private int page;
  private int totalCount;
  private int totalPage;
  private List<NoteCommentBean> items;

  public List<NoteCommentBean> getItems() {
    return items;
  }

  public void setItems(List<NoteCommentBean> items) {
    this.items = items;
  }

  public int getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public int getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public int getTotalPage() {
    return totalPage;
  }

  public void setTotalPage(int totalPage) {
    this.totalPage = totalPage;
  }


  public static class NoteCommentBean extends BwBaseMultple implements Serializable {
    private int commentType;
    private long noteId;
    private long commentTime;
    private long id;
    private int commentStatus;
    private NoteBean.UserInfo fromUserInfo;
    private NoteBean.UserInfo toUserInfo;
    private String content;
    /**
     * Starts collapsed; only setExpand changes it, and no other field here depends on it.
     */
    private boolean isExpand = false;
    private boolean display;
    //评论是否已被举报超过阈值
    private boolean overReported;

    public boolean isExpand() {
      return isExpand;
    }

    public void setExpand(boolean expand) {
      isExpand = expand;
    }

    /**
     * Replies reuse NoteCommentBean, so nesting can go deeper; the list stays null until set.
     */
    private List<NoteCommentBean> noteReplyList;

    public List<NoteCommentBean> getNoteReplyList() {
      return noteReplyList;
    }

    public void setNoteReplyList(List<NoteCommentBean> noteReplyList) {
      this.noteReplyList = noteReplyList;
    }

    /**
     * Builds "from：content" when there is no addressee name, else "from 回复 to：content".
     * fromUserInfo must be non-null in both branches, since its name is read without a check.
     */
    public SpannableStringBuilder generateReplySpannedBuilder(ClickableSpan fromSpan, ClickableSpan toSpan) {
      SpannableStringBuilder builder = new SpannableStringBuilder();

      NoteBean.UserInfo toUserInfo = this.toUserInfo;
      if (toUserInfo == null || TextUtils.isEmpty(toUserInfo.getName())) {
        // With no addressee, an empty author name leaves the builder empty: unlike the reply
        // branch, content is not appended here.
        String name = fromUserInfo.getName();
        if (!TextUtils.isEmpty(name)) {
          builder.append(name)
              .append("：");
          // The span covers only the name, not the colon; for "Ann" it covers 0 to 3 and the colon
          // sits at index 3.
          builder.setSpan(fromSpan, 0, name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
          builder.append(content);
        }
      } else {
        String toName = this.toUserInfo.getName();
        String fromName = fromUserInfo.getName();

        if (!TextUtils.isEmpty(fromName)) {
          builder.append(fromName)
              .append(" 回复 ")
              .append(toName)
              .append("：");
          //" 回复 " 占 4 个字符，被回复者的名字紧随其后
          builder.setSpan(fromSpan, 0, fromName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
          // For fromName "Ann" and toName "Bob", the text is "Ann 回复 Bob：", so fromSpan covers 0
          // to 3 and toSpan covers 7 to 10. The offset of 4 must change if the separator changes.
          builder.setSpan(toSpan, fromName.length() + 4, fromName.length() + 4 + toName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        //fromName 为空时也追加内容
        builder.append(content);
      }

      return builder;
    }

    public int getCommentType() {
      return commentType;
    }

    public void setCommentType(int commentType) {
      this.commentType = commentType;
    }

    public long getNoteId() {
      return noteId;
    }

    public void setNoteId(long noteId) {
      this.noteId = noteId;
    }

    public long getCommentTime() {
      return commentTime;
    }

    public void setCommentTime(long commentTime) {
      this.commentTime = commentTime;
    }

    public long getId() {
      return id;
    }

    public void setId(long id) {
      this.id = id;
    }

    public int getCommentStatus() {
      return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
      this.commentStatus = commentStatus;
    }

    public NoteBean.UserInfo getFromUserInfo() {
      return fromUserInfo;
    }

    public void setFromUserInfo(NoteBean.UserInfo fromUserInfo) {
      this.fromUserInfo = fromUserInfo;
    }

    public NoteBean.UserInfo getToUserInfo() {
      return toUserInfo;
    }

    public void setToUserInfo(NoteBean.UserInfo toUserInfo) {
      this.toUserInfo = toUserInfo;
    }

    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public boolean getDisplay() {
      return display;
    }

    public void setDisplay(boolean display) {
      this.display = display;
    }

    public boolean getOverReported() {
      return overReported;
    }

    public void setOverReported(boolean overReported) {
      this.overReported = overReported;
    }

    @Override
    public int getItemType() {
      // Type 3 separates comment rows from other entries in the same list, such as
      // NoteCommentTitle, which returns 4.
      return 3;
    }

    @Override
    public int getSpanSize() {
      return 1;
    }
  }
}
