/*
 * Serves the offers, requests and news SQLite tables to content resolvers by matching each URI to
 * an integer code and switching on that code in every operation. onCreate takes the database
 * handle from the DatabaseHelper singleton, and every later call runs against that one shared
 * field, so onCreate must run before any query, insert, update or delete. Reads accept table,
 * grouped and numeric-id URIs, while writes accept only table URIs and throw
 * IllegalArgumentException for the rest. Delete and update notify observers of the URI they were
 * called with, and insert answers with the new row's URI built from the table URI and the row id.
 */
package com.belvefen.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.db.DatabaseHelper;

/**
 * Exposes the offers, requests and news tables under authority com.belvefen.provider. Only
 * whole-table URIs can be changed; single-row and grouped URIs are read-only.
 */
public class OffersProvider extends ContentProvider {

    public static final Uri offersUri = Uri.parse("content://com.belvefen.provider/offers");
    public static final Uri offersGroupedUri = Uri.parse("content://com.belvefen.provider/offers_grouped");
    public static final Uri requestsUri = Uri.parse("content://com.belvefen.provider/requests");
    public static final Uri requestsGroupedUri = Uri.parse("content://com.belvefen.provider/requests_grouped");
    public static final Uri newsUri = Uri.parse("content://com.belvefen.provider/news");

    /**
     * Each table's codes share a hundreds digit (1xx offers, 2xx requests, 3xx news); the values
     * only need to be distinct, as they are only compared in the switch statements below.
     */
    private static final int OFFERS = 100;
    private static final int OFFERS_GROUPED_BY_CATEGORY = 102;
    private static final int OFFER_ID = 101;
    private static final int REQUESTS = 200;
    private static final int REQUESTS_GROUPED_BY_CATEGORY = 202;
    private static final int REQUEST_ID = 201;
    private static final int NEWS = 300;
    private static final int NEWS_ID = 301;

    public static final UriMatcher uriMatcher;

    static {
        // NO_MATCH is what match returns for any URI not added below, which sends it to the
        // default branch of every switch. The "#" wildcard matches only a numeric segment, so
        // offers/12 maps to OFFER_ID while offers/abc matches nothing.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.belvefen.provider", "offers", OFFERS);
        uriMatcher.addURI("com.belvefen.provider", "offers_grouped", OFFERS_GROUPED_BY_CATEGORY);
        uriMatcher.addURI("com.belvefen.provider", "offers/#", OFFER_ID);
        uriMatcher.addURI("com.belvefen.provider", "requests", REQUESTS);
        uriMatcher.addURI("com.belvefen.provider", "requests_grouped", REQUESTS_GROUPED_BY_CATEGORY);
        uriMatcher.addURI("com.belvefen.provider", "requests/#", REQUEST_ID);
        uriMatcher.addURI("com.belvefen.provider", "news", NEWS);
        uriMatcher.addURI("com.belvefen.provider", "news/#", NEWS_ID);
    }

    /**
     * Assigned once in onCreate and read by every method below; nothing here closes it.
     */
    public SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // Uses the helper's existing db object rather than opening a connection here; returning
        // true reports a successful load.
        DatabaseHelper helper = DatabaseHelper.getInstance(getContext());
        database = helper.db;

        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int rows;
        int uriType = uriMatcher.match(uri);

        // selection and selectionArgs pass straight through as the WHERE clause, so a null
        // selection deletes every row of the matched table.
        switch (uriType) {
            case OFFERS:
                rows = database.delete("offers", selection, selectionArgs);
                break;
            case REQUESTS:
                rows = database.delete("requests", selection, selectionArgs);
                break;
            case NEWS:
                rows = database.delete("news", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Invalid URI!");
        }

        // Runs only after a matched delete, since the default branch throws first, and runs even
        // when rows is 0; observers registered on the exact URI given, such as offers, are told of
        // the change.
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public String getType(Uri uri) {

        int uriType = uriMatcher.match(uri);

        // Table URIs get the cursor dir type and numeric-id URIs the item type, e.g. offers/5
        // gives "vnd.android.cursor.item/vnd.belvefen.offers". The two grouped URIs have no case
        // here and reach the default branch.
        switch (uriType) {
            case OFFERS:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.belvefen.offers";
            case OFFER_ID:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.belvefen.offers";
            case REQUESTS:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.belvefen.requests";
            case REQUEST_ID:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.belvefen.requests";
            case NEWS:
                return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.belvefen.news";
            case NEWS_ID:
                return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.belvefen.news";
            default:
                throw new IllegalArgumentException
                        ("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        long id;
        Uri baseUri;
        int uriType = uriMatcher.match(uri);

        // With a null column hack, an empty ContentValues cannot be inserted and the insert
        // reports failure as -1.
        switch (uriType) {
            case OFFERS:
                id = database.insert("offers", null, values);
                baseUri = offersUri;
                break;
            case REQUESTS:
                id = database.insert("requests", null, values);
                baseUri = requestsUri;
                break;
            case NEWS:
                id = database.insert("news", null, values);
                baseUri = newsUri;
                break;
            default:
                throw new IllegalArgumentException("Invalid URI!");
        }

        // The row id is appended as returned: a new offer with rowid 7 yields offers/7, and a
        // failed insert yields offers/-1.
        return ContentUris.withAppendedId(baseUri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        long elementId;
        Cursor cursor;

        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case OFFERS:
                cursor = database.query("offers", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case OFFERS_GROUPED_BY_CATEGORY:
                // job_category_id becomes the GROUP BY clause, so the cursor has one row per
                // distinct category among rows passing the selection; projected columns that are
                // not aggregates take their value from one row of each group.
                cursor = database.query("offers", projection, selection, selectionArgs, "job_category_id", null, sortOrder);
                break;
            case OFFER_ID:
                // parseId reads the last path segment as a long, so offers/42 gives 42. The
                // caller's selection and selectionArgs are dropped and replaced by offer_id=?
                // bound to that id; projection and sortOrder still apply.
                elementId = ContentUris.parseId(uri);

                cursor = database.query("offers", projection, "offer_id=?", new String[]{String.valueOf(elementId)},
                        null, null, sortOrder);
                break;
            case REQUESTS:
                cursor = database.query("requests", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case REQUESTS_GROUPED_BY_CATEGORY:
                cursor = database.query("requests", projection, selection, selectionArgs, "job_category_id", null, sortOrder);
                break;
            case REQUEST_ID:
                // Same as the offer case, keyed on request_id.
                elementId = ContentUris.parseId(uri);

                cursor = database.query("requests", projection, "request_id=?",
                        new String[]{String.valueOf(elementId)}, null, null, sortOrder);
                break;
            case NEWS:
                cursor = database.query("news", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case NEWS_ID:
                // Same as the offer case, keyed on news_id.
                elementId = ContentUris.parseId(uri);

                cursor = database.query("news", projection, "news_id=?",
                        new String[]{String.valueOf(elementId)}, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Invalid URI!");
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int rows;
        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case OFFERS:
                rows = database.update("offers", values, selection, selectionArgs);
                break;
            case REQUESTS:
                rows = database.update("requests", values, selection, selectionArgs);
                break;
            case NEWS:
                rows = database.update("news", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Invalid URI!");
        }

        // rows is the count of changed rows; as in delete, observers of the given URI are notified
        // even when it is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }
}
