/*
 * Coordinates counterpoints, count and survey sessions, Spaces forms, localized configurations,
 * teams and users between a remote API manager and local GreenDAO stores. Read methods either
 * serve from a store and fall back to the API when the lookup comes back empty, or call the API
 * and write the returned entities into the matching store before handing them to the caller.
 * Counterpoints and localized text are refreshed incrementally: the time of the last successful
 * request is kept as a UTC string in the key store, and each load method uses it to ask the API
 * either for everything since a fixed early baseline date or only for changes since that time.
 * Results and errors travel through callbacks. Cache-only paths invoke them synchronously, and
 * network paths invoke them whenever the API manager does.
 */
package com.velrania.counterpoint.managers;

import android.content.Context;
import android.graphics.Bitmap;

import com.velrania.counterpoint.fragments.CounterpointStats;
import com.velrania.counterpoint.fragments.CreateCounterpointRequest;
import com.velrania.counterpoint.fragments.CreateImageFileRequest;
import com.velrania.counterpoint.fragments.UpdateCounterpointRequest;
import com.velrania.counterpoint.managers.api.ICounterpointAPIManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.models.CountSessionHistoryItem;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.SpacesSurveyRow;
import com.velrania.counterpoint.models.SpacesSurveyRowOption;
import com.velrania.counterpoint.models.SpacesSurveySection;
import com.velrania.counterpoint.models.SpacesSurveySubmission;
import com.velrania.counterpoint.models.SpacesSurveySubmissionValue;
import com.velrania.counterpoint.models.Survey;
import com.velrania.counterpoint.models.SurveySession;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.TeamMember;
import com.velrania.counterpoint.models.TeamType;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.stores.GreenDAOCountConditionsStore;
import com.velrania.counterpoint.stores.GreenDAOCountSessionStore;
import com.velrania.counterpoint.stores.GreenDAOCountStore;
import com.velrania.counterpoint.stores.GreenDAOCounterpointsStore;
import com.velrania.counterpoint.stores.GreenDAOSpacesFormStore;
import com.velrania.counterpoint.stores.GreenDAOStore;
import com.velrania.counterpoint.stores.GreenDAOTeamStore;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * All collaborators are injected through the constructor and none is checked for null, so every
 * store a method touches must be supplied. The key store is the only state this class reads back
 * between calls, and it holds the two refresh timestamps.
 */
public class CounterpointsManager {

    // the kConterpointsLastModifiedPreferencesKey is the key used to store the most recent date of a
    // refresh of all counterpoints
    private String kConterpointsLastModifiedPreferencesKey = "CounterpointsManagerLastModifiedDate";
    /**
     * Key for the time of the last successful localized-text refresh, stored in the same ISO form
     * as the counterpoint timestamp so both are parsed by the same formatter.
     */
    private String kLocalizedTextLastModifiedPreferencesKey = "kLocalizedTextLastModifiedPreferencesKey";

    /**
     * String storage for the two refresh timestamps. A missing entry, read back as null, is what
     * selects a full refresh from the baseline date.
     */
    private KeystoreInterface keyStore =  null;
    private ICounterpointAPIManager apiManager = null;
    private GreenDAOCounterpointsStore counterpointsStore;
    private GreenDAOCountSessionStore countSessionStore;
    private GreenDAOCountStore countStore = null;
    private GreenDAOCountConditionsStore countConditionsStore;
    private GreenDAOSpacesFormStore formStore = null;
    private GreenDAOStore<LocalizedConfiguration> localizedConfigStore = null;
    private GreenDAOStore<SpacesSurveySubmission> submissionStore = null;
    private GreenDAOStore<SpacesSurveySubmissionValue> submissionValueStore = null;
    private GreenDAOStore<Survey> surveyStore = null;
    private GreenDAOStore<SurveySession> surveySessionStore = null;
    private GreenDAOTeamStore teamStore = null;
    private GreenDAOStore<TeamMember> teamMemberStore = null;
    private GreenDAOStore<User> userStore = null;

