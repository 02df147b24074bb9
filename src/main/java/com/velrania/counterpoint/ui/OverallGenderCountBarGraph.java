/*
 * Bar chart with three bars for female, male and other or unsure counts, each with its own color
 * and a label looked up through StringsManager.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.StringsManager;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.models.BarModel;

public class OverallGenderCountBarGraph extends BarChart {

    StringsManager stringsManager = MyApp.getStringsManager();

    public OverallGenderCountBarGraph(Context context) {
        super(context);
    }

    public OverallGenderCountBarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the three bars at height 0.
     */
    public void setZeroedValues() {
        setValues(0, 0, 0);
    }

    /**
     * Bars follow the parameter order, and nothing here removes bars added by an earlier call.
     */
    public void setValues(float femaleCount, float maleCount, float otherCount) {
        addBar(new BarModel(stringsManager.getTextForKey("Female"), femaleCount, getResources().getColor(R.color.counterPointGenderPink)));
        addBar(new BarModel(stringsManager.getTextForKey("Male"), maleCount, getResources().getColor(R.color.counterPointGenderBlue)));
        addBar(new BarModel(stringsManager.getTextForKey("Other/Unsure"), otherCount, getResources().getColor(R.color.counterPointGenderGray)));
        setBarMargin(5);
    }
}
