/*
 * Maps one answer of a submission, a key with its value plus row and submission ids, from JSON to
 * the model and back. Serialising writes only submission id, row id, value and key, leaving out
 * the answer's own id.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.models.SpacesSurveySubmissionValue;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.utils.JSONObjectHelper;

import org.json.JSONObject;

public class CounterpointAPISpacesSubmissionValueJSONMapper extends CounterPointObjectJSONMapper<SpacesSurveySubmissionValue> {
  @Override
  public SpacesSurveySubmissionValue parseFromJSON(JSONObject jsonObject) {
    SpacesSurveySubmissionValue value = new SpacesSurveySubmissionValue();
    // Numeric ids default to 0 through optLong when the JSON lacks them.
    value.setId(jsonObject.optLong("id"));
    value.setInternalId(value.getInternalId());

    value.setRowId(jsonObject.optLong("row_id"));
    value.setSubmissionId(jsonObject.optLong("submission_id"));
    value.setValue(JSONObjectHelper.optStringAllowNull(jsonObject, "value"));
    value.setKey(JSONObjectHelper.optStringAllowNull(jsonObject, "key"));

    return value;
  }

  @Override
  public JSONObject toJSON(SpacesSurveySubmissionValue obj) {
    JSONObject returnJSON = new JSONObject();

    try {
      // putOpt leaves out any null field, so an answer without a key or value produces a smaller
      // object.
      returnJSON.putOpt("submission_id", obj.getSubmissionId());
      returnJSON.putOpt("row_id", obj.getRowId());
      returnJSON.putOpt("value", obj.getValue());
      returnJSON.putOpt("key", obj.getKey());

    } catch (Exception ignored) {

    }

    return returnJSON;
  }
}
