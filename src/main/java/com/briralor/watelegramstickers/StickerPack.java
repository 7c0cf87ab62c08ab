/*
 * Describes one sticker pack stored in a directory: its metadata, the numerically sorted sticker
 * files, the emoji for each position, and how the files are split into pages at 30 stickers per
 * page. It is built either by reading info.json and scanning the directory, or from
 * RemoteStickerPack metadata before any file exists. In that second case the downloader fills
 * stickerFiles later through getFiles. Completeness compares the file count with the emoji count,
 * and whitelisted is only set by checkWhitelisted.
 */
package com.briralor.watelegramstickers;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.FileUtils;
import utils.Log2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerPack {
    static class StickerEntry {
        final File file;
        final String emoji;

        StickerEntry(final File file, final String emoji) {
            this.file = file;
            this.emoji = emoji;
        }
    }

    private final File directory;
    private final List<File> stickerFiles = new ArrayList<>();
    /**
     * Maps each .lottie sticker to its sibling file with ".animated.webp" appended, but only when
     * that sibling exists.
     */
    private final Map<File, File> animatedFiles = new HashMap<>();
    /**
     * getPage looks entries up by the sticker position as a decimal string ("0", "1", ...).
     * Entries read from info.json are keyed by that entry's "file" value.
     */
    private final Map<String, String> emojiMap = new HashMap<>();
    private String name;
    private String title;
    private boolean animated;
    private boolean video;
    private boolean whitelisted;

    StickerPack(final File directory) {
        this.directory = directory;
        // Without info.json the pack keeps a null name and no files, so isInvalid reports it.
        if (!(new File(directory, "info.json").exists())) {
            Log2.warn("no stickers in " + directory.getAbsolutePath());
            return;
        }
        try {
            final JSONObject info = new JSONObject(FileUtils.readText(new File(directory, "info.json")));
            title = info.optString("title");
            name = info.optString("name");
            animated = info.optBoolean("animated", false);
            video = info.optBoolean("video", false);
            final JSONArray emoji = info.optJSONArray("emoji");
            if (emoji != null) {
                for (int i = 0; i < emoji.length(); i++) {
                    final JSONObject e = emoji.getJSONObject(i);
                    emojiMap.put(e.getString("file"), e.getString("emoji"));
                }
            }
        } catch (final IOException | JSONException e) {
            // A malformed info.json is only logged. The directory is still scanned with whatever
            // fields were read before the error.
            Log2.error("StickerPack", e);
        }
        // listFiles is called only for its filter callback, which collects matches itself and
        // always returns false. The scan must run after info.json is parsed, because it depends on
        // animated.
        this.directory.listFiles(this::acceptStickerFile);
        Collections.sort(stickerFiles, StickerPack::compareStickerFiles);
    }

    /**
     * Animated packs accept only .lottie files; all other packs accept only .webp files.
     */
    private boolean acceptStickerFile(final File file) {
        if (!file.isFile()) {
            return false;
        }
        final String ext = FileUtils.getExtension(file.getAbsolutePath());
        if (animated) {
            if ("lottie".equals(ext)) {
                stickerFiles.add(file);
                final File animatedFile = new File(file.getAbsolutePath() + ".animated.webp");
                if (animatedFile.exists()) {
                    animatedFiles.put(file, animatedFile);
                }
            }
        } else if ("webp".equals(ext)) {
            stickerFiles.add(file);
        }
        return false;
    }

    /**
     * Sorts numerically by FileUtils.getNumber, so the order does not depend on how the directory
     * happens to list its files.
     */
    private static int compareStickerFiles(final File a, final File b) {
        return Integer.compare(FileUtils.getNumber(a), FileUtils.getNumber(b));
    }

    void deleteFiles() {
        FileUtils.delete(directory);
    }

    public File getAnimatedFile(final File staticFile) {
        return animatedFiles.get(staticFile);
    }

    public int getStickerCount() {
        return stickerFiles.size();
    }

    public List<File> getFiles() {
        return stickerFiles;
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * Page 0 uses the directory name alone and later pages append the page number. For example,
     * "cats" gives "cats", "cats.1", "cats.2".
     */
    public String getPageName(final int page) {
        if (page == 0) {
            return directory.getName();
        }
        return directory.getName() + "." + page;
    }

    public String getName() {
        return name;
    }

    public int getEmojiCount() {
        return emojiMap.size();
    }

    /**
     * Example: 61 files give 3 pages of 20 stickers, and the last page takes 21. Page 1 covers
     * indexes 20 to 39, and emoji are looked up by that overall index.
     */
    List<StickerEntry> getPage(final int page) {
        final List<StickerEntry> result = new ArrayList<>();
        final int pages = getPageCount();
        final int stickersPerPage = stickerFiles.size() / pages;
        // the last page takes the remaining stickers
        final int end = page < pages - 1 ? stickersPerPage * (page + 1) : stickerFiles.size();
        for (int i = stickersPerPage * page; i < end; i++) {
            result.add(new StickerEntry(stickerFiles.get(i), emojiMap.get(Integer.toString(i))));
        }
        return result;
    }

    int getPageCount() {
        // Ceiling of size divided by 30: 30 files give 1 page, 31 files give 2, and 0 files give
        // 0.
        return (stickerFiles.size() + 30 - 1) / 30;
    }

    public String getTitle() {
        return title;
    }

    public String getPageTitle(final int page) {
        final int count = getStickerCount();
        // The "(page/pages)" suffix is added only when the pack needs more than one page, e.g.
        // "Cats (2/3)".
        if (count <= 30) {
            return title;
        }
        return title + " (" + (page + 1) + "/" + getPageCount() + ")";
    }

    /**
     * Returns 0 once the pack is complete; otherwise it returns the number of files present so
     * far, not a byte count.
     */
    public long getSize() {
        if (isComplete()) {
            return 0;
        }
        return stickerFiles.size();
    }

    public void checkWhitelisted(final Context context) {
        final int pageCount = getPageCount();
        // An empty pack is never whitelisted. Otherwise every page name must pass
        // WhatsAppPackageChecker.isWhitelisted.
        whitelisted = (pageCount > 0);
        for (int i = 0; i < pageCount; i++) {
            if (!WhatsAppPackageChecker.isWhitelisted(context, getPageName(i))) {
                whitelisted = false;
                break;
            }
        }
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isComplete() {
        // A pack loaded without an emoji list counts as complete. A downloading pack becomes
        // complete once its file count reaches the remote sticker count.
        return stickerFiles.size() >= emojiMap.size();
    }

    boolean isInvalid() {
        return (stickerFiles.isEmpty() || TextUtils.isEmpty(name));
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isWhitelisted() {
        return whitelisted;
    }

    /**
     * Builds the pack before any download. The directory is under getFilesDir and named after the
     * pack, there are no files yet, and each remote sticker gets one emoji entry keyed by its
     * index.
     */
    StickerPack(final Context context, final RemoteStickerPack remoteStickerPack) {
        this.directory = new File(context.getFilesDir(), remoteStickerPack.name);
        name = remoteStickerPack.name;
        title = remoteStickerPack.title;
        animated = remoteStickerPack.animated;
        video = remoteStickerPack.video;
        for (int i = 0; i < remoteStickerPack.getStickerCount(); i++) {
            emojiMap.put(Integer.toString(i), remoteStickerPack.getSticker(i).emoji);
        }
    }
}
