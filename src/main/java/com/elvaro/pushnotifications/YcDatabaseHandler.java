/*
 * Keeps the app's local SQLite store: the device's own location history, saved patch areas, future
 * alerts with their per-alert locations, and three content lists (Your Call, Your Patch, Your
 * Journeys) keyed by item id. Callers write rows through the add and update methods and read them
 * back either as model objects or as cursors, or export them line by line to a writer. The int ids
 * 1 to 3 pick a content table, and fetchAll, fetchContentItem, deleteContentItem and
 * writeContentTable all map them to the same three tables. Reads of location history take their
 * time window relative to the newest stored fix, so they depend on rows being added with
 * increasing ids.
 */
package com.elvaro.pushnotifications;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate the first time the database file is opened, and calls onUpgrade
 * when the stored version is lower than DATABASE_VERSION.
 */
public class YcDatabaseHandler extends SQLiteOpenHelper {
    static final String TAG = "Main";
    // All Static
    // Database Version
    private static final int DATABASE_VERSION = 3;
    // Database Name
    private static final String DATABASE_NAME = "YcLocationsManager";
    /**
     * There are seven tables in all: three hold locations, one holds future alerts, and three hold
     * content lists. The public names let other classes pass them to addToYourNewsItems or use
     * them in their own queries.
     */
    public static final String TABLE_USER_LOCATIONS = "USER_LOCATIONS";
    public static final String TABLE_ALERT_LOCATIONS = "ALERT_LOCATIONS";
    public static final String TABLE_PATCH_LOCATIONS = "PATCH_LOCATIONS";

    public static final String TABLE_YOUR_PATCH = "YOUR_PATCH";
    public static final String TABLE_YOUR_JOURNEYS = "YOUR_JOURNEYS";
    public static final String TABLE_YOUR_CALL = "YOUR_CALL";
    public static final String TABLE_FUTURE_ALERTS = "FUTURE_ALERTS";


    // User location table coloumn names set up
    private static final String KEY_USER_LOC_ID = "_id";
    /**
     * The order in which these columns are created (_id, lat, lng, timeSec, accuracy) matters,
     * because getLocationsBetweenTimes reads them by position 1 to 4 rather than by name.
     */
    private static final String KEY_USER_LOC_LAT = "lat";
    private static final String KEY_USER_LOC_LNG = "lng";
    private static final String KEY_USER_LOC_TIMESEC = "timeSec";
    private static final String KEY_USER_LOC_ACCURACY = "accuracy";

    // Patch table coloumn names set up
    private static final String KEY_PATCH_ID = "_id";
    private static final String KEY_PATCH_LAT = "lat";
    private static final String KEY_PATCH_LNG = "lng";
    private static final String KEY_PATCH_RADIUS = "radius";

    // Alert locations table coloumn names set up
    private static final String KEY_ALT_LOC_ID = "_id";
    /**
     * Ties each alert location row to the _id of its FUTURE_ALERTS row, so one alert can own any
     * number of location rows.
     */
    private static final String KEY_ALT_LOC_ALT_ID = "alertId";
    private static final String KEY_ALT_LOC_LAT = "lat";
    private static final String KEY_ALT_LOC_LNG = "lng";
    private static final String KEY_ALT_LOC_TIMESEC = "timeSec";
    private static final String KEY_ALT_LOC_RADIUS = "radius";

    //future alert table coloumn names
    public static final String KEY_ALT_START_DATE = "startDate";
    public static final String KEY_ALT_END_DATE = "endDate";
    public static final String KEY_ALT_START_TIME = "startTime";
    public static final String KEY_ALT_END_TIME = "endTime";
    public static final String KEY_ALT_DAYS_OF_WEEK = "daysOfWeek";

    //General content table col names
    public static final String KEY_CONTENT_ID = "_id";
    public static final String KEY_CONTENT_EXTERNAL_LINK = "externalLink";
    public static final String KEY_CONTENT_IMAGE = "image";
    public static final String KEY_CONTENT_TITLE = "title";
    public static final String KEY_CONTENT_BODY = "body";
    public static final String KEY_CONTENT_PUBLISHED_DATE = "publishedDate";

    //Your Call table colume names
    public static final String KEY_YC_RESPONSE = "response";

    //components of each journey or patch
    public static final String KEY_NEWS_CATNAME = "categoryName";
    public static final String KEY_NEWS_CATID = "categoryId";

    //your call = 1, yourPatch = 2, yourJourneys = 3
    public static final int yourCall = 1;
    public static final int yourPatch = 2;
    public static final int yourJourneys = 3;

