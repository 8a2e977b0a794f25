/*
 * Activity whose only action is a debounced start button. The button opens the phone number screen
 * and finishes this one, so Back from that screen does not return here, and a quick double tap
 * cannot open it twice.
 */
package com.belvefen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;

import app.click.DebouncedClickListener;

/**
 * First screen of a fresh install; its button leads to the phone number entry.
 */
public class Welcome extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        findViewById(R.id.btnStart).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                startActivity(new Intent(Welcome.this, VerifyingPhoneNumber.class));
                finish();
            }
        });
    }
}
