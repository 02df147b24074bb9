/*
 * Converts a survey submission between its JSON form and the model. Parsing reads the ids, the
 * timezone and a local-time date. Serialising writes the submission's fields plus a "values"
 * array, built by the injected value mapper with one entry per submission value. Both directions
 * use one date pattern with no zone marker, read in the device's default time zone.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.models.SpacesSurveySubmission;
import com.velrania.counterpoint.models.SpacesSurveySubmissionValue;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.models.mapperinterfaces.IJSONMapper;
import com.velrania.counterpoint.utils.JSONObjectHelper;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounterpointAPISpacesSubmissionJSONMapper extends CounterPointObjectJSONMapper<SpacesSurveySubmission> {
  /**
   * Static, so each new instance replaces the formatter that every instance of this class uses.
   */
  private static SimpleDateFormat iso8601DateFormatter;
  private IJSONMapper<SpacesSurveySubmissionValue> valueJSONMapper;

  public CounterpointAPISpacesSubmissionJSONMapper(IJSONMapper<SpacesSurveySubmissionValue> valueJSONMapper) {
    iso8601DateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // A fresh GregorianCalendar carries the default time zone, so dates are read and written in
    // local time.
    iso8601DateFormatter.setTimeZone(new GregorianCalendar().getTimeZone());
    this.valueJSONMapper = valueJSONMapper;
  }

  @Override
  public SpacesSurveySubmission parseFromJSON(JSONObject jsonObject) {
    SpacesSurveySubmission submission = new SpacesSurveySubmission();
    // optLong yields 0 when "id" is missing, and the internal id copies that value.
    submission.setId(jsonObject.optLong("id"));
    submission.setInternalId(submission.getId());

    submission.setTeamId(jsonObject.optLong("team_id"));
    submission.setFormId(jsonObject.optLong("form_id"));
    submission.setCounterpointId(jsonObject.optLong("counterpoint_id"));
    submission.setTimezone(JSONObjectHelper.optStringAllowNull(jsonObject, "timezone"));

    try {
      // Any exception from parsing is swallowed, so the date is left unset rather than failing the
      // whole submission.
      submission.setDate(iso8601DateFormatter.parse(JSONObjectHelper.optStringAllowNull(jsonObject,"date")));
    } catch (Exception ignored) {}

    return submission;
  }

  @Override
  public JSONObject toJSON(SpacesSurveySubmission submission) {
    JSONObject returnJSON = new JSONObject();

    try {
      // putOpt skips null values, so absent fields are left out of the JSON.
      returnJSON.putOpt("user_id", submission.getUserId());
      returnJSON.putOpt("counterpoint_id", submission.getCounterpointId());
      returnJSON.putOpt("form_id", submission.getFormId());
      returnJSON.putOpt("team_id", submission.getTeamId());
      returnJSON.putOpt("timezone", submission.getTimezone());
      // All steps share one try. If formatting the date throws, neither the date nor the values
      // array is added, but the partial object is still returned.
      returnJSON.put("date", iso8601DateFormatter.format(submission.getDate()));

      JSONArray values = new JSONArray();
      for (SpacesSurveySubmissionValue value : submission.getValues()) {
        values.put(valueJSONMapper.toJSON(value));
      }

      returnJSON.putOpt("values", values);

    } catch (Exception ignored) {

    }

    return returnJSON;
  }
}
