/*
 * Extends the count options fragment so its layout is inflated, its seven text and button fields
 * are bound by id, and its setupViews runs once the view exists. The instance's notifier is
 * installed during onCreate so that this object registers as its listener. onViewCreated then
 * fires the notifier, which leads to onViewChanged. onDestroyView clears every bound reference.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountOptionsFragment_ extends CountOptionsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds only the listeners registered while it was the current notifier, which here is this
     * fragment itself.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A non-null view from the parent is used as is. Otherwise fragment_count_options is
        // inflated without attaching, since the fragment manager attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_count_options, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated, by which time onCreateView has already stored
        // the root in contentView_, so the lookups have a tree to search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring the previous static notifier after super.onCreate keeps the swap confined to
        // this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields lets the destroyed view tree be released. onViewChanged binds them
        // again when a new view is created.
        contentView_ = null;
        titleTextView = null;
        typeOfCountHeader = null;
        typeOfCountRegularButton = null;
        typeOfCountEasyButton = null;
        typeOfCountCarpoolButton = null;
        typeOfCountBicycleGenderButton = null;
        typeOfCountBicycleDemographicsButton = null;
    }

    public static CountOptionsFragment_.FragmentBuilder_ builder() {
        return new CountOptionsFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null root means any lookup made outside the view's lifetime returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.titleTextView));
        typeOfCountHeader = ((AppCompatTextView) hasViews.internalFindViewById(R.id.typeOfCountHeader));
        typeOfCountRegularButton = ((FancyButton) hasViews.internalFindViewById(R.id.typeOfCountRegularButton));
        typeOfCountEasyButton = ((FancyButton) hasViews.internalFindViewById(R.id.typeOfCountEasyButton));
        typeOfCountCarpoolButton = ((FancyButton) hasViews.internalFindViewById(R.id.typeOfCountCarpoolButton));
        typeOfCountBicycleGenderButton = ((FancyButton) hasViews.internalFindViewById(R.id.typeOfCountBicycleGenderButton));
        typeOfCountBicycleDemographicsButton = ((FancyButton) hasViews.internalFindViewById(R.id.typeOfCountBicycleDemographicsButton));
        // setupViews is called after all seven assignments because it dereferences every one of
        // them.
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CountOptionsFragment_.FragmentBuilder_, CountOptionsFragment>
    {


        @Override
        public CountOptionsFragment build() {
            // Arguments gathered by the builder are attached before the fragment is returned.
            CountOptionsFragment_ fragment_ = new CountOptionsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
