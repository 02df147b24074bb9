/*
 * Persists the signed-in user in its own CurrentUserDao table. setCurrentUser inserts or replaces
 * by key, and resetStore clears the table. getCurrentUser returns the first row of an unordered
 * one-row query, or null when the table is empty.
 */
package com.velrania.counterpoint.stores;

import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.authentication.CurrentUserDao;
import com.velrania.counterpoint.authentication.CurrentUserStoreProtocol;

public class GreenDAOCurrentUserStore implements CurrentUserStoreProtocol {

    private CurrentUserDao currentUserDao = null;

    public GreenDAOCurrentUserStore(CurrentUserDao userDao) {
        this.currentUserDao = userDao;
    }

    @Override
    public void resetStore() {
        this.currentUserDao.deleteAll();
    }

    @Override
    public boolean hasStoredCurrentUser() {
        return this.currentUserDao.count() > 0;
    }

    @Override
    public CurrentUser getCurrentUser() {
        // The count check keeps get(0) from running on an empty list.
        if(this.hasStoredCurrentUser()) {
            return this.currentUserDao.queryBuilder().limit(1).list().get(0);
        }

        return null;
    }

    @Override
    public void setCurrentUser(CurrentUser user) {
        this.currentUserDao.insertOrReplace(user);
    }
}
