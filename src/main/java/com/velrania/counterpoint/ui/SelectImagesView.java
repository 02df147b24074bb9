/*
 * Lays out a label, a grid of image options and an error line, with the child views bound after
 * inflation by SelectImagesView_. A controller first hands in the option list, the value map keyed
 * by position and two display flags through the setters, then calls refresh, which writes display
 * state into each ImageRowOption and binds or updates the grid adapter. Taps reported by the
 * adapter are passed on to delegate.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;
import com.velrania.counterpoint.SelectImageButtonView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sample_select_images_view)
public class SelectImagesView extends RelativeLayout implements SelectImageListAdapterDelegate {
    @ViewById
    FullyExpandedGridView gridView;
    @ViewById
    AppCompatTextView errorTextView;
    @ViewById
    AppCompatTextView labelTextView;
    SelectImageListAdapter listAdapter;
    /**
     * Held by reference; refresh changes fields of these items in place.
     */
    List<ImageRowOption> imageOptions;
    HashMap<Integer, NumberedSelectImageValue> optionsValues = new HashMap<>();
    SelectImagesViewDelegate delegate;
    protected Boolean shouldShowButtonValues = true;
    protected Boolean shouldShowMinusButtonText = false;
    public String labelText;

    public SelectImagesView(Context context) {
        super(context, null);
    }

    public SelectImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setImageOptions(List<ImageRowOption> options) {
        imageOptions = options;
    }

    public void setOptionsValues(HashMap<Integer, NumberedSelectImageValue> values) {
        optionsValues = values;
    }

    /**
     * Call only after binding, since it uses gridView directly.
     */
    public void setNumberOfColumns(Integer number) {
        gridView.setNumColumns(number);
    }

    public void setShouldShowButtonValues(Boolean shouldShowButtonValues) {
        this.shouldShowButtonValues = shouldShowButtonValues;
    }

    public void setShouldShowMinusButtonText(Boolean shouldShowMinusButtonText) {
        this.shouldShowMinusButtonText = shouldShowMinusButtonText;
    }

    @AfterViews
    void refresh() {
        if (gridView == null) return;
        if (imageOptions == null) return;

        // Becomes true when any entry has a non-empty currentValues. Options without a selection
        // are then greyed out below.
        Boolean hasOptionsValues = false;
        for (NumberedSelectImageValue numberedSelectImageValue : optionsValues.values()) {
            if (numberedSelectImageValue != null && numberedSelectImageValue.currentValues != null && numberedSelectImageValue.currentValues.size() > 0) {
                hasOptionsValues = true;
                break;
            }
        }
        // Each option is matched to the map entry whose key is its position. Example: three
        // options and only entry 1 with one value: option 1 is active with its minus button,
        // options 0 and 2 are greyed out.
        for (int index = 0; index < imageOptions.size(); index++) {
            NumberedSelectImageValue numberedSelectImageValue = optionsValues.get(index);
            ImageRowOption option = imageOptions.get(index);
            if (numberedSelectImageValue != null) {
                option.value = numberedSelectImageValue.displayNumber;
                option.minusButtonText = String.valueOf(numberedSelectImageValue.minusDisplayNumber);
                if (numberedSelectImageValue.currentValues.size() <= 0 && numberedSelectImageValue.minusDisplayNumber == null) {
                    option.showMinusButton = false;
                    option.showMinusButtonText = false;
                    option.isInactive = hasOptionsValues;
                } else {
                    option.isInactive = false;
                    option.showMinusButton = true;
                    option.showMinusButtonText = true;
                    option.minusButtonText = String.valueOf(numberedSelectImageValue.minusDisplayNumber);
                }
            } else {
                // When some other option has values, an option with no entry is only marked
                // inactive; its other fields keep what an earlier refresh set.
                if (hasOptionsValues) {
                    option.isInactive = true;
                } else {
                    option.value = 0;
                    option.isInactive = false;
                    option.showMinusButton = false;
                    option.showMinusButtonText = false;
                }
            }
            // The view-wide flags are applied last: minus text shows only if both the option and
            // shouldShowMinusButtonText allow it.
            option.showMinusButtonText = option.showMinusButtonText && shouldShowMinusButtonText;
            option.showValues = shouldShowButtonValues;
        }
        // A new adapter is made when none exists or its items are not equal to imageOptions;
        // otherwise the existing one is reused and told to redraw.
        if (listAdapter == null || !listAdapter.items.equals(imageOptions)) {
            listAdapter = new SelectImageListAdapter(getContext(), imageOptions);
            listAdapter.delegate = this;
            gridView.setAdapter(listAdapter);
        } else {
            listAdapter.setItems(imageOptions);
            listAdapter.notifyDataSetChanged();
        }
        // Null or empty label text hides the label.
        if (!TextUtils.isEmpty(labelText)) {
            labelTextView.setText(labelText);
            labelTextView.setVisibility(VISIBLE);
        } else {
            labelTextView.setVisibility(GONE);
        }
    }

    public void showErrorView(String errorMessage) {
        errorTextView.setText(errorMessage);
        errorTextView.setVisibility(VISIBLE);
    }

    public void hideErrorView() {
        errorTextView.setVisibility(GONE);
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    @Override
    public void didSelectItem(SelectImageButtonView selectImageView, ImageRowOption imageRowOption, int index) {
        if (delegate != null) {
            delegate.didSelectItem(this, imageRowOption, index);
        }
    }

    @Override
    public void didMinusSelectItem(SelectImageButtonView selectImageView, ImageRowOption imageRowOption, int index) {
        if (delegate != null) {
            delegate.didMinusSelectItem(this, imageRowOption, index);
        }
    }
}
