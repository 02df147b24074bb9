/*
 * Subclass of RegularCountFragment that inflates fragment_regular_count, looks up each annotated
 * view by id and then calls setupButtons. onCreate registers this object with its own notifier,
 * onCreateView keeps the inflated root in contentView_, and onViewCreated fires onViewChanged to
 * assign the view fields and wire the buttons. onDestroyView clears the root and every view field,
 * and FragmentBuilder_ creates instances with their arguments.
 */
package com.velrania.counterpoint.fragments.countfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrania.counterpoint.R;
import com.velrania.counterpoint.ui.RegularCountButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegularCountFragment_
    extends RegularCountFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own only while init_ and
        // super.onCreate run, so the registration in init_ lands on onViewChangedNotifier_; the
        // previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView sets the root and after onDestroyView clears it, so a lookup
        // made then gives a null field rather than throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass supplies no view; attachToRoot is false because the
            // fragment framework adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_regular_count, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the old view tree be freed while the fragment lives on;
        // the next onCreateView and onViewChanged bind them again.
        contentView_ = null;
        shareView = null;
        adultPassengerButton = null;
        childPassengerButton = null;
        childOnBikeButton = null;
        adultOnBikeButton = null;
        oversizedBikeButton = null;
        babyInStrollerButton = null;
        childWalkingButton = null;
        adultWalkingButton = null;
        visuallyImpairedButton = null;
        physicallyImpairedButton = null;
        wheelchairButton = null;
        skateboardsButton = null;
        personalVehiclesButton = null;
        motorcyclesButton = null;
        transitButton = null;
        oversizedButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow the inflation in onCreateView so internalFindViewById has a root to search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RegularCountFragment_.FragmentBuilder_ builder() {
        return new RegularCountFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts below throw ClassCastException if a layout id names a view that is not a
        // RegularCountButton.
        shareView = hasViews.internalFindViewById(R.id.shareView);
        adultPassengerButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.adultPassengerButton));
        childPassengerButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.childPassengerButton));
        childOnBikeButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.childOnBikeButton));
        adultOnBikeButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.adultOnBikeButton));
        oversizedBikeButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.oversizedBikeButton));
        babyInStrollerButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.babyInStrollerButton));
        childWalkingButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.childWalkingButton));
        adultWalkingButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.adultWalkingButton));
        visuallyImpairedButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.visuallyImpairedButton));
        physicallyImpairedButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.physicallyImpairedButton));
        wheelchairButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.wheelchairButton));
        skateboardsButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.skateboardsButton));
        personalVehiclesButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.personalVehiclesButton));
        motorcyclesButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.motorcyclesButton));
        transitButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.transitButton));
        oversizedButton = ((RegularCountButton) hasViews.internalFindViewById(R.id.oversizedButton));
        // Called last, so every button field is assigned before setupButtons uses it.
        setupButtons();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RegularCountFragment_.FragmentBuilder_ , RegularCountFragment>
    {


        @Override
        public RegularCountFragment build() {
            // Always builds the subclass, so the view binding above runs for every fragment made
            // this way.
            RegularCountFragment_ fragment_ = new RegularCountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
