/*
 * Carries the category and message of an authentication failure. It extends Error rather than
 * Exception, so methods need not declare it and catch (Exception) blocks do not catch it.
 */
package com.velrania.counterpoint.authentication;

public class AuthenticationError extends Error {

    private AuthenticationErrorType type;
    private String message;

    public AuthenticationErrorType getType() {
        return type;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public AuthenticationError(AuthenticationErrorType type, String message) {
        super(message);
        this.type = type;
        this.message = message;
    }
}
