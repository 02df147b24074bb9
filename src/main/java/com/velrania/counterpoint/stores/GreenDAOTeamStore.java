/*
 * Adds a lookup of one Team by Id that skips banned teams. getTeam ANDs Banned = false with the Id
 * match and caps the result at one row, so a banned id and an unknown id both give null.
 */
package com.velrania.counterpoint.stores;

import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.TeamDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDAOTeamStore extends GreenDAOStore<Team> {

    public GreenDAOTeamStore(AbstractDao<Team, Long> dao) {
        super(dao);
    }

    public Team getTeam(String teamId) {

        QueryBuilder<Team> qb = this.dao.queryBuilder();

        qb.where(TeamDao.Properties.Banned.eq(false));

        qb.where(TeamDao.Properties.Id.eq(teamId));

        qb.limit(1);

        List<Team> found = qb.list();

        if(found.size() == 1) {
            return found.get(0);
        }
        return null;
    }
}
