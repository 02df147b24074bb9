/*
 * Builds the app's shared services once per process and hands them out through static getters.
 * onCreate runs preferences, database, fonts, stores and managers, then Twitter and Facebook
 * setup, in that order. The order matters: setupModelManager reads daoSession from setupDatabase
 * and the preferences manager from setupPreferences. It also needs the context, which
 * getAppContext returns. Every static getter returns null until its setup step has run.
 * attachBaseContext installs MultiDex before onCreate is reached.
 */
package com.velrania.counterpoint;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.velrania.counterpoint.authentication.AuthenticationManager;
import com.velrania.counterpoint.managers.ConfigurationManager;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.DaoMaster;
import com.velrania.counterpoint.managers.DaoSession;
import com.velrania.counterpoint.managers.KeystoreInterface;
import com.velrania.counterpoint.managers.KeystoreManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.CounterpointAPIManager;
import com.velrania.counterpoint.models.CountDao;
import com.velrania.counterpoint.models.CountSessionDao;
import com.velrania.counterpoint.models.CounterpointDao;
import com.velrania.counterpoint.models.SpacesSurveyFormDao;
import com.velrania.counterpoint.models.SpacesSurveyRowDao;
import com.velrania.counterpoint.models.SpacesSurveyRowOptionDao;
import com.velrania.counterpoint.models.SpacesSurveySectionDao;
import com.velrania.counterpoint.models.SurveyDao;
import com.velrania.counterpoint.models.SurveySessionDao;
import com.velrania.counterpoint.models.UserDao;
import com.velrania.counterpoint.stores.GreenDAOCountConditionsStore;
import com.velrania.counterpoint.stores.GreenDAOCountSessionStore;
import com.velrania.counterpoint.stores.GreenDAOCountStore;
import com.velrania.counterpoint.stores.GreenDAOCounterpointsStore;
import com.velrania.counterpoint.stores.GreenDAOCurrentUserStore;
import com.velrania.counterpoint.stores.GreenDAOSpacesFormStore;
import com.velrania.counterpoint.stores.GreenDAOStore;
import com.velrania.counterpoint.stores.GreenDAOTeamStore;
import com.velrania.counterpoint.stores.GreenDAOUserStore;
import com.velrania.counterpoint.utils.FontManager;
import com.velrania.counterpoint.utils.ProductionOpenHelper;
import com.velrania.counterpoint.utils.logging.Logger;
import com.velrania.counterpoint.utils.logging.OnDebugCallback;
import com.velrania.counterpoint.utils.logging.OnDebugReleaseCallback;
import com.twitter.sdk.android.core.Twitter;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApp extends Application {

    /**
     * Holds the application context, not an Activity, so keeping it in a static field for the life
     * of the process does not pin any screen in memory.
     */
    private static Context context;
    private static DaoSession daoSession;
    private static ConfigurationManager configurationManager;
    private static StringsManager stringsManager;
    private static AuthenticationManager authenticationManager;
    private static CounterpointsManager counterpointsManager;
    private static KeystoreInterface preferencesManager;
    private static FontManager fontManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup calls because setupPreferences and setupModelManager read it
        // back through getAppContext.
        context = getApplicationContext();
        setupPreferences();
        setupDatabase();
        setupFonts();
        setupModelManager();
        setupTwitter();
        setupFacebook();
    }

    private void setupTwitter() {
        Twitter.initialize(this);
    }

    private void setupFacebook() {

        // The initialization callback is empty, so nothing here waits for or reacts to the end of
        // Facebook SDK setup.
        FacebookSdk.sdkInitialize(this, new FacebookSdk.InitializeCallback() {
            @Override
            public void onInitialized() {
            }
        });

        // Only an onDebug callback is given here. It turns on SDK debug mode and adds eight
        // logging behaviors, including raw responses and access tokens. No branch turns any of
        // them off.
        Logger.blockExecution(new OnDebugCallback() {
            @Override
            public void onDebug() {
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.GRAPH_API_DEBUG_INFO);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.GRAPH_API_DEBUG_WARNING);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_RAW_RESPONSES);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.CACHE);
            }
        });
    }

    private void setupPreferences() {
        preferencesManager = new KeystoreManager(getAppContext());
    }

    /**
     * Unlike the other accessors this is an instance method; setupModelManager uses it to pass the
     * static preferences manager into CounterpointsManager.
     */
    public KeystoreInterface getPreferencesManager() {
        return preferencesManager;
    }

    /**
     * Wraps each DAO from the shared session in a store, then hands the same store instances to
     * the API manager, CounterpointsManager and AuthenticationManager so they all read and write
     * through one object per table. The constructor order follows dependencies: countSessionStore
     * needs countStore and conditionsStore, and counterpointsStore needs countSessionStore.
     */
    private void setupModelManager() {

        GreenDAOUserStore userStore = new GreenDAOUserStore(getDaoSession().getUserDao());
        GreenDAOCurrentUserStore currentUserStore = new GreenDAOCurrentUserStore(daoSession.getCurrentUserDao());

        GreenDAOCountStore countStore = new GreenDAOCountStore(daoSession.getCountDao());
        GreenDAOCountConditionsStore conditionsStore = new GreenDAOCountConditionsStore(daoSession.getCountConditionDao());
        GreenDAOCountSessionStore countSessionStore = new GreenDAOCountSessionStore(daoSession.getCountSessionDao(), countStore, conditionsStore);
        GreenDAOCounterpointsStore counterpointsStore = new GreenDAOCounterpointsStore(daoSession.getCounterpointDao(), countSessionStore);
        // Tables without a dedicated store class share the plain GreenDAOStore wrapper.
        GreenDAOStore configurationStore = new GreenDAOStore<>(daoSession.getLocalizedConfigurationDao());
        GreenDAOStore rowOptionStore = new GreenDAOStore<>(getDaoSession().getSpacesSurveyRowOptionDao());
        GreenDAOStore rowStore = new GreenDAOStore<>(getDaoSession().getSpacesSurveyRowDao());
        GreenDAOStore sectionStore = new GreenDAOStore<>(getDaoSession().getSpacesSurveySectionDao());
        GreenDAOSpacesFormStore spacesFormStore = new GreenDAOSpacesFormStore(getDaoSession().getSpacesSurveyFormDao());
        GreenDAOStore spacesSurveySubmissionStore = new GreenDAOStore<>(getDaoSession().getSpacesSurveySubmissionDao());
        GreenDAOStore spacesSurveySubmissionValueStore = new GreenDAOStore<>(getDaoSession().getSpacesSurveySubmissionValueDao());
        GreenDAOStore surveySessionStore = new GreenDAOStore<>(getDaoSession().getSurveySessionDao());
        GreenDAOStore surveyStore = new GreenDAOStore<>(getDaoSession().getSurveyDao());
        GreenDAOTeamStore teamStore = new GreenDAOTeamStore(getDaoSession().getTeamDao());
        GreenDAOStore teamMemberStore = new GreenDAOStore<>(getDaoSession().getTeamMemberDao());

        // The API manager gets twelve stores. The section, row and row-option stores go only here.
        // The survey, survey-session and submission stores go only to CounterpointsManager.
        CounterpointAPIManager apiManager = new CounterpointAPIManager(
                countStore,
                conditionsStore,
                counterpointsStore,
                countSessionStore,
                configurationStore,
                spacesFormStore,
                sectionStore,
                rowStore,
                rowOptionStore,
                teamStore,
                teamMemberStore,
                userStore);


        CounterpointsManager counterpointsMgr = new CounterpointsManager(
                apiManager,
                counterpointsStore,
                getPreferencesManager(),
                countSessionStore,
                countStore,
                conditionsStore,
                configurationStore,
                spacesFormStore,
                spacesSurveySubmissionStore,
                spacesSurveySubmissionValueStore,
                surveySessionStore,
                surveyStore,
                teamStore, teamMemberStore,
                userStore
        );

        // ConfigurationManager needs the finished CounterpointsManager, and StringsManager needs
        // ConfigurationManager, so these lines must stay in this order.
        ConfigurationManager configurationMgr = new ConfigurationManager(counterpointsMgr);
        StringsManager stringsMgr = new StringsManager(getAppContext(), configurationMgr);

        // The statics are set only at the end. If a constructor above this point throws, every
        // manager getter still returns null.
        fontManager = new FontManager(getAssets());
        stringsManager = stringsMgr;
        configurationManager = configurationMgr;
        counterpointsManager = counterpointsMgr;
        // currentUserStore reaches only AuthenticationManager. It shares apiManager and userStore
        // with the managers built above.
        authenticationManager = new AuthenticationManager(apiManager, currentUserStore, userStore);
    }

    public static FontManager getFontManager() {
        return fontManager;
    }

    /**
     * Sets the app-wide default typeface from the assets folder. The fontPath attribute lets a
     * single view in a layout name a different font.
     */
    private void setupFonts() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/roboto_light.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    private void setupDatabase() {

        // Opens the database named "counterpoint" for writing on the calling thread. The handle
        // therefore exists before the DaoMaster session is built and before setupModelManager asks
        // it for DAOs.
        Database db = new ProductionOpenHelper(this,
                "counterpoint",
                null,
                UserDao.class,
                CounterpointDao.class,
                CountSessionDao.class,
                CountDao.class,
                SpacesSurveyRowDao.class,
                SpacesSurveyFormDao.class,
                SpacesSurveySectionDao.class,
                SpacesSurveyRowOptionDao.class,
                SurveySessionDao.class,
                SurveyDao.class
        ).getWritableDb();
        daoSession = new DaoMaster(db).newSession();

        // Unlike the Facebook block, this one gives both onDebug and onRelease. The process-wide
        // QueryBuilder flags for logging SQL and bound values are set either way.
        Logger.blockExecution(new OnDebugReleaseCallback() {
            @Override
            public void onDebug() {
                QueryBuilder.LOG_SQL = true;
                QueryBuilder.LOG_VALUES = true;
            }

            @Override
            public void onRelease() {
                QueryBuilder.LOG_SQL = false;
                QueryBuilder.LOG_VALUES = false;
            }
        });
    }

    public static AuthenticationManager getAuthenticationManager() {
        return authenticationManager;
    }

    public static CounterpointsManager getCounterpointsManager() {
        return counterpointsManager;
    }

    public static ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    public static StringsManager getStringsManager() {
        return stringsManager;
    }

    /**
     * Returns null if called before setupDatabase has run in onCreate.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install needs the base context, so it follows super.attachBaseContext. It must
        // also run before code from secondary dex files is loaded, which is why it is not in
        // onCreate.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
