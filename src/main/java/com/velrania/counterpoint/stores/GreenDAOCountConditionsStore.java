/*
 * Store for CountCondition rows, adding nothing to GreenDAOStore's generic insert, delete, listing
 * and reset over the given DAO.
 */
package com.velrania.counterpoint.stores;

import com.velrania.counterpoint.models.CountCondition;

import org.greenrobot.greendao.AbstractDao;

public class GreenDAOCountConditionsStore extends GreenDAOStore<CountCondition> {
        public GreenDAOCountConditionsStore(AbstractDao<CountCondition, Long> dao) {
            super(dao);
        }

}
