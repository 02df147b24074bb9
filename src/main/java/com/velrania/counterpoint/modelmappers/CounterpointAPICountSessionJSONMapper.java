/*
 * Converts count sessions between API JSON and CountSession models, delegating nested counts and
 * conditions to the two mappers given to the constructor. parseFromJSON reads the session's ids
 * and start and end times, hands the condition_tags and counts arrays to those mappers and resets
 * the session's own lists. toJSON fills in a missing end time, derives the elapsed seconds and
 * serialises each count and condition through the same mappers. The ISO-8601 formatter is a static
 * field replaced by every construction.
 */
package com.velrania.counterpoint.modelmappers;

import android.util.Log;

import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.CountCondition;
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.models.mapperinterfaces.IJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.logging.LogType;
import com.velrania.counterpoint.utils.logging.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CounterpointAPICountSessionJSONMapper extends CounterPointObjectJSONMapper<CountSession> {

    private static SimpleDateFormat iso8601DateFormatter = null;
    /**
     * Used both to pass parsed counts to fromJSONArray and to serialise each of a session's counts
     * in toJSON.
     */
    private IJSONMapper<Count> countMapper = null;
    /**
     * Plays the same two roles for the session's conditions.
     */
    private IJSONMapper<CountCondition> conditionsMapper = null;

    public CounterpointAPICountSessionJSONMapper(
            IJSONMapper<Count> countMapper,
            IJSONMapper<CountCondition> conditionsMapper,
            IStore<CountSession> store) {

        this.countMapper = countMapper;
        this.conditionsMapper = conditionsMapper;
        this.store = store;

        // Static and replaced on each construction. Times are read and written in UTC, which the
        // literal Z says.
        iso8601DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso8601DateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

    }

    @Override
    public CountSession parseFromJSON(JSONObject jObject) {

        CountSession session = new CountSession();

        Logger.log(LogType.DEBUG, "Parsing JSON");

        try {

                // optLong gives 0 when id is missing or null, so unlike the count mapper a session
                // never gets a null id here; the public id copies the internal one.
                session.setInternalId(
                        jObject.optLong("id"));
                session.setId(session.getInternalId());

                String startDatetime = ((jObject.has("start_datetime") && !jObject.isNull("start_datetime")) ? jObject.getString("start_datetime") : null);

                // A missing start string reaches parse as null, which throws. The catch below then
                // returns the session with only the fields set so far. A missing end stays null.
                session.setStartDate(iso8601DateFormatter.parse(startDatetime));

                String endDatetime = ((jObject.has("end_datetime") && !jObject.isNull("end_datetime")) ? jObject.getString("end_datetime") : null);

                session.setEndDate(endDatetime == null ? null : iso8601DateFormatter.parse(endDatetime));

                // A missing counterpoint_id or team_id becomes 0.
                session.setCounterpointId(
                        jObject.optLong("counterpoint_id"));

                session.setTeamId(
                        jObject.optLong("team_id"));

                // A missing or null condition_tags becomes an empty array. The return value of
                // fromJSONArray is not used and the session's own conditions are reset afterwards.
                // Because this runs after the date parsing, a failed start parse skips both nested
                // arrays.
                JSONArray jsonConditions = (jObject.has("condition_tags") && !jObject.isNull("condition_tags")) ? jObject.getJSONArray("condition_tags") : new JSONArray();
                conditionsMapper.fromJSONArray(jsonConditions);

                session.resetCountConditions();

                JSONArray jsonCounts = (jObject.has("counts") && !jObject.isNull("counts")) ? jObject.getJSONArray("counts") : new JSONArray();
                countMapper.fromJSONArray(jsonCounts);

                session.resetCounts();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }

        return session;
    }

    /**
     * Requires a non-null start date; format on null throws a NullPointerException, which the
     * JSONException catch doesn't cover.
     */
    @Override
    public JSONObject toJSON(CountSession session) {

        JSONObject json = new JSONObject();

        try {

            if (session.getId() != null && session.getId() != 0) {
                json.put("id", session.getId());
            }

            json.put("user_id", session.getUserId());
            json.put("team_id", session.getTeamId());
            json.put("counterpoint_id", session.getCounterpointId());
            json.put("start_datetime", iso8601DateFormatter.format(session.getStartDate()));
            // A missing end date is written into the session itself, so calling toJSON changes the
            // model. With no counts the end equals the start, giving an elapsed time of 0;
            // otherwise the last list element's timestamp is used, whatever the other counts hold.
            if(session.getEndDate() == null) {
                if(session.getCounts().size() > 0) {
                    Count lastCount = session.getCounts().get(session.getCounts().size() - 1);
                    session.setEndDate(lastCount.getTimestamp());
                } else {
                    session.setEndDate(session.getStartDate());
                }
            }
            json.put("end_datetime", iso8601DateFormatter.format(session.getEndDate()));
            json.put("timezone", session.getTimezone());
            // Elapsed time is whole seconds, truncated: a start at 10:00:00.000 and an end at
            // 10:15:00.999 give 900999 ms, which divides to 900.
            json.put("elapsed_time", ((session.getEndDate().getTime() - session.getStartDate().getTime()) / 1000));

            List<Count> counts = session.getCounts();
            JSONArray jCounts = new JSONArray();

            for(Count c : counts) {
                jCounts.put(countMapper.toJSON(c));
            }

            json.put("counts", jCounts);

            List<CountCondition> conditions = session.getCountConditions();

            JSONArray jConditions = new JSONArray();
            for(CountCondition condition : conditions) {
                jConditions.put(conditionsMapper.toJSON(condition));
            }

            // Conditions go out under the key conditions, while parseFromJSON reads them from
            // condition_tags.
            json.put("conditions", jConditions);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
