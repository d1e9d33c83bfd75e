package com.obvovik.smartui.loader;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point for loading images, as Glide's annotation processor would generate it. The casts
 * hold because com.bumptech.glide.GeneratedRequestManagerFactory makes every RequestManager a
 * GlideRequests.
 */
public final class GlideApp {

    /**
     * No instances; only the static entry points are used.
     */
    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        // An application context ties requests to the app's lifecycle rather than to one screen.
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
