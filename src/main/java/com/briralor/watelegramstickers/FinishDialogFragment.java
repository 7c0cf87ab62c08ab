/*
 * Shows a one-button message dialog built from a string resource id. If the dialog was created
 * with finish set, tapping OK also closes the host activity. Both values are kept in the fragment
 * arguments, so a recreated dialog behaves the same way.
 */
package com.briralor.watelegramstickers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class FinishDialogFragment extends DialogFragment {
    static FinishDialogFragment newInstance(final int message, final boolean finish) {
        final FinishDialogFragment fragment = new FinishDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("message", message);
        args.putBoolean("finish", finish);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With finish false, OK only dismisses the dialog and the activity stays open.
     */
    private static void onOkClicked(final Bundle args, final Activity activity, final DialogInterface dialog, final int which) {
        if (args.getBoolean("finish")) {
            activity.finish();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Activity activity = requireActivity();
        // requireArguments throws if the fragment was created without newInstance, because no
        // arguments would be set.
        final Bundle args = requireArguments();
        return new MaterialAlertDialogBuilder(activity)
                .setMessage(activity.getString(args.getInt("message")))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> FinishDialogFragment.onOkClicked(args, activity, dialog, which))
                .create();
    }
}
