/*
 * Counts cars by how many people ride in them, in four bins: one, two, three, and four or more.
 * Each RegularCountButton gets a title looked up by key from the StringsManager and the header
 * typeface on its title and value text. Its plus and minus callbacks change the shown value and
 * the matching carpool field of the inherited currentCount by one each. setupButtons needs all
 * four button fields already bound, and getShareView returns the bound shareView.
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

@EFragment(R.layout.fragment_carpool_count)
public class CarpoolCountFragment extends CountFragment {

    /**
     * Handed out by getShareView; null before the views are bound and after the subclass clears it
     * in onDestroyView.
     */
    @ViewById
    View shareView;

    @ViewById
    RegularCountButton onePersonButton;
    @ViewById
    RegularCountButton twoPersonButton;
    @ViewById
    RegularCountButton threePersonButton;
    /**
     * Feeds the open-ended top bin (carpoolFourPlusPerson), so a car with four riders and one with
     * six both add one here.
     */
    @ViewById
    RegularCountButton fourPersonButton;

    /**
     * Read once when the object is built; every title lookup in setupButtons goes through this
     * same reference.
     */
    StringsManager stringsManager = MyApp.getStringsManager();

    /**
     * Touches every button field at once, so it must run only after binding, as the subclass does
     * at the end of onViewChanged; otherwise the first line throws a NullPointerException.
     */
    @AfterViews
    void setupButtons()
    {
        onePersonButton.getTitleTextView().setText(stringsManager.getTextForKey("1 passenger"));
        onePersonButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        onePersonButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        // Each tap adds one car to the one-person bin, both on screen and in currentCount: a
        // button showing 5 with getCarpoolOnePerson() at 5 moves to 6 and 6.
        onePersonButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onePersonButton.incrementValue();
                currentCount.setCarpoolOnePerson(currentCount.getCarpoolOnePerson() + 1);
            }
        });

        twoPersonButton.getTitleTextView().setText(stringsManager.getTextForKey("2 passengers"));
        twoPersonButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        twoPersonButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        twoPersonButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                twoPersonButton.incrementValue();
                currentCount.setCarpoolTwoPerson(currentCount.getCarpoolTwoPerson() + 1);
            }
        });

        threePersonButton.getTitleTextView().setText(stringsManager.getTextForKey("3 passengers"));
        threePersonButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        threePersonButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        threePersonButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                threePersonButton.incrementValue();
                currentCount.setCarpoolThreePerson(currentCount.getCarpoolThreePerson() + 1);
            }
        });

        // The shorter "4+ pass." key labels the four-or-more bin.
        fourPersonButton.getTitleTextView().setText(stringsManager.getTextForKey("4+ pass."));
        fourPersonButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        fourPersonButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        fourPersonButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fourPersonButton.incrementValue();
                currentCount.setCarpoolFourPlusPerson(currentCount.getCarpoolFourPlusPerson() + 1);
            }
        });

        // The minus callbacks undo one tap each: the shown value and the model field drop
        // together, so two plus taps and one minus tap leave both at one above where they began.
        onePersonButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onePersonButton.decrementValue();
                currentCount.setCarpoolOnePerson(currentCount.getCarpoolOnePerson() - 1);
            }
        });

        twoPersonButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                twoPersonButton.decrementValue();
                currentCount.setCarpoolTwoPerson(currentCount.getCarpoolTwoPerson() - 1);
            }
        });

        threePersonButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                threePersonButton.decrementValue();
                currentCount.setCarpoolThreePerson(currentCount.getCarpoolThreePerson() - 1);
            }
        });

        // Lowers the four-or-more model field, the same field the plus callback for
        // fourPersonButton raises.
        fourPersonButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fourPersonButton.decrementValue();
                currentCount.setCarpoolFourPlusPerson(currentCount.getCarpoolFourPlusPerson() - 1);
            }
        });
    }

    /**
     * Returns whatever view is bound to shareView at the time of the call, null if none.
     */
    @Override
    public View getShareView()
    {
        return shareView;
    }
}
