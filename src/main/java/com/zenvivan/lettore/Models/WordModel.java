/*
 * Word with its list of TranslationModel entries and its learning state, passed between Android
 * components as a Parcelable. The first constructor sets includedInIntervalRepetition and forces
 * addedFromYandex false. The second sets lessonWeekNumber and addedFromYandex. Any field a
 * constructor skips keeps its default, so learned is false, numberOfRepetitions is 0 and
 * lessonWeekNumber is -1. Parceling writes booleans as single bytes and nests the translations
 * with writeTypedList, so the Parcel constructor must read in the same order.
 */
package com.zenvivan.lettore.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WordModel implements Parcelable {
    public final int id;
    public final boolean customAddedWord;
    public final String word;
    public List<TranslationModel> translates;
    public int numberOfRepetitions;
    public boolean learned = false;
    public final int idCourse;
    public boolean includedInIntervalRepetition = false;
    public int lessonWeekNumber = -1;
    public final boolean addedFromYandex;

    public WordModel(int id, boolean customAdded, String word, List<TranslationModel> translates, int idCourse, boolean includedInIntervalRepetition) {
        this.id = id;
        this.customAddedWord = customAdded;
        this.word = word;
        this.translates = translates;
        this.idCourse = idCourse;
        this.includedInIntervalRepetition = includedInIntervalRepetition;
        this.addedFromYandex = false;
    }

    public WordModel(int id, boolean customAddedWord, String word, List<TranslationModel> translates, boolean addedFromYandex, int idCourse, int lessonWeekNumber) {
        this.id = id;
        this.word = word;
        this.translates = translates;
        this.customAddedWord = customAddedWord;
        this.idCourse = idCourse;
        this.lessonWeekNumber = lessonWeekNumber;
        this.addedFromYandex = addedFromYandex;
    }

    protected WordModel(Parcel in) {
        id = in.readInt();
        word = in.readString();
        // Rebuilds each translation through TranslationModel.CREATOR; a list written as null by
        // writeTypedList comes back as null, not as an empty list.
        translates = in.createTypedArrayList(TranslationModel.CREATOR);
        numberOfRepetitions = in.readInt();
        // Any nonzero byte reads back as true.
        learned = in.readByte() != 0;
        customAddedWord = in.readByte() != 0;
        idCourse = in.readInt();
        includedInIntervalRepetition = in.readByte() != 0;
        lessonWeekNumber = in.readInt();
        addedFromYandex = in.readByte() != 0;
    }

    public static final Creator<WordModel> CREATOR = new Creator<WordModel>() {
        @Override
        public WordModel createFromParcel(Parcel in) {
            return new WordModel(in);
        }

        @Override
        public WordModel[] newArray(int size) {
            return new WordModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field; for example, reading idCourse before
        // customAddedWord would misread every value after it.
        dest.writeInt(id);
        dest.writeString(word);
        dest.writeTypedList(translates);
        dest.writeInt(numberOfRepetitions);
        dest.writeByte((byte) (learned ? 1 : 0));
        dest.writeByte((byte) (customAddedWord ? 1 : 0));
        dest.writeInt(idCourse);
        dest.writeByte((byte) (includedInIntervalRepetition ? 1 : 0));
        dest.writeInt(lessonWeekNumber);
        dest.writeByte((byte) (addedFromYandex ? 1 : 0));
    }
}
