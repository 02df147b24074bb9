/*
 * Shows one counterpoint's detail screen: name, street intersection, description, image, a map
 * pin, a share link, four bar charts of count percentages, and buttons that lead to counting,
 * count history, editing, sharing and a data-download email. newInstance stores the counterpoint,
 * manager and user directly on the fragment, and every later step reads those fields.
 * onViewCreated looks up the child map fragment and the alert controller, while the @AfterViews
 * methods wire the map, the share-link tap, fonts, labels and click handlers. setupViews starts
 * refreshViews(), which fetches stats through CounterpointsManager and, on success, fills text,
 * image and charts through refreshViews(Counterpoint, CounterpointStats). Each chart loader turns
 * raw counts into whole-number percentages, or shows a do-a-count button when the total is zero.
 */
package com.velrania.counterpoint.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.AuthenticationManager;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.ShareManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.ui.OverallCarpoolCountBarGraph;
import com.velrania.counterpoint.ui.OverallEasyCountBarGraph;
import com.velrania.counterpoint.ui.OverallGenderCountBarGraph;
import com.velrania.counterpoint.ui.OverallMonthBarGraph;
import com.velrania.counterpoint.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_counterpoint_details)
public class CounterpointDetailsFragment extends NavigationFragment {

    /**
     * These shared managers come from MyApp when the fragment object is constructed, so they exist
     * before any view is bound or any callback runs.
     */
    private StringsManager stringsManager = MyApp.getStringsManager();
    private FontManager fontManager = MyApp.getFontManager();
    private AuthenticationManager authenticationManager = MyApp.getAuthenticationManager();
    /**
     * Created in onViewCreated and reused by both callbacks of the download-email request.
     */
    private AlertController alertController;

    /**
     * Set only by newInstance. The map callback, share handlers, button handlers and stats fetch
     * all dereference it without a null check, so the fragment has to be built through
     * newInstance.
     */
    private Counterpoint counterpoint;
    private CounterpointsManager counterpointManager;
    /**
     * Holds the latest stats from getCounterpointStats and is replaced on each successful refresh;
     * a failed fetch leaves the previous value.
     */
    private CounterpointStats counterpointStats;
    private CounterpointStatsGenerator counterpointStatsGenerator;
    private CurrentUser currentUser;

    @ViewById
    TextView descriptionTextView;
    @ViewById
    AppCompatTextView nameTextView;
    @ViewById
    AppCompatTextView intersectionTextView;
    @ViewById
    ImageView mainImageView;
    @ViewById
    ProgressBar mainProgressBar;
    @ViewById
    ProgressBar mainImageViewProgressBar;

    /**
     * Each chart receives whole-number percentages from its load method, and startAnimation is
     * called after every setValues, including the all-zero case.
     */
    @ViewById
    OverallEasyCountBarGraph overallStatsBarChart;
    @ViewById
    OverallGenderCountBarGraph overallGenderBarChart;
    @ViewById
    OverallCarpoolCountBarGraph overallCarpoolBarChart;
    @ViewById
    OverallMonthBarGraph overallMonthBarChart;

    /**
     * Each button sits with its chart and is made visible only when that chart's total is zero.
     * Tapping any of the four opens the count-method chooser.
     */
    @ViewById
    FancyButton overallMonthBarChartEmptyDataDoCountButton;
    @ViewById
    FancyButton overallStatsBarChartEmptyDataDoCountButton;
    @ViewById
    FancyButton overallGenderBarChartEmptyDataDoCountButton;
    @ViewById
    FancyButton overallCarpoolBarChartEmptyDataDoCountButton;

    @ViewById
    AppCompatTextView overallHistoryTextView;

    @ViewById
    FancyButton doACountButton;
    @ViewById
    FancyButton downloadDataButton;
    @ViewById
    FancyButton seeCountHistoryButton;
    @ViewById
    FancyButton shareCounterpointButton;
    @ViewById
    FancyButton editCounterpointButton;

    /**
     * Displays the deep link, which refreshViews fills in. Tapping it, as wired in
     * setupDeeplinkView, opens the system share chooser.
     */
    @ViewById
    AppCompatTextView counterpointShareLinkTextView;
    @ViewById
    AppCompatTextView counterpointIdentifierTextView;

