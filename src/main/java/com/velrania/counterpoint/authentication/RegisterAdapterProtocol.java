package com.velrania.counterpoint.authentication;

import com.velrania.counterpoint.models.User;

/**
 * Creates a new account on the server.
 */
public interface RegisterAdapterProtocol {
    void register(RegistrationRequest registrationRequest, OnAuthenticationRegisterCallback<User> callback);
}
