/*
 * Contract through which ConfirmExitDialogFragment reports a confirmed exit to the activity that
 * hosts it.
 */
package com.base.dialogs;

/**
 * Implemented by the activity that shows a ConfirmExitDialogFragment; called when exit is confirmed.
 */
public interface ConfirmExitDialogFragment$ConfirmExitDialogListener {
    void onConfirmExitDialog(ConfirmExitDialogFragment dialog);
}
