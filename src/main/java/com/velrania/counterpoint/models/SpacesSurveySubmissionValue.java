/*
 * Holds one stored value of a survey submission as a greenDAO entity, linked to its
 * SpacesSurveySubmission through submissionId. The link is resolved lazily. getSubmission loads
 * the parent through the session that __setDaoSession sets and caches it together with the key it
 * was loaded for. setSubmission updates the object, the foreign key and the cached key together.
 * delete, update and refresh go to this entity's own DAO and need the entity attached first.
 */
package com.velrania.counterpoint.models;

import com.velrania.counterpoint.managers.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SPACES_SURVEY_SUBMISSION_VALUE".
 */
public class SpacesSurveySubmissionValue {

    private Long internalId;
    private Long id;
    /**
     * Holds the parent's internalId, not its id. setSubmission copies getInternalId() here, and
     * the parent's getValues queries with its internalId.
     */
    private Long submissionId;
    private Long rowId;
    private String key;
    private String value;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SpacesSurveySubmissionValueDao myDao;

    private SpacesSurveySubmission submission;

    /**
     * The key that submission was loaded or set for; getSubmission compares it with submissionId
     * to decide whether the cached object still applies.
     */
    private transient Long submission__resolvedKey;

    public SpacesSurveySubmissionValue() {
    }

    public SpacesSurveySubmissionValue(Long internalId, Long id, Long submissionId, Long rowId, String key, String value) {
        this.internalId = internalId;
        this.id = id;
        this.submissionId = submissionId;
        this.rowId = rowId;
        this.key = key;
        this.value = value;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSpacesSurveySubmissionValueDao() : null;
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

    public Long getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(Long submissionId) {
        this.submissionId = submissionId;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** To-one relationship, resolved on first access. */
    public SpacesSurveySubmission getSubmission() {
        Long __key = this.submissionId;
        // Reloads when nothing is cached yet or submissionId has changed since the last load. With
        // a null submissionId the resolved key also stays null, so every call goes to the DAO
        // again and needs the entity attached.
        if (submission__resolvedKey == null || !submission__resolvedKey.equals(__key)) {
            __throwIfDetached();
            SpacesSurveySubmissionDao targetDao = daoSession.getSpacesSurveySubmissionDao();
            SpacesSurveySubmission submissionNew = targetDao.load(__key);
            // The object and its key are set together under this entity's lock, the same lock
            // setSubmission takes.
            synchronized (this) {
                submission = submissionNew;
            	submission__resolvedKey = __key;
            }
        }
        return submission;
    }

    public void setSubmission(SpacesSurveySubmission submission) {
        synchronized (this) {
            this.submission = submission;
            // A submission not yet inserted has a null internalId, so linking to it leaves
            // submissionId null; insert the parent first.
            submissionId = submission == null ? null : submission.getInternalId();
            // Marking the new key as resolved lets the next getSubmission return this object
            // without a database read, as long as the key is not null.
            submission__resolvedKey = submissionId;
        }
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
