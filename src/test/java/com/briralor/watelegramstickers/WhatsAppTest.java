/*
 * Tests of the link to WhatsApp, using the whatsapp.WhatsApp helper to install the app and to act
 * as WhatsApp reading a pack. Packs written by Host.writePack are split into pages: for example, a
 * 40-sticker pack becomes the identifiers "Big" and "Big.1" with 20 stickers each. The tests check
 * the chooser intents that the add button starts for each page, the content provider's metadata
 * and files for every page and for animated packs, and the screen when WhatsApp is too old or
 * refuses a pack.
 */
package com.briralor.watelegramstickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import whatsapp.WhatsApp;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every test starts without the previous test's singletons or cached packs.
     */
    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    /**
     * Builds the intent WhatsApp would get for one page: this app's provider authority and the
     * page identifier, through which WhatsApp.add reads the pack.
     */
    private static Intent page(String id) {
        return new Intent().putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY).putExtra("sticker_pack_id", id);
    }

    private static ImageView addButton(StickerPacksActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(android.R.id.list);
        Host.idleUntil(() -> list.getChildCount() == 1);
        return list.getChildAt(0).findViewById(R.id.add);
    }

    @Test
    public void addButtonOffersEachPageAndTheAddedPackShowsDone() throws Exception {
        // With false, WhatsApp counts as installed and supported, so the row shows the add button.
        WhatsApp.install(app, false);
        // Forty files with forty emoji make two pages: "Big (1/2)" with identifier "Big" and "Big
        // (2/2)" with identifier "Big.1".
        File dir = Host.writePack(app.getFilesDir(), "Big", 40, 40, 1);
        StickerPacksActivity activity = Robolectric.buildActivity(StickerPacksActivity.class).setup().get();
        ImageView add = addButton(activity);
        assertEquals(R.drawable.ic_add, shadowOf(add.getDrawable()).getCreatedFromResId());
        add.performClick();
        for (String[] page : new String[][]{{"Big", "Big (1/2)"}, {"Big.1", "Big (2/2)"}}) {
            // Each page's chooser is taken in turn with request code 1, and each gets RESULT_OK
            // below before the next one is checked.
            IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(1, chooser.requestCode);
            // The chooser wraps WhatsApp's own enable intent in EXTRA_INTENT.
            Intent intent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(WhatsApp.ENABLE_STICKER_PACK, intent.getAction());
            assertEquals(page[1], intent.getStringExtra("sticker_pack_name"));
            WhatsApp.Pack pack = WhatsApp.add(app, intent);
            assertEquals(page[0], pack.metadata.getAsString("sticker_pack_identifier"));
            assertEquals(20, pack.emoji.size());
            for (Map.Entry<String, String> sticker : pack.emoji.entrySet()) {
                assertEquals("\uD83D\uDE00", sticker.getValue());
                // Each served sticker must match, byte for byte, the file of the same name on
                // disk.
                assertArrayEquals(Files.readAllBytes(new File(dir, sticker.getKey()).toPath()), pack.files.get(sticker.getKey()));
            }
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        }
        RecyclerView list = activity.findViewById(android.R.id.list);
        // Once every page is accepted, the row's icon turns to ic_done after a background step,
        // and the button is no longer clickable.
        Host.idleUntil(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.add)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_done);
        assertFalse(addButton(activity).isClickable());
    }

    @Test
    public void providerServesEveryPageOfEveryPack() throws Exception {
        // The modified times give the expected order Big, Huge, Moves, newest first.
        Host.writePack(app.getFilesDir(), "Big", 40, 40, 3_000_000L);
        Host.writePack(app.getFilesDir(), "Huge", 65, 65, 2_000_000L);
        File moves = Host.writePack(app.getFilesDir(), "Moves", 1, 1, 1_000_000L);
        // Rewrites Moves as an animated pack with one sticker; single quotes are swapped for
        // double quotes to make valid JSON.
        Files.write(new File(moves, "info.json").toPath(), "{'name':'Moves','animated':true,'emoji':[{'file':'0','emoji':'a'}]}".replace('\'', '"').getBytes());
        new File(moves, "0.webp").renameTo(new File(moves, "0.lottie.animated.webp"));
        Files.write(new File(moves, "0.lottie").toPath(), "{}".getBytes());
        // Creating and renaming files inside the folder changes its modified time, so the time is
        // set again to keep Moves last.
        moves.setLastModified(1_000_000L);

        List<String> ids = new ArrayList<>();
        // One metadata row is expected per page, not per pack.
        try (Cursor all = app.getContentResolver().query(Uri.parse("content://" + StickerContentProvider.AUTHORITY + "/metadata"), null, null, null, null)) {
            while (all.moveToNext()) {
                ids.add(all.getString(all.getColumnIndexOrThrow("sticker_pack_identifier")));
            }
        }
        assertEquals(Arrays.asList("Big", "Big.1", "Huge", "Huge.1", "Huge.2", "Moves"), ids);
        // Worked sizes: Big's 40 stickers give pages of 20 and 20, Huge's 65 give 21, 21 and 23,
        // and Moves has 1.
        int[] sizes = {20, 20, 21, 21, 23, 1};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(ids.get(i), sizes[i], WhatsApp.add(app, page(ids.get(i))).emoji.size());
        }
        assertEquals("0", WhatsApp.add(app, page("Big")).metadata.getAsString("animated_sticker_pack"));
        WhatsApp.Pack animated = WhatsApp.add(app, page("Moves"));
        assertEquals("1", animated.metadata.getAsString("animated_sticker_pack"));
        // Only the .webp file is served for the animated sticker; 0.lottie is left out.
        assertEquals(Set.of("0.lottie.animated.webp"), animated.files.keySet());
    }

    @Test
    public void oldWhatsAppHidesAddButtonsAndRefusalsShowTheirReason() throws Exception {
        // With true, the installed WhatsApp counts as too old: the add buttons stay hidden and the
        // banner names the version.
        WhatsApp.install(app, true);
        File dir = Host.writePack(app.getFilesDir(), "Cats", 3, 3, 1);
        StickerPacksActivity activity = Robolectric.buildActivity(StickerPacksActivity.class).setup().get();
        assertEquals(View.INVISIBLE, addButton(activity).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.version_info)).getText().toString().startsWith("This WhatsApp version"));

        activity.addToWhatsApp(new StickerPack(dir));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A refusal that carries validation_error shows that text in a dialog.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "Too few stickers"));
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Too few stickers", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Clears the first refusal's dialog, so the check below sees only what the second refusal
        // produces.
        ShadowDialog.reset();
        activity.addToWhatsApp(new StickerPack(dir));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A condition that is already true idles the main looper once for 10 ms, letting any
        // posted dialog appear.
        Host.idleUntil(() -> true);
        // A refusal without a reason shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
