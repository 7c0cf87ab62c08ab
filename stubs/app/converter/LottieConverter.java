// Stand-in for the video (.webm) to animated WebP converter library, which can't be had here.
package converter;

import static org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_BGRA;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

import org.bytedeco.javacv.FFmpegFrameFilter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

/**
 * Turns a VP9 .webm video into an endlessly looping 512x512 animated WebP with javacv/FFmpeg.
 */
public final class LottieConverter {
    private static final int SIZE = 512;
    /** Scales to fit and pads with transparent pixels, keeping the aspect ratio. */
    private static final String FILTER = "scale=" + SIZE + ":" + SIZE
            + ":force_original_aspect_ratio=decrease,pad=" + SIZE + ":" + SIZE
            + ":(ow-iw)/2:(oh-ih)/2:color=black@0";

    public interface ProgressCallback {
        /** Gets the progress (0-100) after each frame; answering true cancels the conversion. */
        boolean onProgress(int progress);
    }

    /**
     * Converts frame by frame with the clip's timing. On failure or cancellation
     * (InterruptedIOException) no output is left behind.
     */
    public static void convert(File in, File out, ProgressCallback callback) throws IOException {
        boolean done = false;
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(in)) {
            // FFmpeg's own vp9 decoder drops the alpha channel; libvpx keeps it.
            grabber.setVideoCodecName("libvpx-vp9");
            grabber.setPixelFormat(AV_PIX_FMT_BGRA);
            grabber.start();
            if (grabber.getImageWidth() <= 0 || grabber.getImageHeight() <= 0)
                throw new IOException("No video in " + in);
            double rate = grabber.getFrameRate() > 0 ? grabber.getFrameRate() : 30;
            int total = Math.max(1, grabber.getLengthInVideoFrames());
            try (FFmpegFrameFilter filter = new FFmpegFrameFilter(FILTER, grabber.getImageWidth(),
                    grabber.getImageHeight());
                 FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(out, SIZE, SIZE, 0)) {
                filter.setPixelFormat(AV_PIX_FMT_BGRA);
                filter.setFrameRate(rate);
                filter.start();
                recorder.setFormat("webp");
                recorder.setVideoCodecName("libwebp_anim");
                recorder.setOption("loop", "0");
                recorder.setPixelFormat(AV_PIX_FMT_BGRA);
                recorder.setFrameRate(rate);
                recorder.start();
                int frames = 0;
                long start = -1;
                Frame frame;
                while ((frame = grabber.grabImage()) != null) {
                    if (start < 0)
                        start = frame.timestamp;
                    filter.push(frame);
                    Frame scaled;
                    while ((scaled = filter.pull()) != null) {
                        // Keeps gaps in the clip's timing; never goes back.
                        if (frame.timestamp - start > recorder.getTimestamp())
                            recorder.setTimestamp(frame.timestamp - start);
                        recorder.record(scaled, filter.getPixelFormat());
                    }
                    if (callback.onProgress(Math.min(100, ++frames * 100 / total)))
                        throw new InterruptedIOException("Conversion of " + in + " cancelled");
                }
                if (frames == 0)
                    throw new IOException("No frames in " + in);
            }
            done = true;
        } finally {
            if (!done)
                out.delete();
        }
    }
}
