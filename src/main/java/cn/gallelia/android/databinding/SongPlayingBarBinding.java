/*
 * Abstract base for a song list screen binding. It holds seven views, from the back image and the
 * refreshable RecyclerView to the playing bar and bottom bar, plus one bindable title. The view
 * fields are final and set once in the constructor; afterwards only the title changes, through the
 * setter a subclass implements.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import cn.gallelia.android.player.view.SongPlayingBarLayout;

/**
 * A song list screen with a title bar, a refreshable list and the playing bar (bw_ac_song_home,
 * bw_ac_collection); the title variable shows in the bar.
 */
public abstract class SongPlayingBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final SongPlayingBarLayout playingBar;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Null until setTitle stores a value. The field is protected and has no getter here, so only
   * subclasses and this package can read it.
   */
  @Bindable
  protected String title;

  protected SongPlayingBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
      ImageView playIcon, SongPlayingBarLayout playingBar, TextView infoText, LinearLayout bottomBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.playIcon = playIcon;
    this.playingBar = playingBar;
    this.infoText = infoText;
    this.bottomBar = bottomBar;
  }

  /**
   * Subclasses decide how a new title, null included, reaches the views.
   */
  public abstract void setTitle(@Nullable String title);
}
