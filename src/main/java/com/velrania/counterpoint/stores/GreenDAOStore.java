/*
 * Generic store over a greenDAO DAO with Long keys, which the entity stores here extend. Inserts
 * use insertOrReplace, so writing an entity whose key already exists overwrites that row; the list
 * form does this in one transaction. getAll applies no filter, and resetStore deletes every row.
 */
package com.velrania.counterpoint.stores;

import com.velrania.counterpoint.stores.interfaces.IStore;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class GreenDAOStore<T> implements IStore<T> {

    protected AbstractDao<T, Long> dao;

    public GreenDAOStore(AbstractDao<T, Long> dao) {
        this.dao = dao;
    }

    @Override
    public void insert(T item) {
        this.dao.insertOrReplace(item);
    }

    @Override
    public void insert(List<T> items) {
        this.dao.insertOrReplaceInTx(items);
    }

    @Override
    public void delete(T item) {
        this.dao.delete(item);
    }

    @Override
    public List<T> getAll() {
        return this.dao.queryBuilder().list();
    }

    @Override
    public void resetStore() {
        dao.deleteAll();
    }
}
