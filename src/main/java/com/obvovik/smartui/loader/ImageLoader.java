package com.obvovik.smartui.loader;

import android.widget.ImageView;

public class ImageLoader {

    /**
     * Loads the url into the view, tied to the view's lifecycle. A null url clears the view.
     */
    public static void initImage(String url, ImageView imageView) {
        // Loading into the same view again cancels that view's previous request.
        GlideApp.with(imageView).load(url).into(imageView);
    }
}
