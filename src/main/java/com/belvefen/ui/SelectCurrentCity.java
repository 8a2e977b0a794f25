/*
 * Requires the user to pick a current city before continuing. Opening the screen cancels all of
 * this app's notifications. Tapping the city text opens SelectCity through cityPickerLauncher, and
 * CityPickedResultCallback receives the result along with this activity. The Done button refuses
 * while cityId is 0. Otherwise it shows a progress dialog that cannot be cancelled and runs
 * CityUpdateTask in the background with that dialog. The task reaches the activity through the
 * listener's outer field.
 */
package com.belvefen.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;
import com.belvefen.list.SelectCity;

import app.profile.edit.ProgressDialog;
import app.handlers.CityUpdateTask;
import app.handlers.CityPickedResultCallback;
import app.click.DebouncedClickListener;
import app.offers.AppUtils;

public class SelectCurrentCity extends AppCompatActivity {
    /**
     * 0 means no city has been chosen yet, and the Done button checks for it.
     */
    public int cityId = 0;
    public String cityName = "";
    public TextView currentCityView,errorMsgView;
    public Button doneButton;
    public ActivityResultLauncher<Intent> cityPickerLauncher;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_current_city);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // The launcher is registered in onCreate because registration must happen before the
        // activity starts.
        cityPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CityPickedResultCallback(this));
        final ImageView profilePhotoView = findViewById(R.id.ivProfilePhoto);
        doneButton = findViewById(R.id.btnDone);
        currentCityView = findViewById(R.id.tvCurrentCity);
        errorMsgView = findViewById(R.id.tvErrorMsg);

        currentCityView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Any earlier "select a city" error is hidden when a new pick begins.
                errorMsgView.setVisibility(View.INVISIBLE);
                if(AppUtils.isNetworkAvailable(getBaseContext())){

                    //Open SelectCity Activity
                    Intent selectCityIntent =
                            new Intent(getBaseContext(), SelectCity.class);
                    cityPickerLauncher.launch(selectCityIntent);
                }
                else {
                    Toast.makeText(getBaseContext(), R.string.NoInternetConnection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        doneButton.setOnClickListener(new UpdateCityClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // With cityId still 0 the update is not attempted and the error text is shown
                // instead.
                if (cityId == 0){
                    errorMsgView.setText(getString(R.string.SelectYourCurrentCity));
                    errorMsgView.setVisibility(View.VISIBLE);
                }
                else {
                    if(AppUtils.isNetworkAvailable(getBaseContext())){
                        ProgressDialog progressDialog = new ProgressDialog(view.getContext());
                        progressDialog.actionView.setText(getString(R.string.PleaseWaitAMoment));
                        AlertDialog cityUpdatingDialog =  progressDialog.create();
                        // The dialog cannot be dismissed by back or outside taps while the update
                        // runs; CityUpdateTask is given the dialog.
                        cityUpdatingDialog.setCancelable(false);
                        cityUpdatingDialog.show();
                        // this here is the anonymous UpdateCityClickListener, not the activity;
                        // CityUpdateTask gets the activity through its outer field.
                        Runnable cityUpdateTask = new CityUpdateTask(this,cityUpdatingDialog);
                        // AsyncTask.execute runs the Runnable on AsyncTask's default serial
                        // executor, off the main thread.
                        AsyncTask.execute(cityUpdateTask);
                    }
                    else {
                        String message = getString(R.string.NoInternetConnection);
                        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * The Done button's listener; outer is the activity that holds the chosen city.
     */
    public abstract class UpdateCityClickListener extends DebouncedClickListener {
        /**
         * Holds the enclosing activity so a task given only the listener can still read cityId,
         * cityName and the views.
         */
        public final SelectCurrentCity outer = SelectCurrentCity.this;
    }
}
