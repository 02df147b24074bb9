/*
 * Holds one SURVEY_SESSION row: start and end dates, a timezone string and foreign-key ids. It
 * lazily loads links to a Counterpoint, a SpacesSurveyForm and a User, plus the list of Surveys
 * that point back at it. SurveySessionDao fills instances from cursor rows and attaches the
 * DaoSession through __setDaoSession; every relation getter and delete, update and refresh need
 * that attachment. The to-one links each cache the loaded object with the key it came from and
 * reload when the id field changes. The surveys list is loaded once by SurveyDao's query on
 * internalId and kept until resetSurveys clears it.
 */
package com.velrania.counterpoint.models;

import com.velrania.counterpoint.managers.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SURVEY_SESSION".
 */
public class SurveySession {

    /**
     * Local primary key (_id); Surveys store this value in surveySessionId, and getSurveys queries
     * by it.
     */
    private Long internalId;
    private Long id;
    private java.util.Date startDate;
    private java.util.Date endDate;
    private String timezone;
    private Long counterpointId;
    /**
     * teamId has no relation object; it is only stored and read back.
     */
    private Long teamId;
    private Long userId;
    private Long formId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SurveySessionDao myDao;

    private Counterpoint counterpoint;

    /**
     * Key the cached counterpoint was loaded for; form__resolvedKey and user__resolvedKey follow
     * the same rule for their links.
     */
    private transient Long counterpoint__resolvedKey;

    private SpacesSurveyForm form;

    private transient Long form__resolvedKey;

    private User user;

    private transient Long user__resolvedKey;

    /**
     * Cached to-many result; null means it has not been loaded yet or was reset.
     */
    private List<Survey> surveys;

    public SurveySession() {
    }

    public SurveySession(Long internalId, Long id, java.util.Date startDate, java.util.Date endDate, String timezone, Long counterpointId, Long teamId, Long userId, Long formId) {
        this.internalId = internalId;
        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
        this.timezone = timezone;
        this.counterpointId = counterpointId;
        this.teamId = teamId;
        this.userId = userId;
        this.formId = formId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSurveySessionDao() : null;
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

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Long getCounterpointId() {
        return counterpointId;
    }

    public void setCounterpointId(Long counterpointId) {
        this.counterpointId = counterpointId;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    /** To-one relationship, resolved on first access. */
    public Counterpoint getCounterpoint() {
        Long __key = this.counterpointId;
        // Reloads only when nothing is cached or counterpointId differs from the cached key. A
        // null id is never cached, so it reloads, and needs attachment, on each call.
        if (counterpoint__resolvedKey == null || !counterpoint__resolvedKey.equals(__key)) {
            __throwIfDetached();
            CounterpointDao targetDao = daoSession.getCounterpointDao();
            Counterpoint counterpointNew = targetDao.load(__key);
            // The lock covers only the swap, keeping object and key paired; the load itself runs
            // unlocked.
            synchronized (this) {
                counterpoint = counterpointNew;
            	counterpoint__resolvedKey = __key;
            }
        }
        return counterpoint;
    }

    public void setCounterpoint(Counterpoint counterpoint) {
        synchronized (this) {
            this.counterpoint = counterpoint;
            // Taking the target's internalId keeps the id field and the object in step and skips a
            // query on the next get. A target without an internalId yields null here and a reload
            // later.
            counterpointId = counterpoint == null ? null : counterpoint.getInternalId();
            counterpoint__resolvedKey = counterpointId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public SpacesSurveyForm getForm() {
        Long __key = this.formId;
        // Same reload rule as getCounterpoint, keyed on formId.
        if (form__resolvedKey == null || !form__resolvedKey.equals(__key)) {
            __throwIfDetached();
            SpacesSurveyFormDao targetDao = daoSession.getSpacesSurveyFormDao();
            SpacesSurveyForm formNew = targetDao.load(__key);
            synchronized (this) {
                form = formNew;
            	form__resolvedKey = __key;
            }
        }
        return form;
    }

    public void setForm(SpacesSurveyForm form) {
        synchronized (this) {
            this.form = form;
            formId = form == null ? null : form.getInternalId();
            form__resolvedKey = formId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        Long __key = this.userId;
        // Same reload rule as getCounterpoint, keyed on userId.
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            __throwIfDetached();
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
            	user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            userId = user == null ? null : user.getInternalId();
            user__resolvedKey = userId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Survey> getSurveys() {
        // Unlike the to-one links, the list is not tied to a key: changing internalId or any
        // Survey does not refresh it until resetSurveys runs.
        if (surveys == null) {
            __throwIfDetached();
            SurveyDao targetDao = daoSession.getSurveyDao();
            // Runs the shared query in SurveyDao, matching SURVEY_SESSION_ID to this internalId
            // and ordering by timestamp.
            List<Survey> surveysNew = targetDao._querySurveySession_Surveys(internalId);
            synchronized (this) {
                // Second check inside the lock: if another thread stored a list meanwhile, that
                // list is kept and this one dropped, so all callers see one instance.
                if(surveys == null) {
                    surveys = surveysNew;
                }
            }
        }
        return surveys;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSurveys() {
        // Synchronized like the fill step in getSurveys, so a reset cannot interleave with it.
        surveys = null;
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
        // myDao stays null until __setDaoSession runs with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
