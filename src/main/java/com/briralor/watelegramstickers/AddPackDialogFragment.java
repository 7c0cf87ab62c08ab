/*
 * Shows a dialog that fetches a sticker set by name on a background thread, then fills in its
 * title and sticker count and enables the add button. newInstance stores the name in the
 * arguments, and onCreateDialog builds the dialog, starts the thread and posts either onLoaded or
 * an error message back to the main looper. The loaded set is kept in the pack field, and
 * onAddClicked hands it to StickerPacksActivity to download.
 */
package com.briralor.watelegramstickers;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.FileNotFoundException;
import java.io.IOException;

import utils.Log2;

/**
 * Loads a sticker set from the Bot API, shows its title and size, and on add starts its download.
 */
public class AddPackDialogFragment extends DialogFragment {
    /**
     * Null until loading succeeds; the show listener reads it to decide whether add may be
     * pressed.
     */
    private RemoteStickerPack pack;

    /**
     * The name travels in the arguments bundle, so it is still there when the fragment is
     * recreated.
     */
    static AddPackDialogFragment newInstance(final String name) {
        final AddPackDialogFragment fragment = new AddPackDialogFragment();
        final Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs off the main thread. A set fetched a moment ago is taken from the cache.
     */
    private static RemoteStickerPack loadPack(final String name) throws IOException {
        // A cached set skips the network; otherwise fetchInfo makes the request, and any
        // IOException it throws reaches the loading thread.
        RemoteStickerPack pack = RemoteStickerPack.getCached(name);
        if (pack == null) {
            pack = new RemoteStickerPack(name);
            pack.fetchInfo();
        }
        return pack;
    }

    /**
     * Runs on the main thread through the handler, because it touches dialog views.
     */
    private void onLoaded(final AlertDialog dialog, final RemoteStickerPack pack) {
        this.pack = pack;
        final int count = pack.getStickerCount();
        dialog.setTitle(pack.title);
        dialog.setMessage(dialog.getContext().getResources().getQuantityString(R.plurals.stickers_count, count, count));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
    }

    /**
     * Pack is non-null here because the button stays disabled until onLoaded has run.
     */
    private void onAddClicked(final Activity activity) {
        ((StickerPacksActivity) activity).startPackDownload(pack);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Activity activity = requireActivity();
        final String name = requireArguments().getString("name");
        final AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setTitle(name)
                .setMessage(R.string.loading_pack)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.add_pack, (d, which) -> onAddClicked(activity))
                .create();
        // The button starts disabled while loading; if the dialog is shown again after a load, it
        // comes back enabled.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(pack != null));
        // Results are posted to the main looper because the loading thread must not touch the
        // dialog.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final RemoteStickerPack loaded = loadPack(name);
                handler.post(() -> onLoaded(dialog, loaded));
            } catch (IOException e) {
                Log2.warn("AddPackDialogFragment.loadPack " + name, e);
                // An unknown set and a refused token each get their own message.
                final String message = (e instanceof FileNotFoundException) ? activity.getString(R.string.pack_not_found, name)
                        : activity.getString((e instanceof HttpDownloader.UnauthorizedException) ? R.string.token_refused : R.string.pack_load_failed);
                // The message is chosen on the loading thread and only the setMessage call is
                // posted.
                handler.post(() -> dialog.setMessage(message));
            }
        }, "loadPack").start();
        return dialog;
    }
}
