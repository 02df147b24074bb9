/*
 * Counts bicycle riders in three bins: female, male, and other or unsure. Each RegularCountButton
 * gets a title looked up by key from the StringsManager and the header typeface on both its title
 * and value text. Its plus and minus callbacks move the button's shown value and the matching
 * field of the inherited currentCount together. setupButtons needs the button fields already bound
 * to views, and getShareView hands the bound shareView to callers.
 */
package com.velrania.counterpoint.fragments.countfragments;

import android.view.View;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.ui.RegularCountButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_bicycle_gender_count)
public class BicycleGenderCountFragment extends CountFragment {

    /**
     * Returned as-is by getShareView, so it is null until the views are bound and again after the
     * subclass clears it in onDestroyView.
     */
    @ViewById
    View shareView;

    @ViewById
    RegularCountButton femaleButton;
    @ViewById
    RegularCountButton maleButton;
    @ViewById
    RegularCountButton otherButton;

    /**
     * Fetched once when the fragment object is built, not per view, so every setupButtons call
     * reuses the same manager.
     */
    StringsManager stringsManager = MyApp.getStringsManager();

    /**
     * Dereferences all three button fields straight away, so it must run only after they are
     * bound, which the subclass does at the end of onViewChanged; called earlier, it throws a
     * NullPointerException.
     */
    @AfterViews
    void setupButtons()
    {
        femaleButton.getTitleTextView().setText(stringsManager.getTextForKey("Female"));
        femaleButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        femaleButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        // The display and the model change by one in the same tap, so they stay equal if they
        // start equal: femaleButton showing 3 with getBicycleGenderFemale() at 3 goes to 4 and 4.
        femaleButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femaleButton.incrementValue();
                currentCount.setBicycleGenderFemale(currentCount.getBicycleGenderFemale() + 1);
            }
        });

        maleButton.getTitleTextView().setText(stringsManager.getTextForKey("Male"));
        maleButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        maleButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        maleButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maleButton.incrementValue();
                currentCount.setBicycleGenderMale(currentCount.getBicycleGenderMale() + 1);
            }
        });

        // The key "Other/Unsure" is one bin for riders who fit neither of the other two buttons.
        otherButton.getTitleTextView().setText(stringsManager.getTextForKey("Other/Unsure"));
        otherButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        otherButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        otherButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otherButton.incrementValue();
                currentCount.setBicycleGenderOther(currentCount.getBicycleGenderOther() + 1);
            }
        });

        // Minus mirrors plus: one tap lowers both the button's shown value and the model field by
        // one, for example from 4 and 4 to 3 and 3.
        femaleButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femaleButton.decrementValue();
                currentCount.setBicycleGenderFemale(currentCount.getBicycleGenderFemale() - 1);
            }
        });

        maleButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maleButton.decrementValue();
                currentCount.setBicycleGenderMale(currentCount.getBicycleGenderMale() - 1);
            }
        });

        otherButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otherButton.decrementValue();
                currentCount.setBicycleGenderOther(currentCount.getBicycleGenderOther() - 1);
            }
        });
    }

    /**
     * Supplies the view bound by id shareView from the layout, or null when no view is bound.
     */
    @Override
    public View getShareView()
    {
        return shareView;
    }
}
