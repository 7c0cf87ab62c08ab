/*
 * Fetches a URL's body into memory with 10-second connect and read timeouts. HTTP 400 becomes
 * FileNotFoundException, 401 becomes UnauthorizedException, and any other code but 200 gives a
 * null result instead of an exception. The connection is disconnected on every exit path.
 */
package com.briralor.watelegramstickers;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
    /**
     * Subclasses IOException, so callers that catch IOException also catch a 401 reply; it carries
     * no message.
     */
    static class UnauthorizedException extends IOException {
    }

    public static byte[] download(URL url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new FileNotFoundException();
            }
            if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new UnauthorizedException();
            }
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int n;
            int total = 0;
            try (InputStream inputStream = urlConnection.getInputStream()) {
                // stop reading once more than 1 MB has been received
                while ((n = inputStream.read(temp, 0, temp.length)) != -1) {
                    buffer.write(temp, 0, n);
                    total += n;
                    // The size check runs after each chunk of up to 1024 bytes is appended. A
                    // longer body therefore yields a truncated array of at most 1,049,600 bytes
                    // (1,048,576 + 1024), and no error is raised.
                    if (total > 1024 * 1024) {
                        break;
                    }
                }
            }
            return buffer.toByteArray();
        } finally {
            // Runs also when one of the exceptions above is thrown, so no path leaves the
            // connection open.
            urlConnection.disconnect();
        }
    }
}
