/*
 * Fluent contract: load takes a url, and into displays it in an ImageView.
 */
package com.obvovik.smartui.loader;

import android.widget.ImageView;

public interface IImageLoader {

    IImageLoader load(String url);
    void into(ImageView imageView);
}
