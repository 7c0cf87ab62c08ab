/*
 * Robolectric tests of the single pack screen, StickerPackActivity. Robolectric records started
 * activities but does not launch them, so openFirstRow builds the screen from the intent that the
 * main list's row click started, and returnToMain hands that screen's result code back to the main
 * screen by hand. The tests cover showing a complete pack and deleting it, a partial pack whose
 * download button sends the main screen to resume it against the Bot API server, and a folder that
 * holds no pack.
 */
package com.briralor.watelegramstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import telegram.BotApiServer;

@RunWith(RobolectricTestRunner.class)
public class PackDetailsTest {
    /**
     * Holds the sets that BotApiServer serves, and a folder with no pack; JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder sets = new TemporaryFolder();
    /**
     * main and list are set by openFirstRow and used by returnToMain and by later assertions, so
     * openFirstRow must run first.
     */
    private StickerPacksActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    /** Opens the main screen and, from its first row, the pack's screen once it has loaded. */
    private StickerPackActivity openFirstRow(String info) throws Exception {
        main = Robolectric.buildActivity(StickerPacksActivity.class).setup().get();
        list = main.findViewById(android.R.id.list);
        Host.idleUntil(() -> list.getChildCount() == 1);
        // The row click starts the pack screen for a result; the recorded intent is then used to
        // build that screen.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        StickerPackActivity details = Robolectric.buildActivity(StickerPackActivity.class, started).setup().get();
        TextView infoView = details.findViewById(R.id.info);
        // The info text equal to the expected count marks the pack as loaded; for example, "1 of 3
        // stickers" is expected for one file against three emoji.
        Host.idleUntil(() -> infoView.getText().toString().equals(info));
        return details;
    }

    private void returnToMain(StickerPackActivity details) {
        assertTrue(details.isFinishing());
        // The main screen's recorded for-result request is matched with the pack screen's result
        // code; no data intent is passed.
        IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, shadowOf(details).getResultCode(), null);
    }

    private static AlertDialog dialog() throws InterruptedException {
        // The latest dialog may be an earlier one that has already been dismissed, so the test
        // also waits for it to be showing.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsThePackAndDeletesItOnYes() throws Exception {
        File folder = Host.writePack(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "Cats", 3, 3, 1);
        StickerPackActivity details = openFirstRow("3 stickers");
        assertEquals("Cats", ((TextView) details.findViewById(R.id.title)).getText().toString());
        RecyclerView stickers = details.findViewById(R.id.stickers);
        Host.idleUntil(() -> stickers.getChildCount() == 3);
        // A complete pack, three files for three emoji, has no download button.
        assertEquals(View.GONE, details.findViewById(R.id.download).getVisibility());

        details.findViewById(R.id.delete).performClick();
        // No keeps both the folder and the screen.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(folder.exists());
        assertFalse(details.isFinishing());
        details.findViewById(R.id.delete).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleUntil(details::isFinishing);
        assertFalse(folder.exists());
        // Deleting finishes with result code 1, after which the main screen's adapter is expected
        // to drop the pack.
        assertEquals(1, shadowOf(details).getResultCode());
        returnToMain(details);
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void partialPackResumesItsDownloadOnTheMainScreen() throws Exception {
        // The server's Cats set has three 64-pixel stickers, while the disk holds one of three, so
        // the pack reads as partial.
        Host.writeSet(sets.getRoot(), "Cats", 64, 64, 64);
        Host.writePack(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "Cats", 1, 3, 1);
        // try-with-resources stops the server even when an assertion fails.
        try (BotApiServer server = Host.serve(sets.getRoot())) {
            StickerPackActivity details = openFirstRow("1 of 3 stickers");
            details.findViewById(R.id.download).performClick();
            // The download button sets result code 2 and finishes straight away; the download
            // itself is left to the main screen.
            assertEquals(2, shadowOf(details).getResultCode());
            returnToMain(details);
            // Right after the result, row 0 has view type 1 while the download runs; it is
            // expected back at type 0, showing "3 stickers", once all three files are on disk.
            assertEquals(1, list.getAdapter().getItemViewType(0));
            Host.idleUntil(() -> list.getAdapter().getItemViewType(0) == 0 && list.getChildCount() == 1
                    && ((TextView) list.getChildAt(0).findViewById(R.id.info)).getText().toString().equals("3 stickers"));
        }
    }

    @Test
    public void folderWithoutAPackSaysSoAndCloses() throws Exception {
        // The "folder" extra points at an empty folder, which holds no info.json.
        Intent intent = new Intent().putExtra("folder", sets.newFolder("Empty").getAbsolutePath());
        StickerPackActivity details = Robolectric.buildActivity(StickerPackActivity.class, intent).setup().get();
        AlertDialog dialog = dialog();
        assertEquals(details.getString(R.string.no_pack_in_folder), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleUntil(details::isFinishing);
    }
}
