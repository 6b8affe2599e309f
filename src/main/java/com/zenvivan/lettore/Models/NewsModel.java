/*
 * Holds one news item and passes it between components as a Parcelable. writeToParcel writes id,
 * title, body, priority, link and createdAt (as text), and the Parcel constructor reads them back
 * in that same order, so the two must change together. Only title and body can change after
 * construction.
 */
package com.zenvivan.lettore.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.time.ZonedDateTime;

/** One news item; link is the action button's target (for id -2, the special event's id). */
public class NewsModel implements Parcelable {
    private final int id;
    private String title;
    private String body;
    private final int priority;
    private final String link;
    private final ZonedDateTime createdAt;

    public NewsModel(int id, String title, String body, int priority, String link, ZonedDateTime createdAt) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.priority = priority;
        this.link = link;
        this.createdAt = createdAt;
    }

    protected NewsModel(Parcel in) {
        // The read order must match writeToParcel exactly: int, string, string, int, string, then
        // the date text, which is turned back into a ZonedDateTime by ZonedDateTime.parse.
        this(in.readInt(), in.readString(), in.readString(), in.readInt(), in.readString(),
                ZonedDateTime.parse(in.readString()));
    }

    public static final Creator<NewsModel> CREATOR = new Creator<NewsModel>() {
        @Override
        public NewsModel createFromParcel(Parcel in) {
            return new NewsModel(in);
        }

        @Override
        public NewsModel[] newArray(int size) {
            return new NewsModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeInt(priority);
        dest.writeString(link);
        // ZonedDateTime.toString gives a form that ZonedDateTime.parse reads back in the Parcel
        // constructor.
        dest.writeString(getCreatedAtAsString());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public int getPriority() { return priority; }
    public String getLink() { return link; }
    public ZonedDateTime getCreatedAt() { return createdAt; }
    /**
     * createdAt must be non-null, or this call, and therefore writeToParcel, throws.
     */
    public String getCreatedAtAsString() { return createdAt.toString(); }
}
