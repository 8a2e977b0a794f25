/*
 * Lets the user pick a professional status from a locally stored list and sends the choice to the
 * server. onCreate seeds the professional_status table when needed, loads its rows into a
 * ProfessionalStatusAdapter, and registers this activity as the adapter's PairCallback. A choice
 * arrives in onPair as a key/value pair. onPair resolves it to a status id and posts it with the
 * user id through the shared Volley queue, while a non-cancelable progress dialog is shown. The
 * options menu deletes all removable statuses after confirmation.
 */
package com.belvefen.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvefen.R;

import app.callbacks.PairCallback;
import app.db.DatabaseHelper;
import app.jobs.ui.ProfessionalStatusAdapter;
import app.res.model.ProfessionalStatusItem;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import app.handlers.ClearStatusClickListener;
import app.handlers.DialogDismissListener;
import app.handlers.DismissOnErrorListener;
import app.handlers.EditStatusClickListener;
import app.handlers.ProfessionalStatusSaveCallback;
import app.profile.edit.ConfirmationDialog;
import app.profile.edit.EditProfessionalStatusDialog;
import app.profile.edit.ProgressDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ProfessionalStatus extends AppCompatActivity implements PairCallback {

	public static final int DEFAULT_STATUS_ID = 0;

	public TextView statusText;
	public RecyclerView statusList;

	public String userId;
	public DatabaseHelper databaseHelper;

	public ProfessionalStatusAdapter statusAdapter;
	public List<ProfessionalStatusItem> statuses;

	public String currentStatus;
	public MediaPlayer completionSound;

	public EditProfessionalStatusDialog pendingUpdate = null;
	public PairCallback statusListener;
	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.professional_status);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.Profession);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The adapter reports selections back through this callback, which is this activity
		// itself.
		statusListener = this;

		context = getBaseContext();
		userId = AppUtils.getUserId(context);

		databaseHelper = DatabaseHelper.getInstance(context);

		currentStatus = databaseHelper.getCurrentProfessionalStatus();

		statusText = findViewById(R.id.tvProfessionalStatus);
		statusText.setText(currentStatus);

		statusList = findViewById(R.id.rvProfessionalStatus);
		statusList.setHasFixedSize(true);
		statusList.setLayoutManager(new LinearLayoutManager(context));

		// Seeding runs only while no always-visible status exists. The default profession is
		// inserted with arguments 1, 1, and the array entries with 0, 1.
		if (!databaseHelper.hasAlwaysVisibleStatus()) {
			String[] defaultProfessionalStatuses = getResources().getStringArray(R.array.profession);

			// Insert default status
			String defaultStatus = getString(R.string.DefaultProfession);
			databaseHelper.insertProfessionalStatus(defaultStatus, 1, 1);

			// The bound is length - 1, so the last entry of R.array.profession is not inserted:
			// with five entries, indices 0 to 3 go in.
			for (int i = 0; i < defaultProfessionalStatuses.length - 1; i ++) {
				databaseHelper.insertProfessionalStatus(defaultProfessionalStatuses[i], 0, 1);
			}
		}

		// Load saved professional statuses
		statuses = loadStatuses();

		statusAdapter = new ProfessionalStatusAdapter(statusListener, context, statuses);
		statusList.setAdapter(statusAdapter);

		completionSound = MediaPlayer.create(getBaseContext(), R.raw.complete);
		completionSound.setAudioStreamType(AudioManager.STREAM_MUSIC);

		findViewById(R.id.tvProfessionalStatus).setOnClickListener(new EditStatusClickListener(this));
	}

	/**
	 * Reads columns by position from SELECT *, so the order must stay: 0 id, 1 name, 2
	 * selected (is_current). Column 3 is read and discarded. Rows are sorted by status name.
	 */
	public final List<ProfessionalStatusItem> loadStatuses() {
		List<ProfessionalStatusItem> statuses = new ArrayList<>();
		String query = "SELECT * FROM professional_status ORDER BY professional_status";
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		ProfessionalStatusItem status;

		while(cursor.moveToNext()) {
			status = new ProfessionalStatusItem();
			status.id = cursor.getInt(0);
			status.name = cursor.getString(1);
			status.selected = cursor.getInt(2);
			cursor.getInt(3);
			statuses.add(status);
		}

		return statuses;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.professional_status, menu);
		return true;
	}
	
	// Handle delete action
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity, and the call still falls through to super at the end.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		if (item.getItemId() == R.id.deleteStatus) {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			// Only rows that are neither current nor always visible count as deletable. With none,
			// a message is shown instead of the confirmation dialog.
			String countQuery = "SELECT professional_status_id FROM professional_status WHERE is_current = 0 AND always_visible = 0";
			Cursor cursor = db.rawQuery(countQuery, null);
			Integer count = cursor.getCount();
			cursor.close();
			if (count == 0) {
				AppUtils.showMessageDialog(this, getString(R.string.NothingToDelete), false);
			} else {
                final ConfirmationDialog dialog = new ConfirmationDialog(this);
                dialog.setMessage("");
				String msg = context.getResources().getString(R.string.AreYouSureYouWantToDeleteAll);
				dialog.messageView.setText(msg);

                final AlertDialog alertDialog = dialog.create();
				alertDialog.show();

				// Buttons are attached after show(). Confirming hands the dialog to
				// ClearStatusClickListener, and cancelling only dismisses it.
				dialog.setPositiveButton(context.getResources().getString(R.string.DeleteAll),
						new ClearStatusClickListener(this, alertDialog));

				dialog.setNegativeButton(context.getResources().getString(R.string.Cancel),
						new DialogDismissListener(alertDialog));
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPair(String key, final String value) {
		// Get professional status id
		int foundStatusId;
		String query = "SELECT * FROM professional_status WHERE professional_status=?";
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, new String[] { value });
		if (cursor.moveToFirst()) {
			foundStatusId = cursor.getInt(cursor.getColumnIndex("professional_status_id"));
		} else {
			foundStatusId = -1;
		}

		cursor.close();

		final int statusId;
		// A PROFESSIONAL_STATUS_ID key means value is itself a numeric id and the name lookup goes
		// unused; any other key uses the lookup result. For example, a value "Designer" that is
		// not in the table gives -1.
		if (key.equals("PROFESSIONAL_STATUS_ID")) {
			statusId = Integer.parseInt(value);
		} else {
			statusId = foundStatusId;
		}

		// With no network a toast is shown and nothing is sent or saved.
		if (AppUtils.isNetworkAvailable(context)) {
			final ProgressDialog dialog = new ProgressDialog(this);

			String msg = getString(R.string.Updating);
			dialog.actionView.setText(msg);

			// The user cannot cancel the dialog. It is handed to the success callback and the
			// error listener, and the retry policy dismisses it.
			final AlertDialog alertDialog = dialog.create();
			alertDialog.setCancelable(false);
			alertDialog.show();

			String url = "https://app.example/app_api_v8/updateProfessionalStatus.php";
			Request<String> statusRequest = new StringRequest(
					Request.Method.POST,
					url,
					new ProfessionalStatusSaveCallback(this, statusId, value, alertDialog),
					new DismissOnErrorListener(alertDialog)) {
				@Override
				public Map<String, String> getParams() {
					Map<String, String> params = new Hashtable<String, String>();
					params.put("user_id", userId);
					String professionalStatus;
					if (statusId == -1) {
						professionalStatus = AppUtils.urlEncode(value);
					} else {
						String query = "SELECT professional_status FROM professional_status WHERE professional_status_id =?";
						SQLiteDatabase db = databaseHelper.getWritableDatabase();
						Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(statusId) });
						String storedStatus = "";
						if (cursor.moveToFirst()) {
							storedStatus = cursor.getString(0);
						}
						cursor.close();
						professionalStatus = AppUtils.urlEncode(storedStatus);
					}
					params.put("professional_status", professionalStatus);
					return params;
				}
			};
			// The response bypasses Volley's cache.
			statusRequest.setShouldCache(false);
			// The timeout is 10000 ms. retry dismisses the dialog and rethrows, so the first
			// timeout or error ends the request without another attempt.
			statusRequest.setRetryPolicy(new RetryPolicy() {
				@Override
				public void retry(VolleyError error) throws VolleyError {
					alertDialog.dismiss();
					throw error;
				}

				@Override
				public int getCurrentTimeout() {
					return 10000;
				}

				@Override
				public int getCurrentRetryCount() {
					return 10000;
				}
			});

			PrefsHelper.getRequestQueue(context).add(statusRequest);
		} else {
			Toast.makeText(getBaseContext(), getString(R.string.NoInternetConnection),
					Toast.LENGTH_LONG).show();
		}
	}
}
