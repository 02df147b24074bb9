/*
 * Builds each row of a list of past count sessions. It inflates a row layout, fills in the
 * session's day and its start and end times, shows one percentage bar graph chosen by the
 * session's count type, and can also show the counterpoint name. The owner sets the name flag and
 * the two click callbacks through setters. The click listeners read the callback fields only when
 * tapped, so a callback set after rows exist still takes effect. Taps are reported as the row
 * position, so the receiver must look it up in the same item list.
 */
package com.velrania.counterpoint.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.fragments.CarpoolCountStats;
import com.velrania.counterpoint.fragments.EasyCountStats;
import com.velrania.counterpoint.fragments.GenderCountStats;
import com.velrania.counterpoint.fragments.RegularCountOverallStats;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.models.CountSessionHistoryItem;
import com.velrania.counterpoint.ui.OverallCarpoolCountBarGraph;
import com.velrania.counterpoint.ui.OverallEasyCountBarGraph;
import com.velrania.counterpoint.ui.OverallGenderCountBarGraph;
import com.velrania.counterpoint.utils.FontManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class CountHistoryListAdapter extends ArrayAdapter<CountSessionHistoryItem> {

    private LayoutInflater mLayoutInflater;
    /**
     * When false, the name label is hidden and gets no click listener.
     */
    private Boolean shouldShowCounterpointName = false;
    /**
     * Receives the row position when the name label is tapped; while null, such taps are ignored.
     */
    private OnItemCallback<Integer> didClickCounterPointNameCallback;
    /**
     * Receives the row position when any part of the row is tapped; while null, taps do nothing.
     */
    private OnItemCallback<Integer> didClickShareCountCallback;
    /**
     * Static, so all adapter instances share these formatters, and each constructor call replaces
     * them with new ones for the default locale.
     */
    private static DateFormat dayFormatter;
    private static DateFormat startDateFormatter;
    private static DateFormat endDateFormatter;

    public void setShouldShowCounterpointName(Boolean shouldShowCounterpointName) {
        this.shouldShowCounterpointName = shouldShowCounterpointName;
    }

    public void setDidClickCounterPointNameCallback(OnItemCallback<Integer> didClickCounterPointNameCallback) {
        this.didClickCounterPointNameCallback = didClickCounterPointNameCallback;
    }

    public void setDidClickShareCountCallback(OnItemCallback<Integer> didClickShareCountCallback) {
        this.didClickShareCountCallback = didClickShareCountCallback;
    }

    FontManager fontManager = MyApp.getFontManager();

    /**
     * Sets up a full-style date formatter for the header and short-style time formatters for the
     * start and end times.
     */
    public CountHistoryListAdapter(@NonNull Context context, int resource, @NonNull List<CountSessionHistoryItem> items) {
        super(context, resource, items);
        this.mLayoutInflater = LayoutInflater.from(context);
        dayFormatter = SimpleDateFormat.getDateInstance(DateFormat.FULL);
        startDateFormatter = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
        endDateFormatter = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
    }

    /**
     * Inflates a new row on every call and ignores convertView, so each row starts from the
     * layout's defaults. A null item returns the bare layout. A row with either date missing keeps
     * its default labels and graphs, because the graphs are only set up inside the date check.
     */
    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        CountSessionHistoryItem item = getItem(position);
        View view = this.mLayoutInflater.inflate(R.layout.count_history_list_item, parent, false);

        if (item == null) {
            return view;
        }

        ///////////////////////////////
        // Set date label fields
        ///////////////////////////////
        if (item.startDate != null && item.endDate != null) {
            // The header shows only the start day; the line below joins the start and end times
            // with " - ".
            AppCompatTextView headerTextView = view.findViewById(R.id.headerTextView);
            headerTextView.setTypeface(this.fontManager.getHeaderFont().getTypeface());
            headerTextView.setText(dayFormatter.format(item.startDate));
            AppCompatTextView dateTextView = view.findViewById(R.id.dateTextView);
            dateTextView.setTypeface(this.fontManager.getTextFont().getTypeface());
            dateTextView.setText(startDateFormatter.format(item.startDate) + " - " + endDateFormatter.format(item.endDate));
            configureForCountSession(item, view);
        }

        ///////////////////////////////////
        // Set CounterpointName if required
        ///////////////////////////////////
        AppCompatTextView counterpointNameTextView = view.findViewById(R.id.counterpointNameTextView);
        // The label is set to GONE rather than left empty, so it takes no space when names are not
        // wanted.
        counterpointNameTextView.setVisibility(!shouldShowCounterpointName ? View.GONE : View.VISIBLE);
        if (shouldShowCounterpointName) {
            counterpointNameTextView.setTypeface(this.fontManager.getTextFont().getTypeface());
            counterpointNameTextView.setText(item.getCountSession().getCounterpoint().getName());

            // position is captured as final, so the callback gets the index this row was built
            // for.
            counterpointNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (didClickCounterPointNameCallback != null) {
                        didClickCounterPointNameCallback.onItem(position);
                    }
                }
            });
        }

        //////////////////////////
        // Set share button action
        //////////////////////////
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (didClickShareCountCallback != null) {
                    didClickShareCountCallback.onItem(position);
                }
            }
        });

        return view;
    }

    /**
     * Shows at most one of the four graphs, picked by the first type that matches in this order:
     * easy, regular, bicycle gender, carpool. All graphs are cleared and hidden first. A session
     * that matches no type, or one whose stats are null in the later branches, therefore shows no
     * graph.
     */
    private void configureForCountSession(CountSessionHistoryItem item, View view) {
        OverallEasyCountBarGraph easyCountGraph = view.findViewById(R.id.easyCountGraph);
        OverallEasyCountBarGraph regularCountGraph = view.findViewById(R.id.regularCountGraph);
        OverallGenderCountBarGraph genderCountGraph = view.findViewById(R.id.genderCountGraph);
        OverallCarpoolCountBarGraph carpoolCountGraph = view.findViewById(R.id.carpoolCountGraph);

        easyCountGraph.clearChart();
        regularCountGraph.clearChart();
        genderCountGraph.clearChart();
        carpoolCountGraph.clearChart();

        easyCountGraph.setVisibility(View.GONE);
        regularCountGraph.setVisibility(View.GONE);
        genderCountGraph.setVisibility(View.GONE);
        carpoolCountGraph.setVisibility(View.GONE);

        if (item.isEasyCount()) {
            EasyCountStats easyCountStats = item.getEasyCountStats();
            float total = easyCountStats.getTotal();
            // Each share is count * 100 / total in float, then rounded. For example, 3 pedestrians
            // out of a total of 8 gives 37.5, shown as 38. Rounded shares need not add up to 100:
            // three counts of 1 give 33 each. The total > 0 check avoids dividing by zero, and an
            // empty session shows zeroed bars instead.
            if (total > 0) {
                easyCountGraph.setValues(
                    Math.round(easyCountStats.pedestrian * 100 / total),
                    Math.round(easyCountStats.bike * 100 / total),
                    Math.round(easyCountStats.car * 100 / total),
                    Math.round(easyCountStats.oversized * 100 / total)
                );
            } else {
                easyCountGraph.setZeroedValues();
            }
            easyCountGraph.setVisibility(View.VISIBLE);
            easyCountGraph.startAnimation();
        } else if (item.isRegularCount()) {
            RegularCountOverallStats regularCountStats = item.getRegularCountStats();
            // Null stats skip this branch and leave the graph hidden.
            if (regularCountStats != null) {
                float total = regularCountStats.getTotal();
                if (total > 0) {
                    regularCountGraph.setValues(
                        Math.round(regularCountStats.pedestrian * 100 / total),
                        Math.round(regularCountStats.bike * 100 / total),
                        Math.round(regularCountStats.car * 100 / total),
                        Math.round(regularCountStats.oversized * 100 / total)
                    );
                } else {
                    regularCountGraph.setZeroedValues();
                }
                regularCountGraph.setVisibility(View.VISIBLE);
                regularCountGraph.startAnimation();
            }
        } else if (item.isBicycleGenderCount()) {
            GenderCountStats bicycleGenderStats = item.getBicycleGenderStats();
            if (bicycleGenderStats != null) {
                float total = bicycleGenderStats.getTotal();
                if (total > 0) {
                    genderCountGraph.setValues(
                        Math.round(bicycleGenderStats.female * 100 / total),
                        Math.round(bicycleGenderStats.male * 100 / total),
                        Math.round(bicycleGenderStats.other * 100 / total)
                    );
                } else {
                    genderCountGraph.setZeroedValues();
                }
                genderCountGraph.setVisibility(View.VISIBLE);
                genderCountGraph.startAnimation();
            }
        } else if (item.isCarpoolCount()) {
            CarpoolCountStats carpoolCountStats = item.getCarpoolCountStats();
            if (carpoolCountStats != null) {
                float total = carpoolCountStats.getTotal();
                // Cars are split by passenger count, with four or more passengers grouped in one
                // bar.
                if (total > 0) {
                    carpoolCountGraph.setValues(
                            Math.round(carpoolCountStats.onePassenger * 100 / total),
                            Math.round(carpoolCountStats.twoPassenger * 100 / total),
                            Math.round(carpoolCountStats.threePassenger * 100 / total),
                            Math.round(carpoolCountStats.fourOrMorePassenger * 100 / total)
                    );
                } else {
                    carpoolCountGraph.setZeroedValues();
                }
                carpoolCountGraph.setVisibility(View.VISIBLE);
                carpoolCountGraph.startAnimation();
            }
        }
    }

}
