/*
 * Checks MiniLoadingDialog from show to dismiss: isLoading follows the showing state, and the
 * message view starts with the loading string resource.
 */
package com.obvovik.smartui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obvovik.smartui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniLoadingDialogTest {

    @Test
    public void showsWithTheLoadingMessageUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniLoadingDialog dialog = new MiniLoadingDialog(activity);
        dialog.show();
        assertTrue(dialog.isLoading());
        TextView message = dialog.findViewById(R.id.tv_tip_message);
        assertEquals(activity.getString(R.string.loading), message.getText().toString());

        // An empty message hides the view instead of showing blank text, and a non-empty one makes
        // it visible again with the new text.
        dialog.updateMessage("");
        assertEquals(View.GONE, message.getVisibility());
        dialog.updateMessage("上传中");
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("上传中", message.getText().toString());

        dialog.dismiss();
        assertFalse(dialog.isLoading());
    }
}
