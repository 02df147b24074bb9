/*
 * Defines a callback that receives the survey's value map when values change.
 */
package com.velrania.counterpoint.activities;

import java.util.HashMap;

public interface SpacesSurveyFormFragmentDelegate {
    void surveyValuesDidChange(HashMap<String,Object> values);
}
