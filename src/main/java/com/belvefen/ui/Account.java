package com.belvefen.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import c.b.c.j;

import com.belvefen.R;

import app.handlers.OpenChangeNumberListener;
import app.handlers.OpenDeleteAccountListener;

/**
 * Screen whose two rows open delete-account and change-number flows.
 */
public class Account extends j {
	

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.account);
	    
	    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	    // K(toolbar) runs before G(), and the result of G() is used below with no null check.
	    K(toolbar);
	    
	    c.b.c.a actionBar = G();
	    actionBar.o(R.string.Account);
	    actionBar.m(true);

	    findViewById(R.id.lytDeleteMyAccount).setOnClickListener(new OpenDeleteAccountListener(this));
	    findViewById(R.id.lytChangeNumber).setOnClickListener(new OpenChangeNumberListener(this));

    }

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(menuItem);
	}

}
