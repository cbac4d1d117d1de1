/*
 * Shows a yes/no exit question as an AlertDialog inside a support DialogFragment. Only the
 * positive button is wired back to the fragment, whose click handler casts the host activity to
 * ConfirmExitDialogFragment$ConfirmExitDialogListener and hands itself over. The host can
 * therefore tell apart several dialogs, for example by their fragment tag, and decide whether to
 * finish.
 */
package com.base.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.base.R;

/**
 * Asks whether to exit; confirming calls back the activity, which implements the listener.
 */
public class ConfirmExitDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Holds no arguments, so a plain constructor call is enough and the framework can recreate the
     * fragment.
     */
    public static ConfirmExitDialogFragment newInstance() {
        return new ConfirmExitDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() must be attached here, because the builder takes its context and theme
        // from the host.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.confirm_exit)
                .setPositiveButton(R.string.yes, this)
                .setNegativeButton(R.string.no, null)
                .create();
    }

    /**
     * Only the "yes" button reaches this handler; "no" has a null listener and just dismisses the
     * dialog. A host that does not implement the listener fails with a ClassCastException.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ConfirmExitDialogFragment$ConfirmExitDialogListener) getActivity()).onConfirmExitDialog(this);
    }
}
