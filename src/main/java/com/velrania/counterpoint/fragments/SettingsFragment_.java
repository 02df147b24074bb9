/*
 * Adds view binding and a builder to SettingsFragment. During onCreate it registers itself as a
 * view-change listener through a notifier that is installed only for that call. Once the view
 * exists, onViewCreated fires that notifier, so onViewChanged looks up each widget by id in the
 * stored content view and then runs the superclass setup and refresh steps. onDestroyView drops
 * the content view and every bound widget reference, so later lookups return null until the next
 * onCreateView.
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

public final class SettingsFragment_ extends SettingsFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the one it
        // replaced, so the registration done in init_ lands on onViewChangedNotifier_; putting the
        // previous notifier back after super.onCreate leaves the shared current notifier as it was
        // before this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; the cast to T is unchecked, so
        // a wrong target type only fails where the caller uses the result.
        return (contentView_ == null)? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_settings when the superclass supplies no view;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        titleTextView = null;
        logoutButton = null;
        changePasswordButton = null;
        twitterLinkButton = null;
        facebookLinkButton = null;
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the binding only after super.onViewCreated, when contentView_ is already set by
        // onCreateView, so every lookup in onViewChanged has a view to search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsFragment_.FragmentBuilder_ builder() {
        return new SettingsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleTextView = ((androidx.appcompat.widget.AppCompatTextView) hasViews.internalFindViewById(R.id.titleTextView));
        logoutButton = ((FancyButton) hasViews.internalFindViewById(R.id.logoutButton));
        changePasswordButton = ((FancyButton) hasViews.internalFindViewById(R.id.changePasswordButton));
        twitterLinkButton = ((FancyButton) hasViews.internalFindViewById(R.id.twitterLinkButton));
        facebookLinkButton = ((FancyButton) hasViews.internalFindViewById(R.id.facebookLinkButton));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        {
            // These calls run only after all six fields above are assigned, and both refresh calls
            // come after every setup call.
            setupProgressBar();
            setupText();
            setupChangePasswordButton();
            setupFacebookButon();
            setupTwitterButton();
            refreshTwitterButton();
            refreshFacebookButton();
            setupLogoutButton();
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<SettingsFragment_.FragmentBuilder_, SettingsFragment> {


        @Override
        public SettingsFragment build() {
            // Returns the subclass rather than SettingsFragment itself so that view binding
            // happens, carrying whatever was put into the builder's args bundle.
            SettingsFragment_ fragment_ = new SettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
