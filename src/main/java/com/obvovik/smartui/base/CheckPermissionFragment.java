/*
 * Lets a fragment request permissions through its host activity, which must be a
 * CheckPermissionActivity; the callback and result handling both live there.
 */
package com.obvovik.smartui.base;

import androidx.fragment.app.Fragment;

import java.util.List;

public class CheckPermissionFragment extends Fragment {

    /**
     * Same default code as the activity's, so results are matched the same way.
     */
    private final int PERMISSION_REQUEST_CODE = 4214;

    public void checkPermission(List<String> perms, CheckPermissionActivity.PermissionCallback callback) {
        checkPermission(perms, PERMISSION_REQUEST_CODE, callback);
    }

    public void checkPermission(List<String> perms, final int requestCode,
                                final CheckPermissionActivity.PermissionCallback callback) {
        // If the fragment is detached, getActivity() returns null and fails this test, so a
        // ClassCastException is thrown as well.
        if (getActivity() instanceof CheckPermissionActivity) {
            ((CheckPermissionActivity) getActivity()).checkPermission(perms, requestCode, callback);
        } else {
            throw new ClassCastException("activity is not CheckPermissionActivity");
        }
    }
}
