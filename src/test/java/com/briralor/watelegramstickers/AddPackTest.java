/*
 * Tests adding a sticker set by name, against a local Bot API server that serves sets written into
 * a temporary folder. A tg or https link, or a name typed into EnterPackNameActivity, makes
 * StickerPacksActivity show the set's dialog, and the dialog's positive button queues the set with
 * StickerDownloader. Link parsing and name rules are checked directly on RemoteStickerPack's
 * static methods. The last test checks that fetchInfo fails with the expected exception class, and
 * leaves nothing counted or cached, for an unknown set, a refused token and a reply whose ok field
 * is false.
 */
package com.briralor.watelegramstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import remoteconfig.RemoteConfigService;
import telegram.BotApiServer;

@RunWith(RobolectricTestRunner.class)
public class AddPackTest {
    @Rule
    public TemporaryFolder sets = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void linkOpensTheSetAndAddStartsItsDownload() throws Exception {
        // writeSet returns the set's own folder, so getParentFile is the folder of sets the server
        // needs; the three 64 arguments give three stickers, hence "3 stickers" below.
        try (BotApiServer server = Host.serve(Host.writeSet(sets.getRoot(), "Cats", 64, 64, 64).getParentFile())) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://addstickers?set=Cats"));
            ActivityController<StickerPacksActivity> controller = Robolectric.buildActivity(StickerPacksActivity.class, link).setup();
            AlertDialog dialog = Host.loadedDialog("Cats");
            assertEquals("3 stickers", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            StickerDownloader downloader = StickerDownloader.getInstance(controller.get());
            // The click's work reaches the downloader through main-looper tasks, so tasks run one
            // by one only until Cats is pending, and the list is checked right after queuing.
            while (!downloader.isPending("Cats")) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            RecyclerView.Adapter<?> rows = ((RecyclerView) controller.get().findViewById(android.R.id.list)).getAdapter();
            assertEquals(1, rows.getItemCount());
            // View type 1 marks a row whose download is running; DownloadTest sees it go back to 0
            // on cancel or finish.
            assertEquals(1, rows.getItemViewType(0));

            // Clearing the shadow's dialogs makes loadedDialog wait for a new dialog opened by the
            // https link, rather than find the one from the tg link.
            ShadowDialog.reset();
            // newIntent hands the second link to the activity that is already running, as a link
            // opened while the app is showing would arrive.
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/addstickers/Cats")));
            Host.loadedDialog("Cats");
        }
    }

    @Test
    public void typedNameOpensTheSameDialog() throws Exception {
        try (BotApiServer server = Host.serve(Host.writeSet(sets.getRoot(), "Cats", 64).getParentFile())) {
            StickerPacksActivity activity = Robolectric.buildActivity(StickerPacksActivity.class).setup().get();
            // The empty name goes first and must open no dialog; "Cats" then takes the same path
            // and opens the dialog checked after the loop.
            for (String typed : new String[]{"", "Cats"}) {
                activity.findViewById(R.id.fab_sheet_item_enter).performClick();
                // The shadow only records the started intent, so the name screen is built from it
                // by hand.
                Intent started = shadowOf(activity).getNextStartedActivity();
                Activity enter = Robolectric.buildActivity(EnterPackNameActivity.class, started).setup().get();
                ((EditText) enter.findViewById(R.id.name)).setText(typed);
                enter.findViewById(R.id.ok).performClick();
                assertTrue(enter.isFinishing());
                // Robolectric does not return results between activities by itself, so the name
                // screen's result code and intent are handed back to the list activity.
                shadowOf(activity).receiveResult(started, shadowOf(enter).getResultCode(), shadowOf(enter).getResultIntent());
                Host.idleUntil(() -> true);
                if (typed.isEmpty()) {
                    assertNull(ShadowDialog.getLatestDialog());
                }
            }
            Host.loadedDialog("Cats");
        }
    }

    @Test
    public void linkFormsGiveTheSetName() {
        // Accepted forms: the tg scheme with or without "//" and the set in the query, t.me and
        // telegram.me with /addstickers/, and tlgrm.eu and tlgrm.ru with /stickers/.
        String[] links = {"tg://addstickers?set=Cats", "tg:addstickers?set=Cats", "https://t.me/addstickers/Cats",
                "http://telegram.me/addstickers/Cats", "https://tlgrm.eu/stickers/Cats", "https://tlgrm.ru/stickers/Cats"};
        for (String link : links) {
            assertEquals(link, "Cats", RemoteStickerPack.getNameFromUri(Uri.parse(link)));
        }
        // An unknown host with a known path, and a known host with another path, both give null.
        assertNull(RemoteStickerPack.getNameFromUri(Uri.parse("https://example.com/addstickers/Cats")));
        assertNull(RemoteStickerPack.getNameFromUri(Uri.parse("https://t.me/joinchat/Cats")));
        assertTrue(RemoteStickerPack.isValidName("Cats_2"));
        // Rejected: null, empty, a leading digit, a hyphen, and 65 characters ("a" plus 64 "b"s);
        // "Cats_2" above shows that underscores and later digits pass.
        for (String name : new String[]{null, "", "1bad", "bad-name", "a" + "b".repeat(64)}) {
            assertTrue(name, !RemoteStickerPack.isValidName(name));
        }
    }

    @Test
    public void fetchInfoFailsOnRefusedTokenUnknownSetAndNotOk() throws Exception {
        try (BotApiServer server = Host.serve(Host.writeSet(sets.getRoot(), "Cats", 64).getParentFile())) {
            // Only "Cats" is written, so the server does not know "Nope".
            expectFailure("Nope", FileNotFoundException.class);
            // The wrong token only reaches the app once the config is fetched again.
            RemoteConfigService.publish(RemoteConfigHelper.BOT_TOKEN, "wrong");
            RemoteConfigHelper.getInstance().fetchConfig();
            expectFailure("Cats", HttpDownloader.UnauthorizedException.class);
        }
        // Once the first server is closed, a bare HTTP server on a free loopback port (port 0)
        // answers every path with status 200 and {"ok":false}, so fetchInfo must fail on the body
        // alone.
        HttpServer notOk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        notOk.createContext("/", exchange -> {
            byte[] body = "{\"ok\":false}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        notOk.start();
        RemoteConfigService.publish(RemoteConfigHelper.BOT_API_URL, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + notOk.getAddress().getPort());
        RemoteConfigHelper.getInstance().fetchConfig();
        expectFailure("Cats", FileNotFoundException.class);
        notOk.stop(0);
    }

    /**
     * The thrown class must match exactly, because getClass is compared, not instanceof. fail
     * throws an AssertionError, which is not an Exception, so it escapes the catch and the test
     * fails when nothing is thrown. A failed fetch must leave a sticker count of 0 and no cache
     * entry under the name.
     */
    private static void expectFailure(String name, Class<? extends Exception> expected) throws Exception {
        RemoteStickerPack pack = new RemoteStickerPack(name);
        try {
            pack.fetchInfo();
            fail(name);
        } catch (Exception e) {
            assertEquals(expected, e.getClass());
        }
        assertEquals(0, pack.getStickerCount());
        assertNull(RemoteStickerPack.getCached(name));
    }
}
