/*
 * Wraps a list of course ids so it can be written to and read from a Parcel. writeToParcel writes
 * the list with writeList, and the Parcel constructor reads it back into a new ArrayList.
 */
package com.zenvivan.lettore.Models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CoursesIdModel implements Parcelable {

    private final List<Integer> coursesId;

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller show through
     * getCoursesId.
     */
    public CoursesIdModel(List<Integer> coursesId) {
        this.coursesId = coursesId;
    }

    protected CoursesIdModel(Parcel in) {
        coursesId = new ArrayList<>();
        // Integer's class loader is passed so that readList can recreate the boxed values.
        in.readList(coursesId, Integer.class.getClassLoader());
    }

    public static final Creator<CoursesIdModel> CREATOR = new Creator<CoursesIdModel>() {
        @Override
        public CoursesIdModel createFromParcel(Parcel in) {
            return new CoursesIdModel(in);
        }

        @Override
        public CoursesIdModel[] newArray(int size) {
            return new CoursesIdModel[size];
        }
    };

    public List<Integer> getCoursesId() {
        return this.coursesId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeList(this.coursesId);
    }
}
