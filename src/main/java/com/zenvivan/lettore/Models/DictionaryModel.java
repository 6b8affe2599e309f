/*
 * Holds one dictionary entry and passes it between Android components as a Parcelable. The three
 * constructors fill different subsets of fields, and any field a constructor skips keeps its Java
 * default (0, false or null), except lessonWeekNumber, which starts at -1. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them, because a Parcel stores values
 * by position, not by name. Equality and hashing use only id, so two entries with the same id but
 * different text count as the same element in sets and maps.
 */
package com.zenvivan.lettore.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DictionaryModel implements Parcelable {
    private int id;
    private String word;
    private String translate;
    private String description;
    private int numberOfRepetitions;
    private boolean learned;
    private boolean customAddedWord;
    private int id_course;
    private boolean needLearning;
    private boolean includedInIntervalRepetition;
    /**
     * Stays -1 unless the third constructor or a parcel sets it, since there is no setter.
     */
    private int lessonWeekNumber = -1;

    /**
     * Leaves customAddedWord, needLearning and includedInIntervalRepetition false, id_course 0 and
     * lessonWeekNumber -1.
     */
    public DictionaryModel(int id, String word, String translate, String description, int numberOfRepetitions, boolean learned){
        this.id = id;
        this.word = word;
        this.translate = translate;
        this.description = description;
        this.numberOfRepetitions = numberOfRepetitions;
        this.learned = learned;
    }

    public DictionaryModel(int id, String word, String translate, String description, int numberOfRepetitions, boolean learned, boolean customAdded, int id_course, boolean needLearning, boolean includedInIntervalRepetition){
        this.id = id;
        this.word = word;
        this.translate = translate;
        this.description = description;
        this.numberOfRepetitions = numberOfRepetitions;
        this.learned = learned;
        this.customAddedWord = customAdded;
        this.id_course = id_course;
        this.needLearning = needLearning;
        this.includedInIntervalRepetition = includedInIntervalRepetition;
    }

    /**
     * Leaves translate and description null and numberOfRepetitions 0; Parcel.writeString accepts
     * null, so such an object still survives a parcel round trip.
     */
    public DictionaryModel(int id, String word, int id_course, boolean customAdded, boolean needLearning, int lessonWeekNumber){
        this.id = id;
        this.word = word;
        this.customAddedWord = customAdded;
        this.id_course = id_course;
        this.needLearning = needLearning;
        this.lessonWeekNumber = lessonWeekNumber;
    }


    /**
     * Booleans were written as ints, so 1 reads back as true and any other value as false.
     */
    protected DictionaryModel(Parcel in) {
        id = in.readInt();
        word = in.readString();
        translate = in.readString();
        description = in.readString();
        numberOfRepetitions = in.readInt();
        learned = in.readInt() == 1;
        customAddedWord = in.readInt() == 1;
        id_course = in.readInt();
        needLearning = in.readInt() == 1;
        includedInIntervalRepetition = in.readInt() == 1;
        lessonWeekNumber = in.readInt();
    }

    /**
     * Android uses this factory to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<DictionaryModel> CREATOR = new Creator<DictionaryModel>() {
        @Override
        public DictionaryModel createFromParcel(Parcel in) {
            return new DictionaryModel(in);
        }

        @Override
        public DictionaryModel[] newArray(int size) {
            return new DictionaryModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNumberOfRepetitions() {
        return numberOfRepetitions;
    }

    public void setNumberOfRepetitions(int numberOfRepetitions) {
        this.numberOfRepetitions = numberOfRepetitions;
    }

    public boolean isLearned() {
        return learned;
    }

    public void setLearned(boolean learned) {
        this.learned = learned;
    }

    public boolean isCustomAddedWord() {
        return customAddedWord;
    }

    public void setCustomAddedWord(boolean customAddedWord) {
        this.customAddedWord = customAddedWord;
    }

    public int getId_course() {
        return id_course;
    }

    public void setId_course(int id_course) {
        this.id_course = id_course;
    }

    public boolean isNeedLearning() {
        return needLearning;
    }

    public void setNeedLearning(boolean needLearning) {
        this.needLearning = needLearning;
    }

    public boolean isIncludedInIntervalRepetition() {
        return includedInIntervalRepetition;
    }

    public void setIncludedInIntervalRepetition(boolean includedInIntervalRepetition) {
        this.includedInIntervalRepetition = includedInIntervalRepetition;
    }

    public int getLessonWeekNumber() {
        return lessonWeekNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this sequence requires the same change in the Parcel constructor, or every
        // later field is read from the wrong position.
        dest.writeInt(id);
        dest.writeString(word);
        dest.writeString(translate);
        dest.writeString(description);
        dest.writeInt(numberOfRepetitions);
        dest.writeInt(learned ? 1 : 0);
        dest.writeInt(customAddedWord ? 1 : 0);
        dest.writeInt(id_course);
        dest.writeInt(needLearning ? 1 : 0);
        dest.writeInt(includedInIntervalRepetition ? 1 : 0);
        dest.writeInt(lessonWeekNumber);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DictionaryModel model = (DictionaryModel) o;
        // Only id is compared, so an edited copy still equals the original.
        return id == model.id;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent.
        return Objects.hash(id);
    }
}
