/*
 * Carries the fields for creating a counterpoint: location, name, two streets, comments, user id
 * and image request.
 */
package com.velrania.counterpoint.fragments;

import com.google.android.gms.maps.model.LatLng;

public class CreateCounterpointRequest {

    public LatLng coordinates;
    public String name;
    public String street1;
    public String street2;
    public String comments;

    public Long userId;

    public CreateImageFileRequest imageFileRequest;

}
