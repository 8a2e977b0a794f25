/*
 * Background thread that only posts UpdateProfilePhotoTask, with its parts and intent, back to the
 * UI thread. It also carries the ProfilePhoto screen that the upload's callbacks reach through it.
 */
package app.handlers;

import android.content.Intent;

import com.belvefen.ui.ProfilePhoto;

import java.util.ArrayList;

public class ProfilePhotoUploadThread extends Thread {
    public final ProfilePhoto profilePhoto;
    public final ArrayList photoList;
    public final Intent intent;

    public ProfilePhotoUploadThread(ProfilePhoto profilePhoto, ArrayList parts, Intent intent) {
        this.profilePhoto = profilePhoto;
        photoList = parts;
        this.intent = intent;
    }

    @Override
    public void run() {
        profilePhoto.runOnUiThread(new UpdateProfilePhotoTask(this, photoList, intent));
    }
}
