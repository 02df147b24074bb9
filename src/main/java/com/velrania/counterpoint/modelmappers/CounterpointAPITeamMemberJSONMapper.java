/*
 * Parses a team member from JSON, keeping its id, name and team id. It builds a profile image URL
 * from the last entry of the "photos" array, joined onto a fixed host prefix passed through
 * BackendAddress.on.
 */
package com.velrania.counterpoint.modelmappers;

import com.velrania.counterpoint.managers.api.BackendAddress;
import com.velrania.counterpoint.models.TeamMember;
import com.velrania.counterpoint.models.mapperinterfaces.CounterPointObjectJSONMapper;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.utils.JSONObjectHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounterpointAPITeamMemberJSONMapper extends CounterPointObjectJSONMapper<TeamMember> {
  /**
   * A static prefix shared by every instance; filenames from the JSON are appended to what
   * BackendAddress.on returns for it.
   */
  private static String hostNameForPhotos = "https://files.surveyapp.example/wp-content/uploads/";

  public CounterpointAPITeamMemberJSONMapper(IStore<TeamMember> store) {
    this.store = store;
  }

  @Override
  public TeamMember parseFromJSON(JSONObject jsonObject) {
    TeamMember member = new TeamMember();
    member.setInternalId(jsonObject.optLong("id"));
    member.setId(member.getInternalId());

    member.setName(JSONObjectHelper.optStringAllowNull(jsonObject, "name"));
    member.setTeamId(jsonObject.optLong("team_id"));

    // Handle determining the most recent profile image to pull from the photos array
    JSONArray photosArray = jsonObject.optJSONArray("photos");
    if (photosArray != null && photosArray.length() > 0) { // Pull the most recent photo
      // The last array element is taken as the latest photo. If it is not an object, optJSONObject
      // gives null and no URL is set.
      JSONObject latestPhotoJSON = photosArray.optJSONObject(photosArray.length() - 1);
      if (latestPhotoJSON != null) {
        // optString never returns null, so whenever the last element is an object a URL is set,
        // even without a "filename" key.
        String filename = latestPhotoJSON.optString("filename");
        String profileImageURL = BackendAddress.on(hostNameForPhotos) + filename;
        member.setProfileImageURL(profileImageURL);
      }
    }

    return member;
  }
}
