/*
 * Hosts a bottom navigation bar and shows one tab fragment at a time in the container view.
 * onCreate picks the guest or full menu, sets localized titles and selects the map tab, which runs
 * the selection listener. For each tab, the listener reuses a fragment the fragment manager still
 * holds under that tab's tag, or else wraps a new root fragment in a NavigationFragmentController.
 * A deep-link bundle read from the launch intent is used by the map tab builder to push a
 * counterpoint's details once it loads. Back presses go to the current tab fragment, and that
 * fragment's fullscreen listeners hide or show the bottom bar.
 */
package com.velrania.counterpoint.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.ncapdevi.fragnav.FragNavController;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.AuthenticationManager;
import com.velrania.counterpoint.fragments.CounterpointDetailsFragment;
import com.velrania.counterpoint.fragments.JoinTeamFragment;
import com.velrania.counterpoint.fragments.MapsFragment;
import com.velrania.counterpoint.fragments.MapsFragment_;
import com.velrania.counterpoint.fragments.MyRecentCountsFragment;
import com.velrania.counterpoint.fragments.MyRecentCountsFragment_;
import com.velrania.counterpoint.fragments.SettingsFragment_;
import com.velrania.counterpoint.fragments.TeamDetailsFragment;
import com.velrania.counterpoint.fragments.UserDetailFragment;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.navigation.NavigationFragmentController;
import com.velrania.counterpoint.utils.FontManager;

public class MainActivity extends AppCompatActivity {


    public static final String TeamFragmentTag = "TeamFragmentTag";
    public static final String SettingsFragmentTag = "SettingsFragment";
    public static final String ProfileFramentTag = "ProfileFramentTag";
    public static final String MapFragmentTag = "MapFragmentTag";
    public static final String MyRecentCountsFragmentTag = "MyRecentCountsFragmentTag";

    private NavigationFragment mMainFragment;
    private BottomNavigationViewEx mNavigationView;

    private FontManager fontManager = MyApp.getFontManager();
    private StringsManager stringsManager = MyApp.getStringsManager();
    /**
     * Holds the last selected menu item id, not a position. The starting value of -1 lets the
     * first selection through.
     */
    private int mSelectedIndex = -1;
    /**
     * Cleared by getMapFragment after its first read, so the link is opened at most once.
     */
    Bundle deepLinkBundle;

    AuthenticationManager authenticationManager = MyApp.getAuthenticationManager();
    CounterpointsManager counterpointsManager = MyApp.getCounterpointsManager();

