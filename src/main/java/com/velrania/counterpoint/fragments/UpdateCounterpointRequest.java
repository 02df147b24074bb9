/*
 * Holds the fields for updating one counterpoint as public values that may be null, including map
 * coordinates, a user id, a ban flag and an optional image upload request.
 */
package com.velrania.counterpoint.fragments;

import com.google.android.gms.maps.model.LatLng;

public class UpdateCounterpointRequest {

    public String counterpointId;
    public String name;
    public String street1;
    public String street2;
    public String comments;
    public LatLng coordinates;
    public Long userId;
    public Boolean banned;
    public CreateImageFileRequest imageFileRequest;
}
