/*
 * Bar chart of counts for pedestrians, cyclists, private vehicles and other vehicles, with one
 * colored bar each and labels looked up through StringsManager.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.StringsManager;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.models.BarModel;

public class OverallEasyCountBarGraph extends BarChart {

    StringsManager stringsManager = MyApp.getStringsManager();

    public OverallEasyCountBarGraph(Context context) {
        super(context);
    }

    public OverallEasyCountBarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws all four bars at height 0 through the same path as real values.
     */
    public void setZeroedValues() {
        setValues(0, 0, 0, 0);
    }

    /**
     * Bars are added in a different order from the parameters: cyclists first, then pedestrians,
     * then private and other vehicles. Nothing here removes bars from an earlier call.
     */
    public void setValues(float pedestrianCount, float cyclistCount, float privateVehicleCount, float otherVehicleCount) {
        addBar(new BarModel(stringsManager.getTextForKey("Cyclists"), cyclistCount, getResources().getColor(R.color.counterpointGreen)));
        addBar(new BarModel(stringsManager.getTextForKey("Pedestrians"), pedestrianCount, getResources().getColor(R.color.counterPointBlue)));
        addBar(new BarModel(stringsManager.getTextForKey("P. Vehicles"), privateVehicleCount, getResources().getColor(R.color.counterPointYellow)));
        addBar(new BarModel(stringsManager.getTextForKey("O. Vehicles"), otherVehicleCount, getResources().getColor(R.color.counterPointRed)));
        setBarMargin(5);
    }
}
