package com.belvefen.ui;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import c.b.c.j;

import com.belvefen.R;

import app.handlers.ContactUsCloseClick;
import app.handlers.ContactUsErrorListener;
import app.handlers.ContactUsResponseListener;
import app.offers.AppUtils;
import d.a.b.k;
import d.a.b.o;
import d.a.b.r;
import app.network.cache.g_2;

import java.util.Hashtable;
import java.util.Map;

/**
 * Feedback form; the createOffer menu item acts as the send button.
 */
public class ContactUs extends j {
	
	public EditText subjectField, messageField;
	public Toolbar toolbar;
	public ProgressBar progressBar;
	

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.createOffer) {
			final String subject = d.a.a.a.a.c(subjectField);
			final String offerAboutDescription = d.a.a.a.a.c(messageField);
			// Subject needs at least 5 characters and message at least 25; the subject is checked
			// first, so only its toast shows when both are short.
			if (!subject.equals("") && subject.length() >= 5) {
				if (!offerAboutDescription.equals("") && offerAboutDescription.length() >= 25) {
					if (AppUtils.isNetworkAvailable(getBaseContext())) {

						// The send item is hidden and the spinner shown while the request is in
						// flight, blocking a second send; the error handler below restores both.
						toolbar.getMenu().findItem(R.id.createOffer).setVisible(false);
						progressBar.setVisibility(View.VISIBLE);
						k postCodeRequest = new g_2(
								1, "https://belvefen.com/app_api_v8/new_feedback_msg.php", new ContactUsResponseListener(this), new ContactUsErrorListener(this)) {
							@Override
							public Map<String, String> i() {
								Hashtable<String, String> params = new Hashtable<String, String>();
								String user_id = AppUtils.getUserId(getBaseContext());
								params.put("user_id", user_id);
								params.put("subject", subjectField.getText().toString().trim());
								params.put("msg", messageField.getText().toString().trim());
								return params;
							}
						};
						postCodeRequest.s_2 = false;
						postCodeRequest.v = new o() {
							@Override
							public void a(r error) {
								progressBar.setVisibility(View.GONE);
								toolbar.getMenu().findItem(R.id.createOffer).setVisible(true);
								Toast.makeText(getBaseContext(), getString(R.string.UnableToSendYourMessageRightNow), Toast.LENGTH_LONG).show();
							}

							@Override
							public int b() {
								return 10000;
							}

							@Override
							public int c() {
								return  10000;
							}

						};
						c.o.x.a.s(getBaseContext()).a(postCodeRequest);
					} else {
						Toast.makeText(getBaseContext(), getString(R.string.NoInternetConnection), Toast.LENGTH_LONG).show();
					}
				} else {
					AppUtils.showToast(getBaseContext(), getResources().getString(R.string.PleaseEnteraValidMessage));
				}
			} else {
				AppUtils.showToast(getBaseContext(), getResources().getString(R.string.PleaseEnteraValidSubject));
			}
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.contact_us);
	    toolbar = (Toolbar) findViewById(R.id.toolbar);
	    K(toolbar);
		progressBar = (ProgressBar)findViewById(R.id.toolbar_progress_bar);
		// Tints the toolbar spinner white.
		progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.ColorWhite), PorterDuff.Mode.SRC_IN);
		subjectField = (EditText)findViewById(R.id.etSubject);
		messageField = (EditText)findViewById(R.id.etMsg);
		subjectField.requestFocus();
		
		(findViewById(R.id.conversation_image)).setOnClickListener(new ContactUsCloseClick(this));
		
		ImageView iv_user_pic = (ImageView) this.findViewById(R.id.iv_user_pic);
		AppUtils.loadProfilePhoto(getBaseContext(), iv_user_pic);
		((TextView)findViewById(R.id.action_bar_title_2)).setText(c.o.x.a.m(getBaseContext(), "full_name"));
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.create_offer, menu);
		// Returning true makes the inflated menu show.
		return true;
	}
			

}
