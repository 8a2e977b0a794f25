/*
 * Shows a screen asking the user to update Google Play services, which Transmitter opens when the
 * availability check fails. The Update button's action is left to UpdatePlayServicesClickListener,
 * which receives this activity.
 */
package com.belvefen.ui;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;

import app.handlers.UpdatePlayServicesClickListener;

public class UpdateGooglePlayServices extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_google_play_services);

        Button updateButton = findViewById(R.id.btnUpdate);
        updateButton.setOnClickListener(new UpdatePlayServicesClickListener(this));
    }
}
