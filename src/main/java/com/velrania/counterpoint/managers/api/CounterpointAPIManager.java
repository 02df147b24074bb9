/*
 * Wraps each server endpoint the app uses in a method that builds an AndroidNetworking request,
 * runs it asynchronously and reports the outcome through a callback the caller passes in. Every
 * AndroidNetworking request carries the headers from defaultHeaders, and JSON replies become
 * models through a graph of IJSONMapper objects that the constructor wires together once, several
 * of them handed the IStore instances given to it. Failures reach callers as an Error or
 * AuthenticationError built from the library's error detail, with a few status codes (400, 403)
 * turned into specific outcomes. Creating or updating a counterpoint chains three calls: the main
 * request, an optional upload through postImage, then a fresh fetch through getOneCounterpoint.
 * Share images are loaded as bitmaps through Glide instead of AndroidNetworking.
 */
package com.velrania.counterpoint.managers.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.authentication.AuthenticationError;
import com.velrania.counterpoint.authentication.AuthenticationErrorType;
import com.velrania.counterpoint.authentication.LoginRequest;
import com.velrania.counterpoint.authentication.OnAuthenticationLoginCallback;
import com.velrania.counterpoint.authentication.OnAuthenticationRegisterCallback;
import com.velrania.counterpoint.authentication.OnAuthenticationUpdateCallback;
import com.velrania.counterpoint.authentication.OnFacebookAuthenticationLoginCallback;
import com.velrania.counterpoint.authentication.OnTwitterAuthenticationLoginCallback;
import com.velrania.counterpoint.authentication.RegistrationRequest;
import com.velrania.counterpoint.authentication.UpdateUserRequest;
import com.velrania.counterpoint.fragments.CounterpointStats;
import com.velrania.counterpoint.fragments.CreateCounterpointRequest;
import com.velrania.counterpoint.fragments.CreateImageFileRequest;
import com.velrania.counterpoint.fragments.UpdateCounterpointRequest;
import com.velrania.counterpoint.managers.LocalizedConfiguration;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.modelmappers.CounterpointAPIConditionsJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPICountJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPICountSessionJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPICounterpointJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPICounterpointStatsJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPILocalizedConfigurationJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPISpacesSubmissionJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPISpacesSubmissionValueJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPISpacesSurveyFormJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPISpacesSurveyRowJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPISpacesSurveyRowOptionJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPISpacesSurveySectionJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPISurveyJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPISurveySessionJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPITeamJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPITeamMemberJSONMapper;
import com.velrania.counterpoint.modelmappers.CounterpointAPIUserJSONMapper;
import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.CountCondition;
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
import com.velrania.counterpoint.models.mapperinterfaces.IJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.BackgroundRunningTaskDeferred;
import com.velrania.counterpoint.utils.OnDoWorkInBackgroundCallback;
import com.velrania.counterpoint.utils.logging.LogType;
import com.velrania.counterpoint.utils.logging.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the URL builder and the date formatter, its only state is the mapper graph built in
 * the constructor; each public method starts its own request and returns before the reply arrives,
 * so results only ever come back through the callback argument.
 */
public class CounterpointAPIManager implements ICounterpointAPIManager {

    // endpoints
    private ConnectionURLS connectionURLS = new ConnectionURLS();
    /**
     * Static, so every instance shares one formatter, and each constructor call replaces it. The
     * pattern has no milliseconds and ends in a literal 'Z', which only matches real UTC time
     * because the constructor sets the UTC zone; it builds the modified_after query value.
     */
    private static SimpleDateFormat iso8601DateFormatter;



    /**
     * Built with the team mapper as a constructor argument, so it can only be created after
     * teamJSONMapper exists.
     */
    private IJSONMapper<User> userJSONMapper;


    /**
     * Leaf mapper with no child mappers; it is passed into the count session mapper.
     */
    private IJSONMapper<Count> countMapper;
    /**
     * Leaf mapper passed into the count session mapper alongside the count mapper.
     */
    private IJSONMapper<CountCondition> conditionsMapper;
    /**
     * Composite mapper holding both the count and condition mappers; used on its own for count
     * session upload and history, and as the child of the counterpoint mapper.
     */
    private IJSONMapper<CountSession> countSessionsJSONMapper;


    /**
     * Top of the counterpoint chain: it receives the count session mapper, which in turn holds the
     * count and condition mappers.
     */
    private IJSONMapper<Counterpoint> counterpointJSONMapper;
    /**
     * The only mapper here constructed without a store or child mapper.
     */
    private IJSONMapper<CounterpointStats> counterpointStatsJSONMapper;

    /**
     * Innermost mapper of the submission chain: value, then submission, then survey, then survey
     * session.
     */
    private IJSONMapper<SpacesSurveySubmissionValue> spacesSubmissionValueJSONMapper;
    /**
     * Used directly to serialize uploads and parse replies in postOneSpacesFormSubmission, and
     * also as the child of the survey mapper.
     */
    private IJSONMapper<SpacesSurveySubmission> spacesSubmissionJSONMapper;
    /**
     * Holds the submission mapper; reached from outside only through the survey session mapper.
     */
    private IJSONMapper<Survey> surveyJSONMapper;
    /**
     * Serializes SurveySession bodies and parses the server's reply in postOneSurveySession.
     */
    private IJSONMapper<SurveySession> surveySessionJSONMapper;
    /**
     * Top of the form chain, which nests section, row and row option mappers created as locals in
     * the constructor.
     */
    private IJSONMapper<SpacesSurveyForm> spacesSurveyFormJSONMapper;
    /**
     * Applied element by element in getAllLocalizedConfigurations, not through fromJSONArray.
     */
    private IJSONMapper<LocalizedConfiguration> localizedConfigurationsJSONMapper;
    /**
     * Shared by team endpoints and by the user mapper, so team parsing is the same in both paths.
     */
    private IJSONMapper<Team> teamJSONMapper;
    /**
     * Only passed into the team mapper; no endpoint uses it directly.
     */
    private IJSONMapper<TeamMember> teamMemberJSONMapper;

