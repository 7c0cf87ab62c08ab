/*
 * Shows a yes/no dialog whose text comes from a string resource id, and reports a "yes" to the
 * hosting activity. The id and an extra string are stored in the fragment arguments, read back in
 * onCreateDialog, and passed unchanged to OnConfirmListener.onConfirm, so one host can tell which
 * question was confirmed.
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

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * The values are kept in the arguments because those survive fragment recreation, which lets
     * onCreateDialog rebuild the same dialog. message must be a valid string resource id, since it
     * is resolved with getString.
     */
    static ConfirmDialogFragment newInstance(final int message, final String param) {
        final ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("message", message);
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    private static void onNoClicked(final DialogInterface dialog, final int which) {
        // Do nothing
    }

    /**
     * A host that does not implement OnConfirmListener gets no callback, and the dialog just
     * closes.
     */
    private static void onYesClicked(final Activity activity, final Bundle args, final DialogInterface dialog, final int which) {
        if (activity instanceof OnConfirmListener) {
            ((OnConfirmListener) activity).onConfirm(args.getInt("message"), args.getString("param"));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Activity activity = requireActivity();
        // requireArguments throws if the fragment was not built through newInstance, because no
        // arguments would be set.
        final Bundle args = requireArguments();
        return new MaterialAlertDialogBuilder(activity)
                .setMessage(activity.getString(args.getInt("message")))
                .setNegativeButton(android.R.string.no, ConfirmDialogFragment::onNoClicked)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> ConfirmDialogFragment.onYesClicked(activity, args, dialog, which))
                .create();
    }

    interface OnConfirmListener {
        void onConfirm(int message, String param);
    }
}
