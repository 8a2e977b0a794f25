/*
 * Shows the offer terms layout with an up button that closes the screen; tapping tvWhy opens a
 * message dialog with the FeatureReservedForEmployers text.
 */
package com.belvefen.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;

import app.click.DebouncedClickListener;
import app.offers.AppUtils;

public class NewOfferAgreement extends AppCompatActivity {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity, then super still handles the item and supplies the return
        // value.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_offer_agreement);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.TermsAndConditions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set btn click listener
        findViewById(R.id.tvWhy).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The dialog uses the tapped view's context rather than a stored one.
                AppUtils.showMessageDialog(v.getContext(), getString(R.string.FeatureReservedForEmployers), false);
            }
        });
    }
}
