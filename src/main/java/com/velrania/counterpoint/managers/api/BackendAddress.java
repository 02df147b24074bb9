package com.velrania.counterpoint.managers.api;

/**
 * The one setting for where the app's backend lives: scheme, host and port without a trailing
 * slash, for example "http://127.0.0.1:8080". While it is unset every URL keeps the host the code
 * names. Once set, the API, both photo hosts and the geocoding URL go to it, each keeping its path.
 * It starts from the system property "counterpoint.backend" and may be assigned at any time; every
 * URL reads it when it is built.
 */
public class BackendAddress {

    public static String value = System.getProperty("counterpoint.backend");

    /**
     * For "https://maps.example/maps/api/geocode/json" and the value "http://127.0.0.1:8080" this
     * gives "http://127.0.0.1:8080/maps/api/geocode/json".
     */
    public static String on(String url) {
        if (value == null || value.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return value + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
