package com.briralor.watelegramstickers;

import androidx.fragment.app.DialogFragment;

public class AddPackDialogFragment extends DialogFragment {
    static AddPackDialogFragment newInstance(String name) {
        return new AddPackDialogFragment();
    }
}
