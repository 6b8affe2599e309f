/*
 * Caches a catalogue of books in the SQLite database "lettore_books" and converts between its rows
 * and lists of string maps. setBookHash turns incoming maps into BookModel objects, then replaces
 * the whole table inside one transaction. getAllBooksHash reads rows back, optionally filtered, as
 * maps keyed the way convertHashToBookModel expects, so a read result can be written back.
 * setFavoriteBook changes one flag in place, and DropData empties the table. Booleans are stored
 * as 1 or 0, and the read and write methods close the connection before returning, while DropData
 * leaves it open.
 */
package com.zenvivan.lettore.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenvivan.lettore.Models.BookModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DbOpenHelperForBooks extends SQLiteOpenHelper {

    private static final String DB_NAME = "lettore_books";
    private static final int DB_VERSION = 3;
    public static final String TABLE_NAME = "book";
    public static final String COLUMN_ID_IN_DB = "id_in_db";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_FAVORITE = "favorite";
    public static final String COLUMN_AVAILABLE = "available";
    public static final String COLUMN_FORMAT = "format";
    public static final String COLUMN_RAITING = "raiting";

    /**
     * The rating column is declared without a type, which SQLite accepts, so its values keep
     * whatever storage class they were inserted with; level is TEXT, so integer levels are stored
     * as text.
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( " +
            "_id integer primary key autoincrement, " +
            COLUMN_ID_IN_DB + " INTEGER, " +
            COLUMN_NAME + " TEXT, " +
            COLUMN_DESCRIPTION + " TEXT, " +
            COLUMN_FORMAT + " TEXT, " +
            COLUMN_LEVEL + " TEXT, " +
            COLUMN_TOTAL_BYTES + " INTEGER, " +
            COLUMN_FAVORITE + " INTEGER, " +
            COLUMN_AVAILABLE + " INTEGER, " +
            COLUMN_RAITING +
            " )";

    public DbOpenHelperForBooks(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * The framework calls this when the stored version is lower than DB_VERSION; dropping and
     * rebuilding the table discards every cached book rather than migrating it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        if (i != i1) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }
    /**
     * Rebuilds the table through onCreate on the same connection, leaving it empty, and does not
     * close that connection.
     */
    public void DropData() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Sets the book data in the database using the provided {@link HashMap}.
     *
     * @param bookHash the hashmap containing the book data
     */
    public void setBookHash(List<HashMap<String, String>> bookHash) {
        // Conversion runs before the transaction begins, so a malformed map throws out of this
        // method before any row is deleted.
        List<BookModel> bookList = convertHashToBookModel(bookHash);
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Every existing row is removed first, so the table ends up holding exactly the list
            // passed in; an empty list leaves it empty.
            db.delete(TABLE_NAME, null, null);
            for (BookModel book : bookList) {
                ContentValues bookValues = new ContentValues();
                bookValues.put(COLUMN_ID_IN_DB, book.getIdBook());
                bookValues.put(COLUMN_NAME, book.getNameBook());
                bookValues.put(COLUMN_DESCRIPTION, book.getDescriptionBook());
                bookValues.put(COLUMN_FORMAT, book.getFormat());
                bookValues.put(COLUMN_LEVEL, book.getLevel());
                bookValues.put(COLUMN_TOTAL_BYTES, book.getTotalBytes());
                bookValues.put(COLUMN_AVAILABLE, book.getIsAvailable() ? 1 : 0 );
                bookValues.put(COLUMN_FAVORITE, book.getIsFavorite() ? 1 : 0 );
                bookValues.put(COLUMN_RAITING, book.getRaiting() );
                db.insert(TABLE_NAME, null, bookValues);
            }
            // Reached only when the delete and every insert ran without throwing; otherwise
            // endTransaction rolls back the delete as well, and the previous rows stay.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("Lettore-LOG", e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Sets the book to the favorites list in the database using the provided ID and boolean.
     *
     * @param idInDb the ID of the book to set as favorite
     * @param setFavorite the boolean indicating whether the book should be marked as a favorite
     */
    public void setFavoriteBook(int idInDb, boolean setFavorite) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_FAVORITE, setFavorite ? 1 : 0);

        String selection = COLUMN_ID_IN_DB + " = ?";
        String[] selectionArgs = { String.valueOf(idInDb) };

        // Matches every row with that id_in_db; if none match, nothing changes and no row is
        // added.
        db.update(TABLE_NAME, values, selection, selectionArgs);
        db.close();
    }

    /**
     * Retrieves all books from the database using the provided filters.
     *
     * @param isFavorite the filter for favorite books
     * @param isAvailable the filter for available books
     * @param selectedLevel the filter for book level
     * @return a List of HashMap objects where each HashMap represents a single book with its details
     */
    public List<HashMap<String, String>> getAllBooksHash(Boolean isFavorite, Boolean isAvailable, Integer selectedLevel) {
        List<HashMap<String, String>> booksList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        StringBuilder whereClause = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();

        // Each non-null filter adds one "column = ?" term, joined with AND, and pushes its
        // argument in the same order as the placeholders. For example isFavorite true, isAvailable
        // null and selectedLevel 2 give "favorite = ? AND level = ?" with arguments "1" and "2";
        // all three null mean no WHERE clause, so every row is returned.
        if (isFavorite != null) {
            whereClause.append(COLUMN_FAVORITE).append(" = ?");
            selectionArgs.add(isFavorite ? "1" : "0");
        }

        if (isAvailable != null) {
            if (whereClause.length() > 0) whereClause.append(" AND ");
            whereClause.append(COLUMN_AVAILABLE).append(" = ?");
            selectionArgs.add(isAvailable ? "1" : "0");
        }

        if (selectedLevel != null) {
            if (whereClause.length() > 0) whereClause.append(" AND ");
            whereClause.append(COLUMN_LEVEL).append(" = ?");
            selectionArgs.add(String.valueOf(selectedLevel));
        }

        Cursor cursor = db.query(
                TABLE_NAME,
                null,
                whereClause.length() > 0 ? whereClause.toString() : null,
                !selectionArgs.isEmpty() ? selectionArgs.toArray(new String[0]) : null,
                null,
                null,
                null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Numeric columns are read as strings and then parsed; a null column value
                    // makes the parse throw, which the catch below handles.
                    int id = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID_IN_DB)));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DESCRIPTION));
                    String format = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FORMAT));
                    int level = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LEVEL)));
                    long totalBytes = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TOTAL_BYTES)));
                    // A flag reads as true only when its stored number is exactly 1; any other
                    // number reads as false.
                    boolean favorite = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FAVORITE))) == 1;
                    boolean available = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AVAILABLE))) == 1;
                    int raiting = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RAITING)));

                    HashMap<String, String> bookMap = new HashMap<>();
                    // These keys match those convertHashToBookModel reads, so this output can be
                    // passed back to setBookHash.
                    bookMap.put("id", String.valueOf(id));
                    bookMap.put("name", name);
                    bookMap.put("short_description", description);
                    bookMap.put("level", String.valueOf(level));
                    bookMap.put("file_size", String.valueOf(totalBytes));
                    bookMap.put("file_type", format);
                    bookMap.put("isAvailable", available ? "1" : "0");
                    bookMap.put("isFavorite", favorite ? "1" : "0");
                    bookMap.put("raiting", String.valueOf(raiting));

                    booksList.add(bookMap);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Lettore-LOG", Objects.requireNonNull(e.getMessage()));
            e.printStackTrace();
            // On any failure the rows already collected are dropped and null is returned instead
            // of a partial list, so callers must handle null.
            return null;
        } finally {
            // Runs on both the normal and the error path, so the cursor and the connection are
            // released before either return.
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }

        return booksList;
    }

    /**
     * Converts a list of HashMap objects into a list of BookModel objects.
     *
     * @param bookHash the list of HashMap objects containing book data
     * @return a List of BookModel objects representing the converted book data
     */
    private List<BookModel> convertHashToBookModel(List<HashMap<String, String>> bookHash) {
        List<BookModel> bookList = new ArrayList<>();
        for (HashMap<String, String> map : bookHash) {
            // Each map must carry id, level, isFavorite, isAvailable and raiting as integer text,
            // or Integer.parseInt throws and the whole conversion fails. A file_size equal to the
            // text "null" becomes -1, while a missing file_size key makes Long.parseLong throw.
            // Favorite and available become true only for the value 1.
            BookModel bookModel = new BookModel(
                    Integer.parseInt(map.get("id")),
                    map.get("name"),
                    map.get("short_description"),
                    Integer.parseInt(map.get("level")),
                    Objects.equals(map.get("file_size"), "null") ? -1L : Long.parseLong(map.get("file_size")),
                    map.get("file_type"),
                    Integer.parseInt(map.get("isFavorite")) == 1,
                    Integer.parseInt(map.get("isAvailable")) == 1,
                    Integer.parseInt(map.get("raiting")));
            bookList.add(bookModel);
        }
        return bookList;
    }
}
