/*
 * Stand-in for Banner 1.4's (com.youth.banner:banner) BannerConfig: the styles the stand-in Banner knows.
 */
package com.youth.banner;

public class BannerConfig {
    /** No dots under the images. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots under the images, the current one highlighted (the default). */
    public static final int CIRCLE_INDICATOR = 1;
}
