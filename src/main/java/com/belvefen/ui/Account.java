/*
 * Account settings screen: sets the toolbar as the action bar with an Up arrow, then wires the
 * delete-account and change-number rows to listeners that each receive this activity. Up finishes
 * the activity.
 */
package com.belvefen.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;

import app.handlers.OpenChangeNumberListener;
import app.handlers.OpenDeleteAccountListener;

public class Account extends AppCompatActivity {
	

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.account);
	    
	    Toolbar toolbar = findViewById(R.id.toolbar);
	    // setSupportActionBar(toolbar) runs before getSupportActionBar(), and its result is used below with no null check.
	    setSupportActionBar(toolbar);
	    
	    ActionBar actionBar = getSupportActionBar();
	    // The title comes from a string resource, not from the activity label.
	    actionBar.setTitle(R.string.Account);
	    actionBar.setDisplayHomeAsUpEnabled(true);

	    findViewById(R.id.lytDeleteMyAccount).setOnClickListener(new OpenDeleteAccountListener(this));
	    findViewById(R.id.lytChangeNumber).setOnClickListener(new OpenChangeNumberListener(this));

    }

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			// Up only finishes this activity and starts no parent screen.
			this.finish();
		}
		return super.onOptionsItemSelected(menuItem);
	}

}
