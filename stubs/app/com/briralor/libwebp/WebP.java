// Stand-in for the maker's WebP encoding library, which can't be had here: it encodes with
// android's own Bitmap.compress.
package com.briralor.libwebp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class WebP {
    private WebP() {
    }

    /**
     * Writes the bitmap to the file as WebP, lowering the quality step by step down to minQuality
     * until the bytes fit within maxBytes.
     */
    public static void saveWithinSize(Bitmap bitmap, int maxBytes, int minQuality, File file) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int quality = 100; ; quality = Math.max(minQuality, quality - 10)) {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, bytes);
            if (bytes.size() <= maxBytes || quality <= minQuality) {
                break;
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
    }
}
