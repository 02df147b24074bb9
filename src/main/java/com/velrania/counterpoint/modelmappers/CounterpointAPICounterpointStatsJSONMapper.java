/*
 * Builds the statistics for one counterpoint from an API JSON object: overall traffic by mode,
 * carpool occupancy, bicycle gender split and monthly totals, each filled into its own stats
 * object and attached to a CounterpointStats. There is no constructor here and no store is set.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.fragments.CarpoolCountStats;
import com.velrania.counterpoint.fragments.CounterpointStats;
import com.velrania.counterpoint.fragments.EasyCountStats;
import com.velrania.counterpoint.fragments.GenderCountStats;
import com.velrania.counterpoint.fragments.MonthlyStats;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;

import org.json.JSONObject;

public class CounterpointAPICounterpointStatsJSONMapper extends CounterPointObjectJSONMapper<CounterpointStats>{

    @Override
    public CounterpointStats parseFromJSON(JSONObject jObject) {
        // A new stats object is built on every call, and all four parts are assigned whenever no
        // section is missing.
        CounterpointStats counterpointStats = new CounterpointStats();

        EasyCountStats easyCountStats = new EasyCountStats();
        // All four sections (overallTraffic, carpool, bicycleGender, monthly) must be present as
        // objects: optJSONObject returns null otherwise and the following optInt call throws a
        // NullPointerException. Inside a section, a missing counter reads as 0.
        JSONObject overallTrafficJson = jObject.optJSONObject("overallTraffic");
        easyCountStats.oversized = overallTrafficJson.optInt("oversized");
        easyCountStats.pedestrian = overallTrafficJson.optInt("pedestrian");
        easyCountStats.bike = overallTrafficJson.optInt("bike");
        easyCountStats.car = overallTrafficJson.optInt("car");
        counterpointStats.easyStats = easyCountStats;

        CarpoolCountStats carpoolCountStats = new CarpoolCountStats();
        JSONObject carpoolCountStatsJson = jObject.optJSONObject("carpool");
        // JSON keys differ from the field names: onePerson fills onePassenger and fourPlusPerson
        // fills fourOrMorePassenger.
        carpoolCountStats.onePassenger = carpoolCountStatsJson.optInt("onePerson");
        carpoolCountStats.twoPassenger = carpoolCountStatsJson.optInt("twoPerson");
        carpoolCountStats.threePassenger = carpoolCountStatsJson.optInt("threePerson");
        carpoolCountStats.fourOrMorePassenger = carpoolCountStatsJson.optInt("fourPlusPerson");
        counterpointStats.carpoolStats = carpoolCountStats;

        GenderCountStats genderCountStats = new GenderCountStats();
        // Gender counts here use the full words male, female and other, unlike the single letters
        // in the count JSON.
        JSONObject genderCountStatsJson = jObject.optJSONObject("bicycleGender");
        genderCountStats.male = genderCountStatsJson.optInt("male");
        genderCountStats.female = genderCountStatsJson.optInt("female");
        genderCountStats.other = genderCountStatsJson.optInt("other");
        counterpointStats.bicycleGenderCountStats = genderCountStats;

        MonthlyStats monthlyStats = new MonthlyStats();
        JSONObject monthlyJson = jObject.optJSONObject("monthly");
        // Months are read by lowercase English name, one counter each; a month absent from the
        // object reads as 0.
        monthlyStats.january = monthlyJson.optInt("january");
        monthlyStats.february = monthlyJson.optInt("february");
        monthlyStats.march = monthlyJson.optInt("march");
        monthlyStats.april = monthlyJson.optInt("april");
        monthlyStats.may = monthlyJson.optInt("may");
        monthlyStats.june = monthlyJson.optInt("june");
        monthlyStats.july = monthlyJson.optInt("july");
        monthlyStats.august = monthlyJson.optInt("august");
        monthlyStats.september = monthlyJson.optInt("september");
        monthlyStats.october = monthlyJson.optInt("october");
        monthlyStats.november = monthlyJson.optInt("november");
        monthlyStats.december = monthlyJson.optInt("december");
        counterpointStats.monthlyStats = monthlyStats;


        return counterpointStats;
    }
}
