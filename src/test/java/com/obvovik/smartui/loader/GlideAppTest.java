package com.obvovik.smartui.loader;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideAppTest {

    /**
     * GlideApp casts Glide's RequestManager to GlideRequests: this holds only when Glide picks up
     * com.bumptech.glide.GeneratedAppGlideModuleImpl and its request manager factory.
     */
    @Test
    public void withGivesGlideRequests() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A request that is only built fetches nothing. The test exercises just the cast inside
        // with().
        GlideRequest<?> request = GlideApp.with(activity).load("https://127.0.0.1/a.png");
        assertNotNull(request);
    }
}
