/*
 * Serialises one survey for upload as an optional id, a UTC timestamp and the survey's form
 * submission. The injected submission mapper turns the submission into a nested object under
 * "spaces_row_submission".
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.models.SpacesSurveySubmission;
import com.velrania.counterpoint.models.Survey;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.models.mapperinterfaces.IJSONMapper;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterpointAPISurveyJSONMapper extends CounterPointObjectJSONMapper<Survey> {
  /**
   * Static, so each constructor call replaces the formatter shared by all instances.
   */
  private static SimpleDateFormat iso8601DateFormatter;

  IJSONMapper<SpacesSurveySubmission> submissionIJSONMapper;

  public CounterpointAPISurveyJSONMapper(IJSONMapper<SpacesSurveySubmission> submissionIJSONMapper) {
    this.submissionIJSONMapper = submissionIJSONMapper;
    // Timestamps are written in UTC as yyyy-MM-dd'T'HH:mm:ss.SSS followed by a literal Z.
    iso8601DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    iso8601DateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  @Override
  public JSONObject toJSON(Survey s) {
    JSONObject returnJSON = new JSONObject();

    try {
      // The id key is written only for a nonzero id; null and 0 both leave it out.
      if (s.getId() != null && s.getId() != 0)
        returnJSON.put("id", s.getId());
      returnJSON.put("timestamp", iso8601DateFormatter.format(s.getTimestamp()));

      SpacesSurveySubmission submission = s.getSurveyFormSubmission();
      JSONObject submissionJSON = submissionIJSONMapper.toJSON(submission);

      returnJSON.put("spaces_row_submission",submissionJSON);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return returnJSON;
  }
}
