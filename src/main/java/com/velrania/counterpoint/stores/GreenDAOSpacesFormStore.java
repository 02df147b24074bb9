/*
 * Looks up a single SpacesSurveyForm by its Id column, on top of the generic store operations. get
 * builds an equality query capped at one row, so the list holds zero or one entries and null means
 * no match. Unlike the team and counterpoint lookups, no Banned filter applies.
 */
package com.velrania.counterpoint.stores;

import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.SpacesSurveyFormDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDAOSpacesFormStore extends GreenDAOStore<SpacesSurveyForm> {
    public GreenDAOSpacesFormStore(AbstractDao<SpacesSurveyForm, Long> dao) {
        super(dao);
    }

    public SpacesSurveyForm get(String id) {

        QueryBuilder<SpacesSurveyForm> qb = this.dao.queryBuilder();

        qb.where(SpacesSurveyFormDao.Properties.Id.eq(id));

        qb.limit(1);

        List<SpacesSurveyForm> found = qb.list();

        if(found.size() == 1) {
            return found.get(0);
        }

        return null;

    }
}
