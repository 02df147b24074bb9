/*
 * Draws one bar per calendar month. setValues adds twelve bars in January-to-December order,
 * labels each with a month name looked up by key in the strings manager, and alternates the app's
 * dark and light green. It then sets a bar margin of 2 and starts the chart animation, and the
 * constructors only pass through to BarChart.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.StringsManager;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.models.BarModel;

public class OverallMonthBarGraph extends BarChart {
    /**
     * The manager is taken from MyApp when the view is constructed, but the label text is looked
     * up only when setValues runs.
     */
    StringsManager stringsManager = MyApp.getStringsManager();

    public OverallMonthBarGraph(Context context) {
        super(context);
    }

    public OverallMonthBarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Bars follow parameter order, so the first float becomes January and the last December;
     * febraryValue is the February value. Odd months (January, March, …) use counterpointGreen and
     * even months use counterPointLightGreen.
     */
    public void setValues (float januaryValue, float febraryValue, float marchValue, float aprilValue, float mayValue, float juneValue, float julyValue, float augustValue, float septemberValue, float octoberValue, float novemberValue, float decemberValue) {

        addBar(new BarModel(stringsManager.getTextForKey("year-graph-january"), januaryValue, getResources().getColor(R.color.counterpointGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("year-graph-february"), febraryValue, getResources().getColor(R.color.counterPointLightGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("year-graph-march"), marchValue, getResources().getColor(R.color.counterpointGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("year-graph-april"), aprilValue, getResources().getColor(R.color.counterPointLightGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("year-graph-may"), mayValue, getResources().getColor(R.color.counterpointGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("year-graph-june"), juneValue, getResources().getColor(R.color.counterPointLightGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("year-graph-july"), julyValue, getResources().getColor(R.color.counterpointGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("year-graph-august"), augustValue, getResources().getColor(R.color.counterPointLightGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("year-graph-september"), septemberValue, getResources().getColor(R.color.counterpointGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("year-graph-october"), octoberValue, getResources().getColor(R.color.counterPointLightGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("year-graph-november"), novemberValue, getResources().getColor(R.color.counterpointGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("year-graph-december"), decemberValue, getResources().getColor(R.color.counterPointLightGreen)));

        setBarMargin(2);

        // The animation starts only after all twelve bars and the margin are in place, so it
        // covers the full set.
        startAnimation();

    }


}
