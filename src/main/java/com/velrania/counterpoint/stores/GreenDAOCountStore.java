/*
 * Store for Count rows; all behaviour comes from GreenDAOStore's operations on the supplied DAO.
 */
package com.velrania.counterpoint.stores;

import com.velrania.counterpoint.models.Count;

import org.greenrobot.greendao.AbstractDao;

public class GreenDAOCountStore extends GreenDAOStore<Count> {

        public GreenDAOCountStore(AbstractDao<Count, Long> dao) {
            super(dao);
        }
}
