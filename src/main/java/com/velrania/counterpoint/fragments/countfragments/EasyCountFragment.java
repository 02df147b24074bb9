/*
 * Count screen with four tally buttons: cyclists, pedestrians, personal vehicles and oversized
 * vehicles. Each button's plus and minus change both the button's own shown value and one field of
 * the base class's currentCount. shareView is handed to the base class as the view captured when
 * the count is finished. The layout, view binding and the call to setupButtons after binding come
 * from the annotations.
 */
package com.velrania.counterpoint.fragments.countfragments;

import android.view.View;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.ui.EasyCountButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_easy_count)
public class EasyCountFragment extends CountFragment
{

	/**
	 * This class keeps its own field because the base class's stringsManager is private.
	 */
	StringsManager stringsManager = MyApp.getStringsManager();

	@ViewById
	View shareView;

	@ViewById
	EasyCountButton cyclistButton;

	@ViewById
	EasyCountButton pedestrianButton;

	@ViewById
	EasyCountButton vehiclesButton;

	@ViewById
	EasyCountButton oversizedButton;


    /**
     * Runs once the views are bound, and taps assume counting has started, since only
     * startCounting sets currentCount. Taps change whichever Count is current. The base minute
     * tick replaces that Count, but the buttons keep their shown values, so a button shows the
     * running total while each stored Count holds only its own minute. Just after a rollover, a
     * minus tap writes -1 to the new Count while the button shows the total less one.
     */
    @AfterViews
    void setupButtons() {
        // Each button follows the same pattern: a title from StringsManager, the header typeface
        // on title and value, then paired increment and decrement listeners.
        cyclistButton.getTitleTextView().setText(stringsManager.getTextForKey("Cyclists"));
        cyclistButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        cyclistButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        cyclistButton.addIncrementClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cyclistButton.incrementValue();
                currentCount.setBikeGeneric(currentCount.getBikeGeneric() + 1);
            }
        });
        cyclistButton.addDecrementClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cyclistButton.decrementValue();
                currentCount.setBikeGeneric(currentCount.getBikeGeneric() - 1);
            }
        });
        pedestrianButton.getTitleTextView().setText(stringsManager.getTextForKey("Pedestrians"));
        pedestrianButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        pedestrianButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        pedestrianButton.addIncrementClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pedestrianButton.incrementValue();
                currentCount.setWalkGeneric(currentCount.getWalkGeneric() + 1);
            }
        });
        pedestrianButton.addDecrementClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pedestrianButton.decrementValue();
                currentCount.setWalkGeneric(currentCount.getWalkGeneric() - 1);
            }
        });
        vehiclesButton.getTitleTextView().setText(stringsManager.getTextForKey("Personal Vehicles"));
        vehiclesButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        vehiclesButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        vehiclesButton.addIncrementClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehiclesButton.incrementValue();
                currentCount.setVehiclePersonalGeneric(currentCount.getVehiclePersonalGeneric() + 1);
            }
        });
        vehiclesButton.addDecrementClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehiclesButton.decrementValue();
                currentCount.setVehiclePersonalGeneric(currentCount.getVehiclePersonalGeneric() - 1);
            }
        });
        oversizedButton.getTitleTextView().setText(stringsManager.getTextForKey("Oversized Vehicles"));
        oversizedButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        oversizedButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        oversizedButton.addIncrementClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oversizedButton.incrementValue();
                currentCount.setVehicleOversizedGeneric(currentCount.getVehicleOversizedGeneric() + 1);
            }
        });
        oversizedButton.addDecrementClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oversizedButton.decrementValue();
                currentCount.setVehicleOversizedGeneric(currentCount.getVehicleOversizedGeneric() - 1);
            }
        });
    }

	/**
	 * Gives the base class this layout's shareView to capture on finish. It is null before the
	 * views are bound and after the view is destroyed.
	 */
	@Override
	public View getShareView()
	{
		return shareView;
	}
}
