/*
 * Converts survey sessions between JSON and the model, with UTC timestamps. Parsing reads the ids
 * and the start and end dates. Serialising writes the session fields, fills in a missing end date
 * and computes the elapsed seconds. It then nests each survey through the injected survey mapper,
 * in list order.
 */
package com.velrania.counterpoint.modelmappers;

import android.util.Log;

import com.velrania.counterpoint.models.Survey;
import com.velrania.counterpoint.models.SurveySession;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.models.mapperinterfaces.IJSONMapper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CounterpointAPISurveySessionJSONMapper extends CounterPointObjectJSONMapper<SurveySession> {
  /**
   * Static and reassigned by every constructor call, so all instances share the last formatter
   * built.
   */
  private static SimpleDateFormat iso8601DateFormatter;

  IJSONMapper<Survey> surveyIJSONMapper;

  public CounterpointAPISurveySessionJSONMapper(IJSONMapper<Survey> surveyIJSONMapper) {
    this.surveyIJSONMapper = surveyIJSONMapper;
    iso8601DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    iso8601DateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  @Override
  public SurveySession parseFromJSON(JSONObject jsonObject) {
    SurveySession surveySession = new SurveySession();

    try {
      // optLong gives 0 for a missing id, and the public id then copies the internal one.
      surveySession.setInternalId(jsonObject.optLong("id"));
      surveySession.setId(surveySession.getInternalId());
      String startDateString = jsonObject.has("start_datetime") && !jsonObject.isNull("start_datetime") ?
          jsonObject.getString("start_datetime"): null;
      // A missing or null start date gives a null string, and parse then throws. The catch below
      // logs it, and the end date and every id set after this line stay unset.
      surveySession.setStartDate(iso8601DateFormatter.parse(startDateString));
      String endDateString = jsonObject.has("end_datetime") && !jsonObject.isNull("end_datetime") ?
          jsonObject.getString("end_datetime"): null;
      // A session still open has no end date, which stays null.
      surveySession.setEndDate(endDateString == null ? null : iso8601DateFormatter.parse(endDateString));
      surveySession.setCounterpointId(jsonObject.optLong("counterpoint_id"));
      surveySession.setTeamId(jsonObject.optLong("team_id"));
      surveySession.setUserId(jsonObject.optLong("user_id"));
      surveySession.setFormId(jsonObject.optLong("form_id"));

    } catch (Exception e) {
      Log.e(getClass().getSimpleName(), e.getMessage());
    }

    return surveySession;
  }

  @Override
  public JSONObject toJSON(SurveySession surveySession) {
    JSONObject returnJSON = new JSONObject();

    try {
      if (surveySession.getId() != null && surveySession.getId() != 0)
        returnJSON.put("id", surveySession.getId());

      returnJSON.put("user_id", surveySession.getUserId());
      returnJSON.put("team_id", surveySession.getTeamId());
      returnJSON.put("counterpoint_id", surveySession.getCounterpointId());
      returnJSON.put("form_id", surveySession.getFormId());
      returnJSON.put("team_id", surveySession.getTeamId());
      returnJSON.put("start_datetime", iso8601DateFormatter.format(surveySession.getStartDate()));
      // A missing end date is written back onto the passed session, not just the JSON. It becomes
      // the last survey's timestamp, or the start date when there are no surveys, which gives an
      // elapsed time of 0.
      if (surveySession.getEndDate() == null) {
        if (surveySession.getSurveys().size() > 0) {
          surveySession.setEndDate(surveySession.getSurveys().get(surveySession.getSurveys().size() - 1)
              .getTimestamp());
        } else {
          surveySession.setEndDate(surveySession.getStartDate());
        }
      }
      returnJSON.put("end_datetime", iso8601DateFormatter.format(surveySession.getEndDate()));
      // JSONObject.put with a null value removes the key, so a session without a timezone has no
      // "timezone" entry.
      returnJSON.put("timezone", surveySession.getTimezone());
      // The millisecond difference is divided by 1000 with integer division, so 90,500 ms becomes
      // 90 seconds.
      returnJSON.put("elapsed_time", (surveySession.getEndDate().getTime() - surveySession.getStartDate().getTime()) / 1000);

      List<Survey> surveyList = surveySession.getSurveys();
      JSONArray surveyArray = new JSONArray();
      // Surveys are serialised in list order, so the array matches the order of getSurveys.
      for (Survey s : surveyList) {
        JSONObject surveyJSON = surveyIJSONMapper.toJSON(s);
        surveyArray.put(surveyJSON);
      }

      returnJSON.put("surveys", surveyArray);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return returnJSON;
  }
}
