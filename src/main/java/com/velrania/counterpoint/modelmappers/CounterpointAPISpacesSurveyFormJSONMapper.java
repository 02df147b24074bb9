/*
 * Parses a survey form from JSON. It reads the id and title key and passes the "sections" array to
 * the injected section mapper. The store given to the constructor is kept in the inherited field.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.SpacesSurveySection;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.models.mapperinterfaces.IJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounterpointAPISpacesSurveyFormJSONMapper extends CounterPointObjectJSONMapper<SpacesSurveyForm> {
  private IJSONMapper<SpacesSurveySection> sectionJSONMapper;

  public CounterpointAPISpacesSurveyFormJSONMapper(IStore<SpacesSurveyForm> store,
                                                   IJSONMapper<SpacesSurveySection> sectionJSONMapper) {
    this.store = store;
    this.sectionJSONMapper = sectionJSONMapper;
  }

  @Override
  public SpacesSurveyForm parseFromJSON(JSONObject jsonObject) {
    SpacesSurveyForm form = new SpacesSurveyForm();
    // Unlike the other ids in these mappers, a missing or JSON-null "id" becomes null rather than
    // 0, and the internal id copies it.
    form.setId(jsonObject.has("id") && !jsonObject.isNull("id") ? jsonObject.optLong("id") : null);
    form.setInternalId(form.getId());

    form.setTitleKey(JSONObjectHelper.optStringAllowNull(jsonObject,"title_key"));

    // optJSONArray returns null when "sections" is absent or not an array, and that null is what
    // the section mapper then receives.
    JSONArray sections = jsonObject.optJSONArray("sections");
    sectionJSONMapper.fromJSONArray(sections);

    return form;
  }
}
