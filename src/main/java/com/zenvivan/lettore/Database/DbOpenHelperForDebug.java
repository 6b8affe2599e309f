/*
 * Stores one text value, the ip_adr column of the table developer_info, in the SQLite database
 * "debugData". setIpAdr reads the current value through getIpAdr and then either updates the row
 * holding it or inserts a first row, so while only setIpAdr writes, the table keeps at most one
 * row.
 */
package com.zenvivan.lettore.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelperForDebug extends SQLiteOpenHelper {

    private static final String DB_NAME = "debugData";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "developer_info";
    private static final String IP_ADR = "ip_adr";

    private static final String CREATE_TABLE = "create table " + TABLE_NAME + " ( " +
            "_id integer primary key autoincrement, " +
            IP_ADR + " TEXT" + ")";

    public DbOpenHelperForDebug(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * The framework calls this when the stored version is lower than DB_VERSION; dropping and
     * rebuilding the table discards the stored value.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        if (i != i1) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }


    /**
     * Returns the first row's value, or null when the table is empty; the try block closes the
     * cursor.
     */
    public String getIpAdr() {
        SQLiteDatabase db = this.getReadableDatabase();
        try (Cursor cursor = db.query(TABLE_NAME, new String[]{IP_ADR}, null, null, null, null, null)) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                return cursor.getString(cursor.getColumnIndexOrThrow(IP_ADR));
            } else {
                return null;
            }
        }
    }

    public void setIpAdr(String ipAdrValue) {
        String savedIpAdr = getIpAdr();

        // The old value serves as the match key, so every row holding it receives the new value.
        if (savedIpAdr != null) {
            updateIpAdr(savedIpAdr, ipAdrValue);
        } else {
            addIpAdr(ipAdrValue);
        }
    }

    private void addIpAdr(String ipAdrValue) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(IP_ADR, ipAdrValue);

        db.insert(TABLE_NAME, null, values);
        // Closing after the write means the next call on this helper opens the connection again.
        db.close();
    }

    private void updateIpAdr(String oldIpAdr, String newIpAdr) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(IP_ADR, newIpAdr);

        String selection = IP_ADR + " = ?";
        String[] selectionArgs = { oldIpAdr };

        db.update(TABLE_NAME, values, selection, selectionArgs);
        db.close();
    }
}
