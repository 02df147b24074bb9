/*
 * Gives SurveyOptionsFragment its view lookup and builder. onCreate registers this object with its
 * own notifier, onViewCreated triggers that notifier, and onViewChanged then binds the title, the
 * header, three survey-type buttons and the progress bar from the layout before calling
 * setupViews. onDestroyView clears those references together with the content view.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SurveyOptionsFragment_ extends SurveyOptionsFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the listener
        // registration goes to this instance's notifier and the previous current notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no content view is held, that is, before onCreateView and after
        // onDestroyView; the cast to T is unchecked.
        return (contentView_ == null)? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_survey_options only if the superclass returned no view; false for
        // attachToRoot leaves adding the view to the fragment framework.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_survey_options, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the widgets here drops their references once the view is gone; they are rebound
        // on the next onViewCreated.
        contentView_ = null;
        titleTextView = null;
        typeOfSurveyHeader = null;
        typeOfCountStationaryActivityButton = null;
        typeOfSuurveyBikeRacksButton = null;
        typeOfBuildingSurveyButton = null;
        mainProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated so that contentView_ already holds the inflated layout
        // when the lookups in onViewChanged run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SurveyOptionsFragment_.FragmentBuilder_ builder() {
        return new SurveyOptionsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = ((androidx.appcompat.widget.AppCompatTextView) hasViews.internalFindViewById(R.id.titleTextView));
        typeOfSurveyHeader = ((androidx.appcompat.widget.AppCompatTextView) hasViews.internalFindViewById(R.id.typeOfSurveyHeader));
        typeOfCountStationaryActivityButton = ((FancyButton) hasViews.internalFindViewById(R.id.typeOfCountStationaryActivityButton));
        typeOfSuurveyBikeRacksButton = ((FancyButton) hasViews.internalFindViewById(R.id.typeOfSuurveyBikeRacksButton));
        typeOfBuildingSurveyButton = ((FancyButton) hasViews.internalFindViewById(R.id.typeOfBuildingSurveyButton));
        mainProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.mainProgressBar));
        {
            // setupViews dereferences each bound widget, so it has to run after all six lookups
            // above.
            setupViews();
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<SurveyOptionsFragment_.FragmentBuilder_, SurveyOptionsFragment> {


        @Override
        public SurveyOptionsFragment build() {
            // Returns the subclass so that binding and setupViews happen, with the builder's args
            // set as the fragment arguments.
            SurveyOptionsFragment_ fragment_ = new SurveyOptionsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
