// Stands in for Twitter Kit's TwitterException: a failed or cancelled sign-in.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
