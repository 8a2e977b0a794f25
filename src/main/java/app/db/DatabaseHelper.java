/*
 * Owns the app's single SQLite database, with tables for offers, requests, news and professional
 * statuses, plus small queries on some of them. One instance is shared through getInstance. Its
 * constructor opens a writable handle at once, so the schema is created or upgraded the first time
 * the helper is built. Fresh installs get version 3 directly from onCreate; older installs step
 * through onUpgrade one version at a time. Each query method fetches the writable database again,
 * closes its cursor before returning, and leaves the connection open.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Published through double-checked locking; volatile makes a fully constructed helper visible
     * to threads that skip the lock.
     */
    public static volatile DatabaseHelper instance;

    /**
     * Opened in the constructor, which runs onCreate or onUpgrade before any caller can reach the
     * helper.
     */
    public final SQLiteDatabase db;
    public DatabaseHelper(Context context) {
        // Version 3 must match the highest case handled in onUpgrade, because a version with no
        // case changes nothing during an upgrade.
        super(context, "belvefen.db", null, 3);
        db = getWritableDatabase();
    }

    /**
     * The context passed on the first call builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(context);
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // offer_id and request_id hold the server ids, while each id column is a local
        // autoincrement key. These column names must stay in step with the cursor mappers in
        // DataMapper.
        db.execSQL("create table offers(id INTEGER PRIMARY KEY AUTOINCREMENT,offer_id INTEGER,user_id TEXT,full_name TEXT,profile_photo TEXT,job_category_id INTEGER,job_category_name TEXT,job_category_logo TEXT,country TEXT,city_id INTEGER,city TEXT,description TEXT,phone TEXT,email TEXT,website TEXT,address TEXT,latitude REAL,longitude REAL,gender TEXT,min_age INTEGER,max_age INTEGER,views_count INTEGER,created NUMERIC,timezone TEXT,is_viewed INTEGER,is_sync INTEGER,status INTEGER)");
        db.execSQL("create table requests(id INTEGER PRIMARY KEY AUTOINCREMENT,request_id INTEGER,user_id TEXT,full_name TEXT,professional_status TEXT,profile_photo TEXT,gender TEXT,birthyear INTEGER,relationship INTEGER,city TEXT,address TEXT,country TEXT,phone TEXT,email TEXT,website TEXT,job_category_id INTEGER,job_category_name TEXT,job_category_logo TEXT,description TEXT,views_count INTEGER,created NUMERIC,is_viewed INTEGER,is_sync INTEGER,status INTEGER)");
        // professional_status_id is a plain INTEGER PRIMARY KEY, so an insert that gives no id
        // receives the next rowid.
        db.execSQL("create table professional_status(professional_status_id INTEGER PRIMARY KEY,professional_status TEXT,is_current INTEGER,always_visible INTEGER)");
        db.execSQL("create table news(news_id INTEGER PRIMARY KEY AUTOINCREMENT,icon TEXT,title TEXT,body TEXT,link TEXT,footer TEXT,status INTEGER,created NUMERIC,is_viewed INTEGER,is_sync INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs each step from oldVersion+1 up to newVersion, so an upgrade from 1 to 3 runs case 2
        // and then case 3.
        for(int i = oldVersion + 1; i <= newVersion;i++) {
            switch(i) {
                case 2: {
                    // Version 2 drops and rebuilds offers and professional_status, discarding
                    // their rows, and creates the requests table.
                    db.execSQL("DROP TABLE IF EXISTS offers");
                    db.execSQL("create table offers(id INTEGER PRIMARY KEY AUTOINCREMENT,offer_id INTEGER,user_id TEXT,full_name TEXT,profile_photo TEXT,job_category_id INTEGER,job_category_name TEXT,job_category_logo TEXT,country TEXT,city_id INTEGER,city TEXT,description TEXT,phone TEXT,email TEXT,website TEXT,address TEXT,latitude REAL,longitude REAL,gender TEXT,min_age INTEGER,max_age INTEGER,views_count INTEGER,created NUMERIC,timezone TEXT,is_viewed INTEGER,is_sync INTEGER,status INTEGER)");
                    db.execSQL("DROP TABLE IF EXISTS professional_status");
                    db.execSQL("create table professional_status(professional_status_id INTEGER PRIMARY KEY,professional_status TEXT,is_current INTEGER,always_visible INTEGER)");
                    db.execSQL("create table requests(id INTEGER PRIMARY KEY AUTOINCREMENT,request_id INTEGER,user_id TEXT,full_name TEXT,professional_status TEXT,profile_photo TEXT,gender TEXT,birthyear INTEGER,relationship INTEGER,city TEXT,address TEXT,country TEXT,phone TEXT,email TEXT,website TEXT,job_category_id INTEGER,job_category_name TEXT,job_category_logo TEXT,description TEXT,views_count INTEGER,created NUMERIC,is_viewed INTEGER,is_sync INTEGER,status INTEGER)");
                    break;
                }
                case 3: {
                    // The news table is added in version 3.
                    db.execSQL("create table news(news_id INTEGER PRIMARY KEY AUTOINCREMENT,icon TEXT,title TEXT,body TEXT,link TEXT,footer TEXT,status INTEGER,created NUMERIC,is_viewed INTEGER,is_sync INTEGER)");
                    break;
                }
            }

        }

    }

    /**
     * True when at least one status row has always_visible = 1. It counts every matching row only
     * to compare the total with zero.
     */
    public Boolean hasAlwaysVisibleStatus() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM professional_status WHERE always_visible= 1", null);

        int count = cursor.getCount();
        cursor.close();

        return count > 0;
    }

    public void clearCurrentStatus() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_current", 0);
        // With a null where clause every row is updated, so afterwards no status is marked
        // current.
        db.update("professional_status", contentValues, null, null);
    }

    public Integer getNewsCount(){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT news_id FROM news";
        Cursor cursor = db.rawQuery(selectQuery, null);
        int total = cursor.getCount();
        cursor.close();

        return total;
    }

    /**
     * Counts unviewed requests whose user_id differs from the given one. Rows with a NULL user_id
     * are never counted, because != against NULL is never true.
     */
    public Integer getUnviewedRequestCount(String user_id){
        SQLiteDatabase db = this.getWritableDatabase();
        // A comparison with NULL never matches a row
        if (user_id == null) {
            return 0;
        }
        String selectQuery = "SELECT id FROM requests WHERE user_id != ? AND is_viewed = 0";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{user_id});
        int total = cursor.getCount();
        cursor.close();

        return total;
    }

    /**
     * Returns the status of the first row with is_current = 1, or "" when there is none. If
     * several rows are current, SQLite's row order decides which one is returned.
     */
    public String getCurrentProfessionalStatus() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT professional_status FROM professional_status WHERE is_current = 1", null);

        String result = "";
        if(cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();

        return result;
    }

    /**
     * Adds a row without checking for an existing status with the same text, so repeated calls
     * create duplicate rows.
     */
    public void insertProfessionalStatus(String status,int is_current, int always_visible) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("professional_status", status);
        values.put("is_current", is_current);
        values.put("always_visible", always_visible);
        db.insert("professional_status", null, values);
    }

    public void deleteProfessionalStatus() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every status row.
        db.delete("professional_status", null, null);
    }

}
