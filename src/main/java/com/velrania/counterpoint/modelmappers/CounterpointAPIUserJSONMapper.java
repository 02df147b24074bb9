/*
 * Parses a user from JSON: the ids, the profile and social account fields as strings, an embedded
 * team through the injected team mapper, and a profile image URL from the last photo. It follows
 * the team-member mapper's photo handling but leaves the URL null when the photo has no filename.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.managers.api.BackendAddress;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.models.mapperinterfaces.IJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounterpointAPIUserJSONMapper extends CounterPointObjectJSONMapper<User> {
  private static String hostNameForPhotos = "https://files.surveyapp.example/wp-content/uploads/";

  /**
   * Set from the constructor, and used only when the JSON carries a "team" object.
   */
  IJSONMapper<Team> teamJSONMapper = null;

  public CounterpointAPIUserJSONMapper(IStore<User> store, IJSONMapper<Team> teamJSONMapper) {
    this.teamJSONMapper = teamJSONMapper;
    this.store = store;
  }

  @Override
  public User parseFromJSON(JSONObject jsonObject) {
    User u = new User();
    // optLong gives 0 for a missing id, and the public id copies the internal one.
    u.setInternalId(jsonObject.optLong("id"));
    u.setId(u.getInternalId());

    // Every text field, including the social account ids and tokens, is read through the same
    // helper, so absent keys are treated alike.
    u.setEmail(JSONObjectHelper.optStringAllowNull(jsonObject, "email"));
    u.setName(JSONObjectHelper.optStringAllowNull(jsonObject, "name"));
    u.setCity(JSONObjectHelper.optStringAllowNull(jsonObject, "city"));
    u.setCountry(JSONObjectHelper.optStringAllowNull(jsonObject, "country"));
    u.setTwitterUserId(JSONObjectHelper.optStringAllowNull(jsonObject, "twitter_id"));
    u.setTwitterAuthToken(JSONObjectHelper.optStringAllowNull(jsonObject, "twitter_auth_token"));
    u.setTwitterAuthTokenSecret(JSONObjectHelper.optStringAllowNull(jsonObject, "twitter_auth_token_secret"));
    u.setTwitterUsername(JSONObjectHelper.optStringAllowNull(jsonObject, "twitter_username"));
    u.setFacebookId(JSONObjectHelper.optStringAllowNull(jsonObject, "facebook_id"));
    u.setFacebookAccessToken(JSONObjectHelper.optStringAllowNull(jsonObject, "facebook_access_token"));

    // optJSONObject returns null when "team" is absent or not an object, and in that case the
    // user's team is left untouched.
    JSONObject teamJSON = jsonObject.optJSONObject("team");
    if (teamJSON != null) {
      Team team = teamJSONMapper.fromJSON(teamJSON);
      u.setTeam(team);
    }

    // Handle determining the most recent profile image to pull from the photos array
    JSONArray photosArray = jsonObject.optJSONArray("photos");
    if (photosArray != null && photosArray.length() > 0) { // Pull the most recent photo
      // The last array element counts as the most recent photo; a non-object there gives null,
      // leaving the URL unset.
      JSONObject latestPhotoJSON = photosArray.optJSONObject(photosArray.length() - 1);
      if (latestPhotoJSON != null) {
        // The filename is appended to the shared prefix as is; without one there is no URL.
        String filename = JSONObjectHelper.optStringAllowNull(latestPhotoJSON, "filename");
        String profileImageURL = filename == null ? null : BackendAddress.on(hostNameForPhotos) + filename;
        u.setProfileImageURL(profileImageURL);
      }
    }

    return u;
  }
}
