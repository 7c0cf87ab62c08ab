// Stand-in for the maker's WebP encoding library, which can't be had here.
package com.briralor.libwebp;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public final class WebP {
    public static void saveWithinSize(Bitmap bitmap, int maxBytes, int minQuality, File file) throws IOException {
    }
}
