/*
 * Checks how CheckPermissionActivity routes permission answers. In the first test, the callback
 * given to checkPermission hears only an answer with code 4214 that comes after the check was
 * started; an answer before any check, one with another code and one with empty arrays are all
 * dropped. The second test shows that a fragment's own request, launched through the Activity
 * Result API, still gets its answer when the result is delivered through the activity's
 * onRequestPermissionsResult.
 */
package com.obvovik.smartui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionActivityTest {

    /**
     * One permission and one matching denial, used as the permissions and grantResults arrays of
     * the simulated answers.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    @Test
    public void onlyTheAnswerToTheCheckReachesTheCallback() {
        CheckPermissionActivity activity = Robolectric.buildActivity(CheckPermissionActivity.class).setup().get();
        // an answer with no check pending, as after the activity is recreated
        activity.onRequestPermissionsResult(4214, CAMERA, DENIED);

        // Records each permission list handed to the callback, so a call that should not happen
        // shows up as an extra entry.
        List<List<String>> results = new ArrayList<>();
        activity.checkPermission(Collections.singletonList(Manifest.permission.CAMERA), (perms, code) -> results.add(perms));
        // A different request code is not the check's answer, so the callback stays silent.
        activity.onRequestPermissionsResult(77, CAMERA, DENIED);
        // an interrupted request answers with empty arrays, which grant nothing
        activity.onRequestPermissionsResult(4214, new String[0], new int[0]);
        assertEquals(Collections.emptyList(), results);

        activity.onRequestPermissionsResult(4214, CAMERA, DENIED);
        // The denied answer with code 4214 reaches the callback exactly once, with the list
        // holding only CAMERA.
        assertEquals(Collections.singletonList(Collections.singletonList(Manifest.permission.CAMERA)), results);
    }

    @Test
    public void aFragmentsOwnRequestGetsItsAnswer() {
        CheckPermissionActivity activity = Robolectric.buildActivity(CheckPermissionActivity.class).setup().get();
        List<Boolean> granted = new ArrayList<>();
        Fragment fragment = new Fragment();
        // AndroidX requires registration before the fragment reaches CREATED, so it is done before
        // the fragment is committed.
        ActivityResultLauncher<String> launcher = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted::add);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        launcher.launch(Manifest.permission.CAMERA);
        // The fragment's launcher picks its own request code; the shadow records it so the answer
        // can be sent back under the same code.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // The code is not the activity's own check, and the granted answer must still reach the
        // fragment's callback.
        activity.onRequestPermissionsResult(requestCode, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(true), granted);
    }
}
