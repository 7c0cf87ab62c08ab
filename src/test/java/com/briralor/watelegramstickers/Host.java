package com.briralor.watelegramstickers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.LruCache;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import remoteconfig.RemoteConfigService;
import telegram.BotApiServer;

/** What the tests do as the device would: wait for background work, and put packs on disk. */
final class Host {
    private Host() {
    }

    /**
     * Starts each test as a new process would: library singletons that Robolectric leaves in
     * place between tests (they hold the previous test's application) are dropped.
     */
    static void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{ViewModelProvider.AndroidViewModelFactory.class, StickerDownloader.class, RemoteConfigHelper.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field cache = RemoteStickerPack.class.getDeclaredField("CACHE");
        cache.setAccessible(true);
        ((LruCache<?, ?>) cache.get(null)).evictAll();
    }

    /** Runs the main looper until the condition holds, while background threads get on. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the add dialog to load its set, and checks its title. */
    static AlertDialog loadedDialog(String title) throws InterruptedException {
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }

    /** Writes a Bot API stand-in set of square PNG stickers of the given sizes; gives its folder. */
    static File writeSet(File folder, String name, int... sizes) throws Exception {
        File set = new File(folder, name);
        set.mkdirs();
        JSONArray emoji = new JSONArray();
        for (int i = 0; i < sizes.length; i++) {
            emoji.put("\uD83D\uDE3A");
            writeImage(new File(set, i + ".png"), sizes[i], sizes[i], Color.rgb(200, 40 * i % 256, 60));
        }
        Files.write(new File(set, "set.json").toPath(), new JSONObject().put("title", name).put("emoji", emoji).toString().getBytes(StandardCharsets.UTF_8));
        return set;
    }

    /** Starts the Bot API stand-in over the folder of sets and points the app at it. */
    static BotApiServer serve(File folder) throws Exception {
        BotApiServer server = new BotApiServer("test-token", folder);
        RemoteConfigService.publish(RemoteConfigHelper.BOT_API_URL, server.getUrl());
        RemoteConfigService.publish(RemoteConfigHelper.BOT_TOKEN, "test-token");
        RemoteConfigHelper.getInstance().fetchConfig();
        return server;
    }

    /** A PNG or WebP image, by the file's extension, of one colour. */
    static void writeImage(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.WEBP, 90, out);
        }
    }

    /** A pack folder as a download leaves it: info.json with the emoji, files 0.webp and on. */
    static File writePack(File filesDir, String name, int files, int emoji, long modified) throws Exception {
        File dir = new File(filesDir, name);
        dir.mkdirs();
        JSONArray emojiList = new JSONArray();
        for (int i = 0; i < emoji; i++) {
            emojiList.put(new JSONObject().put("file", String.valueOf(i)).put("emoji", "\uD83D\uDE00"));
        }
        JSONObject info = new JSONObject().put("name", name).put("title", name).put("emoji", emojiList);
        Files.write(new File(dir, "info.json").toPath(), info.toString().getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < files; i++) {
            writeImage(new File(dir, i + ".webp"), 512, 512, Color.rgb(40 * i % 256, 120, 200));
        }
        dir.setLastModified(modified);
        return dir;
    }
}
