/*
 * Tests the download queue through the sticker list. add opens a set's link, building
 * StickerPacksActivity the first time and passing later links through newIntent, then presses the
 * add dialog's button and returns the cached pack. The tests hold the monitor of one of a pack's
 * sticker objects and expect its download to wait there, which lets them check the queue, the
 * service notification and the rows mid-download, and cancel or queue more packs. idleUntilRow
 * waits until a row shows a given title and info text.
 */
package com.briralor.watelegramstickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import telegram.BotApiServer;
import utils.FileUtils;
import whatsapp.WhatsApp;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder sets = new TemporaryFolder();
    /**
     * Null until the first add in a test; JUnit makes a new test object for each test.
     */
    private ActivityController<StickerPacksActivity> controller;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    /** Opens the set's link and presses the add dialog's button. */
    private RemoteStickerPack add(String name) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://addstickers?set=" + name));
        if (controller == null) {
            controller = Robolectric.buildActivity(StickerPacksActivity.class, link).setup();
        } else {
            controller.newIntent(link);
        }
        Host.loadedDialog(name).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The pack the dialog loaded is looked up in the cache by name.
        return RemoteStickerPack.getCached(name);
    }

    private String row(int position, int id) {
        RecyclerView list = controller.get().findViewById(android.R.id.list);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private void idleUntilRow(int position, String title, String info) throws InterruptedException {
        RecyclerView list = controller.get().findViewById(android.R.id.list);
        // The child count is checked first, so row never reads a missing child.
        Host.idleUntil(() -> list.getChildCount() > position && row(position, R.id.title).equals(title) && row(position, R.id.info).equals(info));
    }

    @Test
    public void downloadsStaticPacksOneAtATime() throws Exception {
        // Four stickers, then changed by hand: 0.png becomes 300x200 red, 1.png gives way to a
        // 512x512 green 1.webp, 2.png becomes 600x600 blue, and 3.png is not an image but has a
        // 100x100 yellow thumbnail.
        File cats = Host.writeSet(sets.getRoot(), "Cats", 64, 64, 64, 64);
        Host.writeSet(sets.getRoot(), "Dogs", 64);
        Host.writeImage(new File(cats, "0.png"), 300, 200, Color.RED);
        new File(cats, "1.png").delete();
        Host.writeImage(new File(cats, "1.webp"), 512, 512, Color.GREEN);
        Host.writeImage(new File(cats, "2.png"), 600, 600, Color.BLUE);
        Files.write(new File(cats, "3.png").toPath(), "not an image".getBytes());
        Host.writeImage(new File(cats, "3.thumb.png"), 100, 100, Color.YELLOW);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        File filesDir = app.getFilesDir();
        try (BotApiServer server = Host.serve(sets.getRoot())) {
            RemoteStickerPack catsPack = add("Cats");
            // While sticker 0 is held, Cats stays running, so Dogs must wait in the queue and its
            // folder must not exist yet.
            synchronized (catsPack.getSticker(0)) {
                Host.idleUntil(() -> StickerDownloader.getInstance(app).isPending("Cats"));
                add("Dogs");
                Host.idleUntil(() -> StickerDownloader.getInstance(app).getPendingPacks().size() == 2);
                assertFalse(new File(filesDir, "Dogs").exists());
                // The service is built by hand from the started intent; its notification names
                // both pending packs in queue order.
                Intent service = shadowOf(app).getNextStartedService();
                Notification notification = shadowOf(Robolectric.buildService(DownloadService.class, service)
                        .create().startCommand(0, 1).get()).getLastForegroundNotification();
                assertEquals("Cats, Dogs", notification.extras.getString(Notification.EXTRA_TEXT));
            }
            Host.idleUntil(() -> StickerDownloader.getInstance(app).getPendingPacks().isEmpty());
        }
        // After both finish, Dogs is expected in the first row and Cats in the second.
        idleUntilRow(0, "Dogs", "1 sticker");
        idleUntilRow(1, "Cats", "4 stickers");
        // Once the queue is empty the service has been stopped, the success toast shown, and
        // WhatsApp offered the pack through a chooser.
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals(app.getString(R.string.download_succeeded_toast), ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        JSONObject info = new JSONObject(FileUtils.readText(new File(filesDir, "Cats/info.json")));
        assertEquals("Cats", info.getString("name"));
        assertEquals(4, info.getJSONArray("emoji").length());
        Bitmap[] stickers = new Bitmap[4];
        for (int i = 0; i < 4; i++) {
            byte[] bytes = Files.readAllBytes(new File(filesDir, "Cats/" + i + ".webp").toPath());
            assertEquals("WEBP", new String(bytes, 8, 4));
            // Each WebP must start its RIFF form with "WEBP" at byte 8, stay under 100 KB and
            // decode to 512x512.
            assertTrue(bytes.length < 100 * 1024);
            stickers[i] = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            assertEquals(512, stickers[i].getWidth());
            assertEquals(512, stickers[i].getHeight());
        }
        // 300x200 is letterboxed: rows 85 to 427 hold the image
        assertEquals(0, Color.alpha(stickers[0].getPixel(256, 40)));
        assertEquals(Color.RED, stickers[0].getPixel(256, 256));
        // A sticker that is already a 512x512 WebP is kept byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(cats, "1.webp").toPath()),
                Files.readAllBytes(new File(filesDir, "Cats/1.webp").toPath()));
        // 600x600 is scaled down to fill the square, so even a corner pixel stays blue.
        assertEquals(Color.BLUE, stickers[2].getPixel(10, 10));
        // undecodable sticker: its thumbnail stands in
        assertEquals(Color.YELLOW, stickers[3].getPixel(256, 256));
    }

    @Test
    public void cancelKeepsThePartialPackAndItsDownloadButtonResumesIt() throws Exception {
        Host.writeSet(sets.getRoot(), "Cats", 64, 64, 64);
        // WhatsApp is installed as the current version.
        WhatsApp.install(org.robolectric.RuntimeEnvironment.getApplication(), false);
        try (BotApiServer server = Host.serve(sets.getRoot())) {
            RemoteStickerPack pack = add("Cats");
            // Holding sticker 1 lets sticker 0 finish, so the row reads "1 of 3 stickers";
            // cancelling sets view type 0 while the row still shows that progress.
            synchronized (pack.getSticker(1)) {
                idleUntilRow(0, "Cats", "1 of 3 stickers");
                RecyclerView list = controller.get().findViewById(android.R.id.list);
                list.getChildAt(0).findViewById(R.id.cancel).performClick();
                Host.idleUntil(() -> list.getAdapter().getItemViewType(0) == 0);
                idleUntilRow(0, "Cats", "1 of 3 stickers");
            }
            RecyclerView list = controller.get().findViewById(android.R.id.list);
            ImageView download = list.getChildAt(0).findViewById(R.id.add);
            // With its download cancelled, the partial pack's button shows the download icon, and
            // pressing it resumes to 3 stickers.
            assertEquals(R.drawable.ic_download, shadowOf(download.getDrawable()).getCreatedFromResId());
            download.performClick();
            Host.idleUntil(() -> list.getAdapter().getItemViewType(0) == 1);
            idleUntilRow(0, "Cats", "3 stickers");
            Host.idleUntil(() -> list.getAdapter().getItemViewType(0) == 0);
        }
        // The pack read back from its folder has all three stickers.
        assertEquals(3, new StickerPack(new File(controller.get().getFilesDir(), "Cats")).getStickerCount());
    }

    @Test
    public void cancellingAQueuedPackLeavesTheRunningOneDownloadingOnce() throws Exception {
        Host.writeSet(sets.getRoot(), "Cats", 64);
        Host.writeSet(sets.getRoot(), "Dogs", 64);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        try (BotApiServer server = Host.serve(sets.getRoot())) {
            RemoteStickerPack cats = add("Cats");
            // Cats waits at sticker 0 while Dogs is queued behind it and then cancelled from its
            // row at position 1.
            synchronized (cats.getSticker(0)) {
                Host.idleUntil(() -> StickerDownloader.getInstance(app).isPending("Cats"));
                add("Dogs");
                idleUntilRow(1, "Dogs", "1 sticker");
                RecyclerView list = controller.get().findViewById(android.R.id.list);
                list.getChildAt(1).findViewById(R.id.cancel).performClick();
            }
            Host.idleUntil(() -> StickerDownloader.getInstance(app).getPendingPacks().isEmpty());
            // a second task for Cats would run before this one and finish Cats again
            add("Dogs");
            Host.idleUntil(() -> new File(app.getFilesDir(), "Dogs/0.webp").exists()
                    && !StickerDownloader.getInstance(app).isPending("Dogs"));
        }
        // Exactly two toasts are expected across the whole test.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
