/*
 * Loads every valid sticker pack stored as a subdirectory of the app's files directory and returns
 * them newest first by directory modification time. Each subdirectory is parsed by
 * StickerPack(File), and packs without files or a name are dropped. The counts of animated, video
 * and static packs are logged.
 */
package com.briralor.watelegramstickers;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.Log2;

public class StickerPackLoader {
    /**
     * Used as a listFiles filter only for its side effect of filling packs. Returning false keeps
     * the returned array empty.
     */
    private static boolean addPackIfValid(final List<StickerPack> packs, final File f) {
        if (!f.isDirectory()) {
            return false;
        }
        if (f.getAbsolutePath().endsWith(".com.google.firebase.crashlytics")) {
            return false; // firebase service files
        }
        final StickerPack pack = new StickerPack(f);
        if (!pack.isInvalid()) {
            packs.add(pack);
        }
        return false;
    }

    /**
     * Sorts by lastModified in descending order: a directory modified later comes before an older
     * one.
     */
    private static int compareByModified(final StickerPack lhs, final StickerPack rhs) {
        final long l = lhs.getDirectory().lastModified();
        final long r = rhs.getDirectory().lastModified();
        // newer to the front
        if (r < l) {
            return -1;
        }
        return (r == l) ? 0 : 1;
    }

    static List<StickerPack> loadPacks(final Context context) {
        final List<StickerPack> packs = new ArrayList<>();
        final File dir = context.getFilesDir();
        dir.listFiles(f -> addPackIfValid(packs, f));
        Collections.sort(packs, StickerPackLoader::compareByModified);
        int animated = 0;
        int video = 0;
        int static_ = 0;
        for (final StickerPack sp : packs) {
            // A pack flagged as both animated and video is counted only as animated.
            if (sp.isAnimated()) {
                animated++;
            } else if (sp.isVideo()) {
                video++;
            } else {
                static_++;
            }
        }
        Log2.debug("StickerPackLoader.loadPacks animated:" + animated + "  video:" + video + "  static:" + static_);
        return packs;
    }
}
