/*
 * Runnable that uploads the picked profile photo. It appends the user id, a Base64 full image and
 * a Base64 100x100 thumbnail to the given parts list. It then queues an uncached POST that carries
 * the list. The success handler gets the photo Uri, and the error handler and the retry policy get
 * the upload thread.
 */
package app.handlers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.belvefen.ui.ProfilePhoto;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import app.prefs.PrefsHelper;
import com.android.volley.Request;

public final class UpdateProfilePhotoTask implements Runnable {

    public final ProfilePhotoUploadThread owner;
    public final ArrayList parts;
    public final Intent intent;

    public UpdateProfilePhotoTask(ProfilePhotoUploadThread uploadThread, ArrayList photoParts, Intent photoIntent) {
        owner = uploadThread;
        parts = photoParts;
        intent = photoIntent;
    }

    @Override
    public final void run() {
        // The parts list is appended to, not replaced, so the order in it is: any earlier entries,
        // then the user id, photo and thumbnail. Running the task twice on one list adds a second
        // set.
        parts.add(owner.profilePhoto.userId);
        Uri photoUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        InputStream inputStream = null;

        try {
            inputStream = owner.profilePhoto.appContext.getContentResolver().openInputStream(photoUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // These stay empty strings when the stream cannot be opened, and the request is still sent
        // with them.
        String photoBytes = "";
        String thumbnailBytes = "";

        if (inputStream != null) {
            Bitmap photoBitmap = BitmapFactory.decodeStream(inputStream);
            // ThumbnailUtils center-crops and scales the image to exactly 100 by 100 pixels,
            // whatever the source aspect ratio.
            Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(photoBitmap, 100, 100);

            photoBytes = ProfilePhoto.encodeBitmapToBase64(owner.profilePhoto, photoBitmap);
            thumbnailBytes = ProfilePhoto.encodeBitmapToBase64(owner.profilePhoto, thumbnailBitmap);
        }

        parts.add(photoBytes);
        parts.add(thumbnailBytes);
        ProfilePhotoUploadRequest photoUploadRequest = new ProfilePhotoUploadRequest(
                owner,
                Request.Method.POST,
                "https://api.example/app_api_v8/updateProfilePhotoWithThumbnail.php",
                new PhotoPickedResponse(owner, photoUri),
                new PhotoUploadErrorListener(owner),
                parts
        );
        photoUploadRequest.setShouldCache(false);
        photoUploadRequest.setRetryPolicy(new ProfilePhotoRetryPolicy(owner));
        PrefsHelper.getRequestQueue(owner.profilePhoto.appContext).add(photoUploadRequest);
    }
}
