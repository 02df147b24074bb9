package com.velrania.counterpoint.authentication;

/**
 * Email and password of a sign-in.
 */
public class LoginRequest {
    public String email;
    public String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
