/*
 * Checks that CounterpointAPIConditionsJSONMapper writes a CountCondition's image and id to JSON
 * and reads the id back, and that an id of 0 is left out and read back as null.
 */
package com.velrania.counterpoint.modelmappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.velrania.counterpoint.models.CountCondition;

import org.json.JSONObject;
import org.junit.Test;

public class CounterpointAPIConditionsJSONMapperTest {

    /**
     * Built with null; these tests call only toJSON and parseFromJSON.
     */
    private final CounterpointAPIConditionsJSONMapper mapper = new CounterpointAPIConditionsJSONMapper(null);

    @Test
    public void conditionGoesOutWithItsIdAndComesBackByIt() throws Exception {
        JSONObject json = mapper.toJSON(CountCondition.conditionRaining());
        assertEquals(CountCondition.conditionRaining().getImageURL(), json.getString("image"));
        assertEquals(CountCondition.conditionRaining().getId(), mapper.parseFromJSON(json).getId());
    }

    @Test
    public void zeroOrNullIdIsLeftOutAndReadBackAsNull() {
        JSONObject json = mapper.toJSON(new CountCondition(0L, "x", "x.png"));
        assertFalse(json.has("id"));
        assertNull(mapper.parseFromJSON(json).getId());
    }
}
