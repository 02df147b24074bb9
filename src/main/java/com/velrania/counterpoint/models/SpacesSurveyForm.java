package com.velrania.counterpoint.models;

import com.velrania.counterpoint.managers.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SPACES_SURVEY_FORM".
 */
public class SpacesSurveyForm {

    private Long internalId;
    private Long id;
    private String titleKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SpacesSurveyFormDao myDao;

    private List<SpacesSurveySection> sections;

    public SpacesSurveyForm() {
    }

    public SpacesSurveyForm(Long internalId, Long id, String titleKey) {
        this.internalId = internalId;
        this.id = id;
        this.titleKey = titleKey;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSpacesSurveyFormDao() : null;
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

    public String getTitleKey() {
        return titleKey;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SpacesSurveySection> getSections() {
        if (sections == null) {
            __throwIfDetached();
            SpacesSurveySectionDao targetDao = daoSession.getSpacesSurveySectionDao();
            List<SpacesSurveySection> sectionsNew = targetDao._querySpacesSurveyForm_Sections(internalId);
            synchronized (this) {
                if(sections == null) {
                    sections = sectionsNew;
                }
            }
        }
        return sections;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSections() {
        sections = null;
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
