/*
 * Saves a CountSession together with its counts, its conditions and the join rows linking them.
 * Each insert writes the session through the generic DAO, then the counts and conditions through
 * their own stores, then rebuilds the links.
 */
package com.velrania.counterpoint.stores;

import com.velrania.counterpoint.managers.DaoSession;
import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.CountCondition;
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.models.JoinManyCountConditionsToCountSessionEntity;
import com.velrania.counterpoint.models.JoinManyCountConditionsToCountSessionEntityDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class GreenDAOCountSessionStore extends GreenDAOStore<CountSession> {

    GreenDAOStore<Count> mCountStore;
    GreenDAOStore<CountCondition> mConditionStore;

    public GreenDAOCountSessionStore(AbstractDao<CountSession, Long> dao, GreenDAOStore<Count> countStore, GreenDAOStore<CountCondition> conditionStore) {
        super(dao);
        mCountStore = countStore;
        mConditionStore = conditionStore;
    }

    @Override
    public void insert(List<CountSession> items) {
        // The batch writes all sessions in one transaction; each session's child rows and links
        // follow in separate writes afterwards.
        super.insert(items);
        for(CountSession item : items) {
            this.mCountStore.insert(item.getCounts());
            this.mConditionStore.insert(item.getCountConditions());
            insertConditionLinks(item);
        }
    }

    @Override
    public void insert(CountSession item) {
        super.insert(item);

        this.mCountStore.insert(item.getCounts());
        this.mConditionStore.insert(item.getCountConditions());
        insertConditionLinks(item);
    }

    /**
     * Replaces the session's rows in the join table, so getCountConditions() finds the same
     * conditions when the session is read back.
     */
    private void insertConditionLinks(CountSession item) {
        // getSession is cast to the generated DaoSession to reach the join table's DAO.
        JoinManyCountConditionsToCountSessionEntityDao linkDao = ((DaoSession) dao.getSession()).getJoinManyCountConditionsToCountSessionEntityDao();
        // Deleting first keeps repeated saves from piling up links: saving a session with two
        // conditions twice leaves two rows, not four.
        linkDao.queryBuilder().where(JoinManyCountConditionsToCountSessionEntityDao.Properties.InternalIdCountSession.eq(item.getInternalId())).buildDelete().executeDeleteWithoutDetachingEntities();
        for (CountCondition condition : item.getCountConditions()) {
            // The null key lets greenDAO assign one; each row pairs the session's internal id with
            // one condition id.
            linkDao.insert(new JoinManyCountConditionsToCountSessionEntity(null, item.getInternalId(), condition.getId()));
        }
    }
}
