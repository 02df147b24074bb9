/*
 * Queries Counterpoint rows that are not banned, alongside the generic store operations. Each
 * query starts from Banned = false. The id lookup returns null when nothing matches, and the
 * search ANDs per-keyword conditions with an optional owner filter and paging.
 */
package com.velrania.counterpoint.stores;

import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.CounterpointDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDAOCounterpointsStore extends GreenDAOStore<Counterpoint> {

    GreenDAOStore<CountSession> mCountSessionStore = null;

    public GreenDAOCounterpointsStore(AbstractDao<Counterpoint, Long> dao, GreenDAOStore<CountSession> countSessionStore) {
        super(dao);

        mCountSessionStore = countSessionStore;
    }

    public List<Counterpoint> getAllCounterpoints() {
        QueryBuilder<Counterpoint> qb = this.dao.queryBuilder();

        qb.where(CounterpointDao.Properties.Banned.eq(false));

        return qb.list();
    }

    public Counterpoint getCounterpoint(String counterpointId) {

        QueryBuilder<Counterpoint> qb = this.dao.queryBuilder();

        qb.where(CounterpointDao.Properties.Banned.eq(false));

        qb.where(CounterpointDao.Properties.Id.eq(counterpointId));

        qb.limit(1);

        List<Counterpoint> found = qb.list();

        // The limit of one leaves zero or one row, so null covers unknown and banned ids alike.
        if(found.size() == 1) {
            return found.get(0);
        }

        return null;
    }

    public List<Counterpoint> searchCounterpoints(String term, Long ownerId, Long teamId, int offset, int limit) {
        QueryBuilder<Counterpoint> qb = this.dao.queryBuilder();

        qb.where(CounterpointDao.Properties.Banned.eq(false));

        // Splitting on single spaces yields empty strings where spaces are doubled, and those are
        // skipped.
        String[] words = term.split(" ");

        for(String keyword : words) {
            if (keyword != null && !keyword.isEmpty()) {
                // Each keyword becomes one OR group across five text columns, and the groups are
                // ANDed, so "elm park" matches only rows where some column contains "elm" and some
                // column contains "park".
                qb.whereOr(
                        CounterpointDao.Properties.Name.like("%"+ keyword +"%"),
                        CounterpointDao.Properties.Comments.like("%"+ keyword +"%"),
                        CounterpointDao.Properties.Street1.like("%"+ keyword +"%"),
                        CounterpointDao.Properties.Street2.like("%"+ keyword +"%"),
                        CounterpointDao.Properties.NearestIntersection.like("%"+ keyword +"%")
                );
            }
        }

        if(ownerId != null) {
            qb.where(CounterpointDao.Properties.UserId.eq(ownerId));
        }

        // Zero or negative values mean no offset or no limit; greenDAO rejects an offset without a
        // limit when the query is built, so a positive offset needs a positive limit.
        if(offset > 0) {
            qb.offset(offset);
        }

        if(limit > 0) {
            qb.limit(limit);
        }

        return qb.list();
    }
}
