/*
 * Builds a tally screen of sixteen RegularCountButton widgets, each tied to one integer field of
 * the inherited currentCount record. Once the views are bound, setupButtons gives every button a
 * title looked up by key, the header typeface on its title and value text, and a plus and a minus
 * callback. Each callback first moves the button's own displayed value and then adds or subtracts
 * one on the matching record field, so the number on screen and the stored field move in step.
 * getShareView hands out the bound shareView.
 */
package com.velrania.counterpoint.fragments.countfragments;

import android.view.View;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.ui.RegularCountButton;
import com.velrania.counterpoint.utils.FontManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_regular_count)
public class RegularCountFragment extends CountFragment {

    /**
     * Read once, when the fragment object is constructed, so MyApp must already hold its font
     * manager by then; a null here would only surface later, at the first typeface call in
     * setupButtons.
     */
    FontManager fontManager = MyApp.getFontManager();
    /**
     * Also read at construction; every button title in setupButtons is looked up through this
     * field.
     */
    StringsManager stringsManager = MyApp.getStringsManager();

    /**
     * Bound from R.id.shareView; it stays null until the view is bound and is set back to null
     * when the view is destroyed.
     */
    @ViewById
    View shareView;

    /**
     * Each button field matches the view id of the same name and is paired with one currentCount
     * field in setupButtons, not by its name: for example this one drives BikeBaby and
     * transitButton drives VehicleTransit.
     */
    @ViewById
    RegularCountButton adultPassengerButton;

    @ViewById
    RegularCountButton childPassengerButton;

    @ViewById
    RegularCountButton childOnBikeButton;

    @ViewById
    RegularCountButton adultOnBikeButton;

    @ViewById
    RegularCountButton oversizedBikeButton;

    @ViewById
    RegularCountButton babyInStrollerButton;

    @ViewById
    RegularCountButton childWalkingButton;

    @ViewById
    RegularCountButton adultWalkingButton;

    @ViewById
    RegularCountButton visuallyImpairedButton;

    @ViewById
    RegularCountButton physicallyImpairedButton;

    @ViewById
    RegularCountButton wheelchairButton;

    @ViewById
    RegularCountButton skateboardsButton;

    @ViewById
    RegularCountButton personalVehiclesButton;

    @ViewById
    RegularCountButton motorcyclesButton;

    @ViewById
    RegularCountButton transitButton;

    @ViewById
    RegularCountButton oversizedButton;

    /**
     * Returns whatever shareView holds at call time, which is null outside the span between view
     * binding and onDestroyView.
     */
    @Override
    public View getShareView() {
        return shareView;
    }

