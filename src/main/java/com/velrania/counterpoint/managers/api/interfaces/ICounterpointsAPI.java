/*
 * Gathers the counterpoint, image, count session, data export, localized text, team, user, history
 * and share-image calls into one contract, which ICounterpointAPIManager extends further.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import com.velrania.counterpoint.managers.api.ITeamsAPI;

public interface ICounterpointsAPI extends
        IGETCounterpoints,
        IPostCounterpoint,
        IPutCounterpoint,
        IPostImage,
        IPostCountSession,
        IGETCounterpointDetails,
        IDataCounterpoint,
        IGETLocalizedConfigurations,
        ITeamsAPI,
        IUserAPI,
        IGETCounterpointHistory,
        IGETUserCountHistory,
        IGETCounterpointShareImage,
        IGETCountSessionShareImage {
}
