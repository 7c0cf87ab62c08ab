package com.briralor.watelegramstickers;

import android.content.Context;

public class DownloadService {
    static void updateService(StickerDownloader downloader, Context context) {
    }
}