    /**
     * Creates every mapper leaf first, because each composite mapper takes its children as
     * constructor arguments; reading a field before it is assigned would pass null into the
     * parent. Stores are not kept in fields: they live only inside the mappers that received them.
     */
    public CounterpointAPIManager(IStore<Count> counts, IStore<CountCondition> countConditions, IStore<Counterpoint> counterpoints, IStore<CountSession> countSessions, IStore<LocalizedConfiguration> localizedConfigurations, IStore<SpacesSurveyForm> spacesSurveyForms, IStore<SpacesSurveySection> spacesSurveySections, IStore<SpacesSurveyRow> spacesSurveyRows, IStore<SpacesSurveyRowOption> spacesSurveyRowOptions,IStore<Team> teams, IStore<TeamMember> teamMembers, IStore<User> users) {
        // Reassigns the shared static formatter, so the most recently built instance defines the
        // one all instances use.
        iso8601DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Without UTC the device zone would be used and the trailing literal 'Z' would mislabel
        // local time as UTC.
        iso8601DateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        // instantiate mappers
        teamMemberJSONMapper = new CounterpointAPITeamMemberJSONMapper(teamMembers);
        // Depends on teamMemberJSONMapper, assigned on the line above.
        teamJSONMapper = new CounterpointAPITeamJSONMapper(teams,teamMemberJSONMapper);
        // Depends on teamJSONMapper, assigned on the line above.
        userJSONMapper = new CounterpointAPIUserJSONMapper(users,teamJSONMapper);
        countMapper = new CounterpointAPICountJSONMapper(counts);
        conditionsMapper = new CounterpointAPIConditionsJSONMapper(countConditions);
        // Needs both countMapper and conditionsMapper already assigned.
        countSessionsJSONMapper = new CounterpointAPICountSessionJSONMapper(countMapper,conditionsMapper,countSessions);
        // Needs countSessionsJSONMapper already assigned.
        counterpointJSONMapper = new CounterpointAPICounterpointJSONMapper(countSessionsJSONMapper,counterpoints);
        counterpointStatsJSONMapper = new CounterpointAPICounterpointStatsJSONMapper();

        // Spaces surveys
        spacesSubmissionValueJSONMapper = new CounterpointAPISpacesSubmissionValueJSONMapper();
        // Takes the value mapper, so the value mapper must be built first.
        spacesSubmissionJSONMapper = new CounterpointAPISpacesSubmissionJSONMapper(spacesSubmissionValueJSONMapper);
        // Chain continues upward: the survey mapper wraps the submission mapper.
        surveyJSONMapper = new CounterpointAPISurveyJSONMapper(spacesSubmissionJSONMapper);
        // Completes the survey chain used by postOneSurveySession.
        surveySessionJSONMapper = new CounterpointAPISurveySessionJSONMapper(surveyJSONMapper);
        // Row option, row and section mappers are locals, so they are reachable only through the
        // form mapper built from them.
        CounterpointAPISpacesSurveyRowOptionJSONMapper rowOption = new CounterpointAPISpacesSurveyRowOptionJSONMapper(spacesSurveyRowOptions);
        // Receives the row option mapper created just above.
        CounterpointAPISpacesSurveyRowJSONMapper row = new CounterpointAPISpacesSurveyRowJSONMapper(spacesSurveyRows, rowOption);
        // Receives the row mapper created just above.
        CounterpointAPISpacesSurveySectionJSONMapper section = new CounterpointAPISpacesSurveySectionJSONMapper(spacesSurveySections,row);
        // Last link of the form chain, used by getOneSpacesForm.
        spacesSurveyFormJSONMapper = new CounterpointAPISpacesSurveyFormJSONMapper(spacesSurveyForms,section);

        // Localized Configurations
        localizedConfigurationsJSONMapper = new CounterpointAPILocalizedConfigurationJSONMapper(localizedConfigurations);
    }

    // region request constructions
    public Map<String, String> defaultHeaders() {
        // A new map each call, so a caller that adds to or changes the returned map does not
        // affect later requests.
        Map<String, String> headers = new HashMap<>();
        // A fixed Basic value, the same on every request and not tied to whichever user is logged
        // in.
        headers.put("Authorization",
                "Basic a2ZqaGZkc2toZnNka2poenhua2pzaGZrc2RuZnNkOmtzZmFoc2tkamhmc2Rmc2RvZm53a2ZuZXdramZuZXdrX3NlY3JldA==");
        // Read at each call, so a change of device locale applies from the next request on;
        // Locale.getLanguage gives the bare language code, for example "fr", without the country
        // part.
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        return headers;
    }
    // endregion

    // region User endpoints
    @Override
    public void login(final LoginRequest loginRequest, final OnAuthenticationLoginCallback<User> callback) {

        // Sends email and password as form body parameters, not as JSON.
        ANRequest request = AndroidNetworking.post(connectionURLS.loginURL())
                .addHeaders(defaultHeaders())
                .addBodyParameter("email", loginRequest.email)
                .addBodyParameter("password", loginRequest.password)
                .build();

        // Logs the built request object at VERBOSE before it is sent; the same pattern precedes
        // every AndroidNetworking request below.
        Logger.log(LogType.VERBOSE,request.toString());

        // Both branches hand back the original loginRequest so the caller can match the reply to
        // the attempt that produced it.
        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The mapped user is passed on without a null check, unlike getOneUser, which
                // reports a parse failure instead.
                final User user = userJSONMapper.fromJSON(response);
                callback.onUser(loginRequest, user);
            }

