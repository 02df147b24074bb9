/*
 * Binds the views of the edit-counterpoint layout into the fields inherited from
 * EditCounterPointFragment, then runs that class's setup methods once every field is filled.
 * During onCreate it installs its own OnViewChangedNotifier so that init_ registers this fragment
 * with it, and then puts the previous notifier back. onCreateView keeps the root view in
 * contentView_, and onViewCreated fires the notifier, which calls onViewChanged to look up each
 * view through internalFindViewById. onDestroyView clears the root and every bound field, and
 * FragmentBuilder_ creates instances that carry the builder's arguments.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditCounterPointFragment_
    extends EditCounterPointFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view of the fragment; null before onCreateView and after onDestroyView, and in both
     * states every lookup through internalFindViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ goes to whichever notifier is current, so the
        // swap has to surround init_; restoring the returned notifier afterwards leaves any outer
        // registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view this returns null instead of throwing; the cast is unchecked, so a
        // wrong target type only fails at the caller's own cast.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the layout is inflated only when it returns
        // null, with attachToRoot false because the fragment's view is attached by the framework,
        // not here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(com.velrania.counterpoint.R.layout.edit_counterpoint_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and each bound view lets the old hierarchy be released while the
        // fragment instance lives on; code that reads these fields after this point sees null
        // until the next onViewChanged.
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
        cancelButton = null;
        progressBar = null;
        streetIndicatorImageView = null;
        streetSeparatorTextView = null;
        streetHeaderTextView = null;
        addPhotoHeaderTextView = null;
        mapHeaderTextView = null;
        banCounterpointCheckbox = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies the listener registered in init_, which is this fragment, so the view fields
        // are bound right after the superclass's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EditCounterPointFragment_.FragmentBuilder_ builder() {
        return new EditCounterPointFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type, so an element of another type under that id
        // throws ClassCastException, and an id absent from the layout leaves the field null.
        scrollView = ((ScrollView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.scrollView));
        coordinatesTextView = ((AppCompatTextView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.coordinatesTextView));
        addPhotoButton = ((ImageButton) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.addPhotoButton));
        headerTextView = ((AppCompatTextView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.headerTextView));
        nameTextView = ((AutoCompleteTextView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.nameTextView));
        street1TextView = ((AutoCompleteTextView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.street1TextView));
        street2TextView = ((AutoCompleteTextView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.street2TextView));
        commentsTextView = ((AutoCompleteTextView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.commentsTextView));
        submitButton = ((FancyButton) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.submitButton));
        cancelButton = ((FancyButton) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.cancelButton));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.progressBar));
        streetIndicatorImageView = ((ImageView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.streetIndicatorImageView));
        streetSeparatorTextView = ((AppCompatTextView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.streetSeparatorTextView));
        streetHeaderTextView = ((AppCompatTextView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.streetHeaderTextView));
        addPhotoHeaderTextView = ((AppCompatTextView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.addPhotoHeaderTextView));
        mapHeaderTextView = ((AppCompatTextView) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.mapHeaderTextView));
        banCounterpointCheckbox = ((CheckBox) hasViews.internalFindViewById(com.velrania.counterpoint.R.id.banCounterpointCheckbox));
        // The three setup methods run only after all seventeen fields are assigned, and in this
        // order, so each of them can rely on every bound view.
        setupViews();
        setupProgressBar();
        setupIndicatorView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EditCounterPointFragment_.FragmentBuilder_, EditCounterPointFragment>
    {


        @Override
        public EditCounterPointFragment build() {
            // Builds this subclass rather than the plain fragment so that the view binding above
            // takes place, passing along the arguments gathered by the builder.
            EditCounterPointFragment_ fragment_ = new EditCounterPointFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
