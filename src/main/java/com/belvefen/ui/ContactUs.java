/*
 * Feedback form that posts a subject and message to the server. The menu item inflated from
 * create_offer acts as the send button: onOptionsItemSelected validates both fields, hides that
 * item and shows the toolbar spinner. It then queues a Volley POST whose response and error
 * listeners receive this activity. If the retry policy is invoked, it restores the item, hides the
 * spinner and shows an error toast. onCreate wires the views, tints the spinner white and shows
 * the user's photo and full name from prefs.
 */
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

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;

import app.handlers.ContactUsCloseClick;
import app.handlers.ContactUsErrorListener;
import app.handlers.ContactUsResponseListener;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Hashtable;
import java.util.Map;

public class ContactUs extends AppCompatActivity {
	
	public EditText subjectField, messageField;
	public Toolbar toolbar;
	public ProgressBar progressBar;
	

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.createOffer) {
			final String subject = subjectField.getText().toString().trim();
			final String message = messageField.getText().toString().trim();
			// Lengths are measured after trimming. A subject needs at least 5 characters, so "Hi"
			// fails with the subject toast before the message is checked.
			if (!subject.equals("") && subject.length() >= 5) {
				// The message needs at least 25 trimmed characters.
				if (!message.equals("") && message.length() >= 25) {
					if (AppUtils.isNetworkAvailable(getBaseContext())) {

						// Hiding the send item while the request is pending stops a second tap
						// from queuing another post.
						toolbar.getMenu().findItem(R.id.createOffer).setVisible(false);
						progressBar.setVisibility(View.VISIBLE);
						Request<String> feedbackRequest = new StringRequest(
								Request.Method.POST, "https://belvefen.com/app_api_v8/new_feedback_msg.php", new ContactUsResponseListener(this), new ContactUsErrorListener(this)) {
							@Override
							public Map<String, String> getParams() {
								Hashtable<String, String> params = new Hashtable<String, String>();
								String userId = AppUtils.getUserId(getBaseContext());
								params.put("user_id", userId);
								params.put("subject", subjectField.getText().toString().trim());
								params.put("msg", messageField.getText().toString().trim());
								return params;
							}
						};
						feedbackRequest.setShouldCache(false);
						feedbackRequest.setRetryPolicy(new RetryPolicy() {
							@Override
							public void retry(VolleyError error) throws VolleyError {
								runOnUiThread(() -> {
									progressBar.setVisibility(View.GONE);
									toolbar.getMenu().findItem(R.id.createOffer).setVisible(true);
									Toast.makeText(getBaseContext(), getString(R.string.UnableToSendYourMessageRightNow), Toast.LENGTH_LONG).show();
								});
								throw error;
							}

							@Override
							public int getCurrentTimeout() {
								// Each attempt may take up to 10,000 ms before timing out.
								return 10000;
							}

							@Override
							public int getCurrentRetryCount() {
								return  10000;
							}

						});
						PrefsHelper.getRequestQueue(getBaseContext()).add(feedbackRequest);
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
	    toolbar = findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);
		progressBar = findViewById(R.id.toolbar_progress_bar);
		// Tints the indeterminate spinner drawable white using SRC_IN.
		progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.ColorWhite), PorterDuff.Mode.SRC_IN);
		subjectField = findViewById(R.id.etSubject);
		messageField = findViewById(R.id.etMsg);
		subjectField.requestFocus();
		
		(findViewById(R.id.conversation_image)).setOnClickListener(new ContactUsCloseClick(this));
		
		ImageView userPhotoView = this.findViewById(R.id.iv_user_pic);
		AppUtils.loadProfilePhoto(getBaseContext(), userPhotoView);
		((TextView)findViewById(R.id.action_bar_title_2)).setText(PrefsHelper.getString(getBaseContext(), "full_name"));
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.create_offer, menu);
		return true;
	}
			

}
