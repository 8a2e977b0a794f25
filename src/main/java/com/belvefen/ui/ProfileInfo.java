/*
 * Collects a display name, a city and a profile photo on a profile setup screen. onCreate loads
 * the stored city id and name from PrefsHelper and shows the saved photo. It then wires the
 * listeners: tapping the city opens SelectCity through cityPickerLauncher, whose result goes to
 * CityPickResultListener; typing hides the name error and refreshes a length counter; the photo
 * area, the edit button and Next are handed to handler classes that each receive this activity.
 * Photo changes come back through onActivityResult in two steps: a picked image is sent to
 * CropImageActivity, and the cropped file is decoded, saved and reloaded into the view.
 */
package com.belvefen.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;
import com.belvefen.crop.CropImageActivity;
import com.belvefen.list.SelectCity;

import app.click.DebouncedClickListener;
import app.handlers.CityPickResultListener;
import app.handlers.PhotoOptionsClick;
import app.handlers.ProfileButtonClick;
import app.handlers.ProfileSaveClickListener;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * The public fields are how the handler classes built in onCreate read and update this screen.
 */
public class ProfileInfo extends AppCompatActivity {
    public TextView currentCityView,nameErrorView,cityErrorView;
    public EditText displayNameInput;
    public RelativeLayout photoLoadingLayout;
    public FrameLayout photoContainer;
    public ImageView profilePhotoView;
    public Bitmap photoBitmap;
    public MediaPlayer completeSound;
    /**
     * Starts at 0 and is replaced in onCreate by the stored city_id.
     */
    public int cityId = 0;
    public String cityName = "";
    public ActivityResultLauncher<Intent> cityPickerLauncher;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_info);
        // registerForActivityResult has to run before the activity reaches STARTED, so the
        // launcher is created here in onCreate rather than in the click listener.
        cityPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CityPickResultListener(this));
        displayNameInput = findViewById(R.id.etDisplayName);
        photoLoadingLayout = findViewById(R.id.lytPhotoLoading);
        photoContainer = findViewById(R.id.lytProfilePhoto);
        profilePhotoView = findViewById(R.id.ivProfilePhoto);
        currentCityView = findViewById(R.id.tvCurrentCity);
        cityErrorView = findViewById(R.id.tvErrorMsg2);

        AppUtils.loadProfilePhoto(getBaseContext(),profilePhotoView);
        // The player is prepared here and routed to the music stream; this class never plays it,
        // and the public field leaves it to the handlers.
        completeSound = MediaPlayer.create(getBaseContext(), R.raw.complete);
        completeSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
        TextView nameSizeText = findViewById(R.id.tvNameSize);
        nameErrorView = findViewById(R.id.tvErrorMsg1);
        // The counter starts at 0 and is refreshed on each edit by afterTextChanged.
        nameSizeText.setText(getString(R.string.DisplayNameSize, 0));
        cityId = PrefsHelper.getInt(getBaseContext(),"city_id");
        cityName = PrefsHelper.getString(getBaseContext(),"city_name");
        // An empty stored name leaves the city text blank.
        currentCityView.setText(cityName);
        displayNameInput.requestFocus();
        currentCityView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Any city error left from an earlier Next press is hidden before a new pick.
                cityErrorView.setVisibility(View.INVISIBLE);
                // Without a connection the picker is not opened; the user only sees a toast.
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
        displayNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the name hides the name error, so it only shows until the user
                // edits.
                nameErrorView.setVisibility(View.INVISIBLE);
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters of the whole current text, so typing "Ana" shows the
                // DisplayNameSize string formatted with 3.
                nameSizeText.setText(getString(R.string.DisplayNameSize,
                        displayNameInput.getText().toString().length()));
            }
        });
        photoContainer.setOnClickListener(new PhotoOptionsClick(this));
        findViewById(R.id.flEditProfilePhoto).setOnClickListener(new ProfileButtonClick(this));

        findViewById(R.id.btnNext).setOnClickListener(new ProfileSaveClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick under 9162 carries the image Uri in data; it is forwarded to
        // CropImageActivity for a square (1:1) crop.
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // Every crop writes to the same "cropped" file in the cache directory, overwriting the
            // previous one.
            Uri outputFileUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Intent cropIntent = new Intent();
            cropIntent.setData(uri);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            cropIntent.putExtra("aspect_x", 1);
            cropIntent.putExtra("aspect_y", 1);
            cropIntent.setClass(this, CropImageActivity.class);
            // The crop result returns under 6709 and is handled by the next branch.
            startActivityForResult(cropIntent, 6709);
        }else if (requestCode == 6709) {
            if (resultCode == RESULT_OK) {
                // The crop result hands back the output Uri it wrote to, under EXTRA_OUTPUT.
                Uri imageUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                InputStream imageStream = null;
                // If the file cannot be opened the stream stays null and the else branch shows an
                // error toast instead.
                try {
                    imageStream = getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (imageStream != null) {
                    Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    // The decoded bitmap is stored through AppUtils and then read back through
                    // loadProfilePhoto. The drawable is cleared first so the view shows the newly
                    // saved image.
                    AppUtils.saveProfilePhoto(getBaseContext(), selectedImage);
                    profilePhotoView.setImageDrawable(null);
                    AppUtils.loadProfilePhoto(getBaseContext(), profilePhotoView);
                    // The loading overlay is hidden on both success and failure.
                    photoLoadingLayout.setVisibility(View.GONE);
                }
                else {
                    photoLoadingLayout.setVisibility(View.GONE);
                    Toast.makeText(getBaseContext(),getResources().getText(R.string.ErrorUpdatingProfilePhotoRightNow), Toast.LENGTH_LONG).show();
                }
            }
            else if (resultCode == 404) {
                final Throwable cropError = (Throwable) data.getSerializableExtra("error");
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
