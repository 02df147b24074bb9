/*
 * Store for User rows, relying wholly on GreenDAOStore's generic DAO operations.
 */
package com.velrania.counterpoint.stores;

import com.velrania.counterpoint.models.User;

import org.greenrobot.greendao.AbstractDao;

public class GreenDAOUserStore extends GreenDAOStore<User> {
    public GreenDAOUserStore(AbstractDao<User, Long> dao) {
        super(dao);
    }
}
