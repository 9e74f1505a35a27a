/*
 * Holds direct references to the views of the note editing screen: the text field, the image
 * gallery list, the video area with its cover and delete button, and the topic area. The concrete
 * binding looks these views up and passes them to the constructor, so the fields are set once and
 * never change.
 */
package cn.gallelia.android.note.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class NoteEditBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView gallery;
    @NonNull
    public final ImageView ivVideoDelete;
    @NonNull
    public final EditText noteText;
    @NonNull
    public final TextView topic;
    @NonNull
    public final TextView topicLabel;
    @NonNull
    public final RelativeLayout topicZone;
    @NonNull
    public final ImageView videoCover;
    @NonNull
    public final FrameLayout videoZone;

    /**
     * The arguments arrive already resolved and cast by the subclass, in this parameter order.
     */
    protected NoteEditBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView gallery, ImageView ivVideoDelete, EditText noteText, TextView topic, TextView topicLabel, RelativeLayout topicZone, ImageView videoCover, FrameLayout videoZone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gallery = gallery;
        this.ivVideoDelete = ivVideoDelete;
        this.noteText = noteText;
        this.topic = topic;
        this.topicLabel = topicLabel;
        this.topicZone = topicZone;
        this.videoCover = videoCover;
        this.videoZone = videoZone;
    }
}
