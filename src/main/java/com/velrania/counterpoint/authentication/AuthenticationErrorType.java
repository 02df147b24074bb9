/*
 * The categories of failure that an AuthenticationError can report.
 */
package com.velrania.counterpoint.authentication;

public enum AuthenticationErrorType {
    UnknownError, NoUserFound, EmailAlreadyTaken
}
