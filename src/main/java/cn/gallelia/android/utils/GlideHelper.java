/*
 * Returns Glide request managers typed as GlideRequests for a Context, View or FragmentActivity.
 */
package cn.gallelia.android.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    /**
     * @return GlideRequests
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds because the app module generated from the @GlideModule class supplies
        // GlideRequests instances.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

}
