package com.briralor.watelegramstickers;

import android.app.Activity;

public class WhatsAppValidation {
    static void showValidationError(Activity activity, String error) {
    }
}
