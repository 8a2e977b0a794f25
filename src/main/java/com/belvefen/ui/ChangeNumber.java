package com.belvefen.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import c.b.c.j;

import com.belvefen.R;

import app.handlers.ChangeNumberClickListener;

/**
 * Entry screen for a new number; the Next button is handled by ChangeNumberClickListener.
 */
public class ChangeNumber extends j {
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_number);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		K(toolbar);

		c.b.c.a actionBar = G();
		actionBar.o(R.string.ChangeNumber);
		actionBar.m(true);
		
		(findViewById(R.id.btnNext)).setOnClickListener(new ChangeNumberClickListener(this));

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Up/home closes the screen; the event is still passed to super.
		if (menuItem.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(menuItem);
	}


}
