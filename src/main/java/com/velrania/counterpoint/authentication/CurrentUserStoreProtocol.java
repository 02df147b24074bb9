package com.velrania.counterpoint.authentication;

import com.velrania.counterpoint.stores.interfaces.IResettableStore;

/**
 * Keeps the signed-in user between starts; resetStore forgets it.
 */
public interface CurrentUserStoreProtocol extends IResettableStore {
    boolean hasStoredCurrentUser();
    CurrentUser getCurrentUser();
    void setCurrentUser(CurrentUser user);
}
