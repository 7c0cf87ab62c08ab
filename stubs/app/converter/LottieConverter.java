// Stand-in for the video (.webm) to animated WebP converter library, which can't be had here.
package converter;

import java.io.File;
import java.io.IOException;

public final class LottieConverter {
    public interface ProgressCallback {
        boolean onProgress(int progress);
    }

    public static void convert(File in, File out, ProgressCallback callback) throws IOException {
    }
}
