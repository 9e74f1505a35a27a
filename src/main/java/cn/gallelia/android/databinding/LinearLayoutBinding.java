/*
 * Abstract base binding that exposes one linear layout as a public final field, set once from the
 * view a subclass passes to its constructor.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout linearLayout;

    protected LinearLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            ,LinearLayout linearLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
    }

}
