package com.obvovik.smartui.loader;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type that GlideRequests stores as its default options.
 */
public final class GlideOptions extends RequestOptions {
}
