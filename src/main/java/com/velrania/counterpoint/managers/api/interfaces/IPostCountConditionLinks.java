/*
 * Declares posting a CountConditionLinksRequest; success reports no payload.
 */
package com.velrania.counterpoint.managers.api.interfaces;

public interface IPostCountConditionLinks {
    void postCountConditionLinks(CountConditionLinksRequest linkRequest, OnSuccessCallback callback);
}
