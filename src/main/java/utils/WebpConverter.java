package utils;

import java.io.FileNotFoundException;

public final class WebpConverter {
    public static void convert(String lottiePath, String webpPath) throws FileNotFoundException {
    }
}
