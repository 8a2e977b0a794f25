package com.belvefen.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;

import java.util.Calendar;

public class About extends AppCompatActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.about);
	    // If the package lookup fails, version stays empty and the version line is formatted with
	    // an empty string.
	    String version = "";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
			 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Both typefaces are loaded from assets again on each onCreate.
		Typeface klavika = Typeface.createFromAsset(getAssets(), "fonts/Klavika.otf");
	    TextView appNameView = findViewById(R.id.tvBelvefen);
	    appNameView.setTypeface(klavika);
	    Typeface gontserrat = Typeface.createFromAsset(getAssets(), "fonts/Gontserrat-Light.ttf");
	    TextView forAndroidView = findViewById(R.id.tvForAndroid);
	    forAndroidView.setTypeface(gontserrat);
	    ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.AppVersion, version));
	    ((TextView) findViewById(R.id.tvWebsite)).setText("www.belvefen.com");
	    ((TextView) findViewById(R.id.tvCopyright)).setText(getString(R.string.CopyRight, Calendar.getInstance().get(Calendar.YEAR)));
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			// Finishing closes the screen, and the call still continues to the superclass handler.
			this.finish();
		}
		return super.onOptionsItemSelected(menuItem);
	}



			

}
