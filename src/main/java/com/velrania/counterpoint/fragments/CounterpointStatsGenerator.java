/*
 * Totals the counts recorded across every session of one counterpoint. Three getters walk each
 * Count of each CountSession and sum chosen fields into a fresh stats object; getMonthlyStats
 * instead counts sessions by their start month. Each getter rereads the sessions on every call, so
 * results follow the counterpoint's current data and nothing is cached between calls.
 */
package com.velrania.counterpoint.fragments;

import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.models.Counterpoint;

import java.util.Calendar;
import java.util.List;

public class CounterpointStatsGenerator {

    /**
     * Set by the constructor and by initialize; every getter reads it at call time.
     */
    Counterpoint counterpoint;

    public CounterpointStatsGenerator(Counterpoint counterpoint){
        initialize(counterpoint);
    }

    /**
     * Lets one generator be pointed at another counterpoint; later getter calls report on the new
     * one.
     */
    public void initialize(Counterpoint counterpoint){
        this.counterpoint = counterpoint;
    }

    public EasyCountStats getEasyCountStats(){
        List<CountSession> countSessions = counterpoint.getCountSessions();
        EasyCountStats easyCountStats = new EasyCountStats();
        for (CountSession countSession : countSessions) {
            List<Count> counts = countSession.getCounts();
            for (Count count : counts) {
                // Every bicycle category counts as a bike; a count with two adult bikes and one
                // child bike adds 3.
                easyCountStats.bike = easyCountStats.bike + count.getBikeAdult() + count.getBikeBaby()
                        + count.getBikeCargo() + count.getBikeChild() + count.getBikeChildTrailer()
                        + count.getBikeGeneric();
                // Motorcycles count with cars here, while transit and semis go to oversized below.
                easyCountStats.car = easyCountStats.car + count.getVehicleCar() + count.getVehicleMoto()
                        + count.getVehiclePersonalGeneric();
                // Skateboards, strollers and mobility-impaired travellers all add to the
                // pedestrian total.
                easyCountStats.pedestrian = easyCountStats.pedestrian + count.getWalkAdult() + count.getWalkChild()
                        + count.getWalkDisability() + count.getWalkGeneric() + count.getWalkPhysicallyImpaired()
                        + count.getWalkSkateboard() + count.getWalkStroller() + count.getWalkVisuallyImpaired();
                easyCountStats.oversized = easyCountStats.oversized + count.getVehicleOversizedGeneric()
                        + count.getVehicleTransit() + count.getVehicleSemi();
            }
        }
        return easyCountStats;
    }

    public GenderCountStats getGenderCountStats(){
        List<CountSession> countSessions = counterpoint.getCountSessions();
        GenderCountStats genderCountStats = new GenderCountStats();
        for (CountSession countSession : countSessions){
            List<Count> counts = countSession.getCounts();
            for (Count count : counts){
                // Tallies are kept apart per gender and are never combined into a single total.
                genderCountStats.male = genderCountStats.male + count.getBicycleGenderMale();
                genderCountStats.female = genderCountStats.female + count.getBicycleGenderFemale();
                genderCountStats.other = genderCountStats.other + count.getBicycleGenderOther();
            }
        }
        return  genderCountStats;
    }

    public CarpoolCountStats getCarpoolCountStats(){
        List<CountSession> countSessions = counterpoint.getCountSessions();
        CarpoolCountStats carpoolCountStats = new CarpoolCountStats();
        for (CountSession countSession : countSessions){
            List<Count> counts = countSession.getCounts();
            for (Count count : counts){
                carpoolCountStats.onePassenger = carpoolCountStats.onePassenger + count.getCarpoolOnePerson();
                carpoolCountStats.twoPassenger = carpoolCountStats.twoPassenger + count.getCarpoolTwoPerson();
                carpoolCountStats.threePassenger = carpoolCountStats.threePassenger + count.getCarpoolThreePerson();
                carpoolCountStats.fourOrMorePassenger = carpoolCountStats.fourOrMorePassenger + count.getCarpoolFourPlusPerson();
            }
        }
        return  carpoolCountStats;
    }

    /**
     * Counts sessions, not recorded traffic: each session adds one to the month in which it
     * starts.
     */
    public MonthlyStats getMonthlyStats(){
        List<CountSession> countSessions = counterpoint.getCountSessions();
        MonthlyStats monthlyStats = new MonthlyStats();
        // Calendar.getInstance uses the device's default time zone, so a session starting near
        // midnight at a month boundary is filed under the month as seen in that zone.
        Calendar calendar = Calendar.getInstance();
        for(CountSession countSession : countSessions){
            calendar.setTime(countSession.getStartDate());
            // Calendar.MONTH is zero-based, so a session starting in March yields 2 and increments
            // march.
            int month = calendar.get(Calendar.MONTH);
            switch (month){
                case 0:
                    monthlyStats.january++;
                    break;
                case 1:
                    monthlyStats.february++;
                    break;
                case 2:
                    monthlyStats.march++;
                    break;
                case 3:
                    monthlyStats.april++;
                    break;
                case 4:
                    monthlyStats.may++;
                    break;
                case 5:
                    monthlyStats.june++;
                    break;
                case 6:
                    monthlyStats.july++;
                    break;
                case 7:
                    monthlyStats.august++;
                    break;
                case 8:
                    monthlyStats.september++;
                    break;
                case 9:
                    monthlyStats.october++;
                    break;
                case 10:
                    monthlyStats.november++;
                    break;
                case 11:
                    monthlyStats.december++;
                    break;
                // Any value outside 0 to 11 is ignored and adds to no month.
                default:
                    break;
            }
        }
        return monthlyStats;
    }

}
