package com.velrania.counterpoint.models;

import com.velrania.counterpoint.managers.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SPACES_SURVEY_ROW".
 */
public class SpacesSurveyRow {

    private Long internalId;
    private Long id;
    private Long sectionId;
    private String titleKey;
    private String type;
    private Long sortOrder;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SpacesSurveyRowDao myDao;

    private List<SpacesSurveyRowOption> rowOptions;

    public SpacesSurveyRow() {
    }

    public SpacesSurveyRow(Long internalId, Long id, Long sectionId, String titleKey, String type, Long sortOrder) {
        this.internalId = internalId;
        this.id = id;
        this.sectionId = sectionId;
        this.titleKey = titleKey;
        this.type = type;
        this.sortOrder = sortOrder;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSpacesSurveyRowDao() : null;
    }

    public Long getInternalId() {
        return internalId;
    }

    public void setInternalId(Long internalId) {
        this.internalId = internalId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public void setSectionId(Long sectionId) {
        this.sectionId = sectionId;
    }

    public String getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The element kind that type names; never null. */
    public SpacesSurveyRowType getRowType() {
        return SpacesSurveyRowType.fromType(type);
    }

    public Long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SpacesSurveyRowOption> getRowOptions() {
        if (rowOptions == null) {
            __throwIfDetached();
            SpacesSurveyRowOptionDao targetDao = daoSession.getSpacesSurveyRowOptionDao();
            List<SpacesSurveyRowOption> rowOptionsNew = targetDao._querySpacesSurveyRow_RowOptions(internalId);
            synchronized (this) {
                if(rowOptions == null) {
                    rowOptions = rowOptionsNew;
                }
            }
        }
        return rowOptions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRowOptions() {
        rowOptions = null;
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
