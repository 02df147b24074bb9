package com.velrania.counterpoint.authentication;

import com.velrania.counterpoint.models.User;

/**
 * Signs a user in with email and password on the server.
 */
public interface LoginAdapterProtocol {
    void login(LoginRequest loginRequest, OnAuthenticationLoginCallback<User> callback);
}
