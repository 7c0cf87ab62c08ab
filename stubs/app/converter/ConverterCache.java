// Stand-in for the video (.webm) to animated WebP converter library, which can't be had here.
package converter;

public final class ConverterCache {
    public static void prepare() {
    }
}
