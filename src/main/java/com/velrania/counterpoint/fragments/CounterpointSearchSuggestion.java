package com.velrania.counterpoint.fragments;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

/**
 * Lint's CREATOR check is suppressed. The Parcel constructor below reads what writeToParcel
 * writes.
 */
@SuppressLint("ParcelCreator")
public class CounterpointSearchSuggestion implements SearchSuggestion {


    private String mCounterpointName;
    private int searchResultIndex;

    public CounterpointSearchSuggestion(String mCounterpointName, int index) {

        this.mCounterpointName = mCounterpointName;
        this.searchResultIndex = index;

    }

    /**
     * Read order must match writeToParcel: the name string, then the index int. Changing one side
     * alone mismatches the fields.
     */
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCounterpointName);
        dest.writeInt(searchResultIndex);
    }

    /**
     * The counterpoint name serves as the suggestion's body text.
     */
    @Override
    public String getBody() {
        return mCounterpointName;
    }
}
