/*
 * Declares fetching all localized configurations as a list, taking a cachedAfter date like the
 * counterpoint list fetch.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.managers.LocalizedConfiguration;

import java.util.Date;

public interface IGETLocalizedConfigurations {
    void getAllLocalizedConfigurations(Date cachedAfter, OnItemsCallback<LocalizedConfiguration> callback);
}
