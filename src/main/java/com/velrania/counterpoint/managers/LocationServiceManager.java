/*
 * Requests coarse and fine location permissions at runtime through Dexter and reports the result
 * through OnLocationAccessGrantedCallback. onGranted fires only when both are granted, and onError
 * fires otherwise, including when just one is granted.
 */
package com.velrania.counterpoint.managers;

import android.Manifest;
import android.app.Activity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class LocationServiceManager {
    public void requestLocationServices(Activity activity, final OnLocationAccessGrantedCallback callback) {
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    callback.onGranted();
                } else {
                    callback.onError();
                }
            }

            @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system dialog without showing any rationale. The
                // outcome still arrives in onPermissionsChecked.
                token.continuePermissionRequest();
            }
        }).check();
    }
}
