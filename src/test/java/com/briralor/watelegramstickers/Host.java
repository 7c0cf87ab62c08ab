package com.briralor.watelegramstickers;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.LruCache;

import androidx.lifecycle.ViewModelProvider;

import org.json.JSONArray;
import org.json.JSONObject;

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

    /** Serves a set of PNG stickers of the given sizes through the Bot API stand-in, and points the app at it. */
    static BotApiServer serveSet(File folder, String name, int... sizes) throws Exception {
        File set = new File(folder, name);
        set.mkdirs();
        JSONArray emoji = new JSONArray();
        for (int i = 0; i < sizes.length; i++) {
            emoji.put("\uD83D\uDE3A");
            Bitmap bitmap = Bitmap.createBitmap(sizes[i], sizes[i], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, 40 * i % 256, 60));
            try (OutputStream out = new FileOutputStream(new File(set, i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Files.write(new File(set, "set.json").toPath(), new JSONObject().put("title", name).put("emoji", emoji).toString().getBytes(StandardCharsets.UTF_8));
        BotApiServer server = new BotApiServer("test-token", folder);
        RemoteConfigService.publish(RemoteConfigHelper.BOT_API_URL, server.getUrl());
        RemoteConfigService.publish(RemoteConfigHelper.BOT_TOKEN, "test-token");
        RemoteConfigHelper.getInstance().fetchConfig();
        return server;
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
            Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i % 256, 120, 200));
            try (OutputStream out = new FileOutputStream(new File(dir, i + ".webp"))) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 80, out);
            }
        }
        dir.setLastModified(modified);
        return dir;
    }
}
