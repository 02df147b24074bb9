/*
 * Bar chart of vehicle counts by number of passengers, in four bars running from one to four or
 * more. Labels are looked up through StringsManager, and the colors alternate between two shades
 * of yellow.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.StringsManager;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.models.BarModel;

public class OverallCarpoolCountBarGraph extends BarChart {

    /**
     * Fetched once, when the chart is constructed, from the app-wide getter.
     */
    StringsManager stringsManager = MyApp.getStringsManager();

    public OverallCarpoolCountBarGraph(Context context) {
        super(context);
    }

    public OverallCarpoolCountBarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws all four bars at height 0 through the same path as real values.
     */
    public void setZeroedValues() {
        setValues(0, 0, 0, 0);
    }

    /**
     * Bars are appended through addBar, and nothing here removes the bars from an earlier call.
     */
    public void setValues(float onePassengerCount, float twoPassengersCount, float threePassengersCount, float fourPassengersCount) {
        addBar(new BarModel(stringsManager.getTextForKey("1 pass."), onePassengerCount, getResources().getColor(R.color.counterPointYellow)));
        addBar(new BarModel(stringsManager.getTextForKey("2 pass."), twoPassengersCount, getResources().getColor(R.color.counterPointYellowFaded)));
        addBar(new BarModel(stringsManager.getTextForKey("3 pass."), threePassengersCount, getResources().getColor(R.color.counterPointYellow)));
        addBar(new BarModel(stringsManager.getTextForKey("4+ pass."), fourPassengersCount, getResources().getColor(R.color.counterPointYellowFaded)));
        setBarMargin(5);
    }
}
