/*
 * Builds Counterpoint models from API JSON: location, name, description, owner, banned flag, photo
 * URL and last-modified time, with the nearest intersection split into two street names. The
 * nested count_sessions array is handed to the session mapper given to the constructor, and the
 * counterpoint's own session list is then reset. Like the other mappers, it replaces a static UTC
 * ISO-8601 formatter on each construction.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.managers.api.BackendAddress;
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.models.mapperinterfaces.IJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.logging.LogType;
import com.velrania.counterpoint.utils.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounterpointAPICounterpointJSONMapper extends CounterPointObjectJSONMapper<Counterpoint> {

    /**
     * Base location joined with a photo filename to form the image URL.
     */
    private static String hostNameForPhotos = "https://files.app-media.example/wp-content/uploads/";
    private static SimpleDateFormat iso8601DateFormatter = null;
    private IJSONMapper<CountSession> mCountSessionJSONMapper = null;

    public CounterpointAPICounterpointJSONMapper(IJSONMapper<CountSession> mCountSessionJSONMapper,
                                                 IStore<Counterpoint> store) {
        iso8601DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso8601DateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        this.mCountSessionJSONMapper = mCountSessionJSONMapper;
        this.store = store;

    }

    @Override
    public Counterpoint parseFromJSON(JSONObject jObject) {
        Counterpoint counterpoint = new Counterpoint();

        Logger.log(LogType.DEBUG, "Parsing JSON");

            // optLong gives 0 for a missing id and the internal id copies it; missing lat or lng
            // become NaN through optDouble.
            counterpoint.setId(
                    jObject.optLong("id"));
            counterpoint.setInternalId(counterpoint.getId());

            counterpoint.setLatitude(
                    jObject.optDouble("lat"));

            counterpoint.setLongitude(
                    jObject.optDouble("lng"));

            counterpoint.setName(
                    jObject.optString("name"));

            // Only a value that splits on " @ " into exactly two parts sets the streets, e.g.
            // "Main St @ 5th Ave" gives Main St and 5th Ave; no separator, an empty value or three
            // parts leave both streets unset.
            counterpoint.setNearestIntersection(jObject.optString("intersection"));
            if(counterpoint.getNearestIntersection() != null) {
                String streets[] = counterpoint.getNearestIntersection().split(" @ ");
                if(streets.length == 2) {
                    counterpoint.setStreet1(streets[0]);
                    counterpoint.setStreet2(streets[1]);
                }
            }

            counterpoint.setComments(
                    jObject.optString("description"));

            counterpoint.setUserId(
                    jObject.optLong("user_id"));

            // Only the integer 1 marks the counterpoint banned; a missing key reads as 0.
            counterpoint.setBanned(jObject.optInt("banned") == 1);

            // The last photo in the list is used as the image
            JSONArray photos = jObject.optJSONArray("photos");
            if(photos != null && photos.length() > 0) {
                Logger.log(LogType.DEBUG, "Parsing Photo");
                // With several photos only the last one's filename is used; a missing filename
                // appends an empty string to the base.
                JSONObject photo = photos.optJSONObject((photos.length() - 1));
                if(photo != null) {
                    String filename = photo.optString("filename");

                    counterpoint.setImageURL(BackendAddress.on(hostNameForPhotos) + filename);
                }
            }

            // optJSONArray yields null when count_sessions is missing or not an array, and that
            // value is passed on unchanged; the parsed sessions are not attached here, and the
            // counterpoint's list is reset afterwards.
            JSONArray jsonCountSessions = jObject.optJSONArray("count_sessions");
            this.mCountSessionJSONMapper.fromJSONArray(jsonCountSessions);

            counterpoint.resetCountSessions();
        try {
            // A missing modified key parses an empty string, which throws ParseException; it is
            // printed and the modified date stays unset.
            counterpoint.setModifiedDate(iso8601DateFormatter.parse(jObject.optString("modified")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return counterpoint;
    }
}
