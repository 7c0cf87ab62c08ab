package com.briralor.watelegramstickers;

public class StickerContentProvider {
    static final String AUTHORITY = "com.example.watelegramstickers.provider";
}
