package com.briralor.watelegramstickers;

public class StickerPackActivity extends androidx.appcompat.app.AppCompatActivity {
}
