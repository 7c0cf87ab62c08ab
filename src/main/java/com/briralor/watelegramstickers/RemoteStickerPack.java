/*
 * Loads a sticker set's metadata from a bot API getStickerSet endpoint, downloads each sticker's
 * file and thumbnail on demand into per-sticker caches, and writes the set to a local directory.
 * fetchInfo fills the sticker list and puts the pack into a five-entry LRU cache keyed by name.
 * download calls fetchInfo first when the list is empty, writes info.json, then stores each
 * sticker as a file named by its index. Static helpers validate set names and extract a name from
 * tg:, t.me, telegram.me and tlgrm links. Request URLs are built from the remote config's base URL
 * and token.
 */
package com.briralor.watelegramstickers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;

import com.briralor.libwebp.WebP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import converter.ConverterCache;
import converter.LottieConverter;
import utils.FileUtils;
import utils.Log2;
import utils.WebpConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteStickerPack {
    /**
     * Holds the five most recently fetched packs. Only a successful fetchInfo adds an entry, so
     * getCached returns null for a name that was never fetched or has been evicted.
     */
    private static final LruCache<String, RemoteStickerPack> CACHE = new LruCache<>(5);
    /**
     * A letter first, then letters, digits or underscores; isValidName adds the 64-character
     * limit.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]*");
    /**
     * Set from is_animated and is_video in fetchInfo; download uses them to choose between video
     * conversion, Lottie handling and static image handling.
     */
    boolean animated;
    boolean video;
    private final List<Sticker> stickers = new ArrayList<>();
    final String name;
    String title;
    String thumbFileId;
    StickerPack pack;

    /**
     * One entry of the set. Its bytes are fetched lazily and kept in atomic references, so the
     * cached getters can read them without taking the lock that getFileBytes and getThumbBytes
     * hold while filling them.
     */
    static class Sticker {
        String fileId;
        String thumbFileId;
        String emoji;
        boolean animated;
        private final AtomicReference<byte[]> thumbBytesCache = new AtomicReference<>();
        private final AtomicReference<byte[]> fileBytesCache = new AtomicReference<>();
        private URL fileUrl;
        private URL thumbUrl;

        /**
         * Resolves a file id in two requests: getFile returns JSON whose result.file_path is
         * appended to the file download base. A non-200 reply, unparsable JSON, ok false, a
         * missing result or an empty path are all reported as FileNotFoundException; 400 and 401
         * replies surface as the exceptions HttpDownloader throws.
         */
        static URL fetchFileUrl(String fileId) throws IOException {
            URL getFileUrl = new URL(RemoteConfigHelper.getInstance().getBotApiUrl() + "/bot" + RemoteConfigHelper.getInstance().getBotToken() + "/getFile?file_id=" + fileId);
            byte[] bytes = HttpDownloader.download(getFileUrl);
            if (bytes == null) {
                throw new FileNotFoundException();
            }
            JSONObject jsonResponse;
            try {
                jsonResponse = new JSONObject(new String(bytes));
            } catch (JSONException e) {
                throw new FileNotFoundException();
            }
            if (!jsonResponse.optBoolean("ok")) {
                throw new FileNotFoundException();
            }
            JSONObject result = jsonResponse.optJSONObject("result");
            if (result == null) {
                throw new FileNotFoundException();
            }
            String filePath = result.optString("file_path");
            if (TextUtils.isEmpty(filePath)) {
                throw new FileNotFoundException();
            }
            return new URL(RemoteConfigHelper.getInstance().getBotApiUrl() + "/file/bot" + RemoteConfigHelper.getInstance().getBotToken() + "/" + filePath);
        }


        /**
         * Returns the cached body when present. Otherwise it resolves the download URL once,
         * remembers it, and downloads. A null download (non-200) is stored as null, so the next
         * call tries again. A null fileId yields null with no request. synchronized keeps two
         * threads from downloading the same sticker at once.
         */
        synchronized byte[] getFileBytes() throws IOException {
            if (fileBytesCache.get() != null) {
                return fileBytesCache.get();
            }
            if (fileId == null) {
                return null;
            }
            if (fileUrl == null) {
                fileUrl = fetchFileUrl(fileId);
            }
            fileBytesCache.set(HttpDownloader.download(fileUrl));
            return fileBytesCache.get();
        }

        /**
         * Same steps as getFileBytes, for the thumbnail; a sticker without a thumbnail id gives
         * null.
         */
        synchronized byte[] getThumbBytes() throws IOException {
            if (thumbBytesCache.get() != null) {
                return thumbBytesCache.get();
            }
            if (thumbFileId == null) {
                return null;
            }
            if (thumbUrl == null) {
                thumbUrl = fetchFileUrl(thumbFileId);
            }
            thumbBytesCache.set(HttpDownloader.download(thumbUrl));
            return thumbBytesCache.get();
        }

        /**
         * Never touches the network, so it can be called from the main thread; null means not
         * downloaded yet.
         */
        byte[] getCachedFileBytes() {
            return fileBytesCache.get();
        }

        byte[] getCachedThumbBytes() {
            return thumbBytesCache.get();
        }
    }

    RemoteStickerPack(String name) {
        this.name = name;
    }

    public static RemoteStickerPack getCached(String name) {
        return CACHE.get(name);
    }

    /**
     * Rejects null, empty and over-64-character names before the pattern check. For example
     * "cats_2" passes, while "2cats" and "cat-s" fail.
     */
    public static boolean isValidName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (name.length() > 64) {
            return false;
        }
        return NAME_PATTERN.matcher(name).matches();
    }

    /**
     * Hierarchical tg URIs give the set query parameter. Opaque tg:addstickers?set=NAME gives what
     * follows the 19-character prefix. http(s) links on telegram.me or t.me under /addstickers, or
     * on tlgrm.eu or tlgrm.ru under /stickers, give the last path segment; a path
     * /addstickers/Cats gives Cats. Scheme matching is case-sensitive and host matching is not.
     * Everything else gives null, and the result is not checked with isValidName.
     */
    public static String getNameFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("tg".equals(uri.getScheme())) {
            if (uri.isHierarchical()) {
                return uri.getQueryParameter("set");
            } else if (uri.toString().startsWith("tg:addstickers?set=")) {
                return uri.toString().substring(19);
            }
        } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            String host = uri.getHost();
            String path = uri.getPath();
            if (host == null || path == null) {
                return null;
            }
            if ((host.equalsIgnoreCase("telegram.me") || host.equalsIgnoreCase("t.me"))) {
                if (path.startsWith("/addstickers")) {
                    return uri.getLastPathSegment();
                }
            }
            if ((host.equalsIgnoreCase("tlgrm.eu")) || host.equalsIgnoreCase("tlgrm.ru")) {
                if (path.startsWith("/stickers")) {
                    return uri.getLastPathSegment();
                }
            }
        }
        return null;

    }

    /**
     * File i matches "file": i in info.json. A directory that cannot be created is only logged, so
     * the later writes fail with IOException. Existing sticker files are skipped without a
     * callback, so a repeated call resumes where it stopped.
     */
    public void download(File dir, StickerDownloader.FileAcceptor progressCallback) throws IOException, JSONException {
        if (!dir.exists() && !dir.mkdirs()) {
            Log2.debug("RemoteStickerPack.download: failed to create directory " + dir.getAbsolutePath());
        }
        if (stickers.isEmpty()) {
            fetchInfo();
        }
        // Below API 21 video is treated as false, both in info.json and in the loop, so video
        // stickers fall to the animated or static branch.
        boolean video = this.video && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("title", title);
        jsonObject.put("animated", animated);
        jsonObject.put("video", video);
        JSONArray emoji = new JSONArray();
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            JSONObject jsonEmoji = new JSONObject();
            jsonEmoji.put("file", i);
            jsonEmoji.put("emoji", sticker.emoji);
            emoji.put(jsonEmoji);
        }
        jsonObject.put("emoji", emoji);
        // Rewritten on every call before any sticker is fetched.
        try (FileWriter fileWriter = new FileWriter(new File(dir, "info.json"))) {
            fileWriter.write(jsonObject.toString());
            fileWriter.flush();
        }

        if (video && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Called once before the loop rather than for each sticker.
            ConverterCache.prepare();
        }

        for (int i = 0; i < stickers.size(); i++) {
            // Only animated packs use .lottie; video and static packs use .webp.
            File file = new File(dir, i + (animated ? ".lottie" : ".webp"));
            if (!file.exists()) {
                Sticker sticker = stickers.get(i);
                byte[] data = sticker.getFileBytes();
                // A failed download writes no file and fires no callback, so a later call retries
                // that sticker.
                if (data == null)
                    continue;
                if (video) {
                    // The raw data is staged in a file named tmp because the converter works on
                    // files; finally deletes it whether conversion succeeds or not.
                    File tmpFile = new File(dir, "tmp");
                    try {
                        FileUtils.writeBytes(tmpFile, data);
                    } catch (IOException e) {
                        Log2.warn("RemoteStickerPack.download: Unable copy data", e);
                        continue;
                    }
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            throw new RuntimeException("Build.VERSION.SDK_INT is " + Build.VERSION.SDK_INT);
                        LottieConverter.convert(tmpFile, file, progress -> isCancelled(progress));
                    } catch (IOException | IllegalStateException e) {
                        Log2.error("RemoteStickerPack.download failed to convert", e);
                        // An empty file is left at the target name, so later calls see it as
                        // existing and do not retry the conversion.
                        if (!file.createNewFile()){
                            Log2.error("RemoteStickerPack.download failed create new file " + file.getAbsolutePath());
                        }
                    } finally {
                        if (!tmpFile.delete()) {
                            Log2.warn("RemoteStickerPack.download failed to delete " + tmpFile.getAbsolutePath());
                        }
                    }
                } else if (animated) {
                    // Lottie data arrives gzip-compressed and is inflated in memory before being
                    // stored. A decompression error aborts the whole download as a
                    // RuntimeException, unlike the branches that only log.
                    ByteArrayOutputStream newBytes = new ByteArrayOutputStream();
                    try {
                        FileUtils.copy(new GZIPInputStream(new ByteArrayInputStream(data)), newBytes);
                    } catch (IOException e) {
                        Log2.error("RemoteStickerPack.download " + i, e);
                        throw new RuntimeException(e);
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        fileOutputStream.write(newBytes.toByteArray());
                    }
                    Log2.debug("RemoteStickerPack.download:  " + file.getAbsolutePath() + " " + file.length() + "bytes");
                    try {
                        // Also writes a companion file whose name adds .animated.webp to the
                        // .lottie path. FileNotFoundException there is only logged, and the
                        // sticker still counts as done.
                        WebpConverter.convert(file.getAbsolutePath(), file.getAbsolutePath() + ".animated.webp");
                    } catch (FileNotFoundException e) {
                        Log2.error("RemoteStickerPack.download failed to convert", e);
                    }
                } else {
                    // First pass decodes only the bounds. A zero or negative size means the main
                    // bytes cannot be decoded, so the thumbnail is tried instead. If that also
                    // fails, nothing is written, but the callback below still fires.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    if (options.outWidth <= 0 || options.outHeight <= 0) {
                        // failed to decode
                        data = sticker.getThumbBytes();
                        if (data == null)
                            continue;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    }
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        // 512x512 images under 100 KB are stored as they are, the rest is scaled and re-encoded
                        if (options.outWidth != 512
                                || options.outHeight != 512
                                || data.length >= 100 * 1024) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            Bitmap scaled = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(scaled);
                            // Keeps the aspect ratio by letterboxing. For example, a 1024x512
                            // source gives padding (512 - 512*512/1024) / 2 = 128, so it is drawn
                            // into rows 128 to 384 of the transparent 512x512 canvas; a square
                            // source gets zero padding.
                            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            Rect dst = new Rect(0, 0, 512, 512);
                            if (src.width() > src.height()) {
                                int padding = (512 - (512 * src.height() / src.width())) / 2;
                                dst.top += padding;
                                dst.bottom -= padding;
                            } else {
                                int padding = (512 - (512 * src.width() / src.height())) / 2;
                                dst.left += padding;
                                dst.right -= padding;
                            }
                            canvas.drawBitmap(bitmap, src, dst, new Paint());
                            bitmap.recycle();
                            // The 100 * 1024 here matches the size threshold used by the
                            // pass-through test above.
                            WebP.saveWithinSize(scaled, 100 * 1024, 30, file);
                        } else {
                            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                fileOutputStream.write(data);
                            }
                        }
                    }
                }
                Log2.debug("RemoteStickerPack.download: " + file.getAbsolutePath() + " " + file.length() + "bytes; original was " + data.length + "bytes");
                // true ends download at once and leaves later stickers for another call; the final
                // count log is then skipped.
                if (progressCallback.accept(file)) {
                    return;
                }
            }
        }
        Log2.debug("RemoteStickerPack.download:  " + stickers.size());
    }

    /**
     * The list is cleared first, so a failed fetch leaves the pack empty, and download will fetch
     * again. title, animated, video and the thumbnail id are taken from result. Each sticker
     * inherits the pack's animated flag, and entries with an empty file_id are dropped, so indexes
     * count kept entries only. Each failure is logged and thrown as FileNotFoundException.
     */
    public void fetchInfo() throws IOException {
        Log2.debug("RemoteStickerPack.fetch " + name);
        stickers.clear();
        URL url = new URL(RemoteConfigHelper.getInstance().getBotApiUrl() + "/bot" + RemoteConfigHelper.getInstance().getBotToken() + "/getStickerSet?name=" + name);
        byte[] bytes = HttpDownloader.download(url);
        if (bytes == null) {
            Log2.warn("RemoteStickerPack.fetch " + name + ": no data");
            throw new FileNotFoundException();
        }
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(new String(bytes));
        } catch (JSONException e) {
            Log2.warn("RemoteStickerPack.fetch " + name + ": bad json", e);
            throw new FileNotFoundException();
        }
        if (!jsonResponse.optBoolean("ok")) {
            Log2.warn("RemoteStickerPack.fetch " + name + ": json response is not ok");
            throw new FileNotFoundException();
        }
        JSONObject result = jsonResponse.optJSONObject("result");
        if (result == null) {
            Log2.warn("RemoteStickerPack.fetch " + name + ": json response is null");
            throw new FileNotFoundException();
        }
        title = result.optString("title");
        animated = result.optBoolean("is_animated");
        video = result.optBoolean("is_video");
        JSONObject thumb = result.optJSONObject("thumb");
        if (thumb != null) {
            thumbFileId = thumb.optString("file_id");
        }
        JSONArray jsonStickers = result.optJSONArray("stickers");
        if (jsonStickers == null) {
            Log2.warn("RemoteStickerPack.fetch " + name + ": json stickers is null");
            throw new FileNotFoundException();
        }
        for (int i = 0; i < jsonStickers.length(); i++) {
            try {
                // Throws if an element is not an object; that fails the whole fetch rather than
                // skipping the entry.
                JSONObject jsonSticker = jsonStickers.getJSONObject(i);
                Sticker sticker = new Sticker();
                sticker.animated = animated;
                sticker.fileId = jsonSticker.optString("file_id");
                sticker.emoji = jsonSticker.optString("emoji");
                JSONObject stickerThumb = jsonSticker.optJSONObject("thumb");
                if (stickerThumb != null) {
                    sticker.thumbFileId = stickerThumb.optString("file_id");
                }
                if (!TextUtils.isEmpty(sticker.fileId)) {
                    stickers.add(sticker);
                }
            } catch (JSONException e) {
                Log2.warn("RemoteStickerPack.fetch " + name + ": json exception", e);
                throw new FileNotFoundException();
            }
        }
        Log2.debug("RemoteStickerPack.fetch " + name + ": " + stickers.size() + " stickers, animated:" + animated + " video:" + video + " title:" + title);
        CACHE.put(name, this);
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * position must be from 0 to getStickerCount() - 1, as ArrayList.get throws otherwise.
     */
    public Sticker getSticker(int position) {
        return stickers.get(position);
    }

    /**
     * Every progress value is reported as not cancelled, so conversions run to the end.
     */
    private static boolean isCancelled(int progress) {
        return false;
    }
}