    public YcDatabaseHandler(Context context) {
        // Raising DATABASE_VERSION makes onUpgrade run on devices that hold an older file.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables, note need to add in string variables for extra columns
    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY column is an alias for the rowid, so an insert that leaves _id
        // out gets a value one larger than the current largest. getLastUserLocation depends on
        // this. The NUMBER type gives the column numeric affinity.
        String CREATE_USER_LOCATIONS_TABLE = "CREATE TABLE " + TABLE_USER_LOCATIONS + "(" + KEY_USER_LOC_ID + " INTEGER PRIMARY KEY," + KEY_USER_LOC_LAT + " NUMBER," + KEY_USER_LOC_LNG + " NUMBER," + KEY_USER_LOC_TIMESEC + " NUMBER," + KEY_USER_LOC_ACCURACY + " NUMBER" + ")";
        db.execSQL(CREATE_USER_LOCATIONS_TABLE);

        // Holds only the outer radius of each alert location, as it is put in
        // addToYourFutureAlerts.
        String CREATE_ALERT_LOCATIONS_TABLE = "CREATE TABLE " + TABLE_ALERT_LOCATIONS + "("  + KEY_ALT_LOC_ID + " INTEGER PRIMARY KEY," + KEY_ALT_LOC_ALT_ID + " INTEGER," + KEY_ALT_LOC_LAT + " NUMBER," + KEY_ALT_LOC_LNG + " NUMBER," + KEY_ALT_LOC_TIMESEC + " NUMBER," + KEY_ALT_LOC_RADIUS + " NUMBER" + ")";
        db.execSQL(CREATE_ALERT_LOCATIONS_TABLE);

        String CREATE_PATCH_TABLE = "CREATE TABLE " + TABLE_PATCH_LOCATIONS + "(" + KEY_PATCH_ID + " INTEGER PRIMARY KEY," + KEY_PATCH_LAT + " NUMBER," + KEY_PATCH_LNG + " NUMBER" + "," + KEY_PATCH_RADIUS + " NUMBER" + ")";
        db.execSQL(CREATE_PATCH_TABLE);

        // Has the content columns plus the schedule fields, and no category or response column.
        String CREATE_FUTURE_ALERTS_TABLE = "CREATE TABLE " + TABLE_FUTURE_ALERTS + "(" + KEY_CONTENT_ID + " INTEGER PRIMARY KEY," + KEY_CONTENT_PUBLISHED_DATE + " TEXT,"+ KEY_CONTENT_TITLE + " TEXT,"+ KEY_CONTENT_BODY + " TEXT,"+ KEY_CONTENT_EXTERNAL_LINK + " TEXT, "+ KEY_CONTENT_IMAGE + " TEXT, "+ KEY_ALT_START_DATE+" TEXT, "+ KEY_ALT_END_DATE+" TEXT, "+ KEY_ALT_START_TIME+" TEXT, "+ KEY_ALT_END_TIME+" TEXT,"+ KEY_ALT_DAYS_OF_WEEK+ " TEXT"+ ")";
        db.execSQL(CREATE_FUTURE_ALERTS_TABLE);

        // YOUR_JOURNEYS and YOUR_PATCH share one schema, so the same addToYourNewsItems can fill
        // either table.
        String CREATE_YOUR_JOURNEYS_TABLE = "CREATE TABLE " + TABLE_YOUR_JOURNEYS + "(" + KEY_CONTENT_ID + " INTEGER PRIMARY KEY," + KEY_CONTENT_PUBLISHED_DATE + " TEXT,"+ KEY_CONTENT_TITLE + " TEXT,"+ KEY_CONTENT_BODY + " TEXT,"+ KEY_CONTENT_EXTERNAL_LINK + " TEXT, "+ KEY_CONTENT_IMAGE + " TEXT," + KEY_NEWS_CATNAME + " TEXT," + KEY_NEWS_CATID +" TEXT"+")";
        db.execSQL(CREATE_YOUR_JOURNEYS_TABLE);

        String CREATE_YOUR_PATCH_TABLE = "CREATE TABLE " + TABLE_YOUR_PATCH + "(" + KEY_CONTENT_ID + " INTEGER PRIMARY KEY," + KEY_CONTENT_PUBLISHED_DATE + " TEXT,"+ KEY_CONTENT_TITLE + " TEXT,"+ KEY_CONTENT_BODY + " TEXT,"+ KEY_CONTENT_EXTERNAL_LINK + " TEXT, "+ KEY_CONTENT_IMAGE + " TEXT,"+ KEY_NEWS_CATNAME+ " TEXT,"+ KEY_NEWS_CATID+" TEXT"+ ")";
        db.execSQL(CREATE_YOUR_PATCH_TABLE);

        // Has no category columns; it has the response column instead.
        String CREATE_YC_TABLE = "CREATE TABLE " + TABLE_YOUR_CALL + "(" + KEY_CONTENT_ID + " INTEGER PRIMARY KEY," + KEY_CONTENT_PUBLISHED_DATE + " TEXT,"+KEY_CONTENT_TITLE + " TEXT,"+ KEY_CONTENT_BODY + " TEXT,"+ KEY_CONTENT_EXTERNAL_LINK + " TEXT, "+ KEY_CONTENT_IMAGE + " TEXT, "+ KEY_YC_RESPONSE+" TEXT"+ ")";
        db.execSQL(CREATE_YC_TABLE);



        // These logs run only after every CREATE statement has succeeded.
        Log.d(TAG, "inside create user locations table "+CREATE_USER_LOCATIONS_TABLE);
        Log.d(TAG, "inside create alert locations table "+CREATE_ALERT_LOCATIONS_TABLE);
        Log.d(TAG, "inside create your patch table "+CREATE_YOUR_PATCH_TABLE);
        Log.d(TAG, "inside create your journeys table "+CREATE_YOUR_JOURNEYS_TABLE);
        Log.d(TAG, "inside create your call table "+CREATE_YC_TABLE);
    }


    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LOCATIONS);
        // Every table is dropped, whatever oldVersion and newVersion are, so any version change
        // discards all stored locations, alerts and content.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_YOUR_JOURNEYS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_YOUR_CALL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALERT_LOCATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_YOUR_PATCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FUTURE_ALERTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PATCH_LOCATIONS);
        // Create tables again
        Log.d(TAG, "inside Ubgrate ");
        // Rebuilds the schema from scratch, using the same statements as a fresh install.
        onCreate(db);
    }

    // Adding location, should ensure that the object passed in is valid, dont necicarily need lat,lng though
    void addLocation(YcUserLocation location) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // _id is left out so SQLite assigns it. Latest-location lookups take the largest _id as
        // the newest fix.
        values.put(KEY_USER_LOC_LAT, location.getLat());
        values.put(KEY_USER_LOC_LNG, location.getLng());
        values.put(KEY_USER_LOC_TIMESEC, location.getTimeInSeconds());
        values.put(KEY_USER_LOC_ACCURACY, location.getAccuracy());
        // Inserting Row in location table
        db.insert(TABLE_USER_LOCATIONS, null, values);
        // Closing database connection
        db.close();

        // The time is logged after the connection is closed; the insert result is not checked.
        Log.d(TAG, "inside add location time is "+location.getTimeInSeconds());

    }
    // Adding patch, the location's accuracy is stored as the patch radius
    void addPatch(YcUserLocation location) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(KEY_PATCH_LAT, location.getLat());
        values.put(KEY_PATCH_LNG, location.getLng());
        // The location's accuracy becomes the patch radius, and getPatches passes it back as the
        // third constructor argument.
        values.put(KEY_PATCH_RADIUS, location.getAccuracy());
        // Inserting Row in patch table
        db.insert(TABLE_PATCH_LOCATIONS, null, values);
        // Closing database connection
        db.close();
    }


    /*
    methods for adding things to the ycDatabases
     */

    public void addToYourPatch(YcNews newsItem) {
        // Same insert as for journeys, only the target table differs.
        addToYourNewsItems(newsItem,TABLE_YOUR_PATCH);
    }

    public void addToYourJourneys(YcNews newsItem) {
        // Delegates with the YOUR_JOURNEYS table.
        addToYourNewsItems(newsItem,TABLE_YOUR_JOURNEYS);
    }
    /**
     * The caller's own id is stored as _id. If that id already exists in the table,
     * SQLiteDatabase.insert returns -1 instead of throwing, so the existing row stays unchanged
     * and no error reaches the caller.
     */
    public void addToYourNewsItems(YcNews newsItem, String table) {

        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Storing the item's id lets fetchContentItem and deleteContentItem find the item later by
        // that same id.
        values.put(KEY_CONTENT_ID, newsItem.getId());
        values.put(KEY_CONTENT_PUBLISHED_DATE, newsItem.getPublishedDate());
        values.put(KEY_CONTENT_TITLE, newsItem.getTitle());
        values.put(KEY_CONTENT_BODY, newsItem.getBody());
        values.put(KEY_CONTENT_EXTERNAL_LINK, newsItem.getLink());
        values.put(KEY_CONTENT_IMAGE, newsItem.getImage());
        values.put(KEY_NEWS_CATNAME, newsItem.getCategoryName());
        values.put(KEY_NEWS_CATID, newsItem.getCategoryId());
        // Inserting Row in the given table
        db.insert(table, null, values);
        // Closing database connection
        db.close();
        Log.e(TAG, "inside add article time is " + newsItem.getPublishedDate());
    }

    /**
     * Writes the alert row first and then one FUTURE_ALERTS-linked row per location, all on one
     * connection.
     */
    public void addToYourFutureAlerts(YcAlert alertItem) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(KEY_CONTENT_ID, alertItem.getId());
            values.put(KEY_CONTENT_PUBLISHED_DATE, alertItem.getPublishedDate());
            values.put(KEY_CONTENT_TITLE, alertItem.getTitle());
            values.put(KEY_CONTENT_BODY, alertItem.getBody());
            values.put(KEY_CONTENT_IMAGE, alertItem.getImage());
            values.put(KEY_CONTENT_EXTERNAL_LINK, alertItem.getLink());
            values.put(KEY_ALT_START_DATE, alertItem.getStartDate());
            values.put(KEY_ALT_END_DATE, alertItem.getEndDate());
            values.put(KEY_ALT_START_TIME, alertItem.getStartTime());
            values.put(KEY_ALT_END_TIME, alertItem.getEndTime());
            values.put(KEY_ALT_DAYS_OF_WEEK, alertItem.getDaysOfWeek());
            // insertOrThrow throws on a duplicate alert id. Control then jumps to the catch, so
            // none of that alert's location rows are written and the failure is only logged.
            db.insertOrThrow(TABLE_FUTURE_ALERTS, null, values);
            // Each location is saved with the alert's id as alertId, so getFutureAlerts can gather
            // them again by that id.
            ArrayList<YcContentLocation> locations = alertItem.getLocations();
            for (YcContentLocation loc : locations) {
                ContentValues loc_values = new ContentValues();
                loc_values.put(KEY_ALT_LOC_ALT_ID, alertItem.getId());
                loc_values.put(KEY_ALT_LOC_LAT, loc.getLat());
                loc_values.put(KEY_ALT_LOC_LNG, loc.getLng());
                loc_values.put(KEY_ALT_LOC_TIMESEC, loc.getTimeInSeconds());
                // Only the OUTER radius is kept, which is why getFutureAlerts returns the same
                // value for both radii.
                loc_values.put(KEY_ALT_LOC_RADIUS, loc.getRadius(YcContentLocation.OUTER));
                db.insert(TABLE_ALERT_LOCATIONS, null, loc_values);
            }
            // Closing database connection
            db.close();
            Log.e(TAG, "inside add article time is " + alertItem.getPublishedDate());
        } catch (Exception ex) {
            // Any failure, including a duplicate id, ends here with a debug log and no rethrow.
            Log.d("debug", ex.getMessage());
        }
    }

    /**
     * Stores an appeal in YOUR_CALL. The response column stays NULL until addResponse is called
     * for the same id.
     */
    public void addToYourCall(YcAppeal appealItem) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(KEY_CONTENT_ID, appealItem.getId());
        values.put(KEY_CONTENT_PUBLISHED_DATE, appealItem.getPublishedDate());
        values.put(KEY_CONTENT_TITLE, appealItem.getTitle());
        values.put(KEY_CONTENT_BODY, appealItem.getBody());
        values.put(KEY_CONTENT_IMAGE, appealItem.getImage());
        values.put(KEY_CONTENT_EXTERNAL_LINK,appealItem.getLink());
        // Inserting Row in your call table
        db.insert(TABLE_YOUR_CALL, null, values);
    }

    /**
     * Alerts can also be added to YOUR_CALL. Only the shared content columns are stored; the
     * alert's schedule and locations are not.
     */
    public void addToYourCall(YcAlert alertItem) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(KEY_CONTENT_ID, alertItem.getId());
        values.put(KEY_CONTENT_PUBLISHED_DATE, alertItem.getPublishedDate());
        values.put(KEY_CONTENT_TITLE, alertItem.getTitle());
        values.put(KEY_CONTENT_BODY, alertItem.getBody());
        values.put(KEY_CONTENT_IMAGE, alertItem.getImage());
        values.put(KEY_CONTENT_EXTERNAL_LINK, alertItem.getLink());
        // Inserting Row in your call table
        db.insert(TABLE_YOUR_CALL, null, values);
    }

    /**
     * Returns every row of the content table chosen by the id (1, 2 or 3), limited to that table's
     * columns. The caller owns the cursor and must close it.
     */
    public Cursor fetchAll(int table_id){
        Cursor mCursor = null;
        String tableString =null;
        String[] columnStringArray = null;
        switch(table_id) {
            case yourCall: tableString = TABLE_YOUR_CALL;
                // Title comes before body here, unlike the table's own column order. A caller that
                // reads by position gets this order.
                columnStringArray = new String[] {KEY_CONTENT_ID, KEY_CONTENT_TITLE, KEY_CONTENT_BODY, KEY_CONTENT_PUBLISHED_DATE, KEY_CONTENT_EXTERNAL_LINK,KEY_CONTENT_IMAGE,KEY_YC_RESPONSE};
                break;
            case yourPatch: tableString = TABLE_YOUR_PATCH;
                columnStringArray = new String[] {KEY_CONTENT_ID, KEY_CONTENT_TITLE, KEY_CONTENT_BODY, KEY_CONTENT_PUBLISHED_DATE, KEY_CONTENT_EXTERNAL_LINK,KEY_CONTENT_IMAGE,KEY_NEWS_CATNAME, KEY_NEWS_CATID};
                break;
            case yourJourneys: tableString = TABLE_YOUR_JOURNEYS;
                columnStringArray = new String[] {KEY_CONTENT_ID, KEY_CONTENT_TITLE, KEY_CONTENT_BODY, KEY_CONTENT_PUBLISHED_DATE, KEY_CONTENT_EXTERNAL_LINK,KEY_CONTENT_IMAGE,KEY_NEWS_CATNAME, KEY_NEWS_CATID};
                break;
            default:
                break;
        }
        // An unknown id leaves tableString null and returns a null cursor without opening the
        // database.
        if (tableString != null) {
            SQLiteDatabase db = this.getReadableDatabase();
            mCursor = db.query(tableString,columnStringArray,null,null,null, null, null,null);
            if (mCursor != null) {
                // If the table is empty, moveToFirst returns false and the cursor holds no row, so
                // callers must check the cursor's position before reading.
                mCursor.moveToFirst();
            }
        }
        return mCursor;
    }

    // Deleting single user location
    public void deleteLocation(YcUserLocation location) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on timeSec, not _id, so every stored location with the same time in seconds is
        // removed together.
        db.delete(TABLE_USER_LOCATIONS, KEY_USER_LOC_TIMESEC + "= ?", new String[]{String.valueOf(location.getTimeInSeconds())});
        db.close();
    }

    /**
     * Writes content table tableId (1 Your Call, 2 Your Patch, 3 Your Journeys) to the export.
     */
    public void writeContentTable(BufferedWriter dbLog, int tableId) {
        // tableId must be 1 to 3. Any other value throws ArrayIndexOutOfBoundsException before
        // anything is written.
        String[] tables = {TABLE_YOUR_CALL, TABLE_YOUR_PATCH, TABLE_YOUR_JOURNEYS};
        // The cursor from fetchAll has only that table's listed columns, and writeTable moves it
        // back to the first row anyway.
        writeTable(dbLog, tables[tableId - 1], fetchAll(tableId));
    }

    public void writeFutureAlerts(BufferedWriter dbLog) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Passing null for the columns selects them all, so the export header also includes the
        // schedule columns.
        writeTable(dbLog, TABLE_FUTURE_ALERTS, db.query(TABLE_FUTURE_ALERTS, null, null, null, null, null, null));
    }

    /**
     * The table's name, a header of its columns, then a line a row, comma-separated as the
     * location lines are. A failure is logged and the export goes on, as in SettingsFragment.
     */
    private void writeTable(BufferedWriter dbLog, String table, Cursor cursor) {
        try {
            // Each table's section opens with its name on a line by itself, followed by the column
            // header.
            dbLog.write(table + "\n");
            dbLog.write(TextUtils.join(" , ", cursor.getColumnNames()) + "\n");
            // An empty cursor writes only the name and header lines.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String[] row = new String[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // getString turns numbers into text. A NULL column comes back as null, and
                    // TextUtils.join writes it as the text "null", for example an unset response.
                    row[i] = cursor.getString(i);
                }
                dbLog.write(TextUtils.join(" , ", row) + "\n");
            }
        } catch (Exception e) {
            Log.d(TAG, "FAILE to add " + table + " to the file");
        }
        // The close is outside the try, so the cursor is closed even after a write fails.
        cursor.close();
    }

    /**
     * Deletes by the item's own id, the same value that was stored as _id.
     */
    public void deleteContentItem(int tableId, YcContentItem item) {
        deleteContentItem(tableId, item.getId());
    }

    /**
     * Maps the table id the same way fetchAll does.
     */
    public void deleteContentItem(int tableId, int contentItemId) {
        String tableString = null;
        switch(tableId) {
            case yourCall: tableString = TABLE_YOUR_CALL;
                break;
            case yourPatch: tableString = TABLE_YOUR_PATCH;
                break;
            case yourJourneys: tableString = TABLE_YOUR_JOURNEYS;
                break;
            default:
                break;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes only the row whose _id equals the given id. If no row matches, nothing changes.
        db.delete(tableString, KEY_CONTENT_ID + "= ?", new String[] { String.valueOf(contentItemId) });
        db.close();
    }

    public void deleteResponse(int contentItemId) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Clears just the response and keeps the item's row. The id is an int, so joining it into
        // the SQL yields only a number.
        String queryString = "UPDATE " + TABLE_YOUR_CALL + " SET "
                + KEY_YC_RESPONSE + " = NULL WHERE "
                + KEY_CONTENT_ID + " = " + contentItemId;

        db.execSQL(queryString);
        db.close();
    }


    /**
     * Overwrites any earlier response for that id. If no row has the id, zero rows are updated and
     * nothing is inserted.
     */
    public void addResponse(int contentItemId, String responseString) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues respondValue = new ContentValues();
        respondValue.put(KEY_YC_RESPONSE, responseString);
        // The id's digits hold no LIKE wildcards, so the pattern matches only the row whose _id
        // text equals it. For example, 12 matches 12 and not 112.
        String row = KEY_CONTENT_ID + " LIKE ?";
        String rowArgsUpdate[] = { ""+contentItemId };
        db.update(TABLE_YOUR_CALL, respondValue, row, rowArgsUpdate);
    }


    /**
     * Empties six tables. PATCH_LOCATIONS keeps its rows.
     */
    public void deleteDb() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The where clause "1" is true for every row, so this deletes everything while still
        // keeping the table itself.
        db.delete(TABLE_USER_LOCATIONS, "1", new String[] {});
        db.delete(TABLE_YOUR_JOURNEYS, "1",new String[] {});
        db.delete(TABLE_YOUR_CALL , "1",new String[] {});
        db.delete(TABLE_YOUR_PATCH ,"1",new String[] {});
        db.delete(TABLE_FUTURE_ALERTS,"1",new String[] {});
        db.delete(TABLE_ALERT_LOCATIONS,"1",new String[] {});
        Log.d("Database stuff", "Database tables succesfully deleted");
        db.close();
    }

    // Getting counctable user locations
    public int getNumberOfUserLocations() {
        // Counts by fetching every row and asking the cursor for its size.
        String countQuery = "SELECT  * FROM " + TABLE_USER_LOCATIONS;
        Log.d(TAG, "quarey in get cout locations "+ countQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Log.d(TAG, "after get readable datebase ");
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        Log.d(TAG, "quarey in get cout locations "+ count);
        return count;
    }

    /**
     * BETWEEN includes both ends, so one = 100 and two = 200 return rows at 100 and at 200. If one
     * is greater than two, the list is empty.
     */
    public List<YcUserLocation> getLocationsBetweenTimes(int one, int two) {
        List<YcUserLocation> locationList = new ArrayList<YcUserLocation>();
        String selectQuery = "SELECT * FROM " + TABLE_USER_LOCATIONS + " WHERE "
                +KEY_USER_LOC_TIMESEC + " BETWEEN " + one
                +" AND "+two;
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d(TAG, "inside get all locations");
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Adding location to list
                Log.d(TAG, "creating each location to return ");
                YcUserLocation location = new YcUserLocation();
                // Reads by position in CREATE order: 1 is lat, 2 is lng, 3 is timeSec, 4 is
                // accuracy. Index 0, the _id, is skipped.
                location.setLat(cursor.getFloat(1));
                location.setLng(cursor.getFloat(2));
                location.setTimeInSeconds(cursor.getLong(3));
                location.setAccuracy(cursor.getFloat(4));
                locationList.add(location);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.d(TAG, "Number of location that will be returned "+locationList.size());
        // return location list
        return locationList;
    }

    public YcUserLocation getLastUserLocation() {
        // Picks the row with the largest _id, which is the most recently added of the rows still
        // stored.
        String selectQuery = "SELECT  * FROM " + TABLE_USER_LOCATIONS+ " WHERE "
                +  " _id = (SELECT MAX(_id)  "
                + "FROM " + TABLE_USER_LOCATIONS
                + ");"
                ;
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d(TAG, "inside get all artickles");
        Cursor cursor = db.rawQuery(selectQuery, null);
        // An empty table gives no row, so the method returns null; getUserLocations checks for
        // that.
        if (cursor.moveToFirst()) {
                YcUserLocation userLocation = new YcUserLocation();
                // Reads by column name, so it does not depend on the column order in the table.
                userLocation.setLat(cursor.getFloat(nameToIndex(cursor, KEY_USER_LOC_LAT)));
                userLocation.setLng(cursor.getFloat(nameToIndex(cursor, KEY_USER_LOC_LNG)));
                userLocation.setTimeInSeconds(cursor.getLong(nameToIndex(cursor, KEY_USER_LOC_TIMESEC)));
                userLocation.setAccuracy(cursor.getFloat(nameToIndex(cursor,YcDatabaseHandler.KEY_USER_LOC_ACCURACY)));
                cursor.close();
                return userLocation;
        }
        cursor.close();
        return null;
    }

    // Each FUTURE_ALERTS column and the alert's JSON key that it was stored from
    private static final String[][] ALERT_COLUMN_KEYS = {
            {KEY_CONTENT_ID, "id"}, {KEY_CONTENT_PUBLISHED_DATE, "publishedDate"}, {KEY_CONTENT_TITLE, "title"},
            {KEY_CONTENT_BODY, "body"}, {KEY_CONTENT_EXTERNAL_LINK, "externalLink"}, {KEY_CONTENT_IMAGE, "fileUrl"},
            {KEY_ALT_START_TIME, "dailyStartTime"}, {KEY_ALT_END_TIME, "dailyEndTime"}, {KEY_ALT_START_DATE, "startDate"},
            {KEY_ALT_END_DATE, "endDate"}, {KEY_ALT_DAYS_OF_WEEK, "daysOfTheWeek"}};

    /**
     * Each stored future alert with its locations. A location keeps one radius (the outer one it
     * was stored with), given as both radii, and no durations.
     */
    public ArrayList<YcAlert> getFutureAlerts() {
        ArrayList<YcAlert> alerts = new ArrayList<YcAlert>();
        // The same format is used to write each location's time and is handed to its constructor
        // along with that text.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy-HH-mm-ss");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_FUTURE_ALERTS, null, null, null, null, null, null);
        // A new cursor sits before the first row, so moveToNext visits every row. An empty table
        // gives an empty list.
        while (cursor.moveToNext()) {
            YcAlert alert = new YcAlert();
            for (String[] columnKey : ALERT_COLUMN_KEYS) {
                // Every column is read as text and passed under the alert's own key. This also
                // sets the id that the location query below uses.
                alert.setAttribute(columnKey[1], cursor.getString(nameToIndex(cursor, columnKey[0])));
            }
            ArrayList<YcContentLocation> locations = new ArrayList<YcContentLocation>();
            // A second cursor on the same connection fetches this alert's locations while the
            // outer cursor is still open.
            Cursor locCursor = db.query(TABLE_ALERT_LOCATIONS, null, KEY_ALT_LOC_ALT_ID + " = ?",
                    new String[] { String.valueOf(alert.getId()) }, null, null, null);
            while (locCursor.moveToNext()) {
                String radius = locCursor.getString(nameToIndex(locCursor, KEY_ALT_LOC_RADIUS));
                // timeSec is in seconds and Date needs milliseconds, so for example 90 becomes
                // 90000 ms before it is formatted.
                String time = df.format(new Date(locCursor.getLong(nameToIndex(locCursor, KEY_ALT_LOC_TIMESEC)) * 1000));
                // The array order is lat, lng, radius, radius, the two "0" durations, then the
                // formatted time.
                locations.add(new YcContentLocation(new String[] {
                        locCursor.getString(nameToIndex(locCursor, KEY_ALT_LOC_LAT)),
                        locCursor.getString(nameToIndex(locCursor, KEY_ALT_LOC_LNG)),
                        radius, radius, "0", "0", time}, df));
            }
            locCursor.close();
            alert.setLocations(locations);
            alerts.add(alert);
        }
        cursor.close();
        return alerts;
    }

    /**
     * Cursor.getColumnIndex returns -1 when the name is not among the cursor's columns.
     */
    public int nameToIndex(Cursor c, String s) {
        return c.getColumnIndex(s);
    }

    /**
     * Builds one location per stored patch, with the patch radius in the accuracy slot.
     */
    public List<YcUserLocation> getPatches() {
        List<YcUserLocation> outputList = new ArrayList<YcUserLocation>();


        String selectQuery = "SELECT  * FROM " + TABLE_PATCH_LOCATIONS +  ";";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {

            do {
                // Adding location to list
                Log.d(TAG, "creating each location to return ");
                float lng = cursor.getFloat(nameToIndex(cursor, KEY_PATCH_LNG));
                float lat = cursor.getFloat(nameToIndex(cursor, KEY_PATCH_LAT));
                float radius = cursor.getFloat((nameToIndex(cursor, KEY_PATCH_RADIUS)));
                // The patch table stores no time, so -1 fills the time argument.
                YcUserLocation location = new YcUserLocation(lat, lng, radius, -1L);
                outputList.add(location);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return outputList;
    }

    /**
     * Replaces the stored patches with the given list.
     */
    public void updatePatches(List<YcUserLocation> patches) {

        String deleteQuery = "DELETE FROM " + TABLE_PATCH_LOCATIONS +  ";";
        SQLiteDatabase db = this.getWritableDatabase();

        // The table is cleared first, so an empty list leaves no patches.
        db.execSQL(deleteQuery);
        db.close();


        for (YcUserLocation userLocation : patches) {
            // Each addPatch opens and closes its own connection, so the connection closed above is
            // not reused.
            addPatch(userLocation);
        }

    }

    /**
     * Returns every stored location in query order, read by column name.
     */
    public List<YcUserLocation> getAllUserLocations() {
        String selectQuery = "SELECT  * FROM " + TABLE_USER_LOCATIONS+ ";";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<YcUserLocation> outList = new ArrayList<YcUserLocation>();
        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {

            do {
                // Adding location to list
                Log.d(TAG, "creating each location to return ");
                float lng = cursor.getFloat(nameToIndex(cursor, KEY_USER_LOC_LNG));
                float lat = cursor.getFloat(nameToIndex(cursor, KEY_USER_LOC_LAT));
                long timeInSeconds = cursor.getLong(nameToIndex(cursor, KEY_USER_LOC_TIMESEC));
                float acc = cursor.getFloat((nameToIndex(cursor, KEY_USER_LOC_ACCURACY)));
                YcUserLocation location = new YcUserLocation(lat, lng, acc, timeInSeconds);
                outList.add(location);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return outList;
    }

    /**
     * earliestSecond and latestSecond are offsets back in time from the newest stored fix, not
     * absolute times. About numberOfSamples rows are kept, spread evenly over the window.
     */
    public List<YcUserLocation> getUserLocations(int earliestSecond, int latestSecond, int numberOfSamples) {
        YcUserLocation mostRecent = getLastUserLocation();
        // No stored location: no history.
        if (mostRecent == null) {
            return new ArrayList<YcUserLocation>();
        }
        // For example, a newest time of 1000 with earliestSecond 600 and latestSecond 0 gives a
        // window from 400 to 1000. If earliestSecond is smaller than latestSecond, the range is
        // empty.
        long t1 = mostRecent.getTimeInSeconds()-earliestSecond;
        long t2 = mostRecent.getTimeInSeconds()-latestSecond;
        String selectQuery = "SELECT  * FROM " + TABLE_USER_LOCATIONS+ " WHERE "
                +  "timeSec >= " + t1
                +" AND "+ "timeSec " + " <= "+ t2
                + ";";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int totalNumSamples = cursor.getCount();
        // Integer division, so 10 rows with numberOfSamples 3 give a step of 3. numberOfSamples
        // must not be zero.
        int stepSize =  totalNumSamples/numberOfSamples;
        // When there are fewer rows than samples, for example 2 rows and 5 samples, the step would
        // be 0, so it becomes 1 and every row is kept.
        if (stepSize < 1) {
            stepSize = 1;
        }
        List<YcUserLocation> subsampledList = new ArrayList<YcUserLocation>();
        // Looping through all rows, keeping every stepSize-th one
        if (cursor.moveToFirst()) {
            // Counts rows since the last kept one. With a step of 3 and 10 rows, rows 3, 6 and 9
            // are kept, giving 3 results. The leftover row 10 is dropped.
            int numSkipped = 0;
            do {
                numSkipped++;
                if (numSkipped==stepSize) {
                    // Adding location to list
                    Log.d(TAG, "creating each location to return ");
                    float lng = cursor.getFloat(nameToIndex(cursor, KEY_USER_LOC_LNG));
                    float lat = cursor.getFloat(nameToIndex(cursor, KEY_USER_LOC_LAT));
                    long timeInSeconds = cursor.getLong(nameToIndex(cursor, KEY_USER_LOC_TIMESEC));
                    float acc = cursor.getFloat((nameToIndex(cursor, KEY_USER_LOC_ACCURACY)));
                    YcUserLocation location = new YcUserLocation(lat, lng, acc, timeInSeconds);
                    subsampledList.add(location);
                    numSkipped = 0;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return subsampledList;
    }

    /**
     * Returns the single row with the given id from the chosen content table, already moved to
     * that row.
     */
    Cursor fetchContentItem(int contentItemId, int tableId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = null;
        String tableString =null;
        try {
            switch(tableId) {
                case yourCall: tableString = TABLE_YOUR_CALL;
                    mCursor = db.query(tableString, new String[]
                                    {KEY_CONTENT_ID,KEY_CONTENT_TITLE ,KEY_CONTENT_BODY,KEY_CONTENT_PUBLISHED_DATE,KEY_CONTENT_EXTERNAL_LINK, KEY_CONTENT_IMAGE,KEY_YC_RESPONSE}, KEY_CONTENT_ID + "=?",
                            new String[] { String.valueOf(contentItemId) }, null, null, null, null);
                    break;
                case yourPatch: tableString = TABLE_YOUR_PATCH;
                    mCursor = db.query(tableString, new String[]
                                    {KEY_CONTENT_ID, KEY_CONTENT_TITLE, KEY_CONTENT_BODY, KEY_CONTENT_PUBLISHED_DATE, KEY_CONTENT_EXTERNAL_LINK, KEY_CONTENT_IMAGE, KEY_NEWS_CATNAME, KEY_NEWS_CATID}, KEY_CONTENT_ID + "=?",
                            new String[] { String.valueOf(contentItemId) }, null, null, null, null);
                    break;
                case yourJourneys: tableString = TABLE_YOUR_JOURNEYS;
                    mCursor = db.query(tableString, new String[]
                                    {KEY_CONTENT_ID, KEY_CONTENT_TITLE, KEY_CONTENT_BODY, KEY_CONTENT_PUBLISHED_DATE, KEY_CONTENT_EXTERNAL_LINK, KEY_CONTENT_IMAGE, KEY_NEWS_CATNAME, KEY_NEWS_CATID}, KEY_CONTENT_ID + " = ?",
                            new String[] { String.valueOf(contentItemId) }, null, null, null, null);
                    break;
                default:
                    break;
            }
            // An unknown table id, or a query that threw, leaves the cursor null.
            if (mCursor != null) {
                mCursor.moveToFirst();
            }
        } catch (Exception ex) {
            // The exception is logged rather than rethrown, so callers see only the null cursor.
            Log.d("debug", ex.getMessage());
        }
        db.close();

        return mCursor;
    }
}
