package converter;

import static org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_BGRA;
import static org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_YUVA420P;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LottieConverterTest {
    private static final int FRAMES = 6;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File webm;
    private File out;

    @Before
    public void setUp() throws IOException {
        ConverterCache.prepare();
        // A 64x48 VP9 clip with alpha, one colour a frame, the left half see-through.
        webm = tmp.newFile("in.webm");
        out = new File(tmp.getRoot(), "out.webp");
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(webm, 64, 48, 0)) {
            recorder.setFormat("webm");
            recorder.setVideoCodecName("libvpx-vp9");
            recorder.setPixelFormat(AV_PIX_FMT_YUVA420P);
            recorder.setFrameRate(10);
            recorder.start();
            for (int i = 0; i < FRAMES; i++) {
                Frame frame = new Frame(64, 48, Frame.DEPTH_UBYTE, 4);
                ByteBuffer pixels = ((ByteBuffer) frame.image[0]).order(ByteOrder.LITTLE_ENDIAN);
                int argb = Color.HSBtoRGB(i / (float) FRAMES, 1, 1);
                for (int p = 0; p < 64 * 48; p++)
                    pixels.putInt(p * 4, p % 64 < 32 ? argb & 0xffffff : argb);
                recorder.record(frame, AV_PIX_FMT_BGRA);
            }
        }
    }

    @Test
    public void convertsToLoopingAnimatedWebp() throws IOException {
        LottieConverter.convert(webm, out, progress -> false);
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(out.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", fourCc(b, 0));
        assertEquals("WEBP", fourCc(b, 8));
        assertEquals("VP8X", fourCc(b, 12));
        assertTrue("alpha flag", (b.get(20) & 0x10) != 0);
        assertEquals(512, (b.getInt(24) & 0xffffff) + 1);
        assertEquals(512, (b.getInt(27) & 0xffffff) + 1);
        int frames = 0;
        boolean loops = false;
        for (int at = 12; at + 8 <= b.limit(); at += 8 + (b.getInt(at + 4) + 1 & ~1)) {
            String id = fourCc(b, at);
            if (id.equals("ANIM"))
                loops = b.getShort(at + 12) == 0;
            frames += id.equals("ANMF") ? 1 : 0;
        }
        assertTrue("ANIM with loop count 0", loops);
        assertEquals(FRAMES, frames);
    }

    @Test
    public void rejectsFileThatIsNotVideo() throws IOException {
        Files.write(webm.toPath(), "not a video".getBytes(StandardCharsets.UTF_8));
        assertThrows(IOException.class, () -> LottieConverter.convert(webm, out, progress -> false));
        assertFalse(out.exists());
    }

    @Test
    public void cancelsWhenCallbackAnswersTrue() {
        assertThrows(InterruptedIOException.class, () -> LottieConverter.convert(webm, out, progress -> progress > 30));
        assertFalse(out.exists());
    }

    private static String fourCc(ByteBuffer b, int at) {
        return new String(b.array(), at, 4, StandardCharsets.US_ASCII);
    }
}