    FragNavController controller = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity has acted on its link already.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
            // The link data is a nested bundle stored under the extra key "bundle".
            deepLinkBundle = getIntent().getExtras().getBundle("bundle");
        }


        mNavigationView = findViewById(R.id.navigation);
        if (authenticationManager.isAuthenticatedAsGuest()) {
            mNavigationView.inflateMenu(R.menu.navigation_guest);
        } else {
            mNavigationView.inflateMenu(R.menu.navigation);
        }
        // The listener is attached before the map item is selected, and setSelectedItemId calls
        // it. So the map tab is built here, and the deep link read above is already available to
        // it.
        mNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        mNavigationView.setSelectedItemId(R.id.navigation_map);
        mNavigationView.setTypeface(this.fontManager.getTextFont().getTypeface());

        // Replaces each known menu title with the StringsManager text for its key. An item whose
        // id matches no case keeps its title from the menu resource.
        for (BottomNavigationItemView bottomNavigationItemView : mNavigationView.getBottomNavigationItemViews()) {
            MenuItem item = bottomNavigationItemView.getItemData();

            switch (bottomNavigationItemView.getItemData().getItemId()) {
                case R.id.navigation_map:
                    item.setTitle(this.stringsManager.getTextForKey("Map"));
                    break;
                case R.id.navigation_team:
                    item.setTitle(this.stringsManager.getTextForKey("Teams"));
                    break;
                case R.id.navigation_my_recent_counts:
                    item.setTitle(this.stringsManager.getTextForKey("History"));
                    break;
                case R.id.navigation_profile:
                    item.setTitle(this.stringsManager.getTextForKey("Profile"));
                    break;
                case R.id.navigation_settings:
                    item.setTitle(this.stringsManager.getTextForKey("Settings"));
                    break;
            }
        }
        // This hides the support action bar, not the bottom navigation view.
        hideNavigationBar();
    }

    public void hideNavigationBar() {
        this.getSupportActionBar().hide();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Selecting the tab that is already shown does nothing and still reports the item as
            // selected.
            if (item.getItemId() == mSelectedIndex) {
                return true;
            }
            mSelectedIndex = item.getItemId();

            NavigationFragment fragment = null;
            String tag = null;

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            switch (item.getItemId()) {
                case R.id.navigation_map:
                    tag = MapFragmentTag;
                    fragment = getMapFragment(tag);
                    break;
                case R.id.navigation_settings:
                    tag = SettingsFragmentTag;
                    fragment = getSettingsFragment(tag);
                    break;
                case R.id.navigation_profile:
                    tag = ProfileFramentTag;
                    fragment = getProfileFragment(tag);
                    break;
                case R.id.navigation_my_recent_counts:
                    tag = MyRecentCountsFragmentTag;
                    fragment = getMyRecnetCountHistroyFragment(tag);
                    break;
                case R.id.navigation_team:
                    tag = TeamFragmentTag;
                    fragment = getTeamFragment(tag);
                    break;
            }

            switchMainFragment(ft, fragment, tag);
            // Run the transaction right away, even if the activity state has already been saved.
            ft.commitNowAllowingStateLoss();
            // Any transactions still pending, such as pushes made by a tab controller, are also
            // run now.
            getSupportFragmentManager().executePendingTransactions();

            return true;
        }

    };


    private NavigationFragment _mapFragment = null;

    private NavigationFragment getMapFragment(String tag) {
        // Returns the fragment the manager still holds under this tag. A new controller is built
        // only when none is found; the deep link below is acted on for the first one only.
        NavigationFragment fragment = (NavigationFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }

        MapsFragment rootFragment = new MapsFragment_();
        rootFragment.setCurrentUser(authenticationManager.getCurrentUser());
        NavigationFragmentController navFragController = new NavigationFragmentController(rootFragment);
        // A retained controller outlives a configuration change, so a later tag lookup can find
        // and reuse it.
        navFragController.setRetainInstance(true);

        // Open the deep-linked counterpoint, if one was passed in
        if (deepLinkBundle != null) {
            String counterpointId = deepLinkBundle.getString("counterpoint");
            // The bundle is cleared before the asynchronous fetch, so rebuilding the map tab does
            // not open the link again.
            deepLinkBundle = null;
            if (counterpointId != null) {
                counterpointsManager.getOneCounterpoint(counterpointId, new OnItemCallback<Counterpoint>() {
                    @Override
                    public void onItem(Counterpoint counterpoint) {
                        CounterpointDetailsFragment counterpointDetailsFragment = CounterpointDetailsFragment.newInstance(counterpoint,
                                counterpointsManager,
                                authenticationManager.getCurrentUser());
                        // The details fragment is pushed onto the map controller's stack whenever
                        // the fetch returns, which may be after the tab is already showing. Errors
                        // leave the map as the top fragment.
                        navFragController.push(counterpointDetailsFragment);
                    }

                    @Override
                    public void onError(Error error) {

                    }
                });
            }
        }


        _mapFragment = navFragController;
        return _mapFragment;
    }

    private NavigationFragmentController _settingFragment = null;

    private NavigationFragment getSettingsFragment(String tag) {
        NavigationFragment fragment = (NavigationFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }

        SettingsFragment_ rootFragment = new SettingsFragment_();
        NavigationFragmentController navFragController = new NavigationFragmentController(rootFragment);
        navFragController.setRetainInstance(true);

        _settingFragment = navFragController;
        return _settingFragment;
    }

    private NavigationFragmentController _profileFragment = null;

    private NavigationFragment getProfileFragment(String tag) {
        NavigationFragment fragment = (NavigationFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }

        // The profile tab starts from the user held by the current authenticated user.
        UserDetailFragment rootFragment = UserDetailFragment.newInstance(authenticationManager.getCurrentUser().getUser());

        NavigationFragmentController navFragController = new NavigationFragmentController(rootFragment);
        navFragController.setRetainInstance(true);

        _profileFragment = navFragController;
        return _profileFragment;
    }

    private NavigationFragmentController _myRecentCountHistroyFragment = null;

    private NavigationFragment getMyRecnetCountHistroyFragment(String tag) {
        NavigationFragment fragment = (NavigationFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }
        MyRecentCountsFragment rootFragment = MyRecentCountsFragment_.newInstance(authenticationManager.getCurrentUser());
        NavigationFragmentController navFragController = new NavigationFragmentController(rootFragment);
        navFragController.setRetainInstance(true);

        _myRecentCountHistroyFragment = navFragController;
        return _myRecentCountHistroyFragment;
    }

    private NavigationFragment _teamFragment = null;

    private NavigationFragment getTeamFragment(String tag) {

        NavigationFragment fragment = (NavigationFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }

        // The tab's root depends on whether the current user already has a team: team details if
        // so, otherwise the join-team screen.
        Team team = MyApp.getAuthenticationManager().getCurrentUser().getUser().getTeam();

        if (team != null) {
            TeamDetailsFragment teamDetailsFragment = TeamDetailsFragment.newInstance(team, MyApp.getCounterpointsManager(), MyApp.getStringsManager());
            _teamFragment = new NavigationFragmentController(teamDetailsFragment);
        } else {
            JoinTeamFragment joinTeamFragment = JoinTeamFragment.newInstance(MyApp.getCounterpointsManager(), MyApp.getAuthenticationManager().getCurrentUser(), MyApp.getStringsManager());
            NavigationFragmentController navFragController = new NavigationFragmentController(joinTeamFragment);
            navFragController.setRetainInstance(true);

            _teamFragment = navFragController;
        }

        return _teamFragment;
    }


    @Override
    public void onBackPressed() {
        // super is not called, so leaving the activity on back depends entirely on the current tab
        // fragment.
        mMainFragment.backPress();
    }

    /**
     * Installs the fragment under its tab tag, which the get methods look up on later selections.
     * It then gives the new fragment fullscreen listeners that toggle the bottom bar.
     */
    private void switchMainFragment(FragmentTransaction ft, NavigationFragment fragment, String tag) {
        if (mMainFragment != null) {
            ft.remove(mMainFragment);
        }
        ft.replace(R.id.container, fragment, tag);
        mMainFragment = fragment;

        mMainFragment.setEnterFullscreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomBar();
            }
        });

        mMainFragment.setExitFullscreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomBar();
            }
        });


    }

    /**
     * Hides the bottom navigation bar while the current fragment is in fullscreen;
     * {@link #showBottomBar()} shows it again when fullscreen is left.
     */
    public void hideBottomBar() {
        mNavigationView.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        mNavigationView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (_settingFragment != null) {
            // Only the settings tab's root fragment receives activity results, and only after the
            // settings tab has been built in this activity.
            _settingFragment.getRootFragment().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void navigateToLoginActivity() {
        Intent loginIntent = new Intent(this, LoginActivity_.class);
        startActivity(loginIntent);
        // Finishing removes this activity from the back stack, so going back from the login screen
        // does not return here.
        finish();
    }
}
