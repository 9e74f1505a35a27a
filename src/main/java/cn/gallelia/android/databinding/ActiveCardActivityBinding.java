/*
 * Base binding for the course-card screen. The constructor keeps the four views handed in by the
 * generated subclass. The activity field stays null until the subclass's setActivity stores one,
 * and getActivity reads it back.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.home.view.ActiveCardActivity;

/**
 * Binding of the course-card screen: card number (nameEdit), password (phoneEdit), the tips image
 * and the submit button, which calls the activity.
 */
public abstract class ActiveCardActivityBinding extends ViewDataBinding {
    @NonNull
    public final Button submitButton;

    @NonNull
    public final EditText nameEdit;

    @NonNull
    public final EditText phoneEdit;

    @NonNull
    public final ImageView avatarImage;

    /**
     * Marked bindable, so layout expressions may refer to it; it stays null until setActivity
     * runs.
     */
    @Bindable
    protected ActiveCardActivity activity;

    /**
     * The views arrive in the subclass's slot order: the submit button, the two edit fields, then
     * the image.
     */
    protected ActiveCardActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button submitButton, EditText nameEdit, EditText phoneEdit, ImageView avatarImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.nameEdit = nameEdit;
        this.phoneEdit = phoneEdit;
        this.avatarImage = avatarImage;
    }

    public abstract void setActivity(@Nullable ActiveCardActivity activity);

    @Nullable
    public ActiveCardActivity getActivity() {
        return activity;
    }
}
