// Stand-in for the remote-config service that gives the app its settings (the Bot API token and
// base URL), which can't be had here. It holds no values of its own: only a run's or a test's own
// call to publish sets them.
package remoteconfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RemoteConfigService {
    private static final Map<String, String> PUBLISHED = new ConcurrentHashMap<>();

    private RemoteConfigService() {
    }

    public static void publish(String key, String value) {
        PUBLISHED.put(key, value);
    }

    /** What a fetch gives: the values published so far. */
    public static Map<String, String> fetch() {
        return new HashMap<>(PUBLISHED);
    }
}
