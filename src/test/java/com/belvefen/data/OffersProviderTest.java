/*
 * Checks that a row inserted through the offers content provider can be read back by appending its
 * offer_id to the offers URI, so the single-item URI selects on that id. It runs under
 * Robolectric, so the provider and its storage belong to the test's own application.
 */
package com.belvefen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OffersProviderTest {

    @Test
    public void offerStoredThroughProviderIsReadBackByItsUri() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("offer_id", 42);
        values.put("user_id", "24106123456");
        values.put("description", "Cashier wanted");
        values.put("status", 1);
        resolver.insert(OffersProvider.offersUri, values);

        // 42 is the offer_id inserted above; if no row matched, moveToFirst would return false and
        // the test would fail.
        try (Cursor cursor = resolver.query(ContentUris.withAppendedId(OffersProvider.offersUri, 42),
                null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Cashier wanted", cursor.getString(cursor.getColumnIndex("description")));
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("status")));
        }
    }
}
