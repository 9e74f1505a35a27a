/*
 * Holds four views of the course song list, each set once by the subclass constructor. It declares
 * no variables, so the layout binds no data and screen code drives these views directly.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.gallelia.android.opPage.view.widget.EditStateTextView;
import cn.gallelia.android.player.view.SongPlayingBarLayout;

/**
 * Songs of a course (bw_ac_course_song_list): "play all", the edit switch, the song list and the
 * playing bar.
 */
public abstract class CourseSongListBinding extends ViewDataBinding {
  @NonNull
  public final TextView playAllButton;

  @NonNull
  public final EditStateTextView editStateView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SongPlayingBarLayout songPlayingBar;

  /**
   * Each view argument is stored as given; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected CourseSongListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView playAllButton, EditStateTextView editStateView, RecyclerView recyclerView,
      SongPlayingBarLayout songPlayingBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playAllButton = playAllButton;
    this.editStateView = editStateView;
    this.recyclerView = recyclerView;
    this.songPlayingBar = songPlayingBar;
  }
}
