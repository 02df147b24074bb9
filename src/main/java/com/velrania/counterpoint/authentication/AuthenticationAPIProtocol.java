/*
 * Merges the login and registration adapter contracts into a single interface.
 */
package com.velrania.counterpoint.authentication;

public interface AuthenticationAPIProtocol extends LoginAdapterProtocol, RegisterAdapterProtocol {
}
