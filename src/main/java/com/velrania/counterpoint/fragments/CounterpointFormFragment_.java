/*
 * A subclass of CounterpointFormFragment that wires up the form's views for the AndroidAnnotations
 * library. During onCreate it makes its own notifier current so that init_ registers the fragment
 * as a listener on it. After the view exists, onViewCreated fires that notifier, which calls
 * onViewChanged to look up the cancel and submit FancyButtons and run the parent's setup methods.
 * onDestroyView drops those view references again, and builder() returns a builder that creates
 * this subclass.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CounterpointFormFragment_ extends CounterpointFormFragment implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current and returns the one it replaced;
        // init_ registers on whichever notifier is current, so it must run between this swap and
        // the restore below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations elsewhere from landing on this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // then yields null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; the form layout is inflated only when
        // the parent returns null, with attachToRoot false so the fragment machinery attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_counterpoint_form, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these means the fragment holds no views once its view is destroyed;
        // onViewChanged binds them again after the next onViewCreated.
        contentView_ = null;
        cancelSurveyButton = null;
        submitButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super.onViewCreated calls onViewChanged with this fragment as the view
        // source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static com.velrania.counterpoint.fragments.CounterpointFormFragment_ .FragmentBuilder_ builder() {
        return new com.velrania.counterpoint.fragments.CounterpointFormFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cancelSurveyButton = ((FancyButton) hasViews.internalFindViewById(R.id.cancelSurveyButton));
        submitButton = ((FancyButton) hasViews.internalFindViewById(R.id.submitButton));
        // The setup calls run only after both button fields have been assigned.
        setupSurveyFragment();
        setupCancelButton();
        setupSubmitButton();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CounterpointFormFragment>
    {


        @Override
        public CounterpointFormFragment build() {
            CounterpointFormFragment_ fragment_ = new CounterpointFormFragment_();
            // args is the argument bundle collected by the FragmentBuilder base class.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
