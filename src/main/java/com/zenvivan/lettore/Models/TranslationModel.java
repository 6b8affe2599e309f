/*
 * Immutable translation entry holding part of speech, text, gender, lists of meanings and
 * synonyms, and a transcription. WordModel nests it in its own parcels through CREATOR.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel is read back by position.
 */
package com.zenvivan.lettore.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TranslationModel implements Parcelable {
    public final String partOfSpeech;
    public final String text;
    public final String gender;
    public final List<String> meanings;
    public final List<String> synonyms;
    public final String transcription;

    /**
     * The lists are stored as passed in, so later changes the caller makes to them show through
     * this object.
     */
    public TranslationModel(String pos, String text, String gender, List<String> meanings, List<String> syns, String transcription){
        this.transcription = transcription;
        this.synonyms = syns;
        this.meanings = meanings;
        this.gender = gender;
        this.text = text;
        this.partOfSpeech = pos;
    }

    protected TranslationModel(Parcel in) {
        partOfSpeech = in.readString();
        text = in.readString();
        gender = in.readString();
        // readStringList fills an existing list instead of creating one, so each list is allocated
        // right before it is read.
        meanings = new ArrayList<>();
        in.readStringList(meanings);
        synonyms = new ArrayList<>();
        in.readStringList(synonyms);
        transcription = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partOfSpeech);
        dest.writeString(text);
        dest.writeString(gender);
        dest.writeStringList(meanings);
        dest.writeStringList(synonyms);
        dest.writeString(transcription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TranslationModel> CREATOR = new Creator<TranslationModel>() {
        @Override
        public TranslationModel createFromParcel(Parcel in) {
            return new TranslationModel(in);
        }

        @Override
        public TranslationModel[] newArray(int size) {
            return new TranslationModel[size];
        }
    };
}
