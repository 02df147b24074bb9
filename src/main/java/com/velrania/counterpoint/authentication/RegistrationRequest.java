package com.velrania.counterpoint.authentication;

import java.io.Serializable;

/**
 * The new account's details. Serializable so that a social sign-in can hand it to the account
 * form in a Bundle.
 */
public class RegistrationRequest implements Serializable {
    public String name;
    public String email;
    public String password;
    public String city;
    public String country;
    public String type;
    public String parentEmail;
    public boolean under18;

    public String twitterUserId;
    public String twitterAuthToken;
    public String twitterAuthTokenSecret;
    public String twitterUsername;

    public String facebookUserId;
    public String facebookAccessToken;
}
