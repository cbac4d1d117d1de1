/*
 * Robolectric tests of the shared activity behaviour, using HomeActivity as the concrete screen.
 * Each test builds a resumed HomeActivity and checks the exit confirmation dialog, the up button,
 * the runtime-permission flow, the simple alert dialog and the app-event logger's lifecycle.
 * Dialogs are read back through ShadowAlertDialog, and the main looper is idled after clicks so
 * posted work such as finishing runs.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.base.dialogs.ConfirmExitDialogFragment;
import com.facebook.appevents.AppEventsLogger;
import com.fentaza.finddifferences.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The base of every screen, on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private void clickYes() {
        // Forces the DialogFragment to be added and its dialog shown before the latest dialog is
        // looked up.
        home.getSupportFragmentManager().executePendingTransactions();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the click posted to the main thread before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitDialogFinishesOnlyForItsTag() {
        // Shown under a tag other than the activity's own, confirming must not close the activity.
        ConfirmExitDialogFragment.newInstance().show(home.getSupportFragmentManager(), "other");
        clickYes();
        assertFalse(home.isFinishing());
        // confirmExit shows the dialog under the tag the activity acts on, so this confirmation
        // finishes it.
        home.confirmExit();
        clickYes();
        assertTrue(home.isFinishing());
    }

    @Test
    public void upFinishes() {
        // The up button is reported as handled and closes the screen.
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(home.isFinishing());
    }

    @Test
    public void deniedOrEmptyPermissionAnswerFinishes() {
        String[] camera = {Manifest.permission.CAMERA};
        // The camera permission is not granted yet, so the check fails and a request goes out with
        // REQUEST_PERMISSIONS.
        assertFalse(home.checkPermissions(camera));
        assertEquals(BaseActivity.REQUEST_PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(BaseActivity.REQUEST_PERMISSIONS, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(home.isFinishing());
        // An empty result array, as when the request is interrupted, counts as a refusal and
        // finishes the activity.
        home.onRequestPermissionsResult(BaseActivity.REQUEST_PERMISSIONS, camera, new int[0]);
        assertTrue(home.isFinishing());
        HomeActivity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A fresh activity is needed because home is already finishing; a denial finishes it too.
        other.onRequestPermissionsResult(BaseActivity.REQUEST_PERMISSIONS, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(other.isFinishing());
        // Once granted, the same check passes without a request.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(home.checkPermissions(camera));
    }

    @Test
    public void alertShowsMessageWithOk() {
        // The alert shows the given text with a single neutral OK button.
        home.alert("Saved");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Saved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void appEventsFollowResumeAndPause() {
        // The logger is active after resume and inactive after pause.
        assertTrue(AppEventsLogger.active);
        controller.pause();
        assertFalse(AppEventsLogger.active);
    }
}
