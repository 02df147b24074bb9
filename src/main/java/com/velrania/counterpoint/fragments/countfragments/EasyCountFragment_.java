/*
 * Concrete fragment that binds EasyCountFragment's views and then calls setupButtons. While
 * onCreate runs, its own notifier is the current one, so init_ registers this fragment as that
 * notifier's listener. onViewCreated runs the base set-up first and then notifies, which finds
 * each view by id and wires the buttons. Views are looked up in the layout kept from onCreateView,
 * and the references are cleared when the view is destroyed.
 */
package com.velrania.counterpoint.fragments.countfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrania.counterpoint.R;
import com.velrania.counterpoint.ui.EasyCountButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EasyCountFragment_ extends EasyCountFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only registrations made
        // during this call go to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_easy_count when no superclass supplies a view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_easy_count, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the old view tree be released while the fragment itself
        // lives on.
        contentView_ = null;
        shareView = null;
        cyclistButton = null;
        pedestrianButton = null;
        vehiclesButton = null;
        oversizedButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super means CountFragment's set-up and Start dialog run before these
        // views are bound and the buttons are wired.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        shareView = hasViews.internalFindViewById(R.id.shareView);
        cyclistButton = ((EasyCountButton) hasViews.internalFindViewById(R.id.cyclistButton));
        pedestrianButton = ((EasyCountButton) hasViews.internalFindViewById(R.id.pedestrianButton));
        vehiclesButton = ((EasyCountButton) hasViews.internalFindViewById(R.id.vehiclesButton));
        oversizedButton = ((EasyCountButton) hasViews.internalFindViewById(R.id.oversizedButton));
        setupButtons();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EasyCountFragment>
    {


        @Override
        public EasyCountFragment build() {
            // build returns this subclass so that the binding above takes effect, with the
            // builder's arguments set on it.
            EasyCountFragment_ fragment_ = new EasyCountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
