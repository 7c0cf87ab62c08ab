/*
 * Robolectric tests of the main pack list. Each test first calls Host.newProcess, so no singleton
 * or cached pack survives from an earlier test. It then writes pack folders with Host.writePack or
 * leaves the files folder empty, builds StickerPacksActivity, and waits with Host.idleUntil until
 * the background load has bound the rows. Only then does it assert on row text, icon slots, the
 * progress and empty views, the WhatsApp banner, and the add sheet of sites with its one-time
 * education dialog.
 */
package com.briralor.watelegramstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        // Without this, the ViewModel factory, downloader and config singletons would still hold
        // the previous test's application, and RemoteStickerPack's cache would still hold its
        // packs.
        Host.newProcess();
    }

    /**
     * The position is a child index of the RecyclerView, so the row must already be laid out; each
     * caller waits on getChildCount before reading.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsPacksNewestFirstWithBannerWhenWhatsAppIsMissing() throws Exception {
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        // Dogs is given the later modified time (2_000_000 against 1_000_000), so it is expected
        // in the first row.
        Host.writePack(filesDir, "Cats", 3, 3, 1_000_000L);
        // Two image files against four emoji entries make Dogs a partial pack, which the row shows
        // as "2 of 4 stickers" rather than "4 stickers".
        Host.writePack(filesDir, "Dogs", 2, 4, 2_000_000L);
        StickerPacksActivity activity = Robolectric.buildActivity(StickerPacksActivity.class).setup().get();
        RecyclerView list = activity.findViewById(android.R.id.list);
        // The packs load off the main thread, so the test idles the main looper until both rows
        // are bound.
        Host.idleUntil(() -> list.getChildCount() == 2);

        assertEquals("Dogs", rowText(list, 0, R.id.title));
        assertEquals("2 of 4 stickers", rowText(list, 0, R.id.info));
        assertEquals("Cats", rowText(list, 1, R.id.title));
        assertEquals("3 stickers", rowText(list, 1, R.id.info));
        ViewGroup icons = list.getChildAt(1).findViewById(R.id.icons);
        // Cats has three stickers, so icon slots 0 to 2 are shown and slot 3 is gone.
        assertEquals(View.VISIBLE, icons.getChildAt(2).getVisibility());
        assertEquals(View.GONE, icons.getChildAt(3).getVisibility());
        // WhatsApp.install is never called in this test, so the add button is hidden and the
        // banner below offers the store instead.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.add).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());

        TextView banner = activity.findViewById(R.id.version_info);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getText().toString().startsWith("WhatsApp is not installed"));
        // The banner's click is expected to open WhatsApp's store page through an ACTION_VIEW
        // intent, which Robolectric records rather than runs.
        banner.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", store.getDataString());
    }

    @Test
    public void showsEmptyViewWithoutPacks() throws Exception {
        // No pack folder is written and newProcess has emptied the cache, so the load finds
        // nothing.
        StickerPacksActivity activity = Robolectric.buildActivity(StickerPacksActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progress);
        // The progress view going GONE marks the end of loading; only then is the empty view's
        // state final.
        Host.idleUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void sheetOpensSitesThroughTheEducationDialogOnce() throws Exception {
        StickerPacksActivity activity = Robolectric.buildActivity(StickerPacksActivity.class).setup().get();
        // The sheet is the grandparent of its first item in the layout, so it is reached through
        // two getParent calls.
        View sheet = (View) activity.findViewById(R.id.fab_sheet_item_0).getParent().getParent();
        View dim = activity.findViewById(R.id.dim_overlay);
        activity.findViewById(R.id.add).performClick();
        // The sheet and the dim overlay may appear after an animation, so the test waits rather
        // than asserting at once.
        Host.idleUntil(() -> sheet.getVisibility() == View.VISIBLE && dim.getVisibility() == View.VISIBLE);
        int[] items = {R.id.fab_sheet_item_0, R.id.fab_sheet_item_1, R.id.fab_sheet_item_2, R.id.fab_sheet_item_3};
        for (int i = 0; i < items.length; i++) {
            // The sheet's items are expected to show the names of SITES in array order.
            assertEquals(StickerPacksActivity.SITES[i].name, ((TextView) activity.findViewById(items[i])).getText().toString());
        }

        // The first pick of a site shows the education dialog instead of opening the site, so no
        // activity has started yet.
        activity.findViewById(R.id.fab_sheet_item_1).performClick();
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Add This Sticker Package"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> !dialog.isShowing());
        // Accepting stores a positive long under "education" in the "prefs" preferences, and the
        // site opens after that.
        assertTrue(activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getLong("education", 0) > 0);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://telegramguides.com/telegram-stickers/", site.getDataString());
        Host.idleUntil(() -> sheet.getVisibility() != View.VISIBLE);

        activity.findViewById(R.id.add).performClick();
        Host.idleUntil(() -> sheet.getVisibility() == View.VISIBLE);
        // With the education preference now set, the site opens straight away: the intent is
        // checked without any idling and with no dialog in between.
        activity.findViewById(R.id.fab_sheet_item_3).performClick();
        assertEquals("https://tlgrm.eu/stickers", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.add).performClick();
        Host.idleUntil(() -> dim.getVisibility() == View.VISIBLE);
        // A tap on the dim overlay closes the sheet and hides the overlay.
        dim.performClick();
        Host.idleUntil(() -> sheet.getVisibility() != View.VISIBLE && dim.getVisibility() != View.VISIBLE);
        activity.findViewById(R.id.add).performClick();
        Host.idleUntil(() -> sheet.getVisibility() == View.VISIBLE);
        // The back key closes an open sheet as well.
        activity.onBackPressed();
        Host.idleUntil(() -> sheet.getVisibility() != View.VISIBLE);
        assertNotNull(activity);
    }
}
