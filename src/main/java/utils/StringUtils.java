package utils;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Gives a link that a browser opens: one without a scheme gets https://.
     */
    public static String formatUrl(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return "https://" + url;
    }
}
