/*
 * Binds the eight views of the edit-profile layout into EditProfileFragment's fields and then runs
 * setupViews followed by setupPickingImage. While onCreate runs, init_ registers this fragment
 * with the notifier that has been swapped in, and onViewCreated later fires that notifier so
 * onViewChanged performs the lookups. onDestroyView clears the root view and every bound field,
 * and FragmentBuilder_ creates instances holding the builder's arguments.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import de.hdodenhof.circleimageview.CircleImageView;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditProfileFragment_
    extends EditProfileFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The notifier swap brackets both init_ and the superclass's onCreate, and the previous
        // notifier is restored once both have run.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever there is no root view, which is the case before onCreateView and
        // after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the edit-profile layout, without attaching it, when the
            // superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once progressBar is null here, hideProgressBar's null check is what lets request
        // callbacks that finish after the view is gone run without failing.
        contentView_ = null;
        headerTextView = null;
        floatingProfileImageView = null;
        nameTextView = null;
        emailTextView = null;
        cityTextView = null;
        countryTextView = null;
        submitButton = null;
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EditProfileFragment_.FragmentBuilder_ builder() {
        return new EditProfileFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.headerTextView));
        floatingProfileImageView = ((CircleImageView) hasViews.internalFindViewById(R.id.floatingProfileImageView));
        nameTextView = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.nameTextView));
        emailTextView = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.emailTextView));
        cityTextView = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.cityTextView));
        countryTextView = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.countryTextView));
        submitButton = ((FancyButton) hasViews.internalFindViewById(R.id.submitButton));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        // setupViews runs before setupPickingImage, so imagePicker is created only after the photo
        // click listener is set; that listener reads the picker only when a tap happens.
        setupViews();
        setupPickingImage();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EditProfileFragment_.FragmentBuilder_, EditProfileFragment>
    {


        @Override
        public EditProfileFragment build() {
            // EditProfileFragment.newInstance constructs this same subclass directly instead of
            // going through this builder.
            EditProfileFragment_ fragment_ = new EditProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
