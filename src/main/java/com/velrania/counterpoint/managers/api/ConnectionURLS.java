/*
 * Builds the full endpoint URLs of the backend's versioned REST API as plain strings and sends no
 * requests itself. Each method joins the result of BackendAddress.on for the static host, then
 * "/api/", then the static version, then a resource path. The two static fields are therefore
 * shared state that sets the prefix of every URL at once.
 */
package com.velrania.counterpoint.managers.api;

class ConnectionURLS {

    /**
     * Static and not final, so reassigning it changes the version segment in every URL built
     * afterwards by any instance; "v2" gives "/api/v2/login/".
     */
    static String apiVersion = "v2";
    /**
     * Never put into a URL as is: every method passes it through BackendAddress.on first and
     * appends the path to what that returns.
     */
    static String mainURLHostSecure = "https://api.sample-service.example";

    public String loginURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/login/";
    }

    public String loginTwitterURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/login/twitter/";
    }

    public String loginFacebookURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/login/facebook/";
    }

    public String signupURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/signup/";
    }
    /**
     * Unlike most paths here, this one has no trailing slash.
     */
    public String changePasswordURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/users/resetPassword";
    }

    public String counterpointsURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/counterpoints/";
    }
    /**
     * Ids are appended as given, with no encoding, and a null id becomes the text "null". This URL
     * differs from counterpointDetailURL only by the trailing slash: id "42" gives
     * ".../counterpoints/42" here and ".../counterpoints/42/" there.
     */
    public String updateCounterpointsURL(String counterpointId) {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/counterpoints/" + counterpointId;
    }
    public String counterpointDetailURL(String counterpointId) {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/counterpoints/" + counterpointId + "/";
    }
    public String counterpointDetailStatsURL(String counterpointId) {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/counterpoints/" + counterpointId + "/stats/";
    }
    /**
     * Ends in "/counthistory/stats" with no trailing slash, unlike the stats URL above.
     */
    public String counterpointCountHistoryURL(String counterpointId) {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/counterpoints/" + counterpointId + "/counthistory/stats";
    }
    /**
     * The user id goes after "/count_sessions/user/", under count sessions rather than under
     * "/users/".
     */
    public String userCountHistoryURL(String userId) { return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/count_sessions/user/" + userId; }
    public String userDetailURL(String userId) {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/users/" + userId + "/";
    }

    public String photosURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/photos/";
    }

    public String countSessionsURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/count_sessions/";
    }
    public String dataExportURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/data/export/";
    }

    public String formDetailsURL(String formId) {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/spaces_form/" + formId + "/";
    }

    public String localizedConfigurationsURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/localizedtext/";
    }

    public String spacesSubmissionURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/spaces_row_submission/";
    }

    public String spacesSurveySessionURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/survey_sessions/";
    }

    public String teamsURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/teams/";
    }
    public String teamsDetailURL(String teamId) {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/teams/" + teamId + "/";
    }
    public String linkUserToTeamURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/linkUserToTeam/";
    }
    /**
     * The path segment is "unlinkUserFromTeam". Neither this URL nor the link URL carries an id in
     * the path.
     */
    public String unlinkUserToTeamURL() {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/unlinkUserFromTeam/";
    }

    /**
     * All three share-image URLs follow one pattern: collection, id, then "/share/image" with no
     * trailing slash. Count session "7" gives ".../count_sessions/7/share/image".
     */
    public String counterpointShareImage(String counterpointId) {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/counterpoints/" + counterpointId + "/share/image";
    }

    public String countSessionShareImage(String countSessionId) {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/count_sessions/" + countSessionId + "/share/image";
    }

    public String surveySessionShareImage(String surveySessionId) {
        return BackendAddress.on(mainURLHostSecure) + "/api/" + apiVersion + "/survey_sessions/" + surveySessionId + "/share/image";
    }

}
