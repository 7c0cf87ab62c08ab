package com.briralor.watelegramstickers;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Asks for a sticker set's name and gives it back as the extra "text".
 */
public class EnterPackNameActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pack_name);
        final EditText nameView = findViewById(R.id.name);
        findViewById(R.id.ok).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("text", nameView.getText().toString().trim()));
            finish();
        });
    }
}
