/*
 * Shows the request terms layout under a toolbar titled TermsAndConditions, with an up button that
 * closes the screen.
 */
package com.belvefen.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;

public class NewRequestAgreement extends AppCompatActivity {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing does not stop the call to super, whose result is returned.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_request_agreement);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.TermsAndConditions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
