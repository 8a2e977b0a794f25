/*
 * First step of changing the phone number: sets up the toolbar with an Up arrow and hands the Next
 * button to ChangeNumberClickListener, which receives this activity. Up closes the screen.
 */
package com.belvefen.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;

import app.handlers.ChangeNumberClickListener;

public class ChangeNumber extends AppCompatActivity {
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_number);
		
		Toolbar toolbar = findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.ChangeNumber);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		(findViewById(R.id.btnNext)).setOnClickListener(new ChangeNumberClickListener(this));

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			// Up finishes this activity without starting another.
			this.finish();
		}
		return super.onOptionsItemSelected(menuItem);
	}


}
