/*
 * Builds the per-session set of greenDAO data access objects for the app's nineteen entity tables,
 * the counterpart of the table creation and DAO class registration in DaoMaster. The constructor
 * takes the shared configuration map from DaoMaster.newSession, clones each entry, and gives the
 * clone an identity scope of the requested type. It then builds one DAO per clone, passing this
 * session as owner, and registers each DAO under its entity class. After that, callers reach the
 * DAOs through the getters, and clear() empties the cached entities of every scope at once.
 */
package com.velrania.counterpoint.managers;

import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.authentication.CurrentUserDao;
import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.CountCondition;
import com.velrania.counterpoint.models.CountConditionDao;
import com.velrania.counterpoint.models.CountDao;
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.models.CountSessionDao;
import com.velrania.counterpoint.models.CountSessionHistoryItem;
import com.velrania.counterpoint.models.CountSessionHistoryItemDao;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.CounterpointDao;
import com.velrania.counterpoint.models.JoinManyCountConditionsToCountSessionEntity;
import com.velrania.counterpoint.models.JoinManyCountConditionsToCountSessionEntityDao;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.SpacesSurveyFormDao;
import com.velrania.counterpoint.models.SpacesSurveyRow;
import com.velrania.counterpoint.models.SpacesSurveyRowDao;
import com.velrania.counterpoint.models.SpacesSurveyRowOption;
import com.velrania.counterpoint.models.SpacesSurveyRowOptionDao;
import com.velrania.counterpoint.models.SpacesSurveySection;
import com.velrania.counterpoint.models.SpacesSurveySectionDao;
import com.velrania.counterpoint.models.SpacesSurveySubmission;
import com.velrania.counterpoint.models.SpacesSurveySubmissionDao;
import com.velrania.counterpoint.models.SpacesSurveySubmissionValue;
import com.velrania.counterpoint.models.SpacesSurveySubmissionValueDao;
import com.velrania.counterpoint.models.Survey;
import com.velrania.counterpoint.models.SurveyDao;
import com.velrania.counterpoint.models.SurveySession;
import com.velrania.counterpoint.models.SurveySessionDao;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.TeamDao;
import com.velrania.counterpoint.models.TeamMember;
import com.velrania.counterpoint.models.TeamMemberDao;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.models.UserDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Manages all available greenDAOs for higher level database operations, ultimately returned by a DaoMaster.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per DAO, each a private clone owned by this session, so its identity scope
     * cache is never shared with another session built from the same DaoMaster.
     */
    private final DaoConfig localizedConfigurationDaoConfig;
    private final DaoConfig teamDaoConfig;
    private final DaoConfig surveySessionDaoConfig;
    private final DaoConfig countSessionHistoryItemDaoConfig;
    private final DaoConfig counterpointDaoConfig;
    private final DaoConfig spacesSurveyRowOptionDaoConfig;
    private final DaoConfig surveyDaoConfig;
    private final DaoConfig spacesSurveySubmissionDaoConfig;
    private final DaoConfig spacesSurveyRowDaoConfig;
    private final DaoConfig countDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig teamMemberDaoConfig;
    private final DaoConfig countSessionDaoConfig;
    private final DaoConfig spacesSurveySectionDaoConfig;
    private final DaoConfig countConditionDaoConfig;
    private final DaoConfig joinManyCountConditionsToCountSessionEntityDaoConfig;
    private final DaoConfig spacesSurveyFormDaoConfig;
    private final DaoConfig spacesSurveySubmissionValueDaoConfig;
    private final DaoConfig currentUserDaoConfig;

    /**
     * DAOs are created once in the constructor and never replaced, so every getter returns the
     * same instance for the life of the session.
     */
    private final LocalizedConfigurationDao localizedConfigurationDao;
    private final TeamDao teamDao;
    private final SurveySessionDao surveySessionDao;
    private final CountSessionHistoryItemDao countSessionHistoryItemDao;
    private final CounterpointDao counterpointDao;
    private final SpacesSurveyRowOptionDao spacesSurveyRowOptionDao;
    private final SurveyDao surveyDao;
    private final SpacesSurveySubmissionDao spacesSurveySubmissionDao;
    private final SpacesSurveyRowDao spacesSurveyRowDao;
    private final CountDao countDao;
    private final UserDao userDao;
    private final TeamMemberDao teamMemberDao;
    private final CountSessionDao countSessionDao;
    private final SpacesSurveySectionDao spacesSurveySectionDao;
    private final CountConditionDao countConditionDao;
    private final JoinManyCountConditionsToCountSessionEntityDao joinManyCountConditionsToCountSessionEntityDao;
    private final SpacesSurveyFormDao spacesSurveyFormDao;
    private final SpacesSurveySubmissionValueDao spacesSurveySubmissionValueDao;
    private final CurrentUserDao currentUserDao;

    /**
     * The map must hold an entry for each of the nineteen DAO classes, as the DaoMaster
     * constructor registers them. Calling get for a class that was never registered yields null,
     * and clone() then throws a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database handle, which every DAO built below uses for its
        // queries.
        super(db);

        // Cloning before initIdentityScope matters, because the scope is set up on the copy and
        // the DaoMaster's shared template map is left unchanged for later sessions.
        localizedConfigurationDaoConfig = daoConfigMap.get(LocalizedConfigurationDao.class).clone();
        // With IdentityScopeType.Session the config gets a cache keyed by primary key. Loading key
        // 5 twice through the same DAO then returns one object until clear() runs. With
        // IdentityScopeType.None, each load builds a fresh object.
        localizedConfigurationDaoConfig.initIdentityScope(type);

        teamDaoConfig = daoConfigMap.get(TeamDao.class).clone();
        teamDaoConfig.initIdentityScope(type);

        surveySessionDaoConfig = daoConfigMap.get(SurveySessionDao.class).clone();
        surveySessionDaoConfig.initIdentityScope(type);

        countSessionHistoryItemDaoConfig = daoConfigMap.get(CountSessionHistoryItemDao.class).clone();
        countSessionHistoryItemDaoConfig.initIdentityScope(type);

        counterpointDaoConfig = daoConfigMap.get(CounterpointDao.class).clone();
        counterpointDaoConfig.initIdentityScope(type);

        spacesSurveyRowOptionDaoConfig = daoConfigMap.get(SpacesSurveyRowOptionDao.class).clone();
        spacesSurveyRowOptionDaoConfig.initIdentityScope(type);

        surveyDaoConfig = daoConfigMap.get(SurveyDao.class).clone();
        surveyDaoConfig.initIdentityScope(type);

        spacesSurveySubmissionDaoConfig = daoConfigMap.get(SpacesSurveySubmissionDao.class).clone();
        spacesSurveySubmissionDaoConfig.initIdentityScope(type);

        spacesSurveyRowDaoConfig = daoConfigMap.get(SpacesSurveyRowDao.class).clone();
        spacesSurveyRowDaoConfig.initIdentityScope(type);

        countDaoConfig = daoConfigMap.get(CountDao.class).clone();
        countDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        teamMemberDaoConfig = daoConfigMap.get(TeamMemberDao.class).clone();
        teamMemberDaoConfig.initIdentityScope(type);

        countSessionDaoConfig = daoConfigMap.get(CountSessionDao.class).clone();
        countSessionDaoConfig.initIdentityScope(type);

        spacesSurveySectionDaoConfig = daoConfigMap.get(SpacesSurveySectionDao.class).clone();
        spacesSurveySectionDaoConfig.initIdentityScope(type);

        countConditionDaoConfig = daoConfigMap.get(CountConditionDao.class).clone();
        countConditionDaoConfig.initIdentityScope(type);

        // The join entity linking count conditions to count sessions gets its own config and scope
        // like any other table.
        joinManyCountConditionsToCountSessionEntityDaoConfig = daoConfigMap.get(JoinManyCountConditionsToCountSessionEntityDao.class).clone();
        joinManyCountConditionsToCountSessionEntityDaoConfig.initIdentityScope(type);

        spacesSurveyFormDaoConfig = daoConfigMap.get(SpacesSurveyFormDao.class).clone();
        spacesSurveyFormDaoConfig.initIdentityScope(type);

        spacesSurveySubmissionValueDaoConfig = daoConfigMap.get(SpacesSurveySubmissionValueDao.class).clone();
        spacesSurveySubmissionValueDaoConfig.initIdentityScope(type);

        currentUserDaoConfig = daoConfigMap.get(CurrentUserDao.class).clone();
        currentUserDaoConfig.initIdentityScope(type);

        // DAOs must be built only after all configs are cloned and scoped, because each DAO keeps
        // the config it is given. Passing this during construction lets DAOs resolve related
        // entities through the session; they should not call back into fields that are still
        // unassigned.
        localizedConfigurationDao = new LocalizedConfigurationDao(localizedConfigurationDaoConfig, this);
        teamDao = new TeamDao(teamDaoConfig, this);
        surveySessionDao = new SurveySessionDao(surveySessionDaoConfig, this);
        countSessionHistoryItemDao = new CountSessionHistoryItemDao(countSessionHistoryItemDaoConfig, this);
        counterpointDao = new CounterpointDao(counterpointDaoConfig, this);
        spacesSurveyRowOptionDao = new SpacesSurveyRowOptionDao(spacesSurveyRowOptionDaoConfig, this);
        surveyDao = new SurveyDao(surveyDaoConfig, this);
        spacesSurveySubmissionDao = new SpacesSurveySubmissionDao(spacesSurveySubmissionDaoConfig, this);
        spacesSurveyRowDao = new SpacesSurveyRowDao(spacesSurveyRowDaoConfig, this);
        countDao = new CountDao(countDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        teamMemberDao = new TeamMemberDao(teamMemberDaoConfig, this);
        countSessionDao = new CountSessionDao(countSessionDaoConfig, this);
        spacesSurveySectionDao = new SpacesSurveySectionDao(spacesSurveySectionDaoConfig, this);
        countConditionDao = new CountConditionDao(countConditionDaoConfig, this);
        // The join-table DAO follows the same pattern as the others: config first, session second.
        joinManyCountConditionsToCountSessionEntityDao = new JoinManyCountConditionsToCountSessionEntityDao
                (joinManyCountConditionsToCountSessionEntityDaoConfig, this);
        spacesSurveyFormDao = new SpacesSurveyFormDao(spacesSurveyFormDaoConfig, this);
        spacesSurveySubmissionValueDao = new SpacesSurveySubmissionValueDao(spacesSurveySubmissionValueDaoConfig,
                this);
        currentUserDao = new CurrentUserDao(currentUserDaoConfig, this);

        // Registering each DAO under its entity class lets the base session's generic insert,
        // update, delete and load calls find the right DAO from an entity's runtime class. An
        // entity class without a registration here cannot be handled by those generic calls.
        registerDao(LocalizedConfiguration.class, localizedConfigurationDao);
        registerDao(Team.class, teamDao);
        registerDao(SurveySession.class, surveySessionDao);
        registerDao(CountSessionHistoryItem.class, countSessionHistoryItemDao);
        registerDao(Counterpoint.class, counterpointDao);
        registerDao(SpacesSurveyRowOption.class, spacesSurveyRowOptionDao);
        registerDao(Survey.class, surveyDao);
        registerDao(SpacesSurveySubmission.class, spacesSurveySubmissionDao);
        registerDao(SpacesSurveyRow.class, spacesSurveyRowDao);
        registerDao(Count.class, countDao);
        registerDao(User.class, userDao);
        registerDao(TeamMember.class, teamMemberDao);
        registerDao(CountSession.class, countSessionDao);
        registerDao(SpacesSurveySection.class, spacesSurveySectionDao);
        registerDao(CountCondition.class, countConditionDao);
        registerDao(JoinManyCountConditionsToCountSessionEntity.class, joinManyCountConditionsToCountSessionEntityDao);
        registerDao(SpacesSurveyForm.class, spacesSurveyFormDao);
        registerDao(SpacesSurveySubmissionValue.class, spacesSurveySubmissionValueDao);
        // CurrentUser comes from the authentication package but is registered in the same way, so
        // it shares this session's database and lifecycle.
        registerDao(CurrentUser.class, currentUserDao);
    }

    /**
     * Clears the cached entities of all nineteen identity scopes, so later loads read fresh rows
     * from the database rather than returning earlier objects. Entity objects already held by
     * callers are not refreshed by this call.
     */
    public void clear() {
        localizedConfigurationDaoConfig.clearIdentityScope();
        teamDaoConfig.clearIdentityScope();
        surveySessionDaoConfig.clearIdentityScope();
        countSessionHistoryItemDaoConfig.clearIdentityScope();
        counterpointDaoConfig.clearIdentityScope();
        spacesSurveyRowOptionDaoConfig.clearIdentityScope();
        surveyDaoConfig.clearIdentityScope();
        spacesSurveySubmissionDaoConfig.clearIdentityScope();
        spacesSurveyRowDaoConfig.clearIdentityScope();
        countDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        teamMemberDaoConfig.clearIdentityScope();
        countSessionDaoConfig.clearIdentityScope();
        spacesSurveySectionDaoConfig.clearIdentityScope();
        countConditionDaoConfig.clearIdentityScope();
        joinManyCountConditionsToCountSessionEntityDaoConfig.clearIdentityScope();
        spacesSurveyFormDaoConfig.clearIdentityScope();
        spacesSurveySubmissionValueDaoConfig.clearIdentityScope();
        currentUserDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO created in the constructor. Entities loaded through it share
     * this session's identity scope, so they are cached together with those from the other DAOs
     * and cleared together by clear().
     */
    public LocalizedConfigurationDao getLocalizedConfigurationDao() {
        return localizedConfigurationDao;
    }

    public TeamDao getTeamDao() {
        return teamDao;
    }

    public SurveySessionDao getSurveySessionDao() {
        return surveySessionDao;
    }

    public CountSessionHistoryItemDao getCountSessionHistoryItemDao() {
        return countSessionHistoryItemDao;
    }

    public CounterpointDao getCounterpointDao() {
        return counterpointDao;
    }

    public SpacesSurveyRowOptionDao getSpacesSurveyRowOptionDao() {
        return spacesSurveyRowOptionDao;
    }

    public SurveyDao getSurveyDao() {
        return surveyDao;
    }

    public SpacesSurveySubmissionDao getSpacesSurveySubmissionDao() {
        return spacesSurveySubmissionDao;
    }

    public SpacesSurveyRowDao getSpacesSurveyRowDao() {
        return spacesSurveyRowDao;
    }

    public CountDao getCountDao() {
        return countDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public TeamMemberDao getTeamMemberDao() {
        return teamMemberDao;
    }

    public CountSessionDao getCountSessionDao() {
        return countSessionDao;
    }

    public SpacesSurveySectionDao getSpacesSurveySectionDao() {
        return spacesSurveySectionDao;
    }

    public CountConditionDao getCountConditionDao() {
        return countConditionDao;
    }

    /**
     * Returns the DAO for the join rows that link count conditions to count sessions.
     */
    public JoinManyCountConditionsToCountSessionEntityDao getJoinManyCountConditionsToCountSessionEntityDao() {
        return joinManyCountConditionsToCountSessionEntityDao;
    }

    public SpacesSurveyFormDao getSpacesSurveyFormDao() {
        return spacesSurveyFormDao;
    }

    public SpacesSurveySubmissionValueDao getSpacesSurveySubmissionValueDao() {
        return spacesSurveySubmissionValueDao;
    }

    /**
     * Like the other getters, this one does no lazy creation or null check, because the field is
     * always assigned in the constructor.
     */
    public CurrentUserDao getCurrentUserDao() {
        return currentUserDao;
    }
}
