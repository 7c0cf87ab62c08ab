/*
 * Shows WhatsApp's error text, exactly as given, in a one-button dialog titled with the validation
 * error string; it needs an activity and returns at once.
 */
package com.briralor.watelegramstickers;

import android.app.Activity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Tells the user why WhatsApp refused a sticker pack.
 */
public class WhatsAppValidation {
    static void showValidationError(final Activity activity, final String error) {
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.validation_error)
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