    @ViewById
    ImageView streetIndicatorImageView;

    /**
     * Found in onViewCreated. map stays null until getMapAsync delivers the GoogleMap, and only
     * the map-ready callback uses it.
     */
    SupportMapFragment mapFragment;
    private GoogleMap map;

    private String kSpacesFormId = "1";
    private String kInterceptSurveyId = "2";

    /**
     * setupMapsFragment calls getMapAsync on mapFragment, so the lookup here has to have run
     * first. A missing R.id.mapFragment child would leave the field null and make that call throw.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single instance is kept for the download flow. The share flow builds its own
        // AlertController for its error dialog.
        alertController = new AlertController();

        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.mapFragment);
    }

    @AfterViews
    void setupMapsFragment(){

        // The callback fires once the map is ready. Panning is turned off while zoom buttons and
        // pinch zoom stay on, so the view stays centred on the pin while the user can still zoom
        // in and out.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.getUiSettings().setScrollGesturesEnabled(false);
                map.getUiSettings().setZoomControlsEnabled(true);
                map.getUiSettings().setZoomGesturesEnabled(true);
                // Both the marker and the camera target are built from the counterpoint's latitude
                // and longitude, so the pin lands in the centre of the view.
                loadCounterpointMarker(counterpoint, map);
                map.setBuildingsEnabled(true);
                // Jumps straight to zoom level 16 with no animation, because the map has only just
                // appeared.
                moveCamera(map, new LatLng(counterpoint.getLatitude(), counterpoint.getLongitude()), 16, false);
            }
        });
    }

    /**
     * map.clear() removes every existing overlay first, so repeated calls leave exactly one
     * droplet-icon marker at the counterpoint's position.
     */
    void loadCounterpointMarker(Counterpoint counterpoint, GoogleMap map){
        map.clear();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_general_droplet);
        Marker marker = map.addMarker(new MarkerOptions()
                .icon(icon)
                .position(new LatLng(counterpoint.getLatitude(), counterpoint.getLongitude())));
        marker.showInfoWindow();
    }

    /**
     * Builds a single centre-and-zoom update, then either animates to it or applies it at once.
     * The only caller in this class passes animate = false.
     */
    void moveCamera(GoogleMap map, LatLng location, float zoomLevel, boolean animate) {

        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, zoomLevel);
        if (animate) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }

    /**
     * Assigns the fields directly on a CounterpointDetailsFragment_ instance instead of passing
     * them as arguments. The stats generator is built here from the same counterpoint.
     */
    public static CounterpointDetailsFragment newInstance(Counterpoint counterpoint, CounterpointsManager counterpointsManager, CurrentUser currentUser) {
        CounterpointDetailsFragment fragment = new CounterpointDetailsFragment_();
        fragment.counterpoint = counterpoint;
        fragment.counterpointManager = counterpointsManager;
        fragment.currentUser = currentUser;
        fragment.counterpointStatsGenerator = new CounterpointStatsGenerator(counterpoint);
        return fragment;
    }

    /**
     * Shows the main spinner, then asks the manager for stats asynchronously. The views are
     * rebuilt only when the item arrives.
     */
    public void refreshViews(){
        showProgressBar();

        // The id is sent as its decimal string; for example, id 42 becomes "42". On success the
        // stats are stored and everything is redrawn. On error only the spinner is hidden, so the
        // views keep whatever they showed before.
        this.counterpointManager.getCounterpointStats(String.format("%d", this.counterpoint.getId()), new OnItemCallback<CounterpointStats>() {
            @Override
            public void onItem(CounterpointStats item) {

                counterpointStats = item;
                refreshViews(counterpoint, counterpointStats);
                hideProgressBar();
            }

            @Override
            public void onError(Error error) {
                hideProgressBar();
            }
        });
    }

    /**
     * The null check lets the async callbacks call this safely when the spinner view is not bound.
     */
    void showProgressBar(){
        if (this.mainProgressBar != null) {
           this.mainProgressBar.setVisibility(View.VISIBLE);
        }
    }

    void hideProgressBar(){
        if (this.mainProgressBar != null) {
            this.mainProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only the tap handler is set here. The link text itself is written by refreshViews once the
     * stats arrive.
     */
    @AfterViews
    void setupDeeplinkView() {
        counterpointShareLinkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager shareManager = new ShareManager();
                // The link is rebuilt from the counterpoint id on each tap, with null as the
                // second argument, in the same way refreshViews builds the displayed text.
                String link = shareManager.getCounterpointDeepLinkURL(counterpoint.getId().toString(), null);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                // createChooser lets the user pick the receiving app for the plain-text link, with
                // the chooser title looked up through StringsManager. This needs an attached
                // activity, because getActivity() is dereferenced directly.
                getActivity().startActivity(Intent.createChooser(shareIntent, stringsManager.getTextForKey("Share CounterPoint")));
            }
        });
    }

    /**
     * Each group of views is null-checked separately, so one unbound group does not stop the
     * others from updating. The four chart loaders run at the end regardless of those checks and
     * read stats without a null check.
     */
    public void refreshViews(Counterpoint counterpoint, CounterpointStats stats){

        if (descriptionTextView != null && nameTextView != null && intersectionTextView != null) {

            String description = counterpoint.getComments();

            // An empty or null comment hides the description entirely instead of showing a blank
            // line. A later non-empty comment makes it visible again.
            if (TextUtils.isEmpty(description)){
                descriptionTextView.setVisibility(View.GONE);
            } else {
                descriptionTextView.setText(description);
                descriptionTextView.setVisibility(View.VISIBLE);
            }

            nameTextView.setText(counterpoint.getName());

            // The intersection line is written only when both streets are non-null; otherwise the
            // view keeps its earlier text. For example, streets "Main" and "5th", with the keys
            // resolving to English words, give "Between Main and 5th".
            if (counterpoint.getStreet1() != null && counterpoint.getStreet2() != null) {
                String startString = stringsManager.getTextForKey("Between");
                String andString = stringsManager.getTextForKey("and");
                String atString = startString +" " + counterpoint.getStreet1() +" " + andString + " " + counterpoint.getStreet2();
                intersectionTextView.setText(atString);
            }
        }

        if (counterpointIdentifierTextView != null && counterpointShareLinkTextView != null) {
            // Shows the numeric id, such as "id: 42", next to the same deep link that the tap
            // handler shares.
            counterpointIdentifierTextView.setText(String.format("id: %d", counterpoint.getId()));
            ShareManager shareManager = new ShareManager();
            counterpointShareLinkTextView.setText(shareManager.getCounterpointDeepLinkURL(counterpoint.getId().toString(), null));
        }

        // The image load starts only when both the image view and its spinner are bound. Each new
        // refresh shows the spinner again before Glide starts.
        if (mainImageView != null) {

            if (mainImageViewProgressBar != null) {
                mainImageViewProgressBar.setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load(counterpoint.getImageURL())
                        .listener(new RequestListener<Drawable>() {
                            // Returning false from either listener method lets Glide carry on with
                            // its normal handling of the target; the listener only hides the
                            // spinner.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mainImageViewProgressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                mainImageViewProgressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(mainImageView);
            }
        }

        // Stats are required here, because every loader reads its sub-stats directly from the
        // stats object.
        loadEasyCountChart(stats);
        loadGenderCountChart(stats);
        loadCarpoolCountChart(stats);
        loadMonthChart(stats);
    }

    /**
     * Clearing the chart and hiding the empty button first resets anything left from a previous
     * refresh before either branch runs.
     */
    public void loadCarpoolCountChart(CounterpointStats stats) {

        if (overallCarpoolBarChart != null && overallCarpoolBarChartEmptyDataDoCountButton != null) {

            overallCarpoolBarChart.clearChart();
            overallCarpoolBarChartEmptyDataDoCountButton.setVisibility(View.GONE);

            float total = stats.carpoolStats.getTotal();
            // percentage is one hundredth of the total, so dividing a count by it gives that
            // count's share out of 100. For example, a total of 250 gives 2.5, and 100
            // one-passenger counts give Math.round(40.0) = 40.
            float percentage = total/100;

            // A zero total would make each division 0/0, which is NaN. That case, like any
            // non-positive total, shows the do-a-count button and an all-zero chart instead.
            if (percentage > 0) {

                this.overallCarpoolBarChart.setValues(
                        Math.round(stats.carpoolStats.onePassenger/percentage),
                        Math.round(stats.carpoolStats.twoPassenger/percentage),
                        Math.round(stats.carpoolStats.threePassenger/percentage),
                        Math.round(stats.carpoolStats.fourOrMorePassenger/percentage));
                this.overallCarpoolBarChart.startAnimation();


            } else {
                overallCarpoolBarChartEmptyDataDoCountButton.setVisibility(View.VISIBLE);

                this.overallCarpoolBarChart.setValues(0,0,0,0);
                this.overallCarpoolBarChart.startAnimation();
            }
        }
    }

    /**
     * Uses the same percentage scheme as the carpool chart, with three bars in female, male, other
     * order. Because each bar is rounded on its own, the bars need not add up to 100: counts of 1,
     * 1 and 1 give a divisor of 0.03 and 33 for each bar, 99 in total.
     */
    public void loadGenderCountChart(CounterpointStats stats) {

        if (overallGenderBarChart != null && overallGenderBarChartEmptyDataDoCountButton != null) {

            overallGenderBarChart.clearChart();
            overallGenderBarChartEmptyDataDoCountButton.setVisibility(View.GONE);

            float total = stats.bicycleGenderCountStats.getTotal();
            float percentage = total/100;

            if (percentage > 0) {

                this.overallGenderBarChart.setValues(
                        Math.round(stats.bicycleGenderCountStats.female/percentage),
                        Math.round(stats.bicycleGenderCountStats.male/percentage),
                        Math.round(stats.bicycleGenderCountStats.other/percentage));
                this.overallGenderBarChart.startAnimation();


            } else {
                overallGenderBarChartEmptyDataDoCountButton.setVisibility(View.VISIBLE);
                this.overallGenderBarChart.setValues(0,0,0);
                this.overallGenderBarChart.startAnimation();
            }
        }
    }

    /**
     * Uses the same scheme again with four bars in pedestrian, bike, car, oversized order. For
     * example, counts of 3, 1, 0 and 0 give a total of 4, a divisor of 0.04, and bars of 75, 25, 0
     * and 0.
     */
    public void loadEasyCountChart(CounterpointStats stats) {

        if (overallStatsBarChart != null && overallStatsBarChartEmptyDataDoCountButton != null) {

            overallStatsBarChart.clearChart();
            overallStatsBarChartEmptyDataDoCountButton.setVisibility(View.GONE);

            float total = stats.easyStats.getTotal();
            float percentage = total/100;

            if (percentage > 0) {

                this.overallStatsBarChart.setValues(
                        Math.round(stats.easyStats.pedestrian/percentage),
                        Math.round(stats.easyStats.bike/percentage),
                        Math.round(stats.easyStats.car/percentage),
                        Math.round(stats.easyStats.oversized/percentage));
                this.overallStatsBarChart.startAnimation();


            } else {
                overallStatsBarChartEmptyDataDoCountButton.setVisibility(View.VISIBLE);

                this.overallStatsBarChart.setValues(0,0,0,0);
                this.overallStatsBarChart.startAnimation();
            }
        }
    }

    /**
     * Twelve bars run from January to December, each showing that month's share of the total
     * across all months, so a single month holding every count shows 100.
     */
    public void loadMonthChart(CounterpointStats stats) {

        if (overallMonthBarChart != null && overallMonthBarChartEmptyDataDoCountButton != null) {

            overallMonthBarChart.clearChart();
            overallMonthBarChartEmptyDataDoCountButton.setVisibility(View.GONE);

            float total = stats.monthlyStats.getTotal();
            float percentage = total/100;

            if (percentage > 0) {

                this.overallMonthBarChart.setValues(
                        Math.round(stats.monthlyStats.january/percentage),
                        Math.round(stats.monthlyStats.february/percentage),
                        Math.round(stats.monthlyStats.march/percentage),
                        Math.round(stats.monthlyStats.april/percentage),
                        Math.round(stats.monthlyStats.may/percentage),
                        Math.round(stats.monthlyStats.june/percentage),
                        Math.round(stats.monthlyStats.july/percentage),
                        Math.round(stats.monthlyStats.august/percentage),
                        Math.round(stats.monthlyStats.september/percentage),
                        Math.round(stats.monthlyStats.october/percentage),
                        Math.round(stats.monthlyStats.november/percentage),
                        Math.round(stats.monthlyStats.december/percentage));
                this.overallMonthBarChart.startAnimation();


            } else {
               overallMonthBarChartEmptyDataDoCountButton.setVisibility(View.VISIBLE);

                this.overallMonthBarChart.setValues(0,0,0,0,0,0,0,0,0,0,0,0);
                this.overallMonthBarChart.startAnimation();
            }
        }
    }

    /**
     * Starts the asynchronous stats fetch first, so the spinner is already visible while the
     * static styling and handlers are set up. Unlike the data-binding refresh, this method
     * dereferences its views without null checks, so each one must exist in the layout.
     */
    @AfterViews
    public void setupViews(){

        refreshViews();

        this.nameTextView.setTypeface(this.fontManager.getHeaderFont().getTypeface());
        this.nameTextView.setTextSize(this.fontManager.getHeaderFont().getFontSize());

        this.intersectionTextView.setTypeface(this.fontManager.getTextFont().getTypeface());
        // The intersection text uses the regular text font but is set 3 units larger than that
        // font's size.
        this.intersectionTextView.setTextSize(this.fontManager.getTextFont().getFontSize() + 3);

        this.descriptionTextView.setTypeface(this.fontManager.getTextFont().getTypeface());
        this.descriptionTextView.setTextSize(this.fontManager.getTextFont().getFontSize());

        // All four empty-chart buttons share the handleDoACount handler and the text font; only
        // their localised labels differ.
        this.overallMonthBarChartEmptyDataDoCountButton.setText(stringsManager.getTextForKey("No Monthly Data. Do a Count"));
        this.overallMonthBarChartEmptyDataDoCountButton.setCustomTextFont(this.fontManager.getTextFont().getFontFamilyResourceName());
        this.overallMonthBarChartEmptyDataDoCountButton.setTextSize(this.fontManager.getTextFont().getFontSize());
        this.overallMonthBarChartEmptyDataDoCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDoACount();
            }
        });


        this.overallStatsBarChartEmptyDataDoCountButton.setText(stringsManager.getTextForKey("No Data. Do a Count"));
        this.overallStatsBarChartEmptyDataDoCountButton.setCustomTextFont(this.fontManager.getTextFont().getFontFamilyResourceName());
        this.overallStatsBarChartEmptyDataDoCountButton.setTextSize(fontManager.getTextFont().getFontSize());
        this.overallStatsBarChartEmptyDataDoCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDoACount();
            }
        });

        this.overallGenderBarChartEmptyDataDoCountButton.setText(stringsManager.getTextForKey("No Bicycle Gender Data. Do a Count"));
        this.overallGenderBarChartEmptyDataDoCountButton.setCustomTextFont(this.fontManager.getTextFont().getFontFamilyResourceName());
        this.overallGenderBarChartEmptyDataDoCountButton.setTextSize(fontManager.getTextFont().getFontSize());
        this.overallGenderBarChartEmptyDataDoCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDoACount();
            }
        });

        this.overallCarpoolBarChartEmptyDataDoCountButton.setText(stringsManager.getTextForKey("No Carpool Data. Do a Count"));
        this.overallCarpoolBarChartEmptyDataDoCountButton.setCustomTextFont(this.fontManager.getTextFont().getFontFamilyResourceName());
        this.overallCarpoolBarChartEmptyDataDoCountButton.setTextSize(fontManager.getTextFont().getFontSize());
        this.overallCarpoolBarChartEmptyDataDoCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDoACount();
            }
        });

        // The four main action buttons share a radius of 10 and the button font. The edit and
        // download buttons also get their visibility set below.
        this.doACountButton.setText(stringsManager.getTextForKey("Count Here"));
        this.doACountButton.setRadius(10);
        this.doACountButton.setCustomTextFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.doACountButton.setTextSize(fontManager.getButtonFont().getFontSize());
        this.doACountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDoACount();
            }
        });

        this.downloadDataButton.setText(stringsManager.getTextForKey("Download Data"));
        this.downloadDataButton.setRadius(10);
        this.downloadDataButton.setCustomTextFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.downloadDataButton.setTextSize(fontManager.getButtonFont().getFontSize());
        this.downloadDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request carries the internal id, not the public id shown on screen, as a
                // one-element list, and is sent to the signed-in user's email.
                // currentUser.getUser() is dereferenced without a check.
                String email = currentUser.getUser().getEmail();
                String cId = counterpoint.getInternalId().toString();

                List<String> list = new ArrayList<>();
                list.add(cId);

                counterpointManager.sendDownloadDataEmail(email, list, new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {

                        // The success alert is first built and then shown as two separate calls on
                        // the shared controller.
                        alertController.alert(getActivity(), stringsManager.getTextForKey("CounterPoint"), stringsManager.getTextForKey("Your email has been sent! Please allow for at least 15 minutes for your email to be received in your inbox!"));
                        alertController.show();
                    }

                    @Override
                    public void onError(Error error) {
                        // On failure the Error object is passed straight to the alert controller
                        // to report.
                        alertController.alert(getActivity(), error);
                    }
                });
            }
        });

        // Guest sessions do not see the download button. This visibility is decided once here and
        // is not re-evaluated on later refreshes.
        if (authenticationManager.isAuthenticatedAsGuest()) {
            downloadDataButton.setVisibility(View.GONE);
        } else {
            downloadDataButton.setVisibility(View.VISIBLE);
        }

        this.overallHistoryTextView.setText(stringsManager.getTextForKey("Overall History"));
        this.overallHistoryTextView.setTypeface(fontManager.getHeaderFont().getTypeface());
        this.overallHistoryTextView.setTextSize(fontManager.getHeaderFont().getFontSize());

        this.seeCountHistoryButton.setText(stringsManager.getTextForKey("View Count History"));
        this.seeCountHistoryButton.setCustomTextFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.seeCountHistoryButton.setTextSize(this.fontManager.getButtonFont().getFontSize());
        this.seeCountHistoryButton.setRadius(10);
        this.seeCountHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The history screen receives only the counterpoint and is pushed onto this
                // fragment's navigation stack.
                CountHistoryFragment countHistoryFragment = CountHistoryFragment.newInstance(counterpoint);
                getNavController().push(countHistoryFragment);
            }
        });

        this.shareCounterpointButton.setText(stringsManager.getTextForKey("Share Counterpoint"));
        this.shareCounterpointButton.setCustomTextFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.shareCounterpointButton.setTextSize(this.fontManager.getButtonFont().getFontSize());
        this.shareCounterpointButton.setRadius(10);
        this.shareCounterpointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The main spinner covers the share request, and both callbacks hide it again. An
                // error also opens an unexpected-error dialog through a newly created
                // AlertController using showAndDismiss.
                showProgressBar();
                ShareManager shareManager = new ShareManager();
                shareManager.shareCounterPoint(getContext(), counterpoint.getId().toString(), new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        hideProgressBar();
                    }

                    @Override
                    public void onError(Error error) {
                        hideProgressBar();
                        AlertController alertController = new AlertController();
                        alertController.showUnexpectedError(getContext()).showAndDismiss();
                    }
                });
            }
        });

        this.editCounterpointButton.setText(stringsManager.getTextForKey("Edit CounterPoint"));
        this.editCounterpointButton.setCustomTextFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.editCounterpointButton.setTextSize(this.fontManager.getButtonFont().getFontSize());
        this.editCounterpointButton.setRadius(10);
        this.editCounterpointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The edit screen receives the counterpoint and the current user; the edit button
                // that opens it is shown only to the owner, as decided below.
                EditCounterPointFragment fragment = EditCounterPointFragment.newInstance(counterpoint, currentUser);
                getNavController().push(fragment);
            }
        });

        // The edit button is shown only when the counterpoint's user id matches the current user's
        // id. Like the guest check, this runs once during setup.
        if (counterpoint.getUserId() == currentUser.getUser().getId()) {
            editCounterpointButton.setVisibility(View.VISIBLE);
        } else {
            editCounterpointButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the Count Here button and all four empty-chart buttons. It hands the counterpoint,
     * user and manager to the count-method chooser and pushes that screen onto the navigation
     * stack.
     */
    private void handleDoACount() {

        ChooseACountMethodFragment fragment = ChooseACountMethodFragment.newInstance(counterpoint, currentUser, counterpointManager);
        getNavController().push(fragment);
    }
}
