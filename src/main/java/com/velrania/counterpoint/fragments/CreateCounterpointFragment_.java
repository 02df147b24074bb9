/*
 * Subclass of CreateCounterpointFragment that inflates fragment_create_counterpoint, finds its
 * views and fills the parent's view fields. onCreate registers this fragment as a listener on its
 * own OnViewChangedNotifier. onViewCreated fires that notifier, which calls onViewChanged to bind
 * all fifteen views and then run setupViews, setupProgressBar and setupIndicatorView.
 * onDestroyView clears the root view and every bound field, so each new view cycle binds afresh.
 * builder() hands out a FragmentBuilder_ that creates this subclass with its argument Bundle.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateCounterpointFragment_
        extends CreateCounterpointFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The notifier this fragment fires from onViewCreated; listeners land on it only while it is
     * swapped in as the current notifier during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, which is
     * what internalFindViewById checks.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this one is
        // swapped in first. The previous one is restored afterwards, leaving any outer notifier as
        // it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists. The cast to T is unchecked, so an id of the wrong
        // widget type fails with ClassCastException at the caller's cast in onViewChanged.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins. The layout is inflated only when the parent returns null, with
        // attachToRoot false because the fragment manager adds the view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_create_counterpoint, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the fields after super lets the old view tree be released while the fragment
        // instance stays alive, for example on a back stack.
        super.onDestroyView();
        contentView_ = null;
        scrollView = null;
        coordinatesTextView = null;
        addPhotoButton = null;
        headerTextView = null;
        nameTextView = null;
        street1TextView = null;
        street2TextView = null;
        commentsTextView = null;
        submitButton = null;
        progressBar = null;
        streetIndicatorImageView = null;
        streetSeparatorTextView = null;
        streetHeaderTextView = null;
        addPhotoHeaderTextView = null;
        mapHeaderTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs onViewChanged, which binds the fields, and only after super.onViewCreated has
        // finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is assigned before the setup calls below because those calls use these views.
        // An id missing from the layout leaves its field null.
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        coordinatesTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.coordinatesTextView);
        addPhotoButton = (ImageButton) hasViews.internalFindViewById(R.id.addPhotoButton);
        headerTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.headerTextView);
        nameTextView = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.nameTextView);
        street1TextView = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.street1TextView);
        street2TextView = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.street2TextView);
        commentsTextView = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.commentsTextView);
        submitButton = (FancyButton) hasViews.internalFindViewById(R.id.submitButton);
        progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressBar);
        streetIndicatorImageView = (ImageView) hasViews.internalFindViewById(R.id.streetIndicatorImageView);
        streetSeparatorTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.streetSeparatorTextView);
        streetHeaderTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.streetHeaderTextView);
        addPhotoHeaderTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.addPhotoHeaderTextView);
        mapHeaderTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.mapHeaderTextView);
        // Setup runs in a fixed order: views first, then the progress bar, then the indicator.
        setupViews();
        setupProgressBar();
        setupIndicatorView();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, CreateCounterpointFragment> {

        @Override
        public CreateCounterpointFragment build() {
            CreateCounterpointFragment_ fragment_ = new CreateCounterpointFragment_();
            // args is the Bundle collected by FragmentBuilder, and the fragment keeps it as its
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
