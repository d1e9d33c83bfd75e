/*
 * Base activity that checks runtime permissions and reports the denied ones to a callback.
 * checkPermission drops permissions that are already granted. If none remain, or on API levels
 * below 23, it calls the callback at once with an empty list. Otherwise it stores the callback and
 * request code and asks the system. onRequestPermissionsResult then matches the code and reports
 * the denied permissions. Only one pending callback is kept, so a new request replaces the
 * previous one.
 */
package com.obvovik.smartui.base;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * checkPermissions in activity
 */
@SuppressLint("NewApi")
public class CheckPermissionActivity extends AppCompatActivity {

    /**
     * Default request code used by the overload that takes no code.
     */
    private final int PERMISSION_REQUEST_CODE = 4214;
    /**
     * The callback and code of the latest request that reached the system; neither is cleared
     * after a result arrives.
     */
    private PermissionCallback mCallback;
    private int mRequestCode;

    public void checkPermission(List<String> perms, PermissionCallback callback) {
        checkPermission(perms, PERMISSION_REQUEST_CODE, callback);
    }

    public void checkPermission(List<String> perms, final int requestCode,
                                final PermissionCallback callback) {
        // The null check runs first, so it throws even on API levels below 23.
        if (callback == null) {
            throw new NullPointerException("PermissionCallback is null");
        }
        // Below API 23 permissions are granted at install time, so the callback gets an empty
        // denied list straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onResult(new ArrayList<String>(), requestCode);
            return;
        }
        ArrayList<String> needRequestPerms = new ArrayList<>();
        for (String perm : perms) {
            if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPerms.add(perm);
            }
        }
        // Every permission is already granted: the result is reported without showing a dialog and
        // without touching the stored callback.
        if (needRequestPerms.size() == 0) {
            callback.onResult(new ArrayList<String>(), requestCode);
            return;
        }
        // Stored before the request so the later result can be routed back to this callback.
        mCallback = callback;
        mRequestCode = requestCode;
        requestPermissions(needRequestPerms.toArray(new String[0]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the result of the pending checkPermission request is passed on. An interrupted
        // request delivers empty arrays, a cancellation, so nothing is passed on for it.
        if (mCallback == null || requestCode != mRequestCode || permissions.length == 0) {
            return;
        }
        // Collects the permissions the user denied; an empty list means all were granted.
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Only results equal to PERMISSION_DENIED count, and permissions[i] pairs with
            // grantResults[i].
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        mCallback.onResult(deniedPermissions, requestCode);
    }

    /**
     * Receives the denied permissions, empty when all were granted, together with the request code
     * that was passed in.
     */
    public interface PermissionCallback {
        void onResult(List<String> perms, int requestCode);
    }
}
