/*
 * Parses one survey row with its section id, title key, type and sort order, and hands its
 * "options" array to the injected option mapper. It has the same shape as the section mapper,
 * which passes its own "rows" array to an injected row mapper.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.models.SpacesSurveyRow;
import com.velrania.counterpoint.models.SpacesSurveyRowOption;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.models.mapperinterfaces.IJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounterpointAPISpacesSurveyRowJSONMapper extends CounterPointObjectJSONMapper<SpacesSurveyRow> {
  private IJSONMapper<SpacesSurveyRowOption> optionJSONMapper;

  public CounterpointAPISpacesSurveyRowJSONMapper(IStore<SpacesSurveyRow> store,
                                                  IJSONMapper<SpacesSurveyRowOption> optionJSONMapper) {
    this.store = store;
    this.optionJSONMapper = optionJSONMapper;
  }

  @Override
  public SpacesSurveyRow parseFromJSON(JSONObject jsonObject) {
    SpacesSurveyRow row = new SpacesSurveyRow();
    // Missing numeric fields become 0 through optLong, so a row without a sort order gets sort
    // order 0; the internal id mirrors the id.
    row.setId(jsonObject.optLong("id"));
    row.setInternalId(row.getId());

    row.setSectionId(jsonObject.optLong("section_id"));
    row.setTitleKey(JSONObjectHelper.optStringAllowNull(jsonObject,"title_key"));
    row.setType(JSONObjectHelper.optStringAllowNull(jsonObject, "type"));
    row.setSortOrder(jsonObject.optLong("sort_order"));

    // A missing or non-array "options" key gives null, which is passed on to the option mapper
    // unchanged.
    JSONArray options = jsonObject.optJSONArray("options");
    optionJSONMapper.fromJSONArray(options);

    return row;
  }
}
