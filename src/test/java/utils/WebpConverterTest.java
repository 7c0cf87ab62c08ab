package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebpConverterTest {
    /** A red 100x100 square moving from x=100 to x=412 over 30 frames at 30 fps. */
    private static final String LOTTIE = "{'v':'5.5.2','fr':30,'ip':0,'op':30,'w':512,'h':512,'layers':[{'ty':4,"
            + "'ip':0,'op':30,'st':0,'ks':{'p':{'a':1,'k':[{'t':0,'s':[100,256],'e':[412,256]},{'t':29}]}},"
            + "'shapes':[{'ty':'rc','p':{'a':0,'k':[0,0]},'s':{'a':0,'k':[100,100]},'r':{'a':0,'k':0}},"
            + "{'ty':'fl','c':{'a':0,'k':[1,0,0,1]},'o':{'a':0,'k':100}}]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String type(ByteBuffer b, int at) {
        return new String(b.array(), at, 4, StandardCharsets.US_ASCII);
    }

    @Test
    public void writesLoopingAnimatedWebpOfRenderedFrames() throws Exception {
        File in = folder.newFile("1.lottie");
        Files.write(in.toPath(), LOTTIE.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        File out = new File(in + ".animated.webp");
        WebpConverter.convert(in.getPath(), out.getPath());

        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(out.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", type(b, 0));
        assertEquals(b.limit() - 8, b.getInt(4));
        assertEquals("WEBPVP8X", type(b, 8) + type(b, 12));
        assertTrue((b.get(20) & 0x02) != 0);
        assertEquals("ANIM", type(b, 30));
        assertEquals(0, b.getShort(42));
        List<Bitmap> frames = new ArrayList<>();
        for (int at = 44; at < b.limit(); at += 8 + b.getInt(at + 4)) {
            assertEquals("ANMF", type(b, at));
            assertEquals(511, b.getShort(at + 14) & 0xffff);
            assertEquals(511, b.getShort(at + 17) & 0xffff);
            assertTrue(b.get(at + 20) >= 8);
            ByteArrayOutputStream single = new ByteArrayOutputStream();
            ByteBuffer head = ByteBuffer.allocate(30).order(ByteOrder.LITTLE_ENDIAN);
            head.put("RIFF".getBytes()).putInt(b.getInt(at + 4) + 6).put("WEBPVP8X".getBytes()).putInt(10)
                    .putInt(0x10).put(b.array(), at + 14, 6);
            single.write(head.array());
            single.write(b.array(), at + 24, b.getInt(at + 4) - 16);
            Bitmap frame = BitmapFactory.decodeByteArray(single.toByteArray(), 0, single.size());
            assertNotNull(frame);
            frames.add(frame);
        }
        assertEquals(30, frames.size());
        Bitmap first = frames.get(0);
        Bitmap last = frames.get(29);
        assertEquals(512, first.getWidth());
        assertTrue(Color.red(first.getPixel(100, 256)) > 200);
        assertEquals(0, Color.alpha(first.getPixel(412, 256)));
        assertTrue(Color.red(last.getPixel(412, 256)) > 200);
        assertEquals(0, Color.alpha(last.getPixel(100, 256)));
    }

    @Test(expected = FileNotFoundException.class)
    public void missingInputIsFileNotFound() throws Exception {
        WebpConverter.convert(new File(folder.getRoot(), "none.lottie").getPath(), folder.getRoot() + "/none.webp");
    }
}
