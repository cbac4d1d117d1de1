/*
 * Base activity for the game's screens. It reports app activation and deactivation to the Facebook
 * app-events logger on resume and pause, but only when a boolean resource turns this on. It
 * finishes the activity when the toolbar home item is pressed or the exit dialog is confirmed.
 * checkPermissions and onRequestPermissionsResult work as a pair through REQUEST_PERMISSIONS: a
 * denied permission starts a request, and a refusal later closes the activity.
 */
package com.base;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.base.dialogs.ConfirmExitDialogFragment;
import com.base.dialogs.ConfirmExitDialogFragment$ConfirmExitDialogListener;
import com.facebook.appevents.AppEventsLogger;

import org.apache.commons.lang3.ArrayUtils;

public abstract class BaseActivity extends AppCompatActivity implements ConfirmExitDialogFragment$ConfirmExitDialogListener {

    /**
     * Request code that ties checkPermissions to its result callback; the callback ignores results
     * with any other code.
     */
    protected static final int REQUEST_PERMISSIONS = 1;

    /* Activity lifecycle events. */

    @Override
    public void onResume() {
        super.onResume();
        if (getResources().getBoolean(R.bool.facebook_enabled)) {
            AppEventsLogger.activateApp(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getResources().getBoolean(R.bool.facebook_enabled)) {
            AppEventsLogger.deactivateApp(this);
        }
    }

    /* Utility Methods */

    /**
     * Displays confirmation dialog to ask if user wants to exit the app.
     */
    protected void confirmExit() {
        ConfirmExitDialogFragment confirm = ConfirmExitDialogFragment.newInstance();
        // The tag must match the case in onConfirmExitDialog, or confirming the dialog will not
        // finish the activity.
        confirm.show(this.getSupportFragmentManager(), "fragment_confirm_exit");
    }

    /** Dialog Callbacks */

    /*
    *	Confirm Exit Dialog Callbacks
    */

    @Override
    public void onConfirmExitDialog(ConfirmExitDialogFragment dialog) {
        switch (dialog.getTag()) {
            case "fragment_confirm_exit":
                finish();
                break;
        }
    }

    /* Menu Callbacks */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's home button closes the activity instead of navigating up; any other
            // item goes to the superclass.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /* Permission Callbacks */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // The activity goes on only if at least one result came back and none is denied.
                // An empty array, as when the request is cancelled, counts as a refusal and
                // finishes it.
                if (grantResults.length > 0 && !ArrayUtils.contains(grantResults, PackageManager.PERMISSION_DENIED)) {

                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Returns true only if every permission is already granted, and true for an empty array. At
     * the first denied permission it requests the whole array and returns false; the answer comes
     * later through onRequestPermissionsResult.
     */
    public boolean checkPermissions(String[] permissions) {
        boolean result = true;
        for (String permission : permissions) {
            int res = ContextCompat.checkSelfPermission(this, permission);

            if (res == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, REQUEST_PERMISSIONS);

                result = false;
                break;
            }
        }
        return result;
    }

    protected void alert(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(message);
        // A null listener means the OK button only dismisses the dialog.
        alert.setNeutralButton("OK", null);
        alert.create().show();
    }
}
