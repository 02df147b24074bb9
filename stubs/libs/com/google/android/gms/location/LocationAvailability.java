// Stands in for Google Play services' LocationAvailability: the answer the app waits for before it asks for the last location.
package com.google.android.gms.location;

public final class LocationAvailability {

    LocationAvailability() {
    }
}
