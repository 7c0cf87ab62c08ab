package com.briralor.watelegramstickers;

public class RemoteConfigHelper {
    private static final RemoteConfigHelper INSTANCE = new RemoteConfigHelper();

    static RemoteConfigHelper getInstance() {
        return INSTANCE;
    }

    void fetchConfig() {
    }

    String getBotToken() {
        return "";
    }
}
