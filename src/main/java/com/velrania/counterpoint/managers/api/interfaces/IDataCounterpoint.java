/*
 * Requests emailing data for the listed counterpoint ids; success carries no payload.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import java.util.List;

public interface IDataCounterpoint {
    void sendDownloadDataEmail(String email, List<String> counterpointIds,  OnSuccessCallback callback);
}
