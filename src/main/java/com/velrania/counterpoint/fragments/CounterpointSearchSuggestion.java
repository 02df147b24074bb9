/*
 * A search suggestion that pairs a counterpoint name, shown as the suggestion body, with an
 * integer index into search results, and can be written to and read from a Parcel.
 */
package com.velrania.counterpoint.fragments;

import android.os.Parcel;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

/**
 * The Parcel constructor below reads what writeToParcel writes; CREATOR calls it when the search
 * view's saved suggestions are read back from a parcel.
 */
public class CounterpointSearchSuggestion implements SearchSuggestion {

    public static final Creator<CounterpointSearchSuggestion> CREATOR = new Creator<CounterpointSearchSuggestion>() {
        @Override
        public CounterpointSearchSuggestion createFromParcel(Parcel source) {
            return new CounterpointSearchSuggestion(source);
        }

        @Override
        public CounterpointSearchSuggestion[] newArray(int size) {
            return new CounterpointSearchSuggestion[size];
        }
    };

    private String mCounterpointName;
    /**
     * Only stored, returned and parcelled here; the index is chosen by whoever builds the
     * suggestion.
     */
    private int searchResultIndex;

    public CounterpointSearchSuggestion(String mCounterpointName, int index) {

        this.mCounterpointName = mCounterpointName;
        this.searchResultIndex = index;

    }

    public CounterpointSearchSuggestion(Parcel source) {
        this.mCounterpointName = source.readString();
        this.searchResultIndex = source.readInt();
    }

    public void setmCounterpointName(String mCounterpointName) {
        this.mCounterpointName = mCounterpointName;
    }

    public int getSearchResultIndex() {
        return searchResultIndex;
    }

    public void setSearchResultIndex(int searchResultIndex) {
        this.searchResultIndex = searchResultIndex;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, string then int, must match the read order in the Parcel constructor;
        // reordering either side would mix up the fields.
        dest.writeString(mCounterpointName);
        dest.writeInt(searchResultIndex);
    }

    @Override
    public String getBody() {
        // Returns the name as given, so a suggestion built with a null name has a null body.
        return mCounterpointName;
    }
}
