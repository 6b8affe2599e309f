/*
 * Holds a book's data and implements Parcelable so it can be written to and rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor form a pair that must keep the same field order. Only
 * isFavorite and the image URL can change after construction.
 */
package com.zenvivan.lettore.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class BookModel implements Parcelable {
    /**
     * createFromParcel goes through the protected Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<BookModel> CREATOR = new Creator<BookModel>() {
        @Override
        public BookModel createFromParcel(Parcel in) {
            return new BookModel(in);
        }

        @Override
        public BookModel[] newArray(int size) {
            return new BookModel[size];
        }
    };
    private String nameBook;
    private String descriptionBook;

    private String imageUrl;
    private int id;
    private int level;
    private long totalBytes;

    private String formatBook;

    private boolean isFavorite;

    private boolean isAvailable;

    private int raiting;


    /**
     * imageUrl is not a parameter; it stays null until setBitmapUrl or a parcel fills it.
     */
    public BookModel(int id, String nameBook, String descriptionBook, int level, long totalBytes, String formatBook, boolean isFavorite, boolean isAvailable, int raiting) {
        this.id = id;
        this.nameBook = nameBook;
        this.descriptionBook = descriptionBook;
        this.level = level;
        this.totalBytes = totalBytes;
        this.formatBook = formatBook;
        this.isAvailable = isAvailable;
        this.isFavorite = isFavorite;
        this.raiting = raiting;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other shifts every later value onto the wrong field.
     */
    protected BookModel(Parcel in) {
        id = in.readInt();
        nameBook = in.readString();
        descriptionBook = in.readString();
        imageUrl = in.readString();
        level = in.readInt();
        totalBytes = in.readLong();
        formatBook = in.readString();
        // Booleans travel as ints: 1 means true, and any other value means false.
        isFavorite = in.readInt() == 1;
        isAvailable = in.readInt() == 1;
        raiting = in.readInt();
    }

    public String getNameBook() {
        // Returns the literal text "NULL" in place of null, so this getter always yields a String.
        if (nameBook != null) return nameBook;
        else return "NULL";
    }

    public String getDescriptionBook() {
        return descriptionBook;
    }

    /**
     * The int field is boxed into an Integer, which is never null.
     */
    public Integer getIdBook() {
        return id;
    }

    public String getBitmapUrl() {
        return imageUrl;
    }

    public void setBitmapUrl(String url) {
        imageUrl = url;
    }


    public int getLevel() {
        return this.level;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getFormat() {
        return formatBook;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public int getRaiting() {
        return raiting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nameBook);
        dest.writeString(descriptionBook);
        dest.writeString(imageUrl);
        dest.writeInt(level);
        dest.writeLong(totalBytes);
        dest.writeString(formatBook);
        dest.writeInt(isFavorite ? 1 : 0);
        dest.writeInt(isAvailable ? 1 : 0);
        dest.writeInt(raiting);
    }
}