    /**
     * Static, so it is shared by every instance and rebuilt by each constructor call. It both
     * writes and parses the refresh timestamps.
     */
    static private SimpleDateFormat iso8601DateFormatter; // constructed in constructor below

    public CounterpointsManager(ICounterpointAPIManager manager,
                                GreenDAOCounterpointsStore counterpointsStore,
                                KeystoreInterface keyStore,
                                GreenDAOCountSessionStore countSessionStore,
                                GreenDAOCountStore countStore,
                                GreenDAOCountConditionsStore countConditionsStore,
                                GreenDAOStore<LocalizedConfiguration> localizedConfigStore,
                                GreenDAOSpacesFormStore formStore,
                                GreenDAOStore<SpacesSurveySubmission> submissionStore,
                                GreenDAOStore<SpacesSurveySubmissionValue> submissionValueStore,
                                GreenDAOStore<SurveySession> surveySessionStore,
                                GreenDAOStore<Survey> surveyStore,
                                GreenDAOTeamStore teamStore,
                                GreenDAOStore<TeamMember> teamMemberStore,
                                GreenDAOStore<User> userStore) {
        apiManager = manager;
        this.keyStore = keyStore;
        this.counterpointsStore = counterpointsStore;
        this.countSessionStore = countSessionStore;
        this.countStore = countStore;
        this.countConditionsStore = countConditionsStore;
        this.formStore = formStore;
        this.localizedConfigStore = localizedConfigStore;
        this.submissionStore = submissionStore;
        this.submissionValueStore = submissionValueStore;
        this.surveyStore = surveyStore;
        this.surveySessionStore = surveySessionStore;
        this.teamStore = teamStore;
        this.teamMemberStore = teamMemberStore;
        this.userStore = userStore;
        // The Z is a quoted literal rather than a zone pattern. With the zone set to UTC below, a
        // moment at 13:05:09 UTC formats to a string ending in T13:05:09Z, and parsing only
        // accepts strings of exactly that shape.
        iso8601DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso8601DateFormatter.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
    }

    /**
     * Returns the same store instance this manager writes through to, so callers see every insert
     * made here.
     */
    public GreenDAOCounterpointsStore getCounterpointsStore() {
        return counterpointsStore;
    }

    public GreenDAOCountSessionStore getCountSessionStore() {
        return countSessionStore;
    }

    public GreenDAOCountStore getCountStore() {
        return countStore;
    }

    public GreenDAOCountConditionsStore getCountConditionsStore() {
        return countConditionsStore;
    }

    public GreenDAOStore<SpacesSurveySubmission> getSubmissionStore() {
        return submissionStore;
    }

    public GreenDAOStore<SpacesSurveySubmissionValue> getSubmissionValueStore() {
        return submissionValueStore;
    }

    public GreenDAOStore<SurveySession> getSurveySessionStore() {
        return surveySessionStore;
    }

    public GreenDAOStore<Survey> getSurveyStore() {
        return surveyStore;
    }

    // general store operations

