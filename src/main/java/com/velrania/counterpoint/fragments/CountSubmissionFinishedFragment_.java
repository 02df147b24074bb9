/*
 * Binds the finished-count screen's views into the fields of CountSubmissionFinishedFragment and
 * then runs its setup methods. onCreate registers this fragment on its own notifier. onCreateView
 * keeps the root view. onViewCreated fires the notifier, which calls onViewChanged to look up all
 * nine views by id and then call the four setup methods. onDestroyView clears the root and every
 * bound field, so the fields are usable only while a view exists.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountSubmissionFinishedFragment_ extends CountSubmissionFinishedFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, so view changes of this fragment reach only the listener
     * registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this swap must come first; restoring the previous one afterwards keeps later
        // registrations elsewhere off this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Yields null before onCreateView and after onDestroyView, since both leave contentView_ null;
     * the cast is unchecked, so a wrong type fails only at the caller's cast.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated here only when the superclass supplies no view; attachToRoot is false because
        // the fragment manager attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_count_submission_finished, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Code running after this point sees every bound field as null until the next
        // onViewChanged.
        contentView_ = null;
        headerTextView = null;
        detailsTextView = null;
        closeButton = null;
        shareCountProgressBar = null;
        shareCountImageView = null;
        shareButton = null;
        shareCounterpointImageView = null;
        shareCounterpointButton = null;
        shareCounterpointProgressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CountSubmissionFinishedFragment_ .FragmentBuilder_ builder() {
        return new CountSubmissionFinishedFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.headerTextView));
        detailsTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.detailsTextView));
        closeButton = ((FancyButton) hasViews.internalFindViewById(R.id.closeButton));
        shareCountProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.shareCountProgressBar));
        shareCountImageView = ((ImageView) hasViews.internalFindViewById(R.id.shareCountImageView));
        shareButton = ((FancyButton) hasViews.internalFindViewById(R.id.shareButton));
        shareCounterpointImageView = ((ImageView) hasViews.internalFindViewById(R.id.shareCounterpointImageView));
        shareCounterpointButton = ((FancyButton) hasViews.internalFindViewById(R.id.shareCounterpointButton));
        shareCounterpointProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.shareCounterpointProgressBar));
        // The four setup calls run only after all nine fields are assigned, so each can use any of
        // them; an id absent from the layout leaves its field null.
        setupShareCountButton();
        setupShareCounterpointButton();
        setupCloseButton();
        setupText();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CountSubmissionFinishedFragment_ .FragmentBuilder_, CountSubmissionFinishedFragment>
    {


        @Override
        public CountSubmissionFinishedFragment build() {
            // Returning this subclass is what makes the views bind; args is the builder's argument
            // bundle.
            CountSubmissionFinishedFragment_ fragment_ = new CountSubmissionFinishedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
