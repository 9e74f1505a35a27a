/*
 * Heading row of a multi-type comment list: item type 4, span size 1.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

public class NoteCommentTitle extends BwBaseMultple {
  @Override
  public int getItemType() {
    return 4;
  }

  @Override
  public int getSpanSize() {
    return 1;
  }
}
