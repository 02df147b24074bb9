/*
 * Parses a survey section with its form id, title key and sort order. It passes the "rows" array
 * to the injected row mapper, placing it between the form and row mappers in the parsing chain.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.models.SpacesSurveyRow;
import com.velrania.counterpoint.models.SpacesSurveySection;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.models.mapperinterfaces.IJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounterpointAPISpacesSurveySectionJSONMapper extends CounterPointObjectJSONMapper<SpacesSurveySection> {
  private IJSONMapper<SpacesSurveyRow> rowJSONMapper;

  public CounterpointAPISpacesSurveySectionJSONMapper(IStore<SpacesSurveySection> store,
                                                      IJSONMapper<SpacesSurveyRow> rowJSONMapper) {
    this.store = store;
    this.rowJSONMapper = rowJSONMapper;
  }

  @Override
  public SpacesSurveySection parseFromJSON(JSONObject jsonObject) {
    SpacesSurveySection section = new SpacesSurveySection();
    // optLong gives 0 for a missing id, form id or sort order, and the internal id takes the same
    // value as the id.
    section.setId(jsonObject.optLong("id"));
    section.setInternalId(section.getId());

    section.setFormId(jsonObject.optLong("form_id"));
    section.setTitleKey(JSONObjectHelper.optStringAllowNull(jsonObject,"title_key"));
    section.setSortOrder(jsonObject.optLong("sort_order"));

    // optJSONArray yields null for an absent or non-array "rows", and that null goes straight to
    // the row mapper.
    JSONArray rows = jsonObject.optJSONArray("rows");
    rowJSONMapper.fromJSONArray(rows);

    return section;
  }
}
