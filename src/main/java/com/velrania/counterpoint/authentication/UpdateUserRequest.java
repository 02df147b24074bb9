package com.velrania.counterpoint.authentication;

import com.velrania.counterpoint.models.User;

/**
 * A user's profile as it is sent back to the server. Every field starts as the user's own, so a
 * change to one link keeps the others.
 */
public class UpdateUserRequest {
    public String identifier;
    public String name;
    public String email;
    public String city;
    public String country;

    public String twitterUserId;
    public String twitterAuthToken;
    public String twitterAuthTokenSecret;
    public String twitterUsername;

    public String facebookId;
    public String facebookAccessToken;

    public UpdateUserRequest(User user) {
        identifier = user.getId().toString();
        name = user.getName();
        email = user.getEmail();
        city = user.getCity();
        country = user.getCountry();
        twitterUserId = user.getTwitterUserId();
        twitterAuthToken = user.getTwitterAuthToken();
        twitterAuthTokenSecret = user.getTwitterAuthTokenSecret();
        twitterUsername = user.getTwitterUsername();
        facebookId = user.getFacebookId();
        facebookAccessToken = user.getFacebookAccessToken();
    }
}
