// Stands in for Twitter Kit's SessionManager: the signed-in session, kept in memory only.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T activeSession;

    public synchronized T getActiveSession() {
        return activeSession;
    }

    /**
     * Makes the session the active one; the stand-in keeps no other sessions, so the id is not kept.
     */
    public synchronized void setSession(long id, T session) {
        activeSession = session;
    }

    public synchronized void clearActiveSession() {
        activeSession = null;
    }
}
