/*
 * Click listener that remembers the list position it was created for and passes it, with the
 * clicked view, to a callback.
 */
package cn.gallelia.android.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
  final OnPositionClickListener callback;
  final int position;

  public PositionClickListener(OnPositionClickListener callback, int position) {
    this.callback = callback;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    callback.onItemClick(position,view);
  }

  public interface OnPositionClickListener {
    void onItemClick(int position,View view);
  }
}
