package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Turns a Lottie animation (an unpacked Telegram .tgs sticker) into a looping 512x512 animated
 * WebP, as WhatsApp takes for animated stickers.
 */
public final class WebpConverter {
    private static final int SIZE = 512;
    /** Frames are rendered at this rate at most; the rest are skipped. */
    private static final int MAX_FPS = 30;
    /** WhatsApp refuses animated stickers of 500 KB or more. */
    private static final int MAX_BYTES = 500 * 1024;
    /** Lossy WebP qualities tried in turn until the file is small enough. */
    private static final int[] QUALITIES = {80, 60, 40, 20};

    private WebpConverter() {
    }

    /**
     * Renders the frames of the Lottie JSON file at lottiePath (at most 30 a second, skipping
     * frames of faster animations) and writes them as an endlessly looping animated WebP to
     * webpPath. Any failure is reported as FileNotFoundException.
     */
    public static void convert(String lottiePath, String webpPath) throws FileNotFoundException {
        final LottieResult<LottieComposition> result =
                LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(lottiePath), null);
        final LottieComposition composition = result.getValue();
        if (composition == null) {
            throw failure("cannot read animation " + lottiePath, result.getException());
        }
        final LottieDrawable drawable = new LottieDrawable();
        drawable.setComposition(composition);
        final Rect bounds = composition.getBounds();
        final Matrix matrix = new Matrix();
        matrix.setScale((float) SIZE / Math.max(1, bounds.width()), (float) SIZE / Math.max(1, bounds.height()));

        final float frameRate = composition.getFrameRate() > 0 ? composition.getFrameRate() : MAX_FPS;
        final int step = (int) Math.ceil(frameRate / MAX_FPS);
        final float start = composition.getStartFrame();
        final int count = Math.max(1, (int) Math.ceil((composition.getEndFrame() - start) / step));
        final Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        byte[] webp = null;
        for (int quality : QUALITIES) {
            final ByteArrayOutputStream frames = new ByteArrayOutputStream();
            for (int i = 0; i < count; i++) {
                bitmap.eraseColor(Color.TRANSPARENT);
                drawable.setFrame(Math.round(start + i * step));
                drawable.draw(canvas, matrix);
                final int from = Math.round(i * step * 1000 / frameRate);
                final int to = Math.round((i + 1) * step * 1000 / frameRate);
                writeFrame(frames, bitmap, quality, to - from);
            }
            webp = container(frames.toByteArray());
            Log2.debug("WebpConverter.convert: " + count + " frames, quality " + quality + ", "
                    + webp.length + " bytes");
            if (webp.length < MAX_BYTES) {
                break;
            }
        }
        bitmap.recycle();
        if (webp.length >= MAX_BYTES) {
            Log2.warn("WebpConverter.convert: " + webpPath + " is still " + webp.length + " bytes");
        }
        try (OutputStream out = new FileOutputStream(webpPath)) {
            out.write(webp);
        } catch (IOException e) {
            throw failure("cannot write " + webpPath, e);
        }
    }

    /**
     * Appends one ANMF chunk covering the whole canvas, holding the bitmap's image chunks (VP8L,
     * or ALPH and VP8) taken out of the single-image WebP that Bitmap.compress gives.
     */
    private static void writeFrame(ByteArrayOutputStream out, Bitmap bitmap, int quality, int duration)
            throws FileNotFoundException {
        final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, quality, encoded);
        final byte[] image = encoded.toByteArray();
        if (image.length < 12 || !"RIFF".equals(fourCc(image, 0)) || !"WEBP".equals(fourCc(image, 8))) {
            throw failure("the WebP encoder gave no RIFF/WEBP file", null);
        }
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        int offset = 12;
        while (offset + 8 <= image.length) {
            final String type = fourCc(image, offset);
            final int length = 8 + readInt(image, offset + 4);
            final int padded = Math.min(image.length - offset, length + (length & 1));
            if (type.equals("ALPH") || type.equals("VP8 ") || type.equals("VP8L")) {
                data.write(image, offset, padded);
            }
            offset += padded;
        }
        if (data.size() == 0) {
            throw failure("the WebP encoder gave no image data", null);
        }
        writeChunkHeader(out, "ANMF", 16 + data.size());
        writeInt24(out, 0); // x offset / 2
        writeInt24(out, 0); // y offset / 2
        writeInt24(out, SIZE - 1);
        writeInt24(out, SIZE - 1);
        writeInt24(out, duration);
        out.write(0x02); // do not blend with the previous frame, do not dispose
        out.write(data.toByteArray(), 0, data.size());
    }

    /** The RIFF/WEBP file: a VP8X chunk (animation, alpha, 512x512), ANIM (endless loop) and the frames. */
    private static byte[] container(byte[] frames) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeInt32(out, 4 + 18 + 14 + frames.length);
        out.write("WEBP".getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeChunkHeader(out, "VP8X", 10);
        writeInt32(out, 0x10 | 0x02); // alpha, animation
        writeInt24(out, SIZE - 1);
        writeInt24(out, SIZE - 1);
        writeChunkHeader(out, "ANIM", 6);
        writeInt32(out, 0); // transparent background
        out.write(0); // loop count 0: endless
        out.write(0);
        out.write(frames, 0, frames.length);
        return out.toByteArray();
    }

    private static FileNotFoundException failure(String message, Throwable cause) {
        Log2.error("WebpConverter.convert: " + message, cause);
        final FileNotFoundException e = new FileNotFoundException(message);
        e.initCause(cause);
        return e;
    }

    private static String fourCc(byte[] data, int offset) {
        return new String(data, offset, 4, StandardCharsets.US_ASCII);
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
                | (data[offset + 3] & 0xff) << 24;
    }

    private static void writeChunkHeader(ByteArrayOutputStream out, String type, int size) {
        out.write(type.getBytes(StandardCharsets.US_ASCII), 0, 4);
        writeInt32(out, size);
    }

    private static void writeInt24(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
    }

    private static void writeInt32(ByteArrayOutputStream out, int value) {
        writeInt24(out, value);
        out.write(value >> 24);
    }
}