    /**
     * Runs once per created view, because the subclass calls it at the end of onViewChanged, so
     * each fresh set of buttons gets its own callbacks. It assumes all sixteen ids were found in
     * the layout; a missing one leaves a null field, and this method then fails at the first call
     * on it.
     */
    @AfterViews
    void setupButtons() {
        // Titles are fetched by the exact key text, so editing a key string changes which entry is
        // looked up, not just the label.
        adultPassengerButton.getTitleTextView().setText(stringsManager.getTextForKey("Adult Passenger"));
        // Title and value text both use the header typeface; the font manager is asked again on
        // each call rather than cached here.
        adultPassengerButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        adultPassengerButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        // Plus callback: the button's displayed value moves first, then the record field. Worked
        // example: with BikeBaby at 3, one tap stores 3 + 1 = 4 and the button shows one more than
        // before.
        adultPassengerButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adultPassengerButton.incrementValue();
                // Read-modify-write on the shared currentCount object; click callbacks run on the
                // main thread, so each tap sees the previous tap's result.
                currentCount.setBikeBaby(currentCount.getBikeBaby() + 1);
            }
        });

        childPassengerButton.getTitleTextView().setText(stringsManager.getTextForKey("Child Passenger"));
        childPassengerButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        childPassengerButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        childPassengerButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childPassengerButton.incrementValue();
                // The Child Passenger button feeds BikeChildTrailer.
                currentCount.setBikeChildTrailer(currentCount.getBikeChildTrailer() + 1);
            }
        });

        childOnBikeButton.getTitleTextView().setText(stringsManager.getTextForKey("Child on Bike"));
        childOnBikeButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        childOnBikeButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        childOnBikeButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childOnBikeButton.incrementValue();
                currentCount.setBikeChild(currentCount.getBikeChild() + 1);
            }
        });

        adultOnBikeButton.getTitleTextView().setText(stringsManager.getTextForKey("Adult on Bike"));
        adultOnBikeButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        adultOnBikeButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        adultOnBikeButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adultOnBikeButton.incrementValue();
                currentCount.setBikeAdult(currentCount.getBikeAdult() + 1);
            }
        });

        oversizedBikeButton.getTitleTextView().setText(stringsManager.getTextForKey("Oversized Bike"));
        oversizedBikeButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        oversizedBikeButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        oversizedBikeButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oversizedBikeButton.incrementValue();
                // The Oversized Bike button feeds BikeCargo, a different field from the one
                // oversizedButton uses.
                currentCount.setBikeCargo(currentCount.getBikeCargo() + 1);
            }
        });

        babyInStrollerButton.getTitleTextView().setText(stringsManager.getTextForKey("Baby in Stroller"));
        babyInStrollerButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        babyInStrollerButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        babyInStrollerButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                babyInStrollerButton.incrementValue();
                currentCount.setWalkStroller(currentCount.getWalkStroller() + 1);
            }
        });

        childWalkingButton.getTitleTextView().setText(stringsManager.getTextForKey("Child Walking"));
        childWalkingButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        childWalkingButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        childWalkingButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childWalkingButton.incrementValue();
                currentCount.setWalkChild(currentCount.getWalkChild() + 1);
            }
        });

        adultWalkingButton.getTitleTextView().setText(stringsManager.getTextForKey("Adult Walking"));
        adultWalkingButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        adultWalkingButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        adultWalkingButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adultWalkingButton.incrementValue();
                currentCount.setWalkAdult(currentCount.getWalkAdult() + 1);
            }
        });

        visuallyImpairedButton.getTitleTextView().setText(stringsManager.getTextForKey("Visually Impaired"));
        visuallyImpairedButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        visuallyImpairedButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        visuallyImpairedButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visuallyImpairedButton.incrementValue();
                currentCount.setWalkVisuallyImpaired(currentCount.getWalkVisuallyImpaired() + 1);
            }
        });

        physicallyImpairedButton.getTitleTextView().setText(stringsManager.getTextForKey("Physically Impaired"));
        physicallyImpairedButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        physicallyImpairedButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        physicallyImpairedButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                physicallyImpairedButton.incrementValue();
                currentCount.setWalkPhysicallyImpaired(currentCount.getWalkPhysicallyImpaired() + 1);
            }
        });

        wheelchairButton.getTitleTextView().setText(stringsManager.getTextForKey("Wheelchair"));
        wheelchairButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        wheelchairButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        wheelchairButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelchairButton.incrementValue();
                // The Wheelchair button feeds WalkDisability.
                currentCount.setWalkDisability(currentCount.getWalkDisability() + 1);
            }
        });

        // The key includes the trailing space and plus sign, and the lookup uses it exactly as
        // written.
        skateboardsButton.getTitleTextView().setText(stringsManager.getTextForKey("Skateboards +"));
        skateboardsButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        skateboardsButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        skateboardsButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skateboardsButton.incrementValue();
                currentCount.setWalkSkateboard(currentCount.getWalkSkateboard() + 1);
            }
        });

        personalVehiclesButton.getTitleTextView().setText(stringsManager.getTextForKey("Personal Vehicles"));
        personalVehiclesButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        personalVehiclesButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        personalVehiclesButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalVehiclesButton.incrementValue();
                // The Personal Vehicles button feeds VehicleCar.
                currentCount.setVehicleCar(currentCount.getVehicleCar() + 1);
            }
        });

        motorcyclesButton.getTitleTextView().setText(stringsManager.getTextForKey("Motorcycles +"));
        motorcyclesButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        motorcyclesButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        motorcyclesButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                motorcyclesButton.incrementValue();
                currentCount.setVehicleMoto(currentCount.getVehicleMoto() + 1);
            }
        });

        // The transit button is titled with the Bus key, while its taps go to VehicleTransit.
        transitButton.getTitleTextView().setText(stringsManager.getTextForKey("Bus"));
        transitButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        transitButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        transitButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitButton.incrementValue();
                currentCount.setVehicleTransit(currentCount.getVehicleTransit() + 1);
            }
        });

        oversizedButton.getTitleTextView().setText(stringsManager.getTextForKey("Semi/Box Truck"));
        oversizedButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        oversizedButton.getValueTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        oversizedButton.addPlusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oversizedButton.incrementValue();
                // oversizedButton, titled Semi/Box Truck, feeds VehicleSemi, whereas
                // oversizedBikeButton feeds BikeCargo.
                currentCount.setVehicleSemi(currentCount.getVehicleSemi() + 1);
            }
        });

        // The minus callbacks follow the same button order as the plus ones, and each undoes one
        // tap: decrementValue on the button, then one subtracted from the field its plus callback
        // raises, so BikeBaby at 4 becomes 3. These callbacks check no lower bound, so a field
        // already at 0 is stored as 0 - 1 = -1.
        adultPassengerButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adultPassengerButton.decrementValue();
                // This must name the same field as the plus callback (BikeBaby); otherwise a tap
                // and its undo would change two different fields.
                currentCount.setBikeBaby(currentCount.getBikeBaby() - 1);
            }
        });

        childPassengerButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childPassengerButton.decrementValue();
                currentCount.setBikeChildTrailer(currentCount.getBikeChildTrailer() - 1);
            }
        });

        childOnBikeButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childOnBikeButton.decrementValue();
                currentCount.setBikeChild(currentCount.getBikeChild() - 1);
            }
        });

        adultOnBikeButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adultOnBikeButton.decrementValue();
                currentCount.setBikeAdult(currentCount.getBikeAdult() - 1);
            }
        });

        oversizedBikeButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oversizedBikeButton.decrementValue();
                currentCount.setBikeCargo(currentCount.getBikeCargo() - 1);
            }
        });

        babyInStrollerButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                babyInStrollerButton.decrementValue();
                currentCount.setWalkStroller(currentCount.getWalkStroller() - 1);
            }
        });

        childWalkingButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childWalkingButton.decrementValue();
                currentCount.setWalkChild(currentCount.getWalkChild() - 1);
            }
        });

        adultWalkingButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adultWalkingButton.decrementValue();
                currentCount.setWalkAdult(currentCount.getWalkAdult() - 1);
            }
        });

        visuallyImpairedButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visuallyImpairedButton.decrementValue();
                currentCount.setWalkVisuallyImpaired(currentCount.getWalkVisuallyImpaired() - 1);
            }
        });

        physicallyImpairedButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                physicallyImpairedButton.decrementValue();
                currentCount.setWalkPhysicallyImpaired(currentCount.getWalkPhysicallyImpaired() - 1);
            }
        });

        wheelchairButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelchairButton.decrementValue();
                // Lowers WalkDisability, the same field the wheelchair plus callback raises.
                currentCount.setWalkDisability(currentCount.getWalkDisability() - 1);
            }
        });

        skateboardsButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skateboardsButton.decrementValue();
                currentCount.setWalkSkateboard(currentCount.getWalkSkateboard() - 1);
            }
        });

        personalVehiclesButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalVehiclesButton.decrementValue();
                currentCount.setVehicleCar(currentCount.getVehicleCar() - 1);
            }
        });

        motorcyclesButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                motorcyclesButton.decrementValue();
                currentCount.setVehicleMoto(currentCount.getVehicleMoto() - 1);
            }
        });

        transitButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transitButton.decrementValue();
                currentCount.setVehicleTransit(currentCount.getVehicleTransit() - 1);
            }
        });

        oversizedButton.addMinusClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oversizedButton.decrementValue();
                // Last pair. Adding a new button needs a title block, a plus callback and a minus
                // callback, all naming the same record field.
                currentCount.setVehicleSemi(currentCount.getVehicleSemi() - 1);
            }
        });
    }
}