    public void loadCounterpointsFromNetwork(OnSuccessCallback callback) {

        // Read once, before the cache lookup, so the asynchronous branches below all decide from
        // the same value.
        String dateString = keyStore.get(kConterpointsLastModifiedPreferencesKey, null);
        getAllCachedCounterpoints(new OnItemsCallback<Counterpoint>() {
            @Override
            public void onItems(List<Counterpoint> items) {
                Date lastRetrievedDate;
                // A full refresh from the baseline is chosen when no timestamp was ever saved or
                // the cache is small. With 2999 cached items the stored date is ignored, while
                // with 3500 items and a saved string the fetch covers only changes since that
                // string's time.
                if (dateString == null || items.size() < 3000) {
                    lastRetrievedDate = new GregorianCalendar(2011, 1 , 1).getTime();
                } else {
                    try {
                        lastRetrievedDate = iso8601DateFormatter.parse(dateString);
                    } catch (ParseException e) {
                        // handles edge condition where date string exists but is unparseable
                        e.printStackTrace();
                        // A stored but unparseable string ends the call without any network
                        // request. Only a successful refresh rewrites the key, so this branch
                        // repeats until some other refresh overwrites it.
                        callback.onError(new Error("failed to parse"));
                        return;
                    }
                }
                // The returned items are not used here, because refreshCounterpointsFromNetwork
                // has already inserted them into the store before calling back.
                refreshCounterpointsFromNetwork(lastRetrievedDate, new OnItemsCallback<Counterpoint>() {
                    @Override
                    public void onItems(List<Counterpoint> items) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Error e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onError(Error e) {
                // If the cache lookup itself fails, the stored date is not consulted and a full
                // refresh from the baseline is requested.
                Date lastRetrievedDate = new GregorianCalendar(2011, 1 , 1).getTime();
                refreshCounterpointsFromNetwork(lastRetrievedDate, new OnItemsCallback<Counterpoint>() {
                    @Override
                    public void onItems(List<Counterpoint> items) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Error e) {
                        callback.onError(e);                    }
                });
            }
        });
    }

    /**
     * Shared by both load paths. It fetches counterpoints changed since lastRetrievedDate, saves
     * the new timestamp, writes the items to the store, and only then reports them.
     */
    private void refreshCounterpointsFromNetwork(Date lastRetrievedDate, OnItemsCallback<Counterpoint> callback) {
        // Captured before the request is sent, so records changed while the request is in flight
        // still fall inside the window of the next incremental fetch.
        final Date updateDate = new Date();
        apiManager.getAllCounterpoints(lastRetrievedDate, new OnItemsCallback<Counterpoint>() {
            @Override
            public void onItems(List<Counterpoint> items) {
                // Written only on success, so a failed fetch leaves the previous timestamp and the
                // next load asks again from the same point.
                keyStore.set(kConterpointsLastModifiedPreferencesKey, iso8601DateFormatter.format(updateDate));
                counterpointsStore.insert(items);
                callback.onItems(items);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    // newtork promises for making API requests

    public void refreshCounterpointsFromNetwork(OnItemsCallback<Counterpoint> callback) {
        // Always fetches from the baseline whatever timestamp is stored, and on success overwrites
        // that timestamp like an incremental refresh does.
        refreshCounterpointsFromNetwork(new GregorianCalendar(2011, 1 , 1).getTime(), callback);
    }

    public void getAllCachedCounterpoints(OnItemsCallback<Counterpoint> callback) {
        List<Counterpoint> counterpoints = counterpointsStore.getAllCounterpoints();
        // An empty cache falls through to a full network fetch, and the caller receives what the
        // store then holds, without the banned counterpoints the fetch brought.
        if (counterpoints.size() == 0) {
            refreshCounterpointsFromNetwork(new OnItemsCallback<Counterpoint>() {
                @Override
                public void onItems(List<Counterpoint> items) {
                    callback.onItems(counterpointsStore.getAllCounterpoints());
                }

                @Override
                public void onError(Error e) {
                    callback.onError(e);
                }
            });
        } else {
            callback.onItems(counterpoints);
        }
    }

    /**
     * A session counts as unsynced when its id is null or 0, meaning it was never given a server
     * id. Null entries from the store are skipped, and the callback runs synchronously, receiving
     * an empty list when every session has an id.
     */
    public void getAllUnsyncedCountSessions(OnItemsCallback<CountSession> callback) {
        List<CountSession> unsynced = new ArrayList<>();
        List<CountSession> allSessions = countSessionStore.getAll();
        for (CountSession cs: allSessions) {
            if (cs != null && (cs.getId() == null || cs.getId() == 0L )) {
                unsynced.add(cs);
            }
        }
        callback.onItems(unsynced);
    }

    /**
     * Uses the same null-or-zero id rule as count sessions, applied to survey sessions, and also
     * reports synchronously.
     */
    public void getAllUnsyncedSurveySessions(OnItemsCallback<SurveySession> callback) {
        List<SurveySession> unsynced = new ArrayList<>();
        List<SurveySession> allSessions = surveySessionStore.getAll();
        for (SurveySession ss: allSessions) {
            if (ss != null && (ss.getId() == null || ss.getId() == 0L )) {
                unsynced.add(ss);
            }
        }
        callback.onItems(unsynced);
    }

    public void getOneCounterpoint(final String identifier, final OnItemCallback<Counterpoint> callback) {
        // A successful fetch is written through to the store. On network failure the cached copy
        // is used instead, and with none cached the error is reported.
        apiManager.getOneCounterpoint(identifier, new OnItemCallback<Counterpoint>() {
            @Override
            public void onItem(Counterpoint item) {
                counterpointsStore.insert(item);
                callback.onItem(item);
            }

            @Override
            public void onError(Error e) {
                // This cache check must come first. getCachedCounterpoint falls back to
                // getOneCounterpoint on a miss, so calling it with nothing cached would repeat the
                // network request, and on a lasting failure that would repeat without end.
                if (getCachedOnlyCounterpoint(identifier) == null) {
                    callback.onError(e);
                    return;
                }
                getCachedCounterpoint(identifier, new OnItemCallback<Counterpoint>() {
                    @Override
                    public void onItem(Counterpoint item) {
                        callback.onItem(item);
                    }

                    @Override
                    public void onError(Error e) {
                        callback.onError(e);
                    }
                });
            }
        });
    }

    /**
     * Stats are passed straight through from the API and are never cached.
     */
    public void getCounterpointStats(String identifier, final OnItemCallback<CounterpointStats> callback) {
        apiManager.getCounterpointStats(identifier, callback);
    }

    /**
     * On a miss the lookup goes to the network through getOneCounterpoint, which stores the
     * fetched counterpoint, so a second call for the same identifier is answered from the cache.
     */
    public void getCachedCounterpoint(String identifier, final OnItemCallback<Counterpoint> callback) {
        Counterpoint cached = counterpointsStore.getCounterpoint(identifier);
        if( cached == null ) {
            getOneCounterpoint(identifier, callback);
        } else {
            callback.onItem(cached);
        }
    }

    /**
     * Synchronous and store-only. It returns null when the identifier is not cached and never
     * touches the network.
     */
    public Counterpoint getCachedOnlyCounterpoint(String identifier) {
        return counterpointsStore.getCounterpoint(identifier);
    }

    public void searchCachedCounterpoints(final CounterpointSearchRequest request, final OnItemsCallback<Counterpoint> callback) {
        // All filtering and paging happen in the store. Text, user and team criteria come from the
        // request, and skip and limit select one page of the matches.
        List<Counterpoint> items = counterpointsStore.searchCounterpoints(request.anyTextContainsString, request.userId, request.teamId, request.skip, request.limit);
        callback.onItems(items);
    }

    public void updateCounterpoint(UpdateCounterpointRequest request, final OnItemCallback<Counterpoint> callback) {
        // The server's version of the counterpoint replaces the cached one before the caller sees
        // it, so later cached reads and searches reflect the update.
        apiManager.putOneCounterpoint(request, new OnItemCallback<Counterpoint>() {
            @Override
            public void onItem(Counterpoint item) {
                counterpointsStore.insert(item);
                callback.onItem(item);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    public void createCounterpoint(CreateCounterpointRequest request, final OnItemCallback<Counterpoint> callback) {
        // The created counterpoint, as returned by the server, is inserted into the cache so
        // cached lookups and searches can find it immediately.
        apiManager.postOneCounterpoint(request, new OnItemCallback<Counterpoint>() {
            @Override
            public void onItem(Counterpoint item) {
                counterpointsStore.insert(item);
                callback.onItem(item);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    public void createCountSession(CountSession postable, final OnItemCallback<CountSession> callback) {
        // Unlike counterpoint creation, the posted session is not written to any store here. The
        // item returned by the API is passed on unchanged.
        apiManager.postCountSession(postable, new OnItemCallback<CountSession>() {
            @Override
            public void onItem(CountSession item) {
                callback.onItem(item);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    public void sendDownloadDataEmail(String email, List<String> counterpointIds, OnSuccessCallback callback) {
        apiManager.sendDownloadDataEmail(email, counterpointIds, callback);
    }

    /**
     * Before fetching, every option, row and section of the cached form is deleted, innermost
     * first: options, then their row, then the section. The deletion happens whatever the network
     * result, and the form object itself is not deleted here.
     */
    public void getSpacesForm(final String formId, OnItemCallback<SpacesSurveyForm> callback) {
        SpacesSurveyForm form = getCachedSpacesForm(formId);
        if (form != null) {
            for (SpacesSurveySection section: form.getSections()) {
                for (SpacesSurveyRow row: section.getRows()) {
                    for (SpacesSurveyRowOption rowOption: row.getRowOptions()) {
                        rowOption.delete();
                    }
                    row.delete();
                }
                section.delete();
            }
        }
        // The fetched form goes straight to the caller and is not inserted into the form store by
        // this method.
        apiManager.getOneSpacesForm(formId, callback);
    }

    public SpacesSurveyForm getCachedSpacesForm(String identifier) {
        return formStore.get(identifier);
    }

    /**
     * Submissions and survey sessions below are posted as-is, and the API result reaches the
     * caller without being stored here.
     */
    public void postSpacesSubmission(SpacesSurveySubmission postable, final OnItemCallback<SpacesSurveySubmission> callback) {
        apiManager.postOneSpacesFormSubmission(postable, callback);
    }

    public void postSurveySession(SurveySession postable, final OnItemCallback<SurveySession> callback) {
        apiManager.postOneSurveySession(postable, callback);
    }

    public void loadLocalizedText(OnSuccessCallback callback) {
        // Follows the same timestamp scheme as counterpoints, except that no cache-size threshold
        // forces a full refresh: any stored string that parses gives an incremental fetch.
        String dateString = keyStore.get(kLocalizedTextLastModifiedPreferencesKey, null);
        Date lastRetrievedDate;
        if (dateString == null) {
            lastRetrievedDate = new GregorianCalendar(2011, 1 , 1).getTime();
        } else {
            try {
                lastRetrievedDate = iso8601DateFormatter.parse(dateString);
            } catch (ParseException e) {
                // handles edge condition where date string exists but is unparseable
                e.printStackTrace();
                // As with counterpoints, an unparseable stored string ends the call before any
                // network request.
                callback.onError(new Error("failed to parse"));
                return;
            }
        }

        refreshLocalizedConfigurationsFromNetwork(lastRetrievedDate, new OnItemsCallback<LocalizedConfiguration>() {
            @Override
            public void onItems(List<LocalizedConfiguration> items) {
                callback.onSuccess();
            }

            @Override
            public void onError(Error e) {
                // A failed network refresh still counts as success when cached configurations
                // exist. When the store is empty, getAllCachedLocalizedConfigurations makes one
                // more attempt, a full network refresh.
                getAllCachedLocalizedConfigurations(new OnItemsCallback<LocalizedConfiguration>() {
                    @Override
                    public void onItems(List<LocalizedConfiguration> items) {
                        if (items.size() > 0) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Error e) {
                        callback.onError(e);
                    }
                });
            }
        });
    }

    /**
     * Always fetches from the baseline, and on success rewrites the localized-text timestamp.
     */
    public void refreshLocalizedConfigurationsFromNetwork(OnItemsCallback<LocalizedConfiguration> callback) {
        refreshLocalizedConfigurationsFromNetwork(new GregorianCalendar(2011, 1 , 1).getTime(), callback);
    }


    /**
     * Saves the timestamp captured before the request, then passes the items on. Unlike the
     * counterpoint refresh, this method does not insert the items into localizedConfigStore.
     */
    private void refreshLocalizedConfigurationsFromNetwork(Date lastRetrievedDate, OnItemsCallback<LocalizedConfiguration> callback) {
        final Date updateDate = new Date();
        apiManager.getAllLocalizedConfigurations(lastRetrievedDate, new OnItemsCallback<LocalizedConfiguration>() {
            @Override
            public void onItems(List<LocalizedConfiguration> items) {
                keyStore.set(kLocalizedTextLastModifiedPreferencesKey, iso8601DateFormatter.format(updateDate));
                callback.onItems(items);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    /**
     * An empty store triggers a full network refresh, and the caller then receives the network
     * items rather than a store read. Otherwise the cached list is returned synchronously.
     */
    public void getAllCachedLocalizedConfigurations(OnItemsCallback<LocalizedConfiguration> callback) {
        List<LocalizedConfiguration> configs = localizedConfigStore.getAll();
        if (configs.size() == 0) {
            refreshLocalizedConfigurationsFromNetwork(callback);
        } else {
            callback.onItems(configs);
        }
    }

    /**
     * Uses a raw callback type. The fetched teams are inserted into the team store before the
     * caller receives them.
     */
    public void loadTeamsFromNetwork(final OnItemsCallback callback) {
        apiManager.getAllTeams(new OnItemsCallback<Team>() {
            @Override
            public void onItems(List<Team> items) {
                teamStore.insert(items);
                callback.onItems(items);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Write-through like loadTeamsFromNetwork, for a single team by id.
     */
    public void getOneTeam(String teamid, final OnItemCallback callback) {
        apiManager.getOneTeam(teamid, new OnItemCallback<Team>() {
            @Override
            public void onItem(Team item) {
                teamStore.insert(item);
                callback.onItem(item);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Synchronous store lookup that returns null when the team is not cached.
     */
    public Team getCachedTeam(String teamId) {
        return teamStore.getTeam(teamId);
    }

    /**
     * Joins with a null password, for teams that have none.
     */
    public void joinTeam(String teamId, String userId, final OnSuccessCallback callback) {
        joinTeam(teamId, userId, null, callback);
    }

    /** Joins with the team's password, which a team that has one requires. */
    public void joinTeam(String teamId, String userId, String password, final OnSuccessCallback callback) {
        // Logs the team and user ids to standard output on every join attempt.
        System.out.println(String.format("APP LINKS - Linking team: %s to %s", teamId, userId));
        apiManager.joinTeam(teamId, userId, password, new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Success is reported only after both the removal and the follow-up user fetch succeed, and a
     * failure in either step goes to onError. The fetched user is discarded and, unlike in
     * getOneUser, not written to the user store.
     */
    public void removeFromTeam(final String userId, final OnSuccessCallback callback) {
        apiManager.removeFromTeam(userId, new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                // fetch the user again before reporting success
                apiManager.getOneUser(userId, new OnItemCallback<User>() {
                    @Override
                    public void onItem(User item) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Error e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    /**
     * The created team returned by the server is cached in the team store before the caller
     * receives it.
     */
    public void createTeam(String name, TeamType team_type, String address, String password, final OnItemCallback<Team> callback) {
        apiManager.createTeam(name, team_type, address, password, new OnItemCallback<Team>() {
            @Override
            public void onItem(Team item) {
                teamStore.insert(item);
                callback.onItem(item);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    public void postImage(CreateImageFileRequest request, final OnItemCallback<File> callback) {
        apiManager.postImage(request, callback);
    }

    /**
     * When an image is given it is uploaded first, and the profile update starts only after the
     * upload succeeds. An upload failure is reported and no update is sent. Without an image, the
     * update is sent directly.
     */
    public void updateUser(final String userId, CreateImageFileRequest image, final String name, final String email, final String city, final String country, final OnItemCallback<User> calbback) {
        if (image != null) {
            apiManager.postImage(image, new OnItemCallback<File>() {
                @Override
                public void onItem(File item) {
                    // The uploaded File returned by postImage is not passed to updateUser. The
                    // update sends only the id and the text fields, and the resulting user is not
                    // stored.
                    apiManager.updateUser(userId, name, email, city, country, new OnItemCallback<User>() {
                        @Override
                        public void onItem(User item) {
                            calbback.onItem(item);
                        }

                        @Override
                        public void onError(Error e) {
                            calbback.onError(e);
                        }
                    });
                }

                @Override
                public void onError(Error e) {
                    calbback.onError(e);
                }
            });
        } else {
            apiManager.updateUser(userId, name, email, city, country, new OnItemCallback<User>() {
                @Override
                public void onItem(User item) {
                    calbback.onItem(item);
                }

                @Override
                public void onError(Error e) {
                    calbback.onError(e);
                }
            });
        }

    }

    /**
     * The fetched user is inserted into the user store before the caller receives it.
     */
    public void getOneUser(final String userId, final OnItemCallback callback) {
        apiManager.getOneUser(userId, new OnItemCallback<User>() {
            @Override
            public void onItem(User item) {
                userStore.insert(item);
                callback.onItem(item);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    public void getCounterpointCountSessionHistory(String identifier, final OnItemsCallback<CountSessionHistoryItem> callback) {
        apiManager.getCounterpointCountSessionHistory(identifier, new OnItemsCallback<CountSessionHistoryItem>() {
            @Override
            public void onItems(List<CountSessionHistoryItem> items) {
                // The list from the API is sorted in place, newest first. Negating compareTo
                // reverses the ascending order, so for start times 09:00 and 14:00, 14:00 comes
                // first. A null startDate on lhs would throw.
                Collections.sort(items, new Comparator<CountSessionHistoryItem>() {
                    @Override
                    public int compare(CountSessionHistoryItem lhs, CountSessionHistoryItem rhs) {
                        return lhs.startDate.compareTo(rhs.startDate) * -1;
                    }
                });
                callback.onItems(items);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    public void getUsersCountSessionHistory(final String identifier, final OnItemsCallback<CountSessionHistoryItem> callback) {
        apiManager.getUserCountSessionHistory(identifier, new OnItemsCallback<CountSessionHistoryItem>() {
            @Override
            public void onItems(List<CountSessionHistoryItem> items) {
                // Uses the same in-place, newest-first ordering by startDate as the counterpoint
                // history above.
                Collections.sort(items, new Comparator<CountSessionHistoryItem>() {
                    @Override
                    public int compare(CountSessionHistoryItem lhs, CountSessionHistoryItem rhs) {
                        return lhs.startDate.compareTo(rhs.startDate) * -1;
                    }
                });
                callback.onItems(items);
            }

            @Override
            public void onError(Error e) {
                callback.onError(e);
            }
        });
    }

    /**
     * The Context is passed through to the API manager, which builds the Bitmap. The three
     * share-image methods do no caching here.
     */
    public void getCounterpointShareImage(Context context, String referenceId, final OnItemCallback<Bitmap> callback) {
        apiManager.getCounterpointShareImage(context, referenceId, callback);
    }

    public void getCountSessionShareImage(Context context, String session, final OnItemCallback<Bitmap> callback) {
        apiManager.getCountSessionShareImage(context, session, callback);
    }

    public void getSurveySessionShareImage(Context context, String surveySession, final OnItemCallback<Bitmap> callback) {
        apiManager.getSurveySessionShareImage(context, surveySession, callback);
    }
}
