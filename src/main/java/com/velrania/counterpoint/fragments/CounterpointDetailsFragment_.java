/*
 * Binds the counterpoint details screen's 23 views into CounterpointDetailsFragment's fields and
 * then starts its setup. During onCreate the fragment registers itself on its own
 * OnViewChangedNotifier. Once the view exists, the notifier calls onViewChanged, which finds each
 * view by id and then calls setupMapsFragment, setupDeeplinkView and setupViews in that order. The
 * root view and all bound fields are cleared in onDestroyView. Instances come from the nested
 * builder.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;
import com.velrania.counterpoint.ui.OverallCarpoolCountBarGraph;
import com.velrania.counterpoint.ui.OverallEasyCountBarGraph;
import com.velrania.counterpoint.ui.OverallGenderCountBarGraph;
import com.velrania.counterpoint.ui.OverallMonthBarGraph;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CounterpointDetailsFragment_ extends CounterpointDetailsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Installed only while onCreate runs, so it receives this fragment's own registration and no
     * other.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must precede init_ so registerOnViewChangedListener attaches to
        // onViewChangedNotifier_; putting the previous notifier back keeps later registrations
        // going where they went before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookup goes through the stored root rather than getView(); it gives null while no root is
     * held, and the unchecked cast leaves type errors to the caller.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; fragment_counterpoint_details is inflated only when it
        // returns null, without attaching, since the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_counterpoint_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, so the base teardown still sees its fields;
        // afterwards all 23 stay null until the next onViewChanged.
        contentView_ = null;
        mainImageView = null;
        streetIndicatorImageView = null;
        doACountButton = null;
        nameTextView = null;
        intersectionTextView = null;
        descriptionTextView = null;
        downloadDataButton = null;
        mainImageViewProgressBar = null;
        mainProgressBar = null;
        overallStatsBarChartEmptyDataDoCountButton = null;
        overallStatsBarChart = null;
        overallGenderBarChartEmptyDataDoCountButton = null;
        overallGenderBarChart = null;
        overallCarpoolBarChartEmptyDataDoCountButton = null;
        overallCarpoolBarChart = null;
        overallMonthBarChartEmptyDataDoCountButton = null;
        overallMonthBarChart = null;
        seeCountHistoryButton = null;
        overallHistoryTextView = null;
        counterpointIdentifierTextView = null;
        counterpointShareLinkTextView = null;
        shareCounterpointButton = null;
        editCounterpointButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired only after the base onViewCreated has returned, so that method cannot use the
        // bound fields; they are filled by this notification.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CounterpointDetailsFragment_ .FragmentBuilder_ builder() {
        return new CounterpointDetailsFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast fixes the widget class expected for an id; for example, overallStatsBarChart
        // must be an OverallEasyCountBarGraph. A view of another class throws ClassCastException
        // here, while a missing id just gives null.
        mainImageView = ((ImageView) hasViews.internalFindViewById(R.id.mainImageView));
        streetIndicatorImageView = ((ImageView) hasViews.internalFindViewById(R.id.streetIndicatorImageView));
        doACountButton = ((FancyButton) hasViews.internalFindViewById(R.id.doACountButton));
        nameTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.nameTextView));
        intersectionTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.intersectionTextView));
        descriptionTextView = ((TextView) hasViews.internalFindViewById(R.id.descriptionTextView));
        downloadDataButton = ((FancyButton) hasViews.internalFindViewById(R.id.downloadDataButton));
        mainImageViewProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.mainImageViewProgressBar));
        mainProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.mainProgressBar));
        overallStatsBarChartEmptyDataDoCountButton = ((FancyButton) hasViews.internalFindViewById(R.id.overallStatsBarChartEmptyDataDoCountButton));
        overallStatsBarChart = ((OverallEasyCountBarGraph) hasViews.internalFindViewById(R.id.overallStatsBarChart));
        overallGenderBarChartEmptyDataDoCountButton = ((FancyButton) hasViews.internalFindViewById(R.id.overallGenderBarChartEmptyDataDoCountButton));
        overallGenderBarChart = ((OverallGenderCountBarGraph) hasViews.internalFindViewById(R.id.overallGenderBarChart));
        overallCarpoolBarChartEmptyDataDoCountButton = ((FancyButton) hasViews.internalFindViewById(R.id.overallCarpoolBarChartEmptyDataDoCountButton));
        overallCarpoolBarChart = ((OverallCarpoolCountBarGraph) hasViews.internalFindViewById(R.id.overallCarpoolBarChart));
        overallMonthBarChartEmptyDataDoCountButton = ((FancyButton) hasViews.internalFindViewById(R.id.overallMonthBarChartEmptyDataDoCountButton));
        overallMonthBarChart = ((OverallMonthBarGraph) hasViews.internalFindViewById(R.id.overallMonthBarChart));
        seeCountHistoryButton = ((FancyButton) hasViews.internalFindViewById(R.id.seeCountHistoryButton));
        overallHistoryTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.overallHistoryTextView));
        counterpointIdentifierTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.counterpointIdentifierTextView));
        counterpointShareLinkTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.counterpointShareLinkTextView));
        shareCounterpointButton = ((FancyButton) hasViews.internalFindViewById(R.id.shareCounterpointButton));
        editCounterpointButton = ((FancyButton) hasViews.internalFindViewById(R.id.editCounterpointButton));
        // Runs once all 23 fields are set: maps fragment first, then the deeplink view, then the
        // remaining views.
        setupMapsFragment();
        setupDeeplinkView();
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CounterpointDetailsFragment_ .FragmentBuilder_, CounterpointDetailsFragment>
    {


        @Override
        public CounterpointDetailsFragment build() {
            // Creating this subclass rather than CounterpointDetailsFragment is what binds the
            // views; the builder's args become the fragment's arguments.
            CounterpointDetailsFragment_ fragment_ = new CounterpointDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
