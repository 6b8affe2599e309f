/*
 * Stores a local user profile in a SQLite table named user and reads it back as string maps.
 * getAllData returns the columns under fixed keys, turning the stored role of 1 or 0 into "true"
 * or "false". The setSpecificDataUser overloads take maps with the same keys, find the target row
 * by e-mail, and then either update that row or insert a new one. setEmail works on the e-mail of
 * the first row, changing it in place or inserting a row when the first row has none. Several
 * methods close the database when they finish, so lookups run before a write handle is taken.
 */
package com.zenvivan.lettore.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class DbOpenHelperForUser extends SQLiteOpenHelper {

    private static final String DB_NAME = "lettore_user";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
     * onUpgrade's version check is written against it.
     */
    private static final int DB_VERSION = 11;

    public static final String TABLE_NAME = "user";

    /**
     * Several column names also serve as keys in the maps passed to setSpecificDataUser and
     * returned by getAllData, but avatar_path travels under the key avatarPath.
     */
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_PHONE_NUMBER = "phone_number";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_AVATAR_PATH = "avatar_path";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_MY_COURSE_ID = "my_course_id";
    public static final String COLUMN_ROLE = "role";

    /**
     * Schema for fresh installs. Role defaults to 0, the same default onUpgrade gives when it adds
     * the column, so new and upgraded tables match; every other field is TEXT and may stay null.
     */
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + " ( " +
            "_id integer primary key autoincrement, " +
            COLUMN_NAME + " TEXT, " +
            COLUMN_EMAIL + " TEXT, " +
            COLUMN_PHONE_NUMBER + " TEXT, " +
            COLUMN_CITY + " TEXT, " +
            COLUMN_AVATAR_PATH + " TEXT, " +
            COLUMN_LEVEL + " TEXT, " +
            COLUMN_MY_COURSE_ID + " TEXT, " +
            COLUMN_ROLE + " INTEGER DEFAULT 0 " +
            ") ";

    /**
     * No cursor factory is passed, so default cursors are used; the database file is opened on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public DbOpenHelperForUser(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet; DropData also calls it to rebuild the
     * table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Only the role column is migrated. A database at version 10 or lower gets it with default 0,
     * so its existing rows read back as role "false" in getAllData; a database already at 11 is
     * left unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 11) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_ROLE + " INTEGER DEFAULT 0");
        }
    }
    /**
     * Deletes the table with all its rows and recreates it empty through onCreate, so the schema
     * stays the current one.
     */
    public void DropData(){
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
    /**
     * Reads every row but writes each into the same keys, so the map ends up with the values of
     * the last row returned; an empty table gives an empty map. The keys match those
     * setSpecificDataUser reads.
     */
    public HashMap<String, String> getAllData() {
        HashMap<String, String> result = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = new String[] {COLUMN_NAME, COLUMN_EMAIL, COLUMN_PHONE_NUMBER, COLUMN_CITY, COLUMN_AVATAR_PATH, COLUMN_LEVEL, COLUMN_MY_COURSE_ID, COLUMN_ROLE};
        Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);

        while(cursor.moveToNext()) {
            result.put("name", cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)));
            result.put("email", cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EMAIL)));
            result.put("phone_number", cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PHONE_NUMBER)));
            result.put("city", cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CITY)));
            result.put("avatarPath", cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AVATAR_PATH)));
            result.put("level", cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LEVEL)));
            result.put("my_course_id", cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MY_COURSE_ID)));
            // Only a stored 1 counts as "true"; 0 or any other number gives "false".
            int roleValue = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ROLE));
            result.put("role", roleValue == 1 ? "true" : "false");
        }

        cursor.close();
        db.close();
        return result;
    }
    /**
     * Returns the avatar path of the first row the query yields, or null when the table is empty
     * or that row has no path. setSpecificDataUser uses it to write an avatar only when none is
     * stored yet.
     */
    private String getAvatarPath(){
        SQLiteDatabase db = this.getReadableDatabase();

            String[] columns = new String[] {COLUMN_AVATAR_PATH};
            Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);

            // On an empty cursor moveToFirst just returns false; the count check below keeps
            // getString from running without a row.
            cursor.moveToFirst();

            String avatarPath = null;

            if(cursor.getCount()>0)
                avatarPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AVATAR_PATH));



        return avatarPath;
    }

    /**
     * Works on the first row's e-mail. When it is non-null, every row holding it gets the new
     * value; otherwise a fresh row holding only the e-mail is inserted, even if the table already
     * has rows with a null e-mail.
     */
    public void setEmail(String email) {
        String currentEmail = getEmail();
        if (currentEmail != null) {
            updateEmail(currentEmail, email);
        } else {
            addEmail(email);
        }
    }

    /**
     * Same first-row read as getAvatarPath, but for the email column; null means an empty table or
     * a first row without an e-mail.
     */
    private String getEmail(){
        SQLiteDatabase db = this.getReadableDatabase();

        String[] columns = new String[] {COLUMN_EMAIL};
        Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);

        cursor.moveToFirst();

        String email = null;

        if(cursor.getCount()>0)
            email = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_EMAIL));



        return email;
    }

    /**
     * Matches by the old value, so every row that shares currentEmail is changed, not just the
     * first.
     */
    private void updateEmail(String currentEmail, String newEmail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_EMAIL, newEmail);

        String selection = COLUMN_EMAIL + " = ?";
        String[] selectionArgs = {currentEmail};
        db.update(TABLE_NAME, values, selection, selectionArgs);
        db.close();
    }

    /**
     * Inserts a row where all other columns are null and role takes its default 0.
     */
    private void addEmail(String email) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_EMAIL, email);
        db.insert(TABLE_NAME, null, values);
        db.close();
    }
    /**
     * Returns true as soon as the query yields one row; duplicates do not change the answer.
     */
    public boolean isEmailExist(String email) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = COLUMN_EMAIL + " = ?";
        String[] selectionArgs = { email };
        String[] columns = { COLUMN_EMAIL };

        Cursor cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);

        boolean exists = (cursor.moveToFirst());

        cursor.close();
        db.close();

        return exists;
    }
    /**
     * Returns the _id of the first row with this email as a string, or null when no row matches
     * or the email is null.
     */
    private String getUserIdByEmail(String email) {
        if (email == null) return null;
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = COLUMN_EMAIL + " = ?";
        String[] selectionArgs = { email };
        String[] columns = { "_id" };

        Cursor cursor = db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);

        String userId = null;

        if (cursor.moveToFirst()) {
            userId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        }

        cursor.close();
        db.close();

        return userId;
    }

    /**
     * Builds a partial update from the non-null entries of data and applies it to the first row
     * whose e-mail is old_email. If no row matches or old_email is null, the same values are
     * inserted as a new row instead. Example: with data {city=Rome, role=true} and a match at _id
     * 3, only city and role (stored as 1) of row 3 change.
     */
    public void setSpecificDataUser(HashMap<String, String> data, String old_email) {
        // The lookup runs before the write handle is opened, because it closes the database when
        // it finishes.
        String userId = getUserIdByEmail(old_email);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        if(data.get("name")!= null) {
            contentValues.put(COLUMN_NAME, data.get("name"));
        }
        if (data.get("email")!= null) {
            contentValues.put(COLUMN_EMAIL,data.get("email"));
        }

        if (data.get("city")!= null) {
            contentValues.put(COLUMN_CITY,data.get("city"));
        }

        if (data.get("phone_number")!= null) {
            contentValues.put(COLUMN_PHONE_NUMBER,data.get("phone_number"));
        }

        // The avatar is set only while the first row of the table has no path, so this method
        // never replaces a stored avatar.
        if(data.get("avatarPath")!= null && getAvatarPath()==null) {
            contentValues.put(COLUMN_AVATAR_PATH, data.get("avatarPath"));
        }

        if(data.get("level")!= null){
            contentValues.put(COLUMN_LEVEL,data.get("level"));
        }

        if(data.get("my_course_id")!= null){
            contentValues.put(COLUMN_MY_COURSE_ID,data.get("my_course_id"));
        }

        // Any value other than the exact string "true" stores 0.
        if (data.get(COLUMN_ROLE) != null) {
            contentValues.put(COLUMN_ROLE, data.get(COLUMN_ROLE).equals("true") ? 1 : 0); // Stores 1 for true, 0 for false
        }

        if (userId == null) {
            // No row holds that e-mail (or the table is still empty), so the values make the row.
            db.insert(TABLE_NAME, null, contentValues);
            db.close();
            return;
        }

        // Check the Android version to choose the correct method
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Use isEmpty() method for API level 30 and above
            if(!contentValues.isEmpty())
                db.update(TABLE_NAME, contentValues, "_id = ?", new String[]{userId});
        } else {
            // Use size() method for API levels lower than 30
            if(contentValues.size()>0)
                db.update(TABLE_NAME, contentValues, "_id = ?", new String[]{userId});
        }

        db.close();
    }

    /**
     * Does the same as the two-argument version, but finds the target from the first row's e-mail.
     * It therefore edits that row, or inserts a new row when the table is empty or the first row
     * has no e-mail; a new e-mail in data becomes the key for later calls.
     */
    public void setSpecificDataUser(HashMap<String, String> data) {
        // getEmail leaves the database open; getUserIdByEmail then closes it, and
        // getWritableDatabase below reopens it.
        String userId = getUserIdByEmail(getEmail());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        if(data.get("name")!= null) {
            contentValues.put(COLUMN_NAME, data.get("name"));
        }
        if (data.get("email")!= null) {
            contentValues.put(COLUMN_EMAIL,data.get("email"));
        }

        if (data.get("city")!= null) {
            contentValues.put(COLUMN_CITY,data.get("city"));
        }

        if (data.get("phone_number")!= null) {
            contentValues.put(COLUMN_PHONE_NUMBER,data.get("phone_number"));
        }

        if(data.get("avatarPath")!= null && getAvatarPath()==null) {
            contentValues.put(COLUMN_AVATAR_PATH, data.get("avatarPath"));
        }

        if(data.get("level")!= null){
            contentValues.put(COLUMN_LEVEL,data.get("level"));
        }

        if(data.get("my_course_id")!= null){
            contentValues.put(COLUMN_MY_COURSE_ID,data.get("my_course_id"));
        }

        if (data.get(COLUMN_ROLE) != null) {
            contentValues.put(COLUMN_ROLE, data.get(COLUMN_ROLE).equals("true") ? 1 : 0); // Stores 1 for true, 0 for false
        }

        if (userId == null) {
            // No row holds that e-mail (or the table is still empty), so the values make the row.
            db.insert(TABLE_NAME, null, contentValues);
            db.close();
            return;
        }

        // Check the Android version to choose the correct method
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Use isEmpty() method for API level 30 and above
            if(!contentValues.isEmpty())
                db.update(TABLE_NAME, contentValues, "_id = ?", new String[]{userId});
        } else {
            // Use size() method for API levels lower than 30
            if(contentValues.size()>0)
                db.update(TABLE_NAME, contentValues, "_id = ?", new String[]{userId});
        }
        db.close();
    }
}
