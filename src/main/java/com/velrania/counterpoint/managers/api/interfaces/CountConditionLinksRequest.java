/*
 * Mutable holder pairing one count session with a list of count conditions, passed to
 * postCountConditionLinks.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.models.CountCondition;
import com.velrania.counterpoint.models.CountSession;

import java.util.List;

public class CountConditionLinksRequest {
    public CountSession countSession;
    public List<CountCondition> conditions;
}
