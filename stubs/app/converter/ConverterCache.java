// Stand-in for the video (.webm) to animated WebP converter library, which can't be had here.
package converter;

import org.bytedeco.ffmpeg.global.avutil;

public final class ConverterCache {
    /**
     * Loads the FFmpeg natives (on first use of avutil) and keeps FFmpeg's console output to
     * errors only.
     */
    public static void prepare() {
        avutil.av_log_set_level(avutil.AV_LOG_ERROR);
    }
}
