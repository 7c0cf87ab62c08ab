package com.briralor.watelegramstickers;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;

import remoteconfig.RemoteConfigService;

/**
 * The settings that the remote-config service gives: the bot token and the Bot API's base URL.
 */
public class RemoteConfigHelper {
    static final String BOT_TOKEN = "bot_token";
    static final String BOT_API_URL = "bot_api_url";
    private static final String DEFAULT_BOT_API_URL = "https://api.telegram.org";
    private static RemoteConfigHelper instance;
    private volatile Map<String, String> values = Collections.emptyMap();

    public static synchronized RemoteConfigHelper getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }

    /** Takes the values that the service gives now; until the first fetch the defaults hold. */
    public void fetchConfig() {
        values = RemoteConfigService.fetch();
    }

    public String getBotToken() {
        return get(BOT_TOKEN, "");
    }

    public String getBotApiUrl() {
        return get(BOT_API_URL, DEFAULT_BOT_API_URL);
    }

    private String get(String key, String defaultValue) {
        final String value = values.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
