/*
 * Tests that animated sets (gzipped Lottie .tgs files) and video sets (.webm clips) download into
 * packs whose info.json flags them, with each sticker turned into an animated WebP. download
 * fetches the set from a local Bot API server the way the add dialog does, waits for the
 * downloader to finish, then opens a new list activity and checks its one row. frames walks the
 * RIFF chunks of a produced WebP, checks its header, and returns each frame's data, so the tests
 * can count frames and compare them.
 */
package com.briralor.watelegramstickers;

import static org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_BGRA;
import static org.bytedeco.ffmpeg.global.avutil.AV_PIX_FMT_YUVA420P;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import telegram.BotApiServer;
import utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class AnimatedPacksTest {
    /** A square moving from x=100 to x=412 over 30 frames at 30 fps. */
    private static final String LOTTIE = "{'v':'5.5.2','fr':30,'ip':0,'op':30,'w':512,'h':512,'layers':[{'ty':4,"
            + "'ip':0,'op':30,'st':0,'ks':{'p':{'a':1,'k':[{'t':0,'s':[100,256],'e':[412,256]},{'t':29}]}},"
            + "'shapes':[{'ty':'rc','p':{'a':0,'k':[0,0]},'s':{'a':0,'k':[100,100]},'r':{'a':0,'k':0}},"
            + "{'ty':'fl','c':{'a':0,'k':[COLOR,1]},'o':{'a':0,'k':100}}]}]}";
    @Rule
    public TemporaryFolder sets = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    /** Downloads the set as the add dialog's button does, then shows the list. */
    private File download(String name, String info) throws Exception {
        // The server only has to serve while the download runs; the list afterwards is read from
        // the pack files alone.
        try (BotApiServer server = Host.serve(sets.getRoot())) {
            RemoteStickerPack pack = new RemoteStickerPack(name);
            pack.fetchInfo();
            StickerDownloader.getInstance(app).startDownload(pack);
            Host.idleUntil(() -> !StickerDownloader.getInstance(app).isPending(name));
        }
        // A new activity is built after the download, so its single row comes from the files on
        // disk.
        RecyclerView list = Robolectric.buildActivity(StickerPacksActivity.class).setup().get().findViewById(android.R.id.list);
        Host.idleUntil(() -> list.getChildCount() == 1);
        assertEquals(info, ((TextView) list.getChildAt(0).findViewById(R.id.info)).getText().toString());
        return new File(app.getFilesDir(), name);
    }

    /** The image data of each frame of an animated 512x512 WebP that loops endlessly. */
    private static List<byte[]> frames(File webp) throws Exception {
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(webp.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Bytes 0 to 3 hold "RIFF" and bytes 8 to 15 "WEBPVP8X", which is the extended WebP layout
        // with a VP8X chunk first.
        assertEquals("RIFFWEBPVP8X", new String(b.array(), 0, 4) + new String(b.array(), 8, 8));
        // The VP8X payload starts at byte 20, after the 12-byte RIFF header and the 8-byte chunk
        // header; bit 0x02 of its flags byte is the animation flag.
        assertTrue((b.get(20) & 0x02) != 0);
        // Bytes 24 to 26 hold the canvas width minus one as 24 bits; the low 16 bits read as 511
        // mean a width of 512.
        assertEquals(511, b.getShort(24));
        List<byte[]> frames = new ArrayList<>();
        // Each chunk is a 4-byte type, a little-endian size, then a payload padded to even length:
        // + binds before &, so a size of 5 advances 8 + 6 = 14 bytes.
        for (int at = 12; at + 8 <= b.limit(); at += 8 + (b.getInt(at + 4) + 1 & ~1)) {
            String type = new String(b.array(), at, 4);
            if (type.equals("ANIM")) {
                // The ANIM payload is a 4-byte background colour followed by a 2-byte loop count
                // at at + 12; 0 means loop forever.
                assertEquals(0, b.getShort(at + 12));
            } else if (type.equals("ANMF")) {
                // An ANMF payload opens with a 16-byte frame header (offset, size, duration,
                // flags), so the frame data runs from at + 24 to the payload's end at at + 8 +
                // size.
                frames.add(Arrays.copyOfRange(b.array(), at + 24, at + 8 + b.getInt(at + 4)));
            }
        }
        return frames;
    }

    @Test
    public void animatedPackGivesLottieFilesAndAnimatedWebps() throws Exception {
        File set = new File(sets.getRoot(), "Moves");
        set.mkdirs();
        Files.write(new File(set, "set.json").toPath(), "{\"title\":\"Moves\",\"emoji\":[\"a\",\"b\"]}".getBytes());
        for (int i = 0; i < 2; i++) {
            // Each .tgs is the Lottie JSON gzipped; sticker i gets colour i,0,1 and double quotes
            // in place of the single quotes.
            try (OutputStream out = new GZIPOutputStream(new FileOutputStream(new File(set, i + ".tgs")))) {
                out.write(LOTTIE.replace("COLOR", i + ",0,1").replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            }
        }
        File pack = download("Moves", "2 stickers");
        assertTrue(new JSONObject(FileUtils.readText(new File(pack, "info.json"))).getBoolean("animated"));
        for (int i = 0; i < 2; i++) {
            // The .lottie file must be the decompressed JSON unchanged.
            assertEquals(LOTTIE.replace("COLOR", i + ",0,1").replace('\'', '"'), FileUtils.readText(new File(pack, i + ".lottie")));
            List<byte[]> frames = frames(new File(pack, i + ".lottie.animated.webp"));
            // 30 frames match op 30 at fr 30; the square moves, so the first and last frames
            // differ.
            assertEquals(30, frames.size());
            assertFalse(Arrays.equals(frames.get(0), frames.get(29)));
        }
    }

    @Test
    public void videoPackGivesAnimatedWebpsAndSkipsWhatIsNotAVideo() throws Exception {
        File set = new File(sets.getRoot(), "Clips");
        set.mkdirs();
        Files.write(new File(set, "set.json").toPath(), "{\"title\":\"Clips\",\"emoji\":[\"a\",\"b\",\"c\"]}".getBytes());
        for (int clip = 0; clip < 2; clip++) {
            // Clips are 64x48 with 0 audio channels, VP9 with alpha in WebM.
            try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(new File(set, clip + ".webm"), 64, 48, 0)) {
                recorder.setFormat("webm");
                recorder.setVideoCodecName("libvpx-vp9");
                recorder.setPixelFormat(AV_PIX_FMT_YUVA420P);
                recorder.setFrameRate(10);
                recorder.start();
                // Clip 0 gets 4 frames and clip 1 gets 5, matching the frame counts checked below.
                for (int i = 0; i < 4 + clip; i++) {
                    Frame frame = new Frame(64, 48, Frame.DEPTH_UBYTE, 4);
                    ByteBuffer pixels = ((ByteBuffer) frame.image[0]).order(ByteOrder.LITTLE_ENDIAN);
                    for (int p = 0; p < 64 * 48; p++) {
                        // Frames are BGRA written as little-endian ints, so byte order is B, G, R,
                        // A: 0xff000000 sets alpha and 60 * i << 8 sets green (0, 60, 120, ...),
                        // giving each frame its own colour.
                        pixels.putInt(p * 4, 0xff000000 | 60 * i << 8);
                    }
                    recorder.record(frame, AV_PIX_FMT_BGRA);
                }
            }
        }
        // The third sticker is plain text, yet the pack still counts 3 stickers.
        Files.write(new File(set, "2.webm").toPath(), "not a video".getBytes());
        File pack = download("Clips", "3 stickers");
        assertTrue(new JSONObject(FileUtils.readText(new File(pack, "info.json"))).getBoolean("video"));
        assertEquals(4, frames(new File(pack, "0.webp")).size());
        assertEquals(5, frames(new File(pack, "1.webp")).size());
        // File.length also gives 0 for a missing file, so this only shows that no WebP data was
        // written for the third sticker.
        assertEquals(0, new File(pack, "2.webp").length());
    }
}
