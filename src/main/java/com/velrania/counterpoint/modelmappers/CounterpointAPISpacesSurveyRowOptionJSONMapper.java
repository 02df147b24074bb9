/*
 * Parses one row option, keeping its id, parent row id, key and sort order. The JSON "value" field
 * is stored as the option's value key.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.models.SpacesSurveyRowOption;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.JSONObjectHelper;

import org.json.JSONObject;

public class CounterpointAPISpacesSurveyRowOptionJSONMapper extends CounterPointObjectJSONMapper<SpacesSurveyRowOption> {
  public CounterpointAPISpacesSurveyRowOptionJSONMapper(IStore<SpacesSurveyRowOption> store) {
    this.store = store;
  }

  @Override
  public SpacesSurveyRowOption parseFromJSON(JSONObject jsonObject) {
    SpacesSurveyRowOption option = new SpacesSurveyRowOption();
    // Each numeric field falls back to 0 through optLong when absent, and the internal id mirrors
    // the id.
    option.setId(jsonObject.optLong("id"));
    option.setInternalId(option.getId());

    option.setRowId(jsonObject.optLong("row_id"));
    option.setKey(JSONObjectHelper.optStringAllowNull(jsonObject,"key"));
    // The JSON key "value" feeds setValueKey, so the field names differ between the JSON and the
    // model.
    option.setValueKey(JSONObjectHelper.optStringAllowNull(jsonObject,"value"));
    option.setSortOrder(jsonObject.optLong("sort_order"));

    return option;
  }
}