            @Override
            public void onError(ANError anError) {
                // Every failure, whatever its status code, becomes UnknownError carrying the
                // library's error detail text.
                callback.onError(loginRequest, new AuthenticationError(AuthenticationErrorType.UnknownError, anError.getErrorDetail()));
            }
        });
    }

    /**
     * Same flow as login, with more profile fields in the form body.
     */
    @Override
    public void register(final RegistrationRequest registrationRequest, final OnAuthenticationRegisterCallback<User> callback) {

        // under18 travels as text: true becomes "1" and false "0"; a null parentEmail is sent as
        // an empty string so the field is always present.
        ANRequest request = AndroidNetworking.post(connectionURLS.signupURL())
                .addHeaders(defaultHeaders())
                .addBodyParameter("email", registrationRequest.email)
                .addBodyParameter("password", registrationRequest.password)
                .addBodyParameter("name", registrationRequest.name)
                .addBodyParameter("city", registrationRequest.city)
                .addBodyParameter("country", registrationRequest.country)
                .addBodyParameter("under18", String.valueOf(registrationRequest.under18 ? 1 : 0))
                .addBodyParameter("type", registrationRequest.type)
                .addBodyParameter("parentEmail", registrationRequest.parentEmail != null ? registrationRequest.parentEmail : "")
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                final User user = userJSONMapper.fromJSON(response);
                callback.onUser(registrationRequest, user);
            }

            @Override
            public void onError(ANError anError) {
                // A 400 reply is always read as the email being taken; any other code becomes
                // UnknownError, so a 400 caused by other bad input is also reported as
                // EmailAlreadyTaken.
                if (anError.getErrorCode() == 400) {
                    callback.onError(registrationRequest, new AuthenticationError(AuthenticationErrorType.EmailAlreadyTaken, anError.getErrorDetail()));
                } else {
                    callback.onError(registrationRequest, new AuthenticationError(AuthenticationErrorType.UnknownError, anError.getErrorDetail()));
                }
            }
        });
    }

    /**
     * Overload taking a request object, used by both unlink methods; each Twitter and Facebook
     * field goes out as "" when null, so these six keys are always in the body, while name, email,
     * city and country are passed as they are.
     */
    public void updateUser(UpdateUserRequest updateUserRequest, final OnAuthenticationUpdateCallback<User> callback) {

        // PUT to the user detail URL keyed by the request's identifier; the reply is parsed as a
        // full user.
        ANRequest apiRequest = AndroidNetworking.put(connectionURLS.userDetailURL(updateUserRequest.identifier))
                .addHeaders(defaultHeaders())
                .addBodyParameter("name", updateUserRequest.name)
                .addBodyParameter("email", updateUserRequest.email)
                .addBodyParameter("city", updateUserRequest.city)
                .addBodyParameter("country", updateUserRequest.country)
                .addBodyParameter("twitter_id", updateUserRequest.twitterUserId != null ? updateUserRequest.twitterUserId : "")
                .addBodyParameter("twitter_auth_token", updateUserRequest.twitterAuthToken != null ? updateUserRequest.twitterAuthToken : "")
                .addBodyParameter("twitter_auth_token_secret", updateUserRequest.twitterAuthTokenSecret != null ? updateUserRequest.twitterAuthTokenSecret : "")
                .addBodyParameter("twitter_username", updateUserRequest.twitterUsername != null ? updateUserRequest.twitterUsername : "")
                .addBodyParameter("facebook_id", updateUserRequest.facebookId != null ? updateUserRequest.facebookId : "")
                .addBodyParameter("facebook_access_token", updateUserRequest.facebookAccessToken != null ? updateUserRequest.facebookAccessToken : "")
                .build();



        Logger.log(LogType.VERBOSE,apiRequest.toString());

        apiRequest.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                final User user = userJSONMapper.fromJSON(response);
                callback.onUser(updateUserRequest, user);
            }

            @Override
            public void onError(ANError anError) {
                // Every failure is reported as UnknownError, like login.
                callback.onError(updateUserRequest, new AuthenticationError(AuthenticationErrorType.UnknownError,anError.getErrorDetail()));
            }
        });
    }

    /**
     * Builds an UpdateUserRequest from the user, overrides only the four Twitter fields, sends it
     * through updateUser and adapts its two-argument callback to the single-item OnItemCallback.
     */
    public void unlinkFromTwitter(User user, final OnItemCallback<User> callback) {
        UpdateUserRequest request = new UpdateUserRequest(user);

        // Sets empty strings, overriding whatever the UpdateUserRequest constructor put in these
        // fields; name, email, city, country and the Facebook fields keep the constructor's
        // values.
        request.twitterUserId = "";
        request.twitterAuthToken = "";
        request.twitterAuthTokenSecret = "";
        request.twitterUsername = "";

        this.updateUser(request, new OnAuthenticationUpdateCallback<User>() {
            @Override
            public void onUser(UpdateUserRequest request, User user) {
                // The request argument is dropped; only the returned user reaches the caller.
                callback.onItem(user);
            }

            @Override
            public void onError(UpdateUserRequest request, AuthenticationError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Same pattern as unlinkFromTwitter, but clears only the two Facebook fields; the Twitter
     * fields keep the values the constructor set.
     */
    public void unlinkFromFacebook(User user, final OnItemCallback<User> callback) {
        UpdateUserRequest request = new UpdateUserRequest(user);

        request.facebookAccessToken = "";
        request.facebookId = "";

        // Delegates to updateUser, so this PUT also sends all six social fields; the four Twitter
        // ones carry whatever the constructor copied in.
        this.updateUser(request, new OnAuthenticationUpdateCallback<User>() {
            @Override
            public void onUser(UpdateUserRequest request, User user) {
                callback.onItem(user);
            }

            @Override
            public void onError(UpdateUserRequest request, AuthenticationError error) {
                callback.onError(error);
            }
        });
    }


    /**
     * Logs in with Twitter credentials; a 400 reply is treated as the account not existing yet,
     * and the credentials go back to the caller instead of an error.
     */
    public void loginTwitterCredentials(String userId, String authToken, String authTokenSecret, String username, final OnTwitterAuthenticationLoginCallback<User> callback) {

        ANRequest request = AndroidNetworking.post(connectionURLS.loginTwitterURL())
                .addHeaders(defaultHeaders())
                .addBodyParameter("twitterId", userId)
                .addBodyParameter("twitterAuthToken", authToken)
                .addBodyParameter("twitterAuthTokenSecret", authTokenSecret)
                .addBodyParameter("twitterUserName", username)
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                final User user = userJSONMapper.fromJSON(response);
                // Unlike login, the callback receives only the user, with no request object to
                // match against.
                callback.onUser(user);
            }

            @Override
            public void onError(ANError anError) {
                if (anError.getErrorCode() == 400) {
                    // Argument order here is username, token, secret, id, which differs from this
                    // method's parameter order; callers of onNewUser must follow the callback's
                    // order.
                    callback.onNewUser(username, authToken, authTokenSecret, userId);
                } else {
                    // Any non-400 failure is reported as UnknownError.
                    callback.onError(new AuthenticationError(AuthenticationErrorType.UnknownError, anError.getErrorDetail()));
                }
            }
        });
    }

    /**
     * Facebook counterpart of loginTwitterCredentials: a 400 reply hands the id and token back
     * through onNewUser, and any other failure becomes UnknownError.
     */
    public void loginFacebookCredentials(String fbId, String fbAccessToken, OnFacebookAuthenticationLoginCallback<User> loginCallback) {

        ANRequest request = AndroidNetworking.post(connectionURLS.loginFacebookURL())
                .addHeaders(defaultHeaders())
                .addBodyParameter("facebookUserId", fbId)
                .addBodyParameter("facebookAccessToken", fbAccessToken)
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                final User user = userJSONMapper.fromJSON(response);
                loginCallback.onUser(user);
            }

            @Override
            public void onError(ANError anError) {
                if (anError.getErrorCode() == 400) {
                    // Passes id then token, matching this method's parameter order.
                    loginCallback.onNewUser(fbId,fbAccessToken);
                } else {
                    loginCallback.onError(new AuthenticationError(AuthenticationErrorType.UnknownError, anError.getErrorDetail()));
                }
            }
        });
    }

    /**
     * The reply is read as a JSON object but its content is ignored; reaching onResponse alone
     * signals success.
     */
    public void changeUserPassword(String userId, String newPassword, final OnSuccessCallback callback) {


        ANRequest request = AndroidNetworking.post(connectionURLS.changePasswordURL())
                .addHeaders(defaultHeaders())
                .addBodyParameter("userId", userId)
                .addBodyParameter("newPassword", newPassword)
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess();
            }

            @Override
            public void onError(ANError anError) {
                // Wraps the library's error detail in a plain Error, unlike the login family,
                // which uses AuthenticationError.
                callback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    // endregion

    // region Spaces survey endpoints
    @Override
    public void getOneSpacesForm(String formId, OnItemCallback<SpacesSurveyForm> requestCallback) {

        // GET with no query parameters; the whole form tree is parsed by the nested form mapper.
        ANRequest request = AndroidNetworking.get(connectionURLS.formDetailsURL(formId))
                .addHeaders(defaultHeaders())
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                final SpacesSurveyForm form = spacesSurveyFormJSONMapper.fromJSON(response);

                // A null from the mapper becomes an error, so onItem never receives null from this
                // method.
                if (form == null) {
                    requestCallback.onError(new Error("form parse failed"));
                    return;
                }
                requestCallback.onItem(form);
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    @Override
    public void postOneSpacesFormSubmission(SpacesSurveySubmission spacesSurveySubmission, OnItemCallback<SpacesSurveySubmission> requestCallback) {

        // The body is serialized before the request is built, so later changes to the submission
        // object do not reach this upload.
        JSONObject body = spacesSubmissionJSONMapper.toJSON(spacesSurveySubmission);
        ANRequest request = AndroidNetworking.post(connectionURLS.spacesSubmissionURL())
                .addHeaders(defaultHeaders())
                .addJSONObjectBody(body)
                .build();


        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The local submission is deleted only after the server accepts it; on a failed
                // request it stays as it was. The delete happens before the reply is parsed, so it
                // has already run even if mapping the reply fails.
                spacesSurveySubmission.delete();
                final SpacesSurveySubmission submission = spacesSubmissionJSONMapper.fromJSON(response);
                requestCallback.onItem(submission);
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    @Override
    public void postOneSurveySession(SurveySession spacesSurveySession, OnItemCallback<SurveySession> requestCallback) {
        // Same upload-then-delete flow as postOneSpacesFormSubmission, using the survey session
        // mapper for both the body and the reply.
        JSONObject body = surveySessionJSONMapper.toJSON(spacesSurveySession);
        ANRequest request = AndroidNetworking.post(connectionURLS.spacesSurveySessionURL())
                .addHeaders(defaultHeaders())
                .addJSONObjectBody(body)
                .build();


        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Deleted only on success; a failed post leaves the local session untouched.
                spacesSurveySession.delete();
                final SurveySession createdSession = surveySessionJSONMapper.fromJSON(response);
                requestCallback.onItem(createdSession);
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }
    // endregion

    // region Counterpoint endpoints
    @Override
    public void getAllCounterpoints(final Date lastUpdatedDate, final OnItemsCallback<Counterpoint> requestCallback) {

        // Runs in two nested BackgroundRunningTaskDeferred tasks: the outer one sends the request
        // from its background work, and the reply is parsed in a second task. Both tasks' own
        // completion callbacks are empty, so results and errors reach the caller only through
        // requestCallback.
        BackgroundRunningTaskDeferred task = new BackgroundRunningTaskDeferred(new OnSuccessCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Error error) {

            }
        }, new OnDoWorkInBackgroundCallback() {
            @Override
            public void onDoWork(final OnSuccessCallback callback) {
                ANRequest request = AndroidNetworking.get(connectionURLS.counterpointsURL())
                        .addHeaders(defaultHeaders())
                        .addQueryParameter("modified_after", iso8601DateFormatter.format(lastUpdatedDate))
                        .build();

                Logger.log(LogType.VERBOSE,request.toString());

                request.getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(final JSONObject response) {

                        // A second task moves the parsing of what may be a large array off the
                        // thread that delivered the response.
                        BackgroundRunningTaskDeferred task = new BackgroundRunningTaskDeferred(new OnSuccessCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Error error) {

                            }
                        }, new OnDoWorkInBackgroundCallback() {
                            @Override
                            public void onDoWork(OnSuccessCallback callback) {
                                try {
                                    // The reply must contain a "counterpoints" array; if it is
                                    // missing, getJSONArray throws and the caller gets onError
                                    // with the exception message.
                                    JSONArray array = response.getJSONArray("counterpoints");
                                    List<Counterpoint> counterpoints = counterpointJSONMapper.fromJSONArray(array);

                                    // Called from inside the inner task's background work, not on
                                    // the thread that delivered the network response.
                                    requestCallback.onItems(counterpoints);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    requestCallback.onError(new Error(e.getMessage()));
                                }
                            }
                        });

                        // Starts the parsing task; without this the response would never be mapped
                        // and no callback would fire.
                        task.execute();

                    }

                    @Override
                    public void onError(ANError anError) {
                        requestCallback.onError(new Error(anError.getErrorDetail()));
                    }
                });
            }
        });

        // Starts the outer task, which is what sends the network request in the first place.
        task.execute();

    }

    @Override
    public void getOneCounterpoint(String counterpointId, final OnItemCallback<Counterpoint> requestCallback) {


        // Plain GET by id; the reply is mapped on a separate thread inside a DAO transaction.
        ANRequest request = AndroidNetworking.get(connectionURLS.counterpointDetailURL(counterpointId))
                .addHeaders(defaultHeaders())
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(final JSONObject response) {

                // A new raw thread per response, so both onItem and onError reach the caller on
                // that thread, not the one that delivered the response.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The mapper call and the callback both run inside the session's runInTx,
                        // so the callback executes before the transaction finishes.
                        MyApp.getDaoSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                final Counterpoint counterpoint = counterpointJSONMapper.fromJSON(response);

                                // A null from the mapper becomes an error, so onItem never
                                // receives null.
                                if (counterpoint == null) {
                                    requestCallback.onError(new Error("counterpoint parse failed"));
                                    return;
                                }
                                requestCallback.onItem(counterpoint);
                            }
                        });

                    }
                }).start();


            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    @Override
    public void getCounterpointStats(String counterpointId, OnItemCallback<CounterpointStats> requestCallback) {

        // Stats come from a separate URL, and the mapper used here takes no store.
        ANRequest request = AndroidNetworking.get(connectionURLS.counterpointDetailStatsURL(counterpointId))
                .addHeaders(defaultHeaders())
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                final CounterpointStats stats = counterpointStatsJSONMapper.fromJSON(response);

                // A null result becomes an error, using the same message text as the counterpoint
                // parse failure.
                if (stats == null) {
                    requestCallback.onError(new Error("counterpoint parse failed"));
                    return;
                }
                requestCallback.onItem(stats);
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    @Override
    public void postImage(final CreateImageFileRequest request, OnItemCallback<File> requestCallback) {

        // Multipart upload: userId and the file are always sent, and the two optional ids are
        // added below only when present. The tag names the request within the networking library,
        // and HIGH priority affects its queue ordering.
        ANRequest.MultiPartBuilder apiRequest = AndroidNetworking.upload(connectionURLS.photosURL())
                .addHeaders(defaultHeaders())
                .addMultipartParameter("userId", String.valueOf(request.userId))
                .addMultipartFile("file", request.file)
                .setTag("Upload Counterpoint Image")
                .setPriority(Priority.HIGH);

        // Only added when set: postOneCounterpoint and putOneCounterpoint fill this id in just
        // before uploading.
        if (request.counterpointId != null) {
            apiRequest.addMultipartParameter("counterpointId", String.valueOf(request.counterpointId));
        }

        // Optional link to a count session; skipped when null, so an image may carry either id,
        // both or neither.
        if (request.countSessionId != null) {
            apiRequest.addMultipartParameter("countSessionId", String.valueOf(request.countSessionId));
        }

        // Built only after the optional parameters, since the builder must hold them before build.
        ANRequest uploadRequest = apiRequest.build();

        // Progress callbacks are accepted and discarded.
        uploadRequest.setUploadProgressListener(new UploadProgressListener() {
            @Override
            public void onProgress(long bytesUploaded, long totalBytes) {
                // upload progress is ignored
            }
        });

        // Read as a String, so any successful reply counts as success, whether or not its body is
        // JSON.
        uploadRequest.getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String jsonResponse) {
                // Returns the same local File that was uploaded; nothing from the reply body is
                // used.
                requestCallback.onItem(request.file);
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    @Override
    public void postOneCounterpoint(final CreateCounterpointRequest request, final OnItemCallback<Counterpoint> requestCallback) {

        // Creates a counterpoint from form fields, then optionally uploads an image and always
        // re-fetches. The caller never receives the object parsed from the create reply, only the
        // copy fetched afterwards.
        ANRequest apiRequest = AndroidNetworking.post(connectionURLS.counterpointsURL())
                .addHeaders(defaultHeaders())
                .addBodyParameter("name", request.name)
                .addBodyParameter("user_id", String.valueOf(request.userId))
                .addBodyParameter("intersection", String.format("%s @ %s", request.street1, request.street2))
                .addBodyParameter("description", request.comments)
                .addBodyParameter("lat", String.valueOf(request.coordinates.latitude))
                .addBodyParameter("lng", String.valueOf(request.coordinates.longitude))
                .build();


        Logger.log(LogType.VERBOSE,apiRequest.toString());

        apiRequest.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                // Used only for its id, which drives the upload and the re-fetch below.
                final Counterpoint cp = counterpointJSONMapper.fromJSON(response);

                if (request.imageFileRequest != null) {
                    // Must be set before postImage so the uploaded image is sent with the new
                    // counterpoint's id.
                    request.imageFileRequest.counterpointId = cp.getId();

                    // If the upload fails, the caller gets onError even though the counterpoint
                    // was already created on the server.
                    postImage(request.imageFileRequest, new OnItemCallback<File>() {
                        @Override
                        public void onItem(File item) {
                            // Re-fetched only after the upload completes, so the caller gets the
                            // server's copy as it stands after the image was sent.
                            getOneCounterpoint(cp.getId().toString(), new OnItemCallback<Counterpoint>() {
                                @Override
                                public void onItem(Counterpoint item) {
                                    requestCallback.onItem(item);
                                }

                                @Override
                                public void onError(Error error) {
                                    requestCallback.onError(error);
                                }
                            });
                        }

                        @Override
                        public void onError(Error error) {
                            requestCallback.onError(error);
                        }
                    });

                } else {

                    // Without an image, the re-fetch still runs, so both branches return a
                    // counterpoint from getOneCounterpoint.
                    getOneCounterpoint(cp.getId().toString(), new OnItemCallback<Counterpoint>() {
                        @Override
                        public void onItem(Counterpoint item) {
                            requestCallback.onItem(item);
                        }

                        @Override
                        public void onError(Error error) {
                            requestCallback.onError(error);
                        }
                    });

                }

            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    @Override
    public void putOneCounterpoint(final UpdateCounterpointRequest request, final OnItemCallback<Counterpoint> requestCallback) {

        // Same fields as postOneCounterpoint plus banned, sent as "1" or "0"; the PUT goes to the
        // URL for request.counterpointId.
        ANRequest apiRequest = AndroidNetworking.put(connectionURLS.updateCounterpointsURL(request.counterpointId))
                .addHeaders(defaultHeaders())
                .addBodyParameter("name", request.name)
                .addBodyParameter("user_id", String.valueOf(request.userId))
                .addBodyParameter("intersection", String.format("%s @ %s", request.street1, request.street2))
                .addBodyParameter("description", request.comments)
                .addBodyParameter("lat", String.valueOf(request.coordinates.latitude))
                .addBodyParameter("lng", String.valueOf(request.coordinates.longitude))
                .addBodyParameter("banned", request.banned ? "1" : "0")
                .build();

        Logger.log(LogType.VERBOSE,apiRequest.toString());

        apiRequest.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                // As in create, the parsed reply only supplies the id for the upload and the
                // re-fetch.
                final Counterpoint cp = counterpointJSONMapper.fromJSON(response);

                if (request.imageFileRequest != null) {
                    // The id comes from the server's reply, not from request.counterpointId.
                    request.imageFileRequest.counterpointId = cp.getId();

                    // Upload failure is reported as an error even though the update itself already
                    // succeeded.
                    postImage(request.imageFileRequest, new OnItemCallback<File>() {
                        @Override
                        public void onItem(File item) {
                            getOneCounterpoint(cp.getId().toString(), new OnItemCallback<Counterpoint>() {
                                @Override
                                public void onItem(Counterpoint item) {
                                    requestCallback.onItem(item);
                                }

                                @Override
                                public void onError(Error error) {
                                    requestCallback.onError(error);
                                }
                            });
                        }

                        @Override
                        public void onError(Error error) {
                            requestCallback.onError(error);
                        }
                    });

                } else {

                    // No image: re-fetch directly so the result always comes from
                    // getOneCounterpoint.
                    getOneCounterpoint(cp.getId().toString(), new OnItemCallback<Counterpoint>() {
                        @Override
                        public void onItem(Counterpoint item) {
                            requestCallback.onItem(item);
                        }

                        @Override
                        public void onError(Error error) {
                            requestCallback.onError(error);
                        }
                    });

                }
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    @Override
    public void getCounterpointCountSessionHistory(String counterpointId, final OnItemsCallback<CountSessionHistoryItem> requestCallback) {


        // The reply is a top-level JSON array, parsed field by field here rather than through a
        // mapper.
        ANRequest request = AndroidNetworking.get(connectionURLS.counterpointCountHistoryURL(counterpointId))
                .addHeaders(defaultHeaders())
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {

                List<CountSessionHistoryItem> list = new ArrayList<>();

                // Local formatter with milliseconds, unlike the shared one; a timestamp without
                // the ".SSS" part fails to parse and is caught below.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));


                // Each element is parsed independently: a failure on one reports onError and the
                // loop moves on, and onItems is still called with the elements that succeeded, so
                // a caller may get both callbacks for one request.
                for (int index = 0; index < response.length(); index++) {
                    try {
                        // optJSONObject gives null for a non-object element; the next field read
                        // then throws and lands in the catch.
                        JSONObject obj = response.optJSONObject(index);

                        CountSessionHistoryItem item = new CountSessionHistoryItem();

                        // A missing key yields "" from optString, which parse rejects, so a
                        // missing start or end time drops the element.
                        item.startDate = formatter.parse(obj.optString("start_datetime"));
                        item.endDate = formatter.parse(obj.optString("end_datetime"));
                        // Kept as the raw string; no zone conversion is applied to the parsed
                        // dates.
                        item.timezone = obj.optString("timezone");
                        // optLong and optInt return 0 for absent keys, so missing counts read as
                        // zero and never fail the element.
                        item.setCountSessionId(obj.optLong("count_session_id"));
                        item.setCounterpointId(obj.optLong("counterpoint_id"));
                        item.bikeGeneric = obj.optInt("bike_generic");
                        item.bikeBaby = obj.optInt("bike_baby");
                        item.bikeAdult = obj.optInt("bike_adult");
                        item.bikeChild = obj.optInt("bike_child");
                        item.bikeCargo = obj.optInt("bike_cargo");
                        item.bikeChildTrailer = obj.optInt("bike_child_trailer");

                        item.walkGeneric = obj.optInt("walk_generic");
                        item.walkAdult = obj.optInt("walk_adult");
                        item.walkChild = obj.optInt("walk_child");
                        item.walkStroller = obj.optInt("walk_stroller");
                        item.walkDisability = obj.optInt("walk_disability");
                        item.walkSkateboard = obj.optInt("walk_skateboard");
                        item.walkVisuallyImpaired = obj.optInt("walk_visually_impaired");
                        item.walkPhysicallyImpaired = obj.optInt("walk_physically_impaired");

                        item.vehiclePersonalGeneric = obj.optInt("vehicle_personal");
                        item.vehicleCar = obj.optInt("vehicle_car");
                        item.vehicleMoto = obj.optInt("vehicle_moto");
                        item.vehicleOversizedGeneric = obj.optInt("vehicle_oversized");
                        item.vehicleSemi = obj.optInt("vehicle_semi");
                        item.vehicleTransit = obj.optInt("vehicle_transit");

                        // These four keys are camelCase, unlike the snake_case keys around them.
                        item.carpoolOnePerson = obj.optInt("onePerson");
                        item.carpoolTwoPerson = obj.optInt("twoPerson");
                        item.carpoolThreePerson = obj.optInt("threePerson");
                        item.carpoolFourPlusPerson = obj.optInt("fourPlusPerson");

                        // Gender tallies come from single-letter suffixed keys: f, m and o.
                        item.bicycleGenderFemale = obj.optInt("gender_f");
                        item.bicycleGenderMale = obj.optInt("gender_m");
                        item.bicycleGenderOther = obj.optInt("gender_o");

                        list.add(item);
                    } catch (Exception e) {
                        // Reports the exception text, then continues with the next element.
                        requestCallback.onError(new Error(e.getLocalizedMessage()));
                    }
                }

                // Always called after the loop, even when every element failed and the list is
                // empty.
                requestCallback.onItems(list);
            }


            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    // endregion

    // region Count Session endpoints
    @Override
    public void postCountSession(final CountSession session, final OnItemCallback<CountSession> requestCallback) {

        // The session is serialized before the request, so changes made to it afterwards are not
        // sent.
        JSONObject body = countSessionsJSONMapper.toJSON(session);
        ANRequest request = AndroidNetworking.post(connectionURLS.countSessionsURL())
                .addHeaders(defaultHeaders())
                .addJSONObjectBody(body)
                .build();


        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The local session is removed only after the server accepts it; before mapping
                // the reply, so the delete stands even if mapping fails.
                session.delete();
                final CountSession countSession = countSessionsJSONMapper.fromJSON(response);
                requestCallback.onItem(countSession);
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    // endregion

    // region User Count Session endpoints
    @Override
    public void getUserCountSessionHistory(String userId, final OnItemsCallback<CountSessionHistoryItem> requestCallback) {



        // Unlike the counterpoint history, this reply is an object whose "count_sessions" array is
        // mapped to full CountSession models first.
        ANRequest request = AndroidNetworking.get(connectionURLS.userCountHistoryURL(userId))
                .addHeaders(defaultHeaders())
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                List<CountSessionHistoryItem> result = new ArrayList<>();
                JSONArray array = response.optJSONArray("count_sessions");

                // Reuses the count session mapper, so these records go through the same mapping as
                // uploads and counterpoint data.
                List<CountSession> sessions = countSessionsJSONMapper.fromJSONArray(array);

                // Each session is reduced to a history item, keeping the caller's list type the
                // same as the counterpoint history endpoint.
                for (int index = 0; index < sessions.size(); index++) {
                    result.add(sessions.get(index).getCountSessionHistoryItem());
                }

                requestCallback.onItems(result);
            }


            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }
    // endregion

    // region Localized Configuration endpoints
    @Override
    public void getAllLocalizedConfigurations(Date lastUpdatedDate, OnItemsCallback<LocalizedConfiguration> requestCallback) {

        // Delta fetch like getAllCounterpoints, with the same UTC modified_after value, but parsed
        // directly on the response thread.
        ANRequest request = AndroidNetworking.get(connectionURLS.localizedConfigurationsURL())
                .addHeaders(defaultHeaders())
                .addQueryParameter("modified_after", iso8601DateFormatter.format(lastUpdatedDate))
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "strings" key or a non-object element throws, and the caller gets
                    // onError with no partial list.
                    JSONArray array = response.getJSONArray("strings");
                    List<LocalizedConfiguration> configurations = new ArrayList<>();

                    // Maps each object individually; the order of the reply is kept.
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject object = array.getJSONObject(index);
                        configurations.add(localizedConfigurationsJSONMapper.fromJSON(object));
                    }

                    requestCallback.onItems(configurations);
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestCallback.onError(new Error(e.getMessage()));
                }
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    // endregion

    // region Team endpoints
    @Override
    public void getAllTeams(final OnItemsCallback<Team> requestCallback) {

        // Fetches every team with no filter or paging parameter.
        ANRequest request = AndroidNetworking.get(connectionURLS.teamsURL())
                .addHeaders(defaultHeaders())
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(final JSONObject response) {
                // Mapping and the callback run inside the DAO session's runInTx on the thread that
                // delivered the response, so the callback executes before the transaction
                // finishes.
                MyApp.getDaoSession().runInTx(new Runnable() {
                    @Override
                    public void run() {

                            // The list is built in reply order; there is no null check on the
                            // array or on the mapped teams.
                            JSONArray array = response.optJSONArray("teams");
                            List<Team> teams = new ArrayList<>();

                            for (int index = 0; index < array.length(); index++) {
                                JSONObject object = array.optJSONObject(index);
                                teams.add(teamJSONMapper.fromJSON(object));
                            }

                            requestCallback.onItems(teams);
                    }
                });
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    @Override
    public void getOneTeam(String teamId, final OnItemCallback<Team> requestCallback) {

        // GET by team id; a null mapping is turned into an error, so onItem never receives null.
        ANRequest request = AndroidNetworking.get(connectionURLS.teamsDetailURL(teamId))
                .addHeaders(defaultHeaders())
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                final Team team = teamJSONMapper.fromJSON(response);

                if (team == null) {
                    requestCallback.onError(new Error("team parse failed"));
                    return;
                }
                requestCallback.onItem(team);
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    @Override
    public void joinTeam(String teamId, String userId, String password, final OnSuccessCallback requestCallback) {

        // A null password is sent as "", so the key is always present.
        ANRequest request = AndroidNetworking.put(connectionURLS.linkUserToTeamURL())
                .addHeaders(defaultHeaders())
                .addBodyParameter("teamId", teamId)
                .addBodyParameter("userId", userId)
                .addBodyParameter("password", password != null ? password : "")
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                requestCallback.onSuccess();
            }

            @Override
            public void onError(ANError anError) {
                // 403: the team's password was missing or wrong
                requestCallback.onError(new Error(anError.getErrorCode() == 403 ? "Password invalid, try again" : anError.getErrorDetail()));
            }
        });

    }

    @Override
    public void removeFromTeam(String userId, final OnSuccessCallback requestCallback) {

        // Only the user id is sent; no team id travels with the request.
        ANRequest request = AndroidNetworking.put(connectionURLS.unlinkUserToTeamURL())
                .addHeaders(defaultHeaders())
                .addBodyParameter("userId", userId)
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                requestCallback.onSuccess();
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });

    }

    @Override
    public void createTeam(String name, TeamType type, String address, String password, final OnItemCallback<Team> requestCallback) {

        // Sends banned as the text "false", unlike putOneCounterpoint's "1"/"0"; the team type is
        // sent as type.getValue(), and password goes as given, with no "" substitute for null.
        ANRequest request = AndroidNetworking.post(connectionURLS.teamsURL())
                .addHeaders(defaultHeaders())
                .addBodyParameter("banned", "false")
                .addBodyParameter("teamType", type.getValue())
                .addBodyParameter("name", name)
                .addBodyParameter("location", address)
                .addBodyParameter("password", password)
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The new team is passed on without a null check.
                final Team team = teamJSONMapper.fromJSON(response);
                requestCallback.onItem(team);
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    // endregion

    // region User endpoints
    @Override
    public void updateUser(String userId, String name, String email, String city, String country, final OnItemCallback<User> requestCallback) {

        // Sends only the four profile fields; unlike the request-object overload, no Twitter or
        // Facebook keys go out, and errors are plain Error values.
        ANRequest request = AndroidNetworking.put(connectionURLS.userDetailURL(userId))
                .addHeaders(defaultHeaders())
                .addBodyParameter("name", name)
                .addBodyParameter("email", email)
                .addBodyParameter("city", city)
                .addBodyParameter("country", country)
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                final User user = userJSONMapper.fromJSON(response);
                requestCallback.onItem(user);
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });

    }

    @Override
    public void getOneUser(String userId, final OnItemCallback<User> requestCallback) {


        // GET by user id, parsed by the same user mapper as login.
        ANRequest request = AndroidNetworking.get(connectionURLS.userDetailURL(userId))
                .addHeaders(defaultHeaders())
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                final User user = userJSONMapper.fromJSON(response);

                // A null user becomes an error, so onItem never gets null.
                if (user == null) {
                    requestCallback.onError(new Error("user parse failed"));
                    return;
                }
                requestCallback.onItem(user);
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }

    // endregion

    // region Share Image endpoints
    @Override
    public void getSurveySessionShareImage(Context context, String surveySessionId, final OnItemCallback<Bitmap> requestCallback) {

        // Disables disk caching and skips the memory cache, so every call downloads the image
        // again; the timeout of 20000 ms is 20 seconds. defaultHeaders is not used here, as Glide
        // loads the URL itself.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .timeout(20000);
        // Glide ties the load to the given context's lifecycle, so if that context ends first, the
        // load may stop and neither callback fire.
        Glide
                .with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(connectionURLS.surveySessionShareImage(surveySessionId))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                        // The parameter is @NonNull, so the else branch is not expected to run; it
                        // reports the same error as a failed load.
                        if (bitmap != null) {
                            requestCallback.onItem(bitmap);
                        } else {
                            requestCallback.onError(new Error("Couldn't load bitmap"));
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Every load failure, whatever its cause, gives the same fixed message.
                        requestCallback.onError(new Error("Couldn't load bitmap"));
                    }
                });
    }

    @Override
    public void getCounterpointShareImage(Context context, String counterpointId, final OnItemCallback<Bitmap> requestCallback) {


        // Same no-cache options and 20 second timeout as the survey session share image.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .timeout(20000);
        // Here load comes before apply; the same options end up on the request either way.
        Glide
                .with(context)
                .asBitmap()
                .load(connectionURLS.counterpointShareImage(counterpointId))
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                        // Same null guard as the other share image loaders.
                        if (bitmap != null) {
                            requestCallback.onItem(bitmap);
                        } else {
                            requestCallback.onError(new Error("Couldn't load bitmap"));
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        requestCallback.onError(new Error("Couldn't load bitmap"));
                    }
                });
    }

    @Override
    public void getCountSessionShareImage(Context context, String countSessionId, final OnItemCallback<Bitmap> requestCallback) {


        // Same options as the other two share image methods.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .timeout(20000);
        // Loads the count session share image URL as a bitmap with the options above.
        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(connectionURLS.countSessionShareImage(countSessionId))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                        // The null branch only repeats the failure path.
                        if (bitmap != null) {
                            requestCallback.onItem(bitmap);
                        } else {
                            requestCallback.onError(new Error("Couldn't load bitmap"));
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        requestCallback.onError(new Error("Couldn't load bitmap"));
                    }
                });
    }

    // endregion

    @Override
    public void sendDownloadDataEmail(String email, List<String> counterpointIds, OnSuccessCallback requestCallback) {

        // The id list becomes a JSON array of strings, sent inside a JSON body with the email.
        JSONArray array = new JSONArray(counterpointIds);
        JSONObject json = new JSONObject();
        // If a put throws, the exception is printed and the request is still sent with whatever
        // fields were set before it.
        try {
            json.put("email", email);
            json.put("counterpointIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posted as a JSON body rather than form fields.
        ANRequest request = AndroidNetworking.post(connectionURLS.dataExportURL())
                .addHeaders(defaultHeaders())
                .addJSONObjectBody(json)
                .build();

        Logger.log(LogType.VERBOSE,request.toString());

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply content is ignored; success is only that a JSON reply arrived.
                requestCallback.onSuccess();
            }

            @Override
            public void onError(ANError anError) {
                requestCallback.onError(new Error(anError.getErrorDetail()));
            }
        });
    }
}
