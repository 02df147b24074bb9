/*
 * Holds one SURVEY row for greenDAO: its scalar columns, plus two to-one links. Each link is kept
 * as a foreign-key id (surveySessionId, surveyFormSubmissionId) with a target object loaded
 * lazily. SurveyDao builds instances from cursor rows and, on attach, hands in the DaoSession
 * through __setDaoSession. The relation getters and delete, update and refresh all need that
 * session, so an instance made with new must be attached through its DAO before those calls. Each
 * relation caches its loaded object together with the key it was loaded for, and reloads when the
 * id field no longer matches that key.
 */
package com.velrania.counterpoint.models;

import com.velrania.counterpoint.managers.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SURVEY".
 */
public class Survey {

    /**
     * Local primary key, the SQLite _id column; SurveyDao writes it after insert and uses it as
     * this row's identity.
     */
    private Long internalId;
    /**
     * Separate ID column, not the row key; nothing here ties it to internalId.
     */
    private Long id;
    private java.util.Date timestamp;
    private Long surveySessionId;
    private Long surveyFormSubmissionId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SurveyDao myDao;

    private SurveySession surveySession;

    /**
     * Key the cached surveySession was loaded for; null means nothing is cached. A null
     * surveySessionId is therefore never treated as resolved, and each getSurveySession call with
     * it goes back to the DAO.
     */
    private transient Long surveySession__resolvedKey;

    private SpacesSurveySubmission surveyFormSubmission;

    /**
     * Key the cached surveyFormSubmission was loaded for, under the same null rule as
     * surveySession__resolvedKey.
     */
    private transient Long surveyFormSubmission__resolvedKey;

    public Survey() {
    }

    public Survey(Long internalId, Long id, java.util.Date timestamp, Long surveySessionId, Long surveyFormSubmissionId) {
        this.internalId = internalId;
        this.id = id;
        this.timestamp = timestamp;
        this.surveySessionId = surveySessionId;
        this.surveyFormSubmissionId = surveyFormSubmissionId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null and every DAO-backed call then
        // throws.
        myDao = daoSession != null ? daoSession.getSurveyDao() : null;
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

    public java.util.Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(java.util.Date timestamp) {
        this.timestamp = timestamp;
    }

    public Long getSurveySessionId() {
        return surveySessionId;
    }

    public void setSurveySessionId(Long surveySessionId) {
        this.surveySessionId = surveySessionId;
    }

    public Long getSurveyFormSubmissionId() {
        return surveyFormSubmissionId;
    }

    public void setSurveyFormSubmissionId(Long surveyFormSubmissionId) {
        this.surveyFormSubmissionId = surveyFormSubmissionId;
    }

    /** To-one relationship, resolved on first access. */
    public SurveySession getSurveySession() {
        Long __key = this.surveySessionId;
        // Reloads only when nothing is cached or the foreign key changed since the last load; for
        // example, if it was cached for 5 and surveySessionId is now 8, row 8 is loaded.
        if (surveySession__resolvedKey == null || !surveySession__resolvedKey.equals(__key)) {
            __throwIfDetached();
            SurveySessionDao targetDao = daoSession.getSurveySessionDao();
            // The load runs outside the lock; only the swap of object and key is synchronized, so
            // the two stay paired for other threads.
            SurveySession surveySessionNew = targetDao.load(__key);
            synchronized (this) {
                surveySession = surveySessionNew;
            	surveySession__resolvedKey = __key;
            }
        }
        return surveySession;
    }

    public void setSurveySession(SurveySession surveySession) {
        synchronized (this) {
            this.surveySession = surveySession;
            // Takes the target's internalId as the foreign key and marks it resolved, so the next
            // get returns this object without a query. If the target has no internalId yet, both
            // become null and the next get queries again.
            surveySessionId = surveySession == null ? null : surveySession.getInternalId();
            surveySession__resolvedKey = surveySessionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SpacesSurveySubmission getSurveyFormSubmission() {
        Long __key = this.surveyFormSubmissionId;
        // Same cache check as getSurveySession, keyed on surveyFormSubmissionId.
        if (surveyFormSubmission__resolvedKey == null || !surveyFormSubmission__resolvedKey.equals(__key)) {
            __throwIfDetached();
            SpacesSurveySubmissionDao targetDao = daoSession.getSpacesSurveySubmissionDao();
            SpacesSurveySubmission surveyFormSubmissionNew = targetDao.load(__key);
            synchronized (this) {
                surveyFormSubmission = surveyFormSubmissionNew;
            	surveyFormSubmission__resolvedKey = __key;
            }
        }
        return surveyFormSubmission;
    }

    public void setSurveyFormSubmission(SpacesSurveySubmission surveyFormSubmission) {
        synchronized (this) {
            this.surveyFormSubmission = surveyFormSubmission;
            surveyFormSubmissionId = surveyFormSubmission == null ? null : surveyFormSubmission.getInternalId();
            surveyFormSubmission__resolvedKey = surveyFormSubmissionId;
        }
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        // Throws DaoException before myDao is touched when the entity is not attached.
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

    /**
     * Attachment test shared by every DAO-backed method; it checks myDao, which __setDaoSession
     * sets together with daoSession.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
