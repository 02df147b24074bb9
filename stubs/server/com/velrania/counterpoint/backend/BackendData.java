/*
 * Stand-in for the app's backend: what it stores and computes. Users, teams, counterpoints, count
 * sessions, survey sessions, photos and data exports live in memory for the run; the guest user,
 * the localized text and the survey forms come from backend-seed.json. Every answer is computed
 * from what the app sent before.
 */
package com.velrania.counterpoint.backend;

import com.velrania.counterpoint.backend.Backend.HttpError;
import com.velrania.counterpoint.backend.Backend.Part;
import com.velrania.counterpoint.backend.Backend.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendData {

    /** The 27 count keys of a per-minute count, as the app sends and reads them. */
    public static final List<String> COUNT_KEYS = Arrays.asList("bike_generic", "bike_baby", "bike_adult",
            "bike_child", "bike_cargo", "bike_child_trailer", "walk_generic", "walk_adult", "walk_child",
            "walk_stroller", "walk_disability", "walk_skateboard", "walk_visually_impaired",
            "walk_physically_impaired", "vehicle_personal", "vehicle_car", "vehicle_moto", "vehicle_oversized",
            "vehicle_semi", "vehicle_transit", "onePerson", "twoPerson", "threePerson", "fourPlusPerson",
            "gender_f", "gender_m", "gender_o");
    /** The user fields the app reads, by their wire names; signup also stores type, under18 and parentEmail. */
    static final List<String> USER_KEYS = Arrays.asList("email", "name", "city", "country", "twitter_id",
            "twitter_auth_token", "twitter_auth_token_secret", "twitter_username", "facebook_id",
            "facebook_access_token");
    static final List<String> MONTHS = Arrays.asList("january", "february", "march", "april", "may", "june",
            "july", "august", "september", "october", "november", "december");
    static final List<String> LANGUAGES = Arrays.asList("en", "da", "fi", "fr", "es", "de", "nl", "nl_BE");
    static final DateTimeFormatter MODIFIED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter MODIFIED_AFTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    public static class User {
        public long id;
        public Long teamId;
        public String passwordHash;
        /** USER_KEYS plus type, under18 and parentEmail; a missing key is null. */
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** Profile photo filenames, oldest first. */
        public final List<String> photos = new ArrayList<>();
    }

    public static class Team {
        public long id;
        public int banned;
        public String name, location, teamType, password;
    }

    public static class Counterpoint {
        public long id, userId;
        public int banned;
        public double lat, lng;
        public String name = "", intersection = "", description = "";
        public Instant modified;
        public final List<String> photos = new ArrayList<>();
    }

    /** What count and survey sessions share; the date strings are kept as received. */
    public static class Session {
        public long id, counterpointId;
        public Long userId, teamId, elapsedTime;
        public String start, end, timezone;
    }

    public static class CountSession extends Session {
        public final List<Long> conditionIds = new ArrayList<>();
        public final List<String> conditionNames = new ArrayList<>();
        public final List<Count> counts = new ArrayList<>();
    }

    public static class Count {
        public long id;
        public String timestamp;
        public final Map<String, Integer> values = new LinkedHashMap<>();
    }

    public static class SurveySession extends Session {
        public long formId;
        /** The surveys as received. */
        public final List<JSONObject> surveys = new ArrayList<>();
    }

    public static class Export {
        public long id;
        public String email, csv;
        public List<Long> counterpointIds;
    }

    /** A file answer: uploaded photos and drawn images. */
    public static class File {
        public final String contentType;
        public final byte[] bytes;

        File(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Team> teams = new LinkedHashMap<>();
    public final Map<Long, Counterpoint> counterpoints = new LinkedHashMap<>();
    public final Map<Long, CountSession> countSessions = new LinkedHashMap<>();
    public final Map<Long, SurveySession> surveySessions = new LinkedHashMap<>();
    /** Uploaded photos by their stored filename. */
    public final Map<String, File> photos = new LinkedHashMap<>();
    public final List<Export> exports = new ArrayList<>();
    /** Localized strings and survey forms from the seed, with their ids; "{server}" is filled per request. */
    final List<JSONObject> strings = new ArrayList<>();
    final Map<Long, JSONObject> forms = new LinkedHashMap<>();
    final Instant seeded = Instant.now();

    private long nextUserId = 2, nextTeamId = 1, nextCounterpointId = 1, nextPhotoId = 1, nextExportId = 1;
    // High bases: the phone keeps server sessions and counts in the tables of its unsynced ones.
    private long nextCountSessionId = 1_000_000, nextCountId = 5_000_000;
    private long nextSurveySessionId = 2_000_000;

    BackendData(JSONObject seed) throws JSONException {
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject seedUser = seedUsers.getJSONObject(i);
            User user = new User();
            user.id = seedUser.getLong("id");
            for (String key : USER_KEYS) {
                user.fields.put(key, text(seedUser, key));
            }
            users.put(user.id, user);
        }
        JSONArray seedStrings = seed.getJSONArray("strings");
        for (int i = 0; i < seedStrings.length(); i++) {
            JSONObject seedString = seedStrings.getJSONObject(i);
            JSONObject string = new JSONObject().put("id", i + 1).put("key", seedString.getString("key"));
            for (String language : LANGUAGES) {
                string.put(language, seedString.opt(language) != null ? seedString.get(language) : JSONObject.NULL);
            }
            strings.add(string);
        }
        JSONArray seedForms = seed.getJSONArray("forms");
        for (int f = 0; f < seedForms.length(); f++) {
            JSONObject seedForm = seedForms.getJSONObject(f);
            long formId = seedForm.getLong("id");
            long sectionId = formId * 10, rowId = formId * 100, optionId = formId * 1000;
            JSONArray sections = new JSONArray();
            JSONArray seedSections = seedForm.getJSONArray("sections");
            for (int s = 0; s < seedSections.length(); s++) {
                JSONObject seedSection = seedSections.getJSONObject(s);
                JSONArray rows = new JSONArray();
                sections.put(new JSONObject().put("id", ++sectionId).put("form_id", formId)
                        .put("title_key", seedSection.getString("title_key")).put("sort_order", s + 1).put("rows", rows));
                JSONArray seedRows = seedSection.getJSONArray("rows");
                for (int r = 0; r < seedRows.length(); r++) {
                    JSONObject seedRow = seedRows.getJSONObject(r);
                    JSONArray options = new JSONArray();
                    rows.put(new JSONObject().put("id", ++rowId).put("section_id", sectionId)
                            .put("title_key", seedRow.getString("title_key")).put("type", seedRow.getString("type"))
                            .put("sort_order", r + 1).put("options", options));
                    JSONArray seedOptions = seedRow.optJSONArray("options");
                    for (int o = 0; seedOptions != null && o < seedOptions.length(); o++) {
                        JSONArray seedOption = seedOptions.getJSONArray(o);
                        options.put(new JSONObject().put("id", ++optionId).put("row_id", rowId)
                                .put("key", seedOption.getString(0)).put("value", seedOption.get(1).toString())
                                .put("sort_order", o + 1));
                    }
                }
            }
            forms.put(formId, new JSONObject().put("id", formId).put("title_key", seedForm.getString("title_key"))
                    .put("sections", sections));
        }
    }

    /** Answers one request: a JSONObject, a JSONArray or a File. */
    Object route(Request r) throws Exception {
        if (r.is("POST", "api/v2/login")) return login(r);
        if (r.is("POST", "api/v2/login/twitter") || r.is("POST", "api/v2/login/facebook")) return socialLogin(r);
        if (r.is("POST", "api/v2/signup")) return signup(r);
        if (r.is("POST", "api/v2/users/resetPassword")) return resetPassword(r);
        if (r.is("GET", "api/v2/users/*")) return userJson(user(r.params.get(0)));
        if (r.is("PUT", "api/v2/users/*")) return updateUser(r, user(r.params.get(0)));
        if (r.is("GET", "api/v2/counterpoints")) return counterpointList(r);
        if (r.is("POST", "api/v2/counterpoints")) return saveCounterpoint(r, null);
        if (r.is("GET", "api/v2/counterpoints/*")) return counterpointJson(counterpoint(r.params.get(0)));
        if (r.is("PUT", "api/v2/counterpoints/*")) return saveCounterpoint(r, counterpoint(r.params.get(0)));
        if (r.is("GET", "api/v2/counterpoints/*/stats")) return stats(counterpoint(r.params.get(0)));
        if (r.is("GET", "api/v2/counterpoints/*/counthistory/stats")) return countHistory(counterpoint(r.params.get(0)));
        if (r.is("GET", "api/v2/counterpoints/*/share/image")) return counterpointImage(counterpoint(r.params.get(0)));
        if (r.is("POST", "api/v2/count_sessions")) return postCountSession(r);
        if (r.is("GET", "api/v2/count_sessions/user/*")) return userCountSessions(id(r.params.get(0)));
        if (r.is("GET", "api/v2/count_sessions/*/share/image")) return countSessionImage(countSession(r.params.get(0)));
        if (r.is("POST", "api/v2/photos")) return postPhoto(r);
        if (r.is("POST", "api/v2/data/export")) return export(r);
        if (r.is("GET", "api/v2/spaces_form/*")) return withServer(form(r.params.get(0)), r);
        if (r.is("POST", "api/v2/survey_sessions")) return postSurveySession(r);
        if (r.is("GET", "api/v2/survey_sessions/*/share/image")) return surveySessionImage(surveySession(r.params.get(0)));
        if (r.is("GET", "api/v2/localizedtext")) return localizedText(r);
        if (r.is("GET", "api/v2/teams")) return teamList();
        if (r.is("POST", "api/v2/teams")) return createTeam(r);
        if (r.is("GET", "api/v2/teams/*")) return teamJson(team(r.params.get(0)));
        if (r.is("PUT", "api/v2/linkUserToTeam")) return linkUserToTeam(r, team(required(r, "teamId")));
        if (r.is("PUT", "api/v2/unlinkUserFromTeam")) return linkUserToTeam(r, null);
        if (r.is("GET", "wp-content/uploads/*")) return photo(r.params.get(0));
        if (r.is("GET", "maps/api/geocode/json")) return geocode(r.query.get("address"));
        if (r.is("GET", "images/*")) return png(ShareImages.placeholder(r.params.get(0)));
        throw new HttpError(404, "no route for " + r.method + " /" + r.path);
    }

    // region users

    private JSONObject login(Request r) throws Exception {
        User user = userByEmail(r.form.get("email"), null);
        if (user == null || user.passwordHash == null || !user.passwordHash.equals(hash(r.form.get("password")))) {
            throw new HttpError(401, "wrong email or password");
        }
        return userJson(user);
    }

    /** Twitter and Facebook sign-in, each on its own path; 400 means no user is linked to that id. */
    private JSONObject socialLogin(Request r) throws Exception {
        boolean twitter = r.path.endsWith("twitter");
        String id = twitter ? r.form.get("twitterId") : r.form.get("facebookUserId");
        for (User user : users.values()) {
            if (!empty(id) && id.equals(user.fields.get(twitter ? "twitter_id" : "facebook_id"))) {
                String[][] tokens = twitter
                        ? new String[][]{{"twitterAuthToken", "twitter_auth_token"}, {"twitterAuthTokenSecret", "twitter_auth_token_secret"}, {"twitterUserName", "twitter_username"}}
                        : new String[][]{{"facebookAccessToken", "facebook_access_token"}};
                for (String[] token : tokens) {
                    if (r.form.containsKey(token[0])) {
                        user.fields.put(token[1], r.form.get(token[0]));
                    }
                }
                return userJson(user);
            }
        }
        throw new HttpError(400, "no account is linked to this " + (twitter ? "Twitter" : "Facebook") + " id");
    }

    /** 400 means the email is taken; other bad input is 422. */
    private JSONObject signup(Request r) throws Exception {
        String email = required(r, "email");
        String password = required(r, "password");
        if (userByEmail(email, null) != null) {
            throw new HttpError(400, "email already taken");
        }
        User user = new User();
        user.id = nextUserId++;
        for (String key : Arrays.asList("email", "name", "city", "country", "type", "under18", "parentEmail")) {
            user.fields.put(key, r.form.get(key));
        }
        user.passwordHash = hash(password);
        users.put(user.id, user);
        return userJson(user);
    }

    private JSONObject resetPassword(Request r) throws Exception {
        User user = user(required(r, "userId"));
        user.passwordHash = hash(required(r, "newPassword"));
        return userJson(user);
    }

    /** Only the fields sent change; "" clears a social field. */
    private JSONObject updateUser(Request r, User user) throws Exception {
        String email = r.form.get("email");
        if (email != null && userByEmail(email, user) != null) {
            throw new HttpError(409, "email already taken");
        }
        for (String key : USER_KEYS) {
            if (r.form.containsKey(key)) {
                String value = r.form.get(key);
                user.fields.put(key, value.isEmpty() && key.matches("twitter.*|facebook.*") ? null : value);
            }
        }
        return userJson(user);
    }

    private User userByEmail(String email, User except) {
        for (User user : users.values()) {
            if (email != null && user != except && email.equalsIgnoreCase(user.fields.get("email"))) {
                return user;
            }
        }
        return null;
    }

    JSONObject userJson(User user) throws JSONException {
        JSONObject json = new JSONObject().put("id", user.id);
        for (String key : USER_KEYS) {
            json.put(key, orNull(user.fields.get(key)));
        }
        Team team = user.teamId != null ? teams.get(user.teamId) : null;
        return json.put("team", team != null ? teamJson(team) : JSONObject.NULL).put("photos", photosJson(user.photos));
    }

    // endregion

    // region teams

    private JSONObject teamList() throws JSONException {
        JSONArray list = new JSONArray();
        for (Team team : teams.values()) {
            list.put(teamJson(team));
        }
        return new JSONObject().put("teams", list);
    }

    private JSONObject createTeam(Request r) throws Exception {
        String name = required(r, "name");
        for (Team other : teams.values()) {
            if (other.name.equalsIgnoreCase(name)) {
                throw new HttpError(409, "a team with this name exists");
            }
        }
        Team team = new Team();
        team.id = nextTeamId++;
        team.name = name;
        team.banned = flag(r.form.get("banned"));
        team.teamType = r.form.get("teamType");
        team.location = r.form.getOrDefault("location", "");
        team.password = r.form.getOrDefault("password", "");
        teams.put(team.id, team);
        return teamJson(team);
    }

    /**
     * Joins the user to the team, leaving any other; with a null team the user leaves their team.
     * A team with a password is joined only with that password.
     */
    private JSONObject linkUserToTeam(Request r, Team team) throws Exception {
        User user = user(required(r, "userId"));
        if (team != null && !empty(team.password) && !team.password.equals(r.form.get("password"))) {
            throw new HttpError(403, "wrong team password");
        }
        user.teamId = team != null ? team.id : null;
        return userJson(user);
    }

    /** What a team with a password shows in place of it: the app only learns that it has one. */
    static final String TEAM_PASSWORD_MASK = "********";

    JSONObject teamJson(Team team) throws JSONException {
        JSONArray members = new JSONArray();
        for (User user : users.values()) {
            if (Long.valueOf(team.id).equals(user.teamId)) {
                String name = user.fields.get("name");
                members.put(new JSONObject().put("id", user.id).put("name", name != null ? name : "")
                        .put("team_id", team.id).put("photos", photosJson(user.photos)));
            }
        }
        return new JSONObject().put("id", team.id).put("banned", team.banned).put("name", team.name)
                .put("location", orNull(team.location)).put("team_type", orNull(team.teamType))
                .put("password", empty(team.password) ? "" : TEAM_PASSWORD_MASK).put("members", members);
    }

    // endregion

    // region counterpoints

    private JSONObject counterpointList(Request r) throws JSONException {
        Instant after = modifiedAfter(r);
        JSONArray list = new JSONArray();
        for (Counterpoint counterpoint : counterpoints.values()) {
            if (!counterpoint.modified.isBefore(after)) {
                list.put(counterpointJson(counterpoint));
            }
        }
        return new JSONObject().put("counterpoints", list);
    }

    /** Creates a counterpoint (null) or updates one with the fields sent. */
    private JSONObject saveCounterpoint(Request r, Counterpoint counterpoint) throws Exception {
        if (counterpoint == null) {
            counterpoint = new Counterpoint();
            counterpoint.lat = number(required(r, "lat"), "lat");
            counterpoint.lng = number(required(r, "lng"), "lng");
            counterpoint.id = nextCounterpointId++;
            counterpoints.put(counterpoint.id, counterpoint);
        }
        if (r.form.containsKey("lat")) counterpoint.lat = number(r.form.get("lat"), "lat");
        if (r.form.containsKey("lng")) counterpoint.lng = number(r.form.get("lng"), "lng");
        if (r.form.containsKey("name")) counterpoint.name = r.form.get("name");
        if (r.form.containsKey("intersection")) counterpoint.intersection = r.form.get("intersection");
        if (r.form.containsKey("description")) counterpoint.description = r.form.get("description");
        if (r.form.containsKey("user_id")) counterpoint.userId = (long) number(r.form.get("user_id"), "user_id");
        if (r.form.containsKey("banned")) counterpoint.banned = flag(r.form.get("banned"));
        counterpoint.modified = Instant.now();
        return counterpointJson(counterpoint);
    }

    JSONObject counterpointJson(Counterpoint counterpoint) throws JSONException {
        return new JSONObject().put("id", counterpoint.id).put("lat", counterpoint.lat).put("lng", counterpoint.lng)
                .put("name", counterpoint.name).put("intersection", counterpoint.intersection)
                .put("description", counterpoint.description).put("user_id", counterpoint.userId)
                .put("banned", counterpoint.banned).put("photos", photosJson(counterpoint.photos))
                .put("modified", MODIFIED.format(counterpoint.modified));
    }

    List<CountSession> sessionsOf(Counterpoint counterpoint) {
        List<CountSession> sessions = new ArrayList<>();
        for (CountSession session : countSessions.values()) {
            if (session.counterpointId == counterpoint.id) {
                sessions.add(session);
            }
        }
        return sessions;
    }

    /** Totals over all count sessions of the counterpoint; monthly is the number of sessions begun in each month. */
    JSONObject stats(Counterpoint counterpoint) throws JSONException {
        List<CountSession> sessions = sessionsOf(counterpoint);
        int[] traffic = modes(sessions), months = new int[12];
        JSONObject carpool = new JSONObject(), monthly = new JSONObject();
        for (String key : COUNT_KEYS.subList(20, 24)) {
            carpool.put(key, total(sessions, key));
        }
        JSONObject gender = new JSONObject().put("female", total(sessions, "gender_f"))
                .put("male", total(sessions, "gender_m")).put("other", total(sessions, "gender_o"));
        for (CountSession session : sessions) {
            int month = month(session.start);
            if (month >= 0) {
                months[month]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            monthly.put(MONTHS.get(i), months[i]);
        }
        JSONObject overall = new JSONObject().put("pedestrian", traffic[0]).put("bike", traffic[1])
                .put("car", traffic[2]).put("oversized", traffic[3]);
        return new JSONObject().put("overallTraffic", overall).put("carpool", carpool)
                .put("bicycleGender", gender).put("monthly", monthly);
    }

    /** Pedestrians, bikes, cars and oversized vehicles of the sessions, as the details charts group them. */
    static int[] modes(List<CountSession> sessions) {
        return new int[]{
                total(sessions, "walk_adult", "walk_child", "walk_disability", "walk_generic", "walk_physically_impaired",
                        "walk_skateboard", "walk_stroller", "walk_visually_impaired"),
                total(sessions, "bike_adult", "bike_baby", "bike_cargo", "bike_child", "bike_child_trailer", "bike_generic"),
                total(sessions, "vehicle_car", "vehicle_moto", "vehicle_personal"),
                total(sessions, "vehicle_oversized", "vehicle_transit", "vehicle_semi")};
    }

    /** The sum of the keys over every count of the sessions. */
    static int total(List<CountSession> sessions, String... keys) {
        int sum = 0;
        for (CountSession session : sessions) {
            for (Count count : session.counts) {
                for (String key : keys) {
                    sum += count.values.get(key);
                }
            }
        }
        return sum;
    }

    /** 0-based month of a "yyyy-MM-..." string, -1 when it has none. */
    static int month(String date) {
        try {
            int month = Integer.parseInt(date.substring(5, 7)) - 1;
            return month >= 0 && month < 12 ? month : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private JSONArray countHistory(Counterpoint counterpoint) throws JSONException {
        JSONArray list = new JSONArray();
        for (CountSession session : sessionsOf(counterpoint)) {
            JSONObject item = new JSONObject().put("start_datetime", session.start).put("end_datetime", session.end)
                    .put("timezone", orNull(session.timezone)).put("count_session_id", session.id)
                    .put("counterpoint_id", session.counterpointId);
            for (String key : COUNT_KEYS) {
                item.put(key, total(List.of(session), key));
            }
            list.put(item);
        }
        return list;
    }

    // endregion

    // region count sessions

    private JSONObject postCountSession(Request r) throws Exception {
        JSONObject body = json(r);
        CountSession session = readSession(body, new CountSession());
        JSONArray conditions = body.optJSONArray("conditions");
        for (int i = 0; conditions != null && i < conditions.length(); i++) {
            JSONObject condition = conditions.getJSONObject(i);
            session.conditionIds.add(condition.getLong("id"));
            session.conditionNames.add(condition.optString("name"));
        }
        JSONArray counts = body.optJSONArray("counts");
        for (int i = 0; counts != null && i < counts.length(); i++) {
            JSONObject sent = counts.getJSONObject(i);
            Count count = new Count();
            count.timestamp = text(sent, "timestamp");
            for (String key : COUNT_KEYS) {
                count.values.put(key, sent.optInt(key));
            }
            session.counts.add(count);
        }
        session.id = nextCountSessionId++;
        for (Count count : session.counts) {
            count.id = nextCountId++;
        }
        countSessions.put(session.id, session);
        return countSessionJson(session);
    }

    private JSONObject userCountSessions(long userId) throws JSONException {
        JSONArray list = new JSONArray();
        for (CountSession session : countSessions.values()) {
            if (Long.valueOf(userId).equals(session.userId)) {
                list.put(countSessionJson(session));
            }
        }
        return new JSONObject().put("count_sessions", list);
    }

    JSONObject countSessionJson(CountSession session) throws JSONException {
        JSONArray conditions = new JSONArray();
        for (long id : session.conditionIds) {
            conditions.put(new JSONObject().put("id", id));
        }
        JSONArray counts = new JSONArray();
        for (Count count : session.counts) {
            JSONObject json = new JSONObject().put("id", count.id).put("count_session_id", session.id)
                    .put("timestamp", orNull(count.timestamp));
            for (Map.Entry<String, Integer> value : count.values.entrySet()) {
                json.put(value.getKey(), value.getValue());
            }
            counts.put(json);
        }
        return sessionJson(session).put("condition_tags", conditions).put("counts", counts);
    }

    /** The fields a count or survey session request shares; the counterpoint and a user sent must be stored. */
    private <T extends Session> T readSession(JSONObject body, T session) throws JSONException {
        session.counterpointId = known(body, "counterpoint_id", counterpoints);
        session.userId = body.has("user_id") ? known(body, "user_id", users) : null;
        session.teamId = body.has("team_id") ? body.getLong("team_id") : null;
        session.start = requiredText(body, "start_datetime");
        session.end = requiredText(body, "end_datetime");
        session.timezone = text(body, "timezone");
        session.elapsedTime = body.has("elapsed_time") ? body.getLong("elapsed_time") : null;
        return session;
    }

    /** A missing team, user, timezone or elapsed time is left out. */
    static JSONObject sessionJson(Session session) throws JSONException {
        return new JSONObject().put("id", session.id).put("start_datetime", session.start)
                .put("end_datetime", session.end).put("counterpoint_id", session.counterpointId)
                .put("team_id", session.teamId).put("user_id", session.userId).put("timezone", session.timezone)
                .put("elapsed_time", session.elapsedTime);
    }

    // endregion

    // region photos

    /** Stores the file part; it belongs to the counterpoint named, else to the user's profile. */
    private JSONObject postPhoto(Request r) throws Exception {
        Part file = r.files.get("file");
        if (file == null) {
            throw new HttpError(422, "file part is required");
        }
        User user = user(required(r, "userId"));
        List<String> owner;
        String prefix;
        if (r.form.containsKey("counterpointId")) {
            Counterpoint counterpoint = counterpoint(r.form.get("counterpointId"));
            counterpoint.modified = Instant.now();
            owner = counterpoint.photos;
            prefix = "cp" + counterpoint.id;
        } else {
            owner = user.photos;
            prefix = "u" + user.id;
        }
        int dot = file.filename.lastIndexOf('.');
        String extension = dot < 0 ? "" : file.filename.substring(dot + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
        String filename = prefix + "-" + nextPhotoId++ + "." + (extension.isEmpty() ? "jpg" : extension);
        String type = file.contentType != null ? file.contentType
                : extension.equals("png") ? "image/png" : "image/jpeg";
        photos.put(filename, new File(type, file.bytes));
        owner.add(filename);
        return new JSONObject().put("filename", filename).put("user_id", user.id);
    }

    private File photo(String filename) {
        File file = photos.get(filename);
        if (file == null) {
            throw new HttpError(404, "no photo " + filename);
        }
        return file;
    }

    static JSONArray photosJson(List<String> filenames) throws JSONException {
        JSONArray list = new JSONArray();
        for (String filename : filenames) {
            list.put(new JSONObject().put("filename", filename));
        }
        return list;
    }

    // endregion

    // region data export

    /** Builds a CSV of every count of the counterpoints named and keeps it for the email given. */
    private JSONObject export(Request r) throws Exception {
        JSONObject body = json(r);
        Export export = new Export();
        export.email = requiredText(body, "email");
        export.counterpointIds = new ArrayList<>();
        JSONArray ids = body.optJSONArray("counterpointIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            export.counterpointIds.add(counterpoint(ids.getString(i)).id);
        }
        StringBuilder csv = new StringBuilder("count_session_id,user_id,team_id,counterpoint_id,counterpoint_name,lat,lng,"
                + "start_datetime,end_datetime,timezone,conditions,timestamp," + String.join(",", COUNT_KEYS) + "\n");
        int rows = 0;
        for (long id : export.counterpointIds) {
            Counterpoint counterpoint = counterpoints.get(id);
            for (CountSession session : sessionsOf(counterpoint)) {
                for (Count count : session.counts) {
                    csv.append(String.join(",", Arrays.asList(String.valueOf(session.id), session.userId == null ? "" : String.valueOf(session.userId),
                            session.teamId == null ? "" : String.valueOf(session.teamId), String.valueOf(id), csv(counterpoint.name),
                            String.valueOf(counterpoint.lat), String.valueOf(counterpoint.lng), session.start, session.end,
                            csv(session.timezone), csv(String.join(";", session.conditionNames)), csv(count.timestamp))));
                    for (int value : count.values.values()) {
                        csv.append(',').append(value);
                    }
                    csv.append('\n');
                    rows++;
                }
            }
        }
        export.csv = csv.toString();
        export.id = nextExportId++;
        exports.add(export);
        return new JSONObject().put("status", "queued").put("id", export.id).put("email", export.email).put("rows", rows);
    }

    static String csv(String text) {
        return text == null ? "" : "\"" + text.replace("\"", "\"\"") + "\"";
    }

    // endregion

    // region surveys and localized text

    private JSONObject form(String id) {
        JSONObject form = forms.get(id(id));
        if (form == null) {
            throw new HttpError(404, "no form " + id);
        }
        return form;
    }

    private JSONObject localizedText(Request r) throws Exception {
        JSONArray list = new JSONArray();
        if (!seeded.isBefore(modifiedAfter(r))) {
            for (JSONObject string : strings) {
                list.put(string);
            }
        }
        return withServer(new JSONObject().put("strings", list), r);
    }

    /** Stores the session with its surveys, their submissions and values. */
    private JSONObject postSurveySession(Request r) throws Exception {
        JSONObject body = json(r);
        SurveySession session = readSession(body, new SurveySession());
        session.formId = known(body, "form_id", forms);
        JSONArray surveys = body.optJSONArray("surveys");
        for (int i = 0; surveys != null && i < surveys.length(); i++) {
            session.surveys.add(surveys.getJSONObject(i));
        }
        session.id = nextSurveySessionId++;
        surveySessions.put(session.id, session);
        return sessionJson(session).put("form_id", session.formId);
    }

    private static JSONObject withServer(JSONObject json, Request r) throws JSONException {
        return new JSONObject(json.toString().replace("{server}", r.server));
    }

    // endregion

    // region share images

    private File counterpointImage(Counterpoint counterpoint) {
        List<CountSession> sessions = sessionsOf(counterpoint);
        return png(ShareImages.card(counterpoint.name, counterpoint.intersection,
                sessions.size() + (sessions.size() == 1 ? " count" : " counts"), modes(sessions)));
    }

    private File countSessionImage(CountSession session) {
        Counterpoint counterpoint = counterpoints.get(session.counterpointId);
        String start = session.start.length() >= 16 ? session.start.substring(0, 16).replace('T', ' ') : session.start;
        return png(ShareImages.card(counterpoint.name, start + ", " + duration(session),
                session.counts.size() + " minutes counted", modes(List.of(session))));
    }

    private File surveySessionImage(SurveySession session) {
        Counterpoint counterpoint = counterpoints.get(session.counterpointId);
        String title = forms.get(session.formId).optString("title_key");
        return png(ShareImages.card(counterpoint.name, title, session.surveys.size()
                + (session.surveys.size() == 1 ? " survey in " : " surveys in ") + duration(session), null));
    }

    private static String duration(Session session) {
        long seconds = session.elapsedTime != null ? session.elapsedTime : 0;
        return seconds / 60 + " min " + seconds % 60 + " s";
    }

    private static File png(byte[] bytes) {
        return new File("image/png", bytes);
    }

    // endregion

    /** Google's geocode answer, from the counterpoints whose name, intersection or description hold every word asked. */
    private JSONObject geocode(String address) throws JSONException {
        // Unlike Google's Geocoding API, which resolves any address worldwide and also sends
        // address_components, types and a viewport in each result, this stub searches only the
        // stored counterpoints that are not banned. It fills just formatted_address,
        // geometry.location and a place_id built from the counterpoint id, and it checks no API
        // key.
        JSONArray results = new JSONArray();
        String[] words = String.valueOf(address).toLowerCase().split("[^\\p{L}\\p{N}]+");
        for (Counterpoint counterpoint : counterpoints.values()) {
            String place = (counterpoint.name + " " + counterpoint.intersection + " " + counterpoint.description).toLowerCase();
            boolean matches = counterpoint.banned == 0 && address != null && !address.trim().isEmpty();
            for (String word : words) {
                matches &= place.contains(word);
            }
            if (matches) {
                String formatted = counterpoint.intersection.isEmpty() ? counterpoint.name
                        : counterpoint.name.isEmpty() ? counterpoint.intersection : counterpoint.name + ", " + counterpoint.intersection;
                JSONObject location = new JSONObject().put("lat", counterpoint.lat).put("lng", counterpoint.lng);
                results.put(new JSONObject().put("formatted_address", formatted)
                        .put("geometry", new JSONObject().put("location", location))
                        .put("place_id", "counterpoint-" + counterpoint.id));
            }
        }
        // The status is only OK or ZERO_RESULTS. A missing or blank address gives ZERO_RESULTS
        // here, where Google answers INVALID_REQUEST. For a null address, String.valueOf gives the
        // one word "null", but matches starts false, so nothing is listed.
        return new JSONObject().put("results", results).put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS");
    }

    // region helpers

    /** The UTC time of the "modified_after" query; without one, the start of time. */
    private static Instant modifiedAfter(Request r) {
        String text = r.query.get("modified_after");
        try {
            return text == null ? Instant.EPOCH : LocalDateTime.parse(text, MODIFIED_AFTER).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            throw new HttpError(422, "modified_after is not yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
    }

    private User user(String id) {
        return found(users.get(id(id)), "user", id);
    }

    private Team team(String id) {
        return found(teams.get(id(id)), "team", id);
    }

    private Counterpoint counterpoint(String id) {
        return found(counterpoints.get(id(id)), "counterpoint", id);
    }

    private CountSession countSession(String id) {
        return found(countSessions.get(id(id)), "count session", id);
    }

    private SurveySession surveySession(String id) {
        return found(surveySessions.get(id(id)), "survey session", id);
    }

    private static <T> T found(T item, String what, String id) {
        if (item == null) {
            throw new HttpError(404, "no " + what + " " + id);
        }
        return item;
    }

    /** A path or form id; anything that is not a number (such as "null") names nothing. */
    private static long id(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A JSON id that must name a stored item; 422 otherwise. */
    private static long known(JSONObject body, String key, Map<Long, ?> items) {
        long id = body.optLong(key, -1);
        if (!items.containsKey(id)) {
            throw new HttpError(422, key + " names nothing stored");
        }
        return id;
    }

    private static String required(Request r, String name) {
        String value = r.form.get(name);
        if (empty(value)) {
            throw new HttpError(422, name + " is required");
        }
        return value;
    }

    private static String requiredText(JSONObject body, String key) {
        String value = text(body, key);
        if (empty(value)) {
            throw new HttpError(422, key + " is required");
        }
        return value;
    }

    private static JSONObject json(Request r) {
        if (r.json == null) {
            throw new HttpError(415, "a JSON body is required");
        }
        return r.json;
    }

    /** A string value; null when missing or JSON null. */
    static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    private static double number(String text, String name) {
        try {
            double value = Double.parseDouble(text);
            if (!Double.isNaN(value) && !Double.isInfinite(value)) {
                return value;
            }
        } catch (RuntimeException ignored) {
        }
        throw new HttpError(422, name + " is not a number");
    }

    /** "1" and "true" are 1, anything else 0. */
    private static int flag(String text) {
        return "1".equals(text) || "true".equalsIgnoreCase(text) ? 1 : 0;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static Object orNull(String text) {
        return text != null ? text : JSONObject.NULL;
    }

    private static String hash(String password) throws Exception {
        if (password == null) {
            return null;
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // endregion
}
