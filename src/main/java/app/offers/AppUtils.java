/*
 * Static helpers for the offers screens: message dialogs, toasts and keyboard control, row counts
 * from OffersProvider for the launcher badge and request totals, the profile photo kept as
 * profile.jpg in the app-private imageDir, dial, email and browser intents, and formatting of
 * phone numbers, URLs, labels and relative times. The class keeps no state of its own. Its queries
 * filter on the user_id string read from PrefsHelper. The status codes that offerStatusLabel and
 * getActiveRequestCount read are the column values that the sync tasks query and the status
 * listeners write.
 */
package app.offers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;

import me.leolin.shortcutbadger.ShortcutBadger;

import app.profile.edit.InfoDialog;
import app.res.model.JobCategory;
import app.prefs.PrefsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils
{

    /**
     * Parses the message as HTML into an InfoDialog, shows it, then labels its OK button and makes
     * that button dismiss the dialog.
     */
    public static void showMessageDialog(Context context, String message, boolean cancelable)
    {
        InfoDialog infoDialog = new InfoDialog(context, cancelable);
        Spanned formattedText = fromHtmlText(message);
        infoDialog.messageView.setText(formattedText);
        // The AlertDialog exists only after create(), so the dismiss listener can only be built
        // from here on.
        AlertDialog dialog = infoDialog.create();
        dialog.show();
        String okButtonText = context.getResources().getString(R.string.Ok);
        DismissDialogListener okButtonListener = new DismissDialogListener(dialog);
        infoDialog.okButton.setText(okButtonText);
        infoDialog.okButton.setOnClickListener(okButtonListener);
    }

    /**
     * Sets the launcher badge to the number of offers not yet viewed whose user_id differs from
     * the current user's, and removes the badge when there are none.
     */
    public static void updateOfferBadge(Context context)
    {
        String[] projection = {
                "offer_id", "user_id",
                "job_category_id", "job_category_name", "job_category_logo",
                "description", "is_viewed"
        };

        String userId = PrefsHelper.getString(context, "user_id");
        Cursor cursor = context.getContentResolver().query(
                OffersProvider.offersUri,
                projection,
                "user_id!= ? AND is_viewed = 0",
                new String[]{userId},
                null
        );
        // Only the row count is used, so the projection above does not change the result.
        int count = cursor.getCount();
        cursor.close();
        // Example: 3 matching rows give a badge of 3, while 0 removes the badge instead of showing
        // 0.
        if (count > 0) ShortcutBadger.applyCount(context, count);
        else ShortcutBadger.removeCount(context);
    }

    /**
     * Linear scan that does not stop at a hit, so with duplicate ids the last match is returned.
     * It returns null when nothing matches or the list is empty.
     */
    public static JobCategory findItemById(List<JobCategory> list, int id)
    {
        JobCategory jobCategory = null;
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).id == id)
            {
                jobCategory = list.get(i);
            }
        }
        return jobCategory;
    }

    /**
     * Counts every request row of the current user, whatever its status. A null cursor from the
     * provider gives 0.
     */
    public static int countUserRequests(Context context)
    {
        int count = 0;
        String userId = PrefsHelper.getString(context, "user_id");
        Cursor cursor = context.getContentResolver().query(OffersProvider.requestsUri, new String[]{"request_id", "user_id"}, "user_id= ?", new String[]{userId}, null);
        if (cursor != null)
        {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Counts the current user's active requests: those not rejected or completed (status below 3).
     */
    public static int getActiveRequestCount(Context context)
    {
        String userId = PrefsHelper.getString(context, "user_id");
        // try-with-resources closes the cursor even though the method returns from inside the
        // block, and it accepts a null cursor, which gives 0.
        try (Cursor cursor = context.getContentResolver().query(OffersProvider.requestsUri, new String[]{"request_id"},
                "user_id = ? AND status < ?", new String[]{userId, "3"}, null))
        {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    /**
     * Turns HTML markup into a Spanned for display. showMessageDialog passes its message through
     * here.
     */
    public static Spanned fromHtmlText(String text)
    {
        Spanned spanned;
        // The legacy mode makes the output match the one-argument call used below API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else
        {
            spanned = Html.fromHtml(text);
        }
        return spanned;
    }

    /**
     * Hides the soft keyboard bound to the given view's window. The flag 0 sets no condition on
     * how the keyboard was shown.
     */
    public static void hideKeyboard(Context context, View view)
    {
        ((InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(view.getWindowToken(),
                        0);
    }

    /**
     * Removes surrounding whitespace and every space, then picks a branch by the length of the
     * input as passed, spaces included. 8 characters put the whole stripped number into
     * MobileNumberInternationFormat, 11 put it in after dropping its first three characters, and
     * any other length returns the stripped number. Example: "12345678" fills the format with
     * "12345678", and "00012345678" fills it with "12345678".
     */
    public static String formatPhoneNumber(Context context, String number)
    {
        String formatted;
        formatted = number.trim().replace(" ", "");
        if (number.length() == 8)
        {
            formatted = context.getString(R.string.MobileNumberInternationFormat, formatted);
        } else if (number.length() == 11)
        {
            formatted = context.getString(R.string.MobileNumberInternationFormat, formatted.substring(3));
        }
        return formatted;
    }

    /**
     * True when imageDir/profile.jpg exists. getDir creates the directory if it is absent, so even
     * this check can create it.
     */
    public static boolean hasProfilePhoto(Context context)
    {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File myPath = new File(directory.getAbsolutePath(), "profile.jpg");
        return myPath.exists();
    }

    /**
     * Writes the bitmap as PNG at quality 100 to imageDir/profile.jpg and truncates any earlier
     * file. Failures are printed and swallowed, so the caller gets no signal, and the finally
     * block closes the stream whenever it was opened.
     */
    public static void saveProfilePhoto(Context context, Bitmap bitmap)
    {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File myPath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(myPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (fos != null)
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
        }
    }

    public static void showToast(Context context, String text)
    {
        // Short toast, centred on screen instead of at the default bottom position.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED, so a hidden keyboard opens and stays up until it
     * is hidden explicitly, for example through hideKeyboard.
     */
    public static void showKeyboard(Context context)
    {
        InputMethodManager imm =
                (InputMethodManager) context.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static String removePlus(String text)
    {
        // Drops every plus sign, so "+123" becomes "123".
        return text.replace("+", "");
    }

    public static void dialPhone(Context context, String phone)
    {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. An
        // ActivityNotFoundException from startActivity is not caught here.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phone));
        context.startActivity(callIntent);
    }

    /**
     * Opens a chooser for message/rfc822 with the address, the subject and an empty body filled
     * in. If no app can take it, a toast says that no email app is installed.
     */
    public static void sendEmail(Context context, String address, String subject)
    {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try
        {
            context.startActivity(Intent.createChooser(emailIntent,
                    context.getResources().getString(R.string.SendEmailVia)));
        } catch (ActivityNotFoundException ex)
        {
            Toast.makeText(context, context.getResources().getString(R.string.ThereAreNoEmailAppInstalled), Toast.LENGTH_SHORT).show();
        }
    }

    public static void setDefaultProfilePhoto(Context context, ImageView view)
    {
        // The bundled default photo is decoded again on each call.
        view.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_profile_photo));
    }

    /**
     * Shows the saved photo when the file exists and the default otherwise, and tags the view with
     * USER_PHOTO or DEFAULT_PROFILE_PHOTO to record which one was set.
     */
    public static void loadProfilePhoto(Context context, ImageView view)
    {
        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_profile_photo);
        String tag;
        if (hasProfilePhoto(context))
        {
            ContextWrapper cw = new ContextWrapper(context);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File photoFile = new File(directory.getAbsolutePath(), "profile.jpg");
            Bitmap photoBitmap = null;
            try
            {
                // If the file exists but cannot be opened, photoBitmap stays null and the view is
                // cleared, yet the tag still says USER_PHOTO.
                photoBitmap = BitmapFactory.decodeStream(new FileInputStream(photoFile));
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            view.setImageBitmap(photoBitmap);
            tag = "USER_PHOTO";
        } else
        {
            view.setImageBitmap(defaultBitmap);
            tag = "DEFAULT_PROFILE_PHOTO";
        }

        view.setTag(tag);
    }

    /**
     * Builds size random decimal digits, each from nextInt(10), so each digit is 0 to 9 and
     * leading zeros are kept; size 4 can give "0371". Size 0 returns "". If SHA1PRNG is
     * unavailable, the error is printed and "" is returned.
     */
    public static String generateRandomDigits(int size)
    {
        StringBuilder randomDigits = new StringBuilder();
        SecureRandom secureRandom = null;
        try
        {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
            int digits = 10;
            for (int i = 0; i < size; i++)
            {
                randomDigits.append(secureRandom.nextInt(digits));
            }
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return randomDigits.toString();
    }

    public static void openUrl(Context context, String url)
    {
        try
        {
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            // With no connected network, a long UnableToConnect toast is shown and no activity is
            // started. If no app can view the URL, the catch shows its own toast.
            if (isNetworkAvailable(context))
            {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            } else
            {
                Toast.makeText(context, R.string.UnableToConnect, Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException e)
        {
            String message = context.getResources().getString(R.string.NoApplicationCanHandleThisRequest);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public static boolean checkDatabaseExists()
    {
        SQLiteDatabase checkDB = null;
        try
        {
            // Opening read-only throws SQLiteException when the file is absent. checkDB then stays
            // null and the method returns false.
            // Android tells where the file is (a fixed /data/data path holds for the first user only).
            String myPath = com.belvefen.utilities.MyApplication.instance.getDatabasePath("belvefen.db").getPath();
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
        } catch (SQLiteException e)
        {
            // the database does not exist yet
        }
        // checkDB is non-null only if openDatabase returned, so a successful open decides the
        // result. Closing it at once keeps no handle open.
        return checkDB != null;
    }

    public static boolean isValidEmail(String target)
    {
        // A null or empty string is rejected before the pattern. Otherwise the whole string must
        // match EMAIL_ADDRESS, so surrounding spaces make it fail.
        if (TextUtils.isEmpty(target))
        {
            return false;
        } else
        {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)
                context.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network, the first test short-circuits to false. Otherwise the
        // network must report both available and connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static boolean isValidUrl(String url)
    {
        boolean startsWithHttp = url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www.");
        if (!startsWithHttp) return false;
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Decodes %-escapes as UTF-8 and turns + into a space, so "a%20b+c" becomes "a b c". Java
     * always supports UTF-8, so the null return on UnsupportedEncodingException does not arise in
     * practice. A malformed escape throws IllegalArgumentException, which is not caught.
     */
    public static String urlDecode(String url)
    {
        String decoded = null;
        try
        {
            decoded = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return decoded;
    }

    /**
     * A city or province name as the server sends it, URL-decoded.
     */
    public static String formatName(String name)
    {
        return urlDecode(name);
    }

    /**
     * Returns true only if profile.jpg existed and was removed, and false when it was absent or
     * the delete failed.
     */
    public static boolean deleteProfilePhoto(Context context)
    {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File myPath = new File(directory.getAbsolutePath(), "profile.jpg");
        if (myPath.exists()) return myPath.delete();
        return false;
    }

    /**
     * Encodes form-style in UTF-8: a space becomes + and a plus becomes %2B, so "+1 2" becomes
     * "%2B1+2". The null return exists for the same reason as in urlDecode.
     */
    public static String urlEncode(String url)
    {
        String urlEncoded = null;
        try
        {
            urlEncoded = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return urlEncoded;
    }

    /**
     * Joins the SMS gateway query string: action, key, recipient, sender and message. The phone
     * and the localised message, with code filled in, are URL-encoded. The sender, which is the
     * app name, goes in as it is.
     */
    public static String buildSmsUrl(Context context, String phone, String code)
    {
        String API_clicksms_com = "https://www.clicksms.net/sms/api?";

        String action = "action=send-sms";
        String api_key = "&api_key" + "=" + "YOUR_API_KEY";
        String to = "&to" + "=" + urlEncode(phone);
        String from = "&from=" + context.getString(R.string.app_name);
        String message = "&sms=" + urlEncode(context.getString(R.string.IsYourVerificationCodeForBelvefen, code));

        return API_clicksms_com + action + api_key
                + to + from + message;
    }

    /**
     * Returns the first index whose entry equals object.toString(), an exact case-sensitive match,
     * or -1 when it is absent or the array is empty.
     */
    public static int indexOf(String[] array, CharSequence object)
    {
        int length = array.length;
        for (int i = 0; i < length; i++)
        {
            if (array[i].equals(object.toString()))
            {
                return i;
            }
        }
        return -1;
    }

    public static String countryNameFromIso(Context context, String iso)
    {
        // country_iso and country_name are read as parallel arrays, so the name at the code's
        // index is returned. The code must be present, since indexOf would give -1 and reading
        // index -1 throws ArrayIndexOutOfBoundsException.
        String[] countryIsoArray = context.getResources().getStringArray(R.array.country_iso);
        String[] countryNameArray = context.getResources().getStringArray(R.array.country_name);
        int index = indexOf(countryIsoArray, iso);
        return countryNameArray[index];
    }

    public static String currentLanguage()
    {
        // The default locale's language code, such as "en". UnsyncedItemsRequest sends it as the
        // lang parameter.
        return Locale.getDefault().getLanguage();
    }

    /**
     * True once the profile photo is saved and the full name is stored.
     */
    public static boolean isProfileComplete(Context context)
    {
        return hasProfilePhoto(context) && !PrefsHelper.getString(context, "full_name").equals("");
    }

    public static String getUserId(Context context)
    {
        return PrefsHelper.getString(context, "user_id");
    }

    /**
     * Only the exact codes "M" and "F" map to localised labels. Any other value, lower case
     * included, gives an empty string.
     */
    public static String genderLabel(Context context, String gender)
    {
        String genderText;
        if (gender.equals("M")) genderText = context.getResources().getString(R.string.Male);
        else if (gender.equals("F")) genderText = context.getResources().getString(R.string.Female);
        else genderText = "";
        return genderText;
    }

    /**
     * Decodes imageDir/profile.jpg directly and returns null when the file is missing or cannot be
     * decoded.
     */
    public static Bitmap loadProfileBitmap(Context context)
    {
        Bitmap bitmap = null;
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File photoFile = new File(directory.getAbsolutePath(),
                "profile.jpg");
        try
        {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(photoFile));
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Codes 1 to 6 map to localised labels. 0 and any unknown code give an empty string.
     */
    public static String maritalStatusLabel(Context context, int maritalStatus)
    {
        switch (maritalStatus)
        {
            case 0:
                return "";
            case 1:
                return context.getResources().getString(R.string.Single);
            case 2:
                return context.getResources().getString(R.string.InaRelationship);
            case 3:
                return context.getResources().getString(R.string.Engaged);
            case 4:
                return context.getResources().getString(R.string.Married);
            case 5:
                return context.getResources().getString(R.string.Divorced);
            case 6:
                return context.getResources().getString(R.string.Widowed);
            default:
                return "";
        }
    }

    /**
     * Labels for the status column: 1 is in review, 2 active, 3 rejected and 4 completed. 0, which
     * the sync tasks treat as not yet shared, and unknown codes give an empty string. The status
     * listeners write 1 after a successful upload.
     */
    public static String offerStatusLabel(Context context, int status)
    {
        switch (status)
        {
            case 0:
                return "";
            case 1:
                return context.getResources().getString(R.string.InReview);
            case 2:
                return context.getResources().getString(R.string.Active);
            case 3:
                return context.getResources().getString(R.string.Rejected);
            case 4:
                return context.getResources().getString(R.string.Completed);
            default:
                return "";
        }
    }

    /**
     * Picks a phrase by the age of millis: under a minute gives JustNow, and that includes any
     * future time, since delta is then negative. Under two minutes gives OneMinuteAgo, and under
     * an hour gives MinutesAgo with whole minutes, so 5.5 minutes shows 5. Anything older becomes
     * a day prefix plus clock time through OfferDateTimeFormat.
     */
    public static String formatRelativeTime(Context context, long millis)
    {
        long delta = System.currentTimeMillis() - millis;
        String prefix;
        TimeZone timeZone = TimeZone.getDefault();
        if (delta < DateUtils.MINUTE_IN_MILLIS)
        {
            return context.getResources().getString(R.string.JustNow);
        } else if (delta < DateUtils.MINUTE_IN_MILLIS * 2)
        {
            return context.getResources().getString(R.string.OneMinuteAgo);
        } else if (delta < DateUtils.MINUTE_IN_MILLIS * 60)
        {
            return context.getResources().getString(R.string.MinutesAgo, delta / DateUtils.MINUTE_IN_MILLIS);
        } else if (DateUtils.isToday(millis))
        {
            prefix = context.getResources().getString(R.string.Today);
        } else if (DateUtils.isToday(new Date(millis).getTime() + DateUtils.DAY_IN_MILLIS))
        {
            // Yesterday is found by moving millis forward one day and testing whether that falls
            // today.
            prefix = context.getResources().getString(R.string.Yesterday);
        } else
        {
            // Every older time gets the full weekday name from "cccc", even when it is more than a
            // week old.
            SimpleDateFormat dateFormat = new SimpleDateFormat("cccc", Locale.getDefault());
            dateFormat.setTimeZone(timeZone);
            prefix = dateFormat.format(new Date(millis));
        }
        // Today 12:00
        String timeFormat = "hh:mm a";
        SimpleDateFormat sdf;
        // The clock part follows the device setting: HH:mm when it is 24-hour and hh:mm a
        // otherwise, so 14:05 or 02:05 PM.
        if (DateFormat.is24HourFormat(context))
        {
            timeFormat = "HH:mm";
            sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
        } else
        {
            sdf = new SimpleDateFormat(timeFormat, Locale.getDefault());
        }
        // Both formatters use the same default zone as the day tests above.
        sdf.setTimeZone(timeZone);
        return context.getResources().getString(R.string.OfferDateTimeFormat, prefix, sdf.format(new Date(millis)));
    }
}
