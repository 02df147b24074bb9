/*
 * A RelativeLayout wrapping one RegularCountButton from sample_select_image_button_view. Value
 * changes and reads are passed straight to that button. Being inactive only dims the button to
 * half opacity; it does not stop increments or decrements. mainButton is set only after the layout
 * is bound, so every method here throws NullPointerException if called before that.
 */
package com.velrania.counterpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velrania.counterpoint.ui.RegularCountButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sample_select_image_button_view)
public class SelectImageButtonView extends RelativeLayout {

    @ViewById
    RegularCountButton mainButton;

    Boolean isInactive = false;

    public SelectImageButtonView(Context context) {
        super(context, null);
    }

    public SelectImageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null argument throws NullPointerException when it is unboxed in the opacity test.
     */
    public void setInactive(Boolean inactive) {
        isInactive = inactive;
        mainButton.setAlpha(inactive ? 0.5f : 1f);
    }

    public RegularCountButton getMainButton() {
        return mainButton;
    }

    public Boolean getInactive() {
        return isInactive;
    }

    public void incrementValue() {
        mainButton.incrementValue();
    }

    public void decrementValue() {
        mainButton.decrementValue();
    }

    public int getValue() {
        return mainButton.getValue();
    }

    /**
     * Runs right after mainButton is bound and does nothing yet, so any setup that needs the bound
     * button belongs here.
     */
    @AfterViews
    void setupMainButton() {

    }
}
