/*
 * Shows the user's profile photo with toolbar actions to replace or delete it. onResume chooses
 * the image: the saved profile.jpg in the private imageDir when AppUtils reports a photo,
 * otherwise the bundled default. It tags the view USER_PHOTO or DEFAULT_PROFILE_PHOTO, and
 * onCreateOptionsMenu reads that tag to decide whether delete is offered. Edit starts ImagePicker;
 * a picked image goes through CropImageActivity, and the crop result is given to
 * ProfilePhotoUploadThread. Delete posts a ProfilePhotoRequest on the shared request queue. Both
 * paths show loadingLayout first and hand this activity to handler classes.
 */
package com.belvefen.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.belvefen.R;
import com.belvefen.crop.CropImageActivity;

import app.handlers.HideProfilePhotoLoader;
import app.handlers.ProfilePhotoDeleteListener;
import app.handlers.ProfilePhotoErrorListener;
import app.handlers.ProfilePhotoRequest;
import app.handlers.ProfilePhotoUploadThread;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import app.ui.ImagePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ProfilePhoto extends AppCompatActivity {
    public Bitmap photoBitmap;
    public Toolbar toolbar;
    public MediaPlayer completeSound;
    public String userId;
    /**
     * The base context is kept in a public field so handler classes holding this activity can use
     * it.
     */
    public Context appContext;
    public ImageView photoView;
    public ProgressBar loadingBar;
    public RelativeLayout loadingLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_photo);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.ProfilePhoto);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appContext = getBaseContext();
        // The user id is looked up once in onCreate and kept for the handlers.
        userId = AppUtils.getUserId(appContext);
        completeSound = MediaPlayer.create(getBaseContext(), R.raw.complete);
        completeSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
        loadingBar = findViewById(R.id.pbLoadingPhoto);
        photoView = findViewById(R.id.ivProfilePhoto);
        loadingLayout = findViewById(R.id.lytPhotoLoading);
        // Tints the indeterminate spinner white; SRC_IN keeps the spinner's shape and replaces its
        // colour.
        loadingBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.ColorWhite),
                PorterDuff.Mode.SRC_IN);
    }
    /**
     * Compresses the bitmap to JPEG at quality 50 and returns the bytes as Base64. The DEFAULT
     * flag wraps the output in lines of 76 characters and adds padding.
     */
    public static String encodeBitmapToBase64(ProfilePhoto activity, Bitmap bitmap) {
        activity.getClass();
        ByteArrayOutputStream encodedData = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, encodedData);
        byte[] imageBytes = encodedData.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick result is sent on to CropImageActivity for a 1:1 crop into the shared "cropped"
        // cache file, and its answer returns under 6709.
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Uri outputFileUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Intent cropIntent = new Intent();
            cropIntent.setData(uri);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            cropIntent.putExtra("aspect_x", 1);
            cropIntent.putExtra("aspect_y", 1);
            cropIntent.setClass(this, CropImageActivity.class);
            startActivityForResult(cropIntent, 6709);
        }
        else if (requestCode == 6709) {
            if (resultCode == RESULT_OK) {
                // The upload only starts when a network is available; otherwise only a toast
                // appears and the cropped image is not used.
                if(AppUtils.isNetworkAvailable(getBaseContext())){
                    loadingLayout.setVisibility(View.VISIBLE);
                    // The upload thread gets a new empty list together with the crop result
                    // intent, which carries the cropped file's Uri.
                    ArrayList requestList = new ArrayList<>();
                    ProfilePhotoUploadThread uploadThread = new ProfilePhotoUploadThread(this,requestList,data);
                    uploadThread.start();
                }
                else {
                    Toast.makeText(getBaseContext(), R.string.UnableToConnect, Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == 404) {
                // A 404 crop result carries a Throwable under "error", whose message is toasted.
                final Throwable cropError = (Throwable) data.getSerializableExtra("error");
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.profile_photo, menu);
        // Delete is shown only when onResume tagged the view USER_PHOTO, so the default image
        // can't be deleted.
        toolbar.getMenu().findItem(R.id.delete).setVisible(photoView.getTag() == "USER_PHOTO");
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        else if (item.getItemId() == R.id.edit){
            // Opens the image picker; its answer arrives in onActivityResult.
            ImagePicker.pickImage(this);
        }
        else if (item.getItemId() == R.id.delete){
            if(AppUtils.isNetworkAvailable(getBaseContext())){
                loadingLayout.setVisibility(View.VISIBLE);
                // Removing the photo is sent as a POST to this endpoint; ProfilePhotoRequest is
                // given the activity to build its body.
                String deletePhotoUrl = "https://service.example/app_api_v8/updateProfilePhotoWithThumbnail.php";
                ProfilePhotoDeleteListener responseListener = new ProfilePhotoDeleteListener(this);
                ProfilePhotoErrorListener errorListener = new ProfilePhotoErrorListener(this);
                ProfilePhotoRequest photoRequest = new ProfilePhotoRequest(this,
                        Request.Method.POST, deletePhotoUrl, responseListener, errorListener);
                // The retry policy is another handler that receives this activity, so it can reach
                // the loading overlay.
                photoRequest.setRetryPolicy(new HideProfilePhotoLoader(this));
                // The request runs on the app-wide Volley queue held by PrefsHelper, and its
                // result reaches the delete and error listeners.
                PrefsHelper.getRequestQueue(getBaseContext()).add(photoRequest);
            }
            else {
                Toast.makeText(getBaseContext(),R.string.NoInternetConnection,Toast.LENGTH_LONG).show();
            }
        }
        // Every item, handled or not, still passes to the superclass.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        Context context = getBaseContext();
        ImageView imageView = photoView;
        // The default image is decoded on every resume, even when a saved photo replaces it.
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_profile_photo_dark);
        String photoTag = "";
        if(AppUtils.hasProfilePhoto(context)) {
            ContextWrapper contextWrapper = new ContextWrapper(context);
            // getDir creates the private directory if it is absent, so the path exists even before
            // any photo is saved.
            File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
            String photoName = "profile.jpg";
            File photoFile = new File(directory.getAbsolutePath(), photoName);
            Bitmap userPhoto = null;
            try {
                // A missing file only prints a stack trace and leaves userPhoto null, which clears
                // the view.
                userPhoto = BitmapFactory.decodeStream(new FileInputStream(photoFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            imageView.setImageBitmap(userPhoto);
            photoTag = "USER_PHOTO";
        }
        else {
            imageView.setImageBitmap(image);
            photoTag = "DEFAULT_PROFILE_PHOTO";
        }
        // The tag set here decides whether the delete action is shown.
        imageView.setTag(photoTag);
    }
}
