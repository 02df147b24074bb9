package com.velrania.counterpoint.authentication;

/**
 * Keeps the current user in memory only, until a persistent store is handed in.
 */
public class DefaultCurrentUserStore implements CurrentUserStoreProtocol {

    private CurrentUser currentUser = null;

    @Override
    public void resetStore() {
        currentUser = null;
    }

    @Override
    public boolean hasStoredCurrentUser() {
        return currentUser != null;
    }

    @Override
    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    @Override
    public void setCurrentUser(CurrentUser user) {
        currentUser = user;
    }
}
