package com.briralor.watelegramstickers;

public class EnterPackNameActivity extends androidx.appcompat.app.AppCompatActivity {
}
