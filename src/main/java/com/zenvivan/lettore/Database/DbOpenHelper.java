/*
 * Keeps a single text token in the SQLite database "lettore", table "data". setToken reads the
 * current value through getToken and then either rewrites the row holding it or inserts a first
 * row, so while only setToken writes, the table holds at most one row. DropData empties the table
 * by dropping and recreating it.
 */
package com.zenvivan.lettore.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "lettore";
    private static final int DB_VERSION = 2;
    public static final String TABLE_NAME = "data";
    public static final String COLUMN_TOKEN = "token";

    private static final String CREATE_TABLE = "create table " + TABLE_NAME + " ( " +
            "_id integer primary key autoincrement, " +
            COLUMN_TOKEN + " TEXT" + ")";

    public DbOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * The framework calls this when the stored version is lower than DB_VERSION; the table is
     * dropped and rebuilt, so any saved token is discarded rather than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        if (i != i1) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * Rebuilds the table on the same connection through onCreate, leaving it empty; this
     * connection is not closed here.
     */
    public void DropData(){
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void setToken(String tokenValue) {
        String savedToken = getToken();

        // A non-null result means a row exists, and its value becomes the match key for the
        // update, so only rows whose token equals the old value change.
        if (savedToken != null) {
            updateToken(savedToken, tokenValue);
        } else {
            addToken(tokenValue);
        }
    }

    public String getToken() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The try-with-resources block closes the cursor; if several rows exist, only the first
        // one returned is read.
        try (Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_TOKEN}, null, null, null, null, null)) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                return cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TOKEN));
            } else {
                return null;
            }
        }
    }

    private void addToken(String tokenValue) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TOKEN, tokenValue);

        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    private void updateToken(String oldToken, String newToken) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TOKEN, newToken);

        String selection = COLUMN_TOKEN + " = ?";
        String[] selectionArgs = { oldToken };

        db.update(TABLE_NAME, values, selection, selectionArgs);
        db.close();
    }
}
