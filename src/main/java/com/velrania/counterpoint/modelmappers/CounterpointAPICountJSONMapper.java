/*
 * Converts single traffic counts between API JSON objects and Count models. parseFromJSON copies
 * each count category, the session link and the timestamp into a new Count, and toJSON writes them
 * back under the same keys. Both methods use one static UTC formatter for the ISO-8601 timestamp
 * that the constructor creates, so a mapper must be constructed before either method runs, and
 * each new instance replaces the formatter all instances share. Category keys are snake_case
 * except the carpool keys, which are camelCase.
 */
package com.velrania.counterpoint.modelmappers;

import android.text.TextUtils;

import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterpointAPICountJSONMapper extends CounterPointObjectJSONMapper<Count> {
    /**
     * Static, so every instance uses whichever formatter the latest constructor built; it stays
     * null until the first construction.
     */
    private static SimpleDateFormat iso8601DateFormatter;
    public CounterpointAPICountJSONMapper(IStore<Count> store) {
         // The pattern needs a literal dot with three millisecond digits and a literal trailing Z;
         // a string without the fractional part, or with a numeric offset where the Z belongs,
         // fails to parse.
         iso8601DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // UTC, so the literal Z holds.
        iso8601DateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        this.store = store;

    }

    @Override
    public Count parseFromJSON(JSONObject jObject) {
        // Starts from a fresh Count on each call; nothing is looked up in the store here.
        Count count = new Count();

            // id is read as a long into the internal id and the public id is then copied from it,
            // so both hold the same value, or null when the key is missing or JSON null.
            count.setInternalId(
                    (jObject.has("id") && !jObject.isNull("id")) ?
                            jObject.optLong("id") : null);
            count.setId(count.getInternalId());

            // Each field below follows one rule: a missing key or a JSON null gives null rather
            // than the 0 that optInt or optLong would return, while a present value that isn't a
            // number and can't be converted still becomes 0. For example {"bike_adult": 3,
            // "bike_baby": null} sets bike adult to 3 and passes null for bike baby and every
            // other category.
            count.setCountSessionId(
                    (jObject.has("count_session_id") && !jObject.isNull("count_session_id")) ?
                            jObject.optLong("count_session_id") : null);

            count.setBikeGeneric(
                    (jObject.has("bike_generic") && !jObject.isNull("bike_generic")) ?
                            jObject.optInt("bike_generic") : null);

            count.setWalkGeneric(
                    (jObject.has("walk_generic") && !jObject.isNull("walk_generic")) ?
                            jObject.optInt("walk_generic") : null);

            // The generic vehicle totals use the shorter keys vehicle_oversized and
            // vehicle_personal.
            count.setVehicleOversizedGeneric(
                    (jObject.has("vehicle_oversized") && !jObject.isNull("vehicle_oversized")) ?
                            jObject.optInt("vehicle_oversized") : null);

            count.setVehiclePersonalGeneric(
                    (jObject.has("vehicle_personal") && !jObject.isNull("vehicle_personal")) ?
                            jObject.optInt("vehicle_personal") : null);

            count.setBikeAdult(
                    (jObject.has("bike_adult") && !jObject.isNull("bike_adult")) ?
                            jObject.optInt("bike_adult") : null);

            count.setBikeBaby(
                    (jObject.has("bike_baby") && !jObject.isNull("bike_baby")) ?
                            jObject.optInt("bike_baby") : null);

            count.setBikeCargo(
                    (jObject.has("bike_cargo") && !jObject.isNull("bike_cargo")) ?
                            jObject.optInt("bike_cargo") : null);

            count.setBikeChild(
                    (jObject.has("bike_child") && !jObject.isNull("bike_child")) ?
                            jObject.optInt("bike_child") : null);

            count.setBikeChildTrailer(
                    (jObject.has("bike_child_trailer") && !jObject.isNull("bike_child_trailer")) ?
                            jObject.optInt("bike_child_trailer") : null);

            count.setWalkAdult(
                    (jObject.has("walk_adult") && !jObject.isNull("walk_adult")) ?
                            jObject.optInt("walk_adult") : null);

            count.setWalkChild(
                    (jObject.has("walk_child") && !jObject.isNull("walk_child")) ?
                            jObject.optInt("walk_child") : null);

            count.setWalkDisability(
                    (jObject.has("walk_disability") && !jObject.isNull("walk_disability")) ?
                            jObject.optInt("walk_disability") : null);

            count.setWalkPhysicallyImpaired(
                    (jObject.has("walk_physically_impaired") && !jObject.isNull("walk_physically_impaired")) ?
                            jObject.optInt("walk_physically_impaired") : null);

            count.setWalkSkateboard(
                    (jObject.has("walk_skateboard") && !jObject.isNull("walk_skateboard")) ?
                            jObject.optInt("walk_skateboard") : null);

            count.setWalkStroller(
                    (jObject.has("walk_stroller") && !jObject.isNull("walk_stroller")) ?
                            jObject.optInt("walk_stroller") : null);

            count.setWalkVisuallyImpaired(
                    (jObject.has("walk_visually_impaired") && !jObject.isNull("walk_visually_impaired")) ?
                            jObject.optInt("walk_visually_impaired") : null);

            count.setVehicleCar(
                    (jObject.has("vehicle_car") && !jObject.isNull("vehicle_car")) ?
                            jObject.optInt("vehicle_car") : null);

            count.setVehicleMoto(
                    (jObject.has("vehicle_moto") && !jObject.isNull("vehicle_moto")) ?
                            jObject.optInt("vehicle_moto") : null);

            count.setVehicleSemi(
                    (jObject.has("vehicle_semi") && !jObject.isNull("vehicle_semi")) ?
                            jObject.optInt("vehicle_semi") : null);

            count.setVehicleTransit(
                    (jObject.has("vehicle_transit") && !jObject.isNull("vehicle_transit")) ?
                            jObject.optInt("vehicle_transit") : null);

            // Carpool occupancy keys are camelCase, unlike the other keys; toJSON writes them
            // under the same names.
            count.setCarpoolOnePerson(
              jObject.has("onePerson") && !jObject.isNull("onePerson") ?
              jObject.optInt("onePerson") : null);

            count.setCarpoolTwoPerson(
                    jObject.has("twoPerson") && !jObject.isNull("twoPerson") ?
                    jObject.optInt("twoPerson") : null);

            count.setCarpoolThreePerson(
                    jObject.has("threePerson") && !jObject.isNull("threePerson") ?
                            jObject.optInt("threePerson") : null);

            count.setCarpoolFourPlusPerson(
                    jObject.has("fourPlusPerson") && !jObject.isNull("fourPlusPerson") ?
                            jObject.optInt("fourPlusPerson") : null);

            // Bicycle gender counts use single-letter key suffixes: f, m and o.
            count.setBicycleGenderFemale(
                    jObject.has("gender_f") && !jObject.isNull("gender_f") ?
                    jObject.optInt("gender_f") : null
            );

        count.setBicycleGenderMale(
                jObject.has("gender_m") && !jObject.isNull("gender_m") ?
                        jObject.optInt("gender_m") : null
        );

        count.setBicycleGenderOther(
                jObject.has("gender_o") && !jObject.isNull("gender_o") ?
                        jObject.optInt("gender_o") : null
        );

        // The isNull check keeps a JSON null timestamp from reaching optString, so timeStamp stays
        // null in that case.
        String timeStamp = null;
        if(jObject.has("timestamp") && !jObject.isNull("timestamp"))
            timeStamp = jObject.optString("timestamp");

        try {
            // An empty or absent timestamp leaves the count's timestamp unset; an unparseable one
            // is printed and also leaves it unset, and the count is still returned.
            if(!TextUtils.isEmpty(timeStamp)) {
                count.setTimestamp(iso8601DateFormatter.parse(timeStamp));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Writes every category field; the timestamp must be non-null, because format on null throws a
     * NullPointerException that the JSONException catch does not handle.
     */
    @Override
    public JSONObject toJSON(Count count) {
        JSONObject json = new JSONObject();
        try {

            // id is sent only when it is set and non-zero, so a count without an id is posted
            // without one.
            if (count.getId() != null && count.getId() != 0) {
                json.put("id", count.getId());
            }

            json.put("timestamp", iso8601DateFormatter.format(count.getTimestamp()));
            // When a getter returns null, put removes the key instead of storing null, so null
            // categories are absent from the output rather than sent as JSON null.
            json.put("bike_generic", count.getBikeGeneric());
            json.put("walk_generic", count.getWalkGeneric());
            json.put("vehicle_personal", count.getVehiclePersonalGeneric());
            json.put("vehicle_oversized", count.getVehicleOversizedGeneric());
            json.put("vehicle_car", count.getVehicleCar());
            json.put("bike_child", count.getBikeChild());
            json.put("bike_cargo", count.getBikeCargo());
            json.put("bike_adult", count.getBikeAdult());
            json.put("walk_stroller", count.getWalkStroller());
            json.put("vehicle_moto", count.getVehicleMoto());
            json.put("vehicle_transit", count.getVehicleTransit());
            json.put("walk_disability", count.getWalkDisability());
            json.put("walk_adult", count.getWalkAdult());
            json.put("walk_child", count.getWalkChild());
            json.put("walk_visually_impaired", count.getWalkVisuallyImpaired());
            json.put("vehicle_semi", count.getVehicleSemi());
            json.put("walk_skateboard", count.getWalkSkateboard());
            json.put("bike_baby", count.getBikeBaby());
            json.put("walk_physically_impaired", count.getWalkPhysicallyImpaired());
            json.put("bike_child_trailer", count.getBikeChildTrailer());
            // Gender and carpool keys match the ones parseFromJSON reads, so a parsed count
            // serialises back under the same keys.
            json.put("gender_o", count.getBicycleGenderOther());
            json.put("gender_f", count.getBicycleGenderFemale());
            json.put("gender_m", count.getBicycleGenderMale());
            json.put("onePerson", count.getCarpoolOnePerson());
            json.put("twoPerson", count.getCarpoolTwoPerson());
            json.put("threePerson", count.getCarpoolThreePerson());
            json.put("fourPlusPerson", count.getCarpoolFourPlusPerson());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
