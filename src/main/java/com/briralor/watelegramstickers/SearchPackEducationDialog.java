/*
 * Shows a one-button dialog that explains how to search a sticker site. Pressing the button
 * records the current time under "education" in the "prefs" preferences and asks the host activity
 * to search the site's URL. newInstance puts the site's name, URL and label into the fragment
 * arguments and onCreateDialog reads them back, so the dialog can be rebuilt from them when the
 * fragment is recreated.
 */
package com.briralor.watelegramstickers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import utils.StringUtils;

public class SearchPackEducationDialog extends DialogFragment {

    /**
     * The cast requires the host to be a StickerPacksActivity; any other host throws
     * ClassCastException after the timestamp is saved.
     */
    private static void onGotIt(Activity activity, String url, DialogInterface dialog, int which) {
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        prefs.edit().putLong("education", System.currentTimeMillis()).apply();
        ((StickerPacksActivity)activity).searchStickers(url);
    }

    public static SearchPackEducationDialog newInstance(StickerPacksActivity.StickerSite searchSite) {
        SearchPackEducationDialog fragment = new SearchPackEducationDialog();
        Bundle args = new Bundle();
        args.putString("name", searchSite.name);
        args.putString("url", searchSite.url);
        args.putString("button", searchSite.label);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = requireActivity();
        Bundle args = requireArguments();
        String name = args.getString("name");
        // The URL is formatted once here, and this formatted value is what onGotIt passes to
        // searchStickers.
        final String url = StringUtils.formatUrl(args.getString("url"));
        String button = args.getString("button");
        return new MaterialAlertDialogBuilder(activity)
                .setMessage(Html.fromHtml(activity.getString(R.string.search_pack_education, name, button)))
                .setPositiveButton(R.string.got_it, (dialog, which) -> onGotIt(activity, url, dialog, which))
                .create();
    }
}
