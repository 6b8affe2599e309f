/*
 * Caches news items in the SQLite database "lettore_news" and merges incoming items with those
 * already stored. setNewsHash reads the stored rows through getAllNews, converts the incoming maps
 * to NewsModel objects, merges the two with UpdateNewsList, and rewrites the whole table with the
 * result in one transaction. getAllNews and getAllNewsHash read every row, as models or as string
 * maps, and parse created_at back from text with ZonedDateTime.parse. DropData empties the table
 * by dropping and recreating it.
 */
package com.zenvivan.lettore.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvivan.lettore.Models.NewsModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DbOpenHelperForNews extends SQLiteOpenHelper {

    private static final String DB_NAME = "lettore_news";
    private static final int DB_VERSION = 3;
    public static final String TABLE_NAME = "news";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_BODY = "body";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_LINK = "link";
    public static final String COLUMN_CREATED_AT = "created_at";

    private static final String CREATE_TABLE = "create table " + TABLE_NAME + " ( " +
            "_id integer primary key autoincrement, " +
            COLUMN_ID + " INTEGER, " +
            COLUMN_TITLE + " TEXT, " +
            COLUMN_BODY + " TEXT, " +
            COLUMN_PRIORITY + " INTEGER, " +
            COLUMN_LINK + " TEXT, " +
            COLUMN_CREATED_AT + " TEXT" +
            " )";

    public DbOpenHelperForNews(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * The framework calls this when the stored version is lower than DB_VERSION; dropping and
     * rebuilding the table discards all cached news.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        if (i != i1) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * Retrieves all news items from the database
     *
     * @return a List of NewsModel objects representing the news items stored in the database
     */
    public List<NewsModel> getAllNews() {
        List<NewsModel> newsList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Passing no columns, selection or ordering returns every column of every row, in whatever
        // order SQLite yields them.
        Cursor cursor = db.query(
                TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE));
                    String body = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BODY));
                    // Priority is read as a string and parsed, so a null value throws and the
                    // method falls into the catch.
                    int priority = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PRIORITY)));
                    String link = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LINK));
                    String createdAt = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CREATED_AT));
                    // ZonedDateTime.parse throws on text it cannot read as a zoned date-time, and
                    // the catch then turns the whole read into a null result.
                    newsList.add(new NewsModel(id, title, body, priority, link, ZonedDateTime.parse(createdAt)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Lettore-LOG", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
            // Any failure discards the rows already collected and returns null, which setNewsHash
            // passes straight to the merge.
            return null;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }

        return newsList;
    }


    /**
     * Retrieves all news items from the database and returns them as a list of HashMap objects.
     *
     * @return a List of HashMap<String, String> objects that map column names to their corresponding values for each news item in the database
     */
    public List<HashMap<String, String>> getAllNewsHash() {
        List<HashMap<String, String>> newsList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(
                TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE));
                    String body = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BODY));
                    int priority = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PRIORITY)));
                    String link = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LINK));
                    String createdAt = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CREATED_AT));
                    HashMap<String, String> newsMap = new HashMap<>();
                    // String.valueOf turns a null column into the text "null", and the keys match
                    // those convertHashToNewsModel reads.
                    newsMap.put("id", String.valueOf(id));
                    newsMap.put("title", String.valueOf(title));
                    newsMap.put("body", String.valueOf(body));
                    newsMap.put("link", String.valueOf(link));
                    newsMap.put("priority", String.valueOf(priority));
                    newsMap.put("created_at", String.valueOf(createdAt));
                    newsList.add(newsMap);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Lettore-LOG", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }

        return newsList;
    }

    /**
     * Sets a list of HashMaps of news into the database.
     * <p>
     * If a news item with the same ID is already stored, its title and body are updated instead of adding it again.
     *
     * @param newsHash the list of HashMaps to set
     */
    public void setNewsHash(List<HashMap<String, String>> newsHash) {
        // The stored rows are read before the write transaction opens; getAllNews closes the
        // connection, and getWritableDatabase below opens it again. If the read returns null, the
        // merge throws inside the try, so the delete is rolled back.
        List<NewsModel> modelInDb = getAllNews();
        // Conversion happens outside the try, so malformed input throws to the caller before
        // anything is deleted.
        List<NewsModel> newsList = convertHashToNewsModel(newsHash);
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // The table is cleared and then refilled with the merged list; stored items missing
            // from the input survive because the merge keeps them.
            db.delete(TABLE_NAME, null, null);
            modelInDb = UpdateNewsList(modelInDb, newsList);
            for (NewsModel news : modelInDb) {
                ContentValues newsValues = new ContentValues();
                newsValues.put(COLUMN_ID, news.getId());
                newsValues.put(COLUMN_TITLE, news.getTitle());
                newsValues.put(COLUMN_BODY, news.getBody());
                newsValues.put(COLUMN_PRIORITY, news.getPriority());
                newsValues.put(COLUMN_LINK, news.getLink());
                newsValues.put(COLUMN_CREATED_AT, news.getCreatedAtAsString());
                db.insert(TABLE_NAME, null, newsValues);
            }
            // Reached only when the merge and every insert succeeded; otherwise endTransaction
            // rolls back and the previous rows remain.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Lettore-LOG",e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Converts a list of HashMaps into a list of NewsModel objects
     * @param newsHash the list of HashMaps to convert
     * @return a list of NewsModel objects
     */
    private List<NewsModel> convertHashToNewsModel(List<HashMap<String, String>> newsHash) {
        List<NewsModel> newsList = new ArrayList<>();
        for (HashMap<String, String> map : newsHash) {
            // Missing id or priority makes requireNonNull throw a NullPointerException,
            // non-numeric text makes parseInt throw, and created_at must be text that
            // ZonedDateTime.parse accepts.
            NewsModel newsModel = new NewsModel(
                    Integer.parseInt(Objects.requireNonNull(map.get("id"))),
                    map.get("title"), map.get("body"),
                    Integer.parseInt(Objects.requireNonNull(map.get("priority"))),
                    map.get("link"), ZonedDateTime.parse(map.get("created_at")));
            newsList.add(newsModel);
        }
        return newsList;
    }

    /**
     * Updates the news list in the database with the given list of news
     *
     * @param newsList  the list of news to be updated
     * @param incomingNewsList the list of news to be used to update the news list
     * @return the updated news list
     */
    private List<NewsModel> UpdateNewsList(List<NewsModel> newsList, List<NewsModel> incomingNewsList) {
        // Keyed by id; when two stored items share an id, only the later one is in the map, so
        // only that one can be updated.
        Map<Integer, NewsModel> currentMap = new HashMap<>();
        for (NewsModel current : newsList) {
            currentMap.put(current.getId(), current);
        }

        for (NewsModel incoming : incomingNewsList) {
            NewsModel current = currentMap.get(incoming.getId());
            // A match changes only title and body, while priority, link and created_at keep their
            // stored values. The map holds the same objects as newsList, so the change shows in
            // the returned list. Example: stored ids 1 and 2 with incoming ids 2 and 3 give 1
            // unchanged, 2 with the incoming title and body, and 3 appended at the end.
            if (current != null) {
                if (!current.getTitle().equals(incoming.getTitle()) || !current.getBody().equals(incoming.getBody())) {
                    current.setTitle(incoming.getTitle());
                    current.setBody(incoming.getBody());
                }
            } else {
                // New items are appended to the stored list itself, which is also the return
                // value; the map is not updated, so two incoming items with the same new id are
                // both appended.
                newsList.add(incoming);
            }
        }

        return newsList;
    }

    /**
     * Drops the news data from the database
     */
    public void DropData() {
        // Rebuilds the table through onCreate on the same connection, leaving it empty, and does
        // not close that connection.
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
