/*
 * Binds ChangePasswordFragment to its layout by inflating the view, looking up each @ViewById
 * field by resource id and then calling setupView. Registration happens in onCreate through a
 * temporarily swapped OnViewChangedNotifier, and the lookup fires from onViewCreated.
 * onDestroyView drops every view reference so none outlive the view.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePasswordFragment_ extends ChangePasswordFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners register on the static current notifier, so this one is installed before init_
        // and the previous one restored afterwards, keeping the registration scoped to this
        // fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout itself only when the superclass supplied no view; attachToRoot is
        // false because the fragment manager adds the view to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_change_password_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so a later internalFindViewById returns null and no destroyed view
        // is kept while the fragment instance lives on.
        contentView_ = null;
        headerTextView = null;
        oldPasswordTextField = null;
        newPasswordTextField = null;
        confirmNewPasswordTextField = null;
        submitButton = null;
        cancelButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notified only after super and after contentView_ is set, so the lookups in onViewChanged
        // find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChangePasswordFragment_.FragmentBuilder_ builder() {
        return new ChangePasswordFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view exists, before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.headerTextView);
        oldPasswordTextField = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.oldPasswordTextField);
        newPasswordTextField = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.newPasswordTextField);
        confirmNewPasswordTextField = (AutoCompleteTextView) hasViews.internalFindViewById(R.id.confirmNewPasswordTextField);
        submitButton = (FancyButton) hasViews.internalFindViewById(R.id.submitButton);
        cancelButton = (FancyButton) hasViews.internalFindViewById(R.id.cancelButton);
        // Called last so every field setupView touches is already assigned.
        setupView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ChangePasswordFragment_.FragmentBuilder_, ChangePasswordFragment> {

        @Override
        public ChangePasswordFragment build() {
            // Unlike newInstance, this path also carries the builder's argument Bundle.
            ChangePasswordFragment_ fragment_ = new ChangePasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
