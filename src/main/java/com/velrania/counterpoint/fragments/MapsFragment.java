/*
 * Shows cached counterpoints as clustered map markers, with a floating search box over them and a
 * button that opens counterpoint creation. Once the views are bound, the map loads asynchronously.
 * Its ready callback sets up the cluster manager and starts a network refresh task. That task's
 * result, success or error, starts a second task, which turns every cached counterpoint into a
 * cluster item and rebuilds the two lookup maps between items and counterpoints on the main
 * thread. Each camera stop saves the camera target and zoom in the key store and refills the
 * cluster manager with only the items inside the visible bounds. The saved camera and the last
 * clicked counterpoint id are read back to restore the view and to reopen that counterpoint's info
 * window.
 */
package com.velrania.counterpoint.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.GridBasedAlgorithm;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.AuthenticationManager;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.googlemapsmarkers.CounterpointClusterItem;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointSearchRequest;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.KeystoreInterface;
import com.velrania.counterpoint.managers.KeystoreManager;
import com.velrania.counterpoint.managers.LocationServiceManager;
import com.velrania.counterpoint.managers.OnLocationAccessGrantedCallback;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnTwoItemsCallback;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.CounterpointClusterRenderer;
import com.velrania.counterpoint.utils.FontManager;
import com.velrania.counterpoint.utils.logging.LogType;
import com.velrania.counterpoint.utils.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_map)
public class MapsFragment extends NavigationFragment {

    /**
     * Renderer shared by the cluster manager and by every listener that opens an info window. It
     * is assigned in setUpClusterer, so it is null until the map is ready.
     */
    private CounterpointClusterRenderer clusterRenderer;

    private CounterpointsManager counterpointsManager = MyApp.getCounterpointsManager();
    private AuthenticationManager authenticationManager = MyApp.getAuthenticationManager();
    private StringsManager stringsManager = MyApp.getStringsManager();
    private FontManager fontManager = MyApp.getFontManager();
    /**
     * Handed on to the create and details screens; set only through setCurrentUser.
     */
    private CurrentUser currentUser;
    /**
     * Created in onViewCreated. It holds the saved camera target and zoom, and the id of the last
     * clicked counterpoint.
     */
    private KeystoreInterface keyStore;
    /**
     * Null until the map's ready callback runs, which sets it through setGoogleMap.
     */
    private GoogleMap mGoogleMap;
    private FusedLocationProviderClient mFusedLocationClient;
    private List<Counterpoint> mCounterpoints = new ArrayList<>();

    /**
     * Holds only the items currently inside the visible bounds, because loadMarkersForBounds
     * replaces its contents each time.
     */
    private ClusterManager<CounterpointClusterItem> mClusterManager;
    /**
     * Kept so that loadCounterpointMarkers can skip a new run while one is RUNNING, and so that
     * onStop can cancel it.
     */
    private RefreshCounterpointMarkersClusterTask mRefreshMarkersTask;
    private RefreshCounterpointsFromNetworkTask mRefreshCounterpointsTask;

    /**
     * Key-store keys for the last idle camera target and zoom. When the map opens, these win over
     * the device location.
     */
    private static String kKeyDefaultLatitude = "kKeyDefaultLatitude";
    private static String kKeyDefaultLongitude = "kKeyDefaultLongitude";
    private static String kKeyDefaultZoom = "kKeyDefaultZoom";
    /**
     * Key for the id of the counterpoint whose marker or info window was last clicked.
     * loadMarkersForBounds reopens that info window when the item is in view.
     */
    private static String kKeyCounterpointClickedId = "kKeyCounterpointClickedId";

    private HashMap<Counterpoint, Marker> counterpointMarkerHashMap = new HashMap<>();
    private HashMap<Marker, Counterpoint> markerCounterpointHashMap = new HashMap<>();

    /**
     * Inverse lookup maps between counterpoints and their cluster items, rebuilt together by the
     * marker task. The values of counterpointClusterItemHashMap are the full set that
     * loadMarkersForBounds filters by bounds.
     */
    private HashMap<Counterpoint, CounterpointClusterItem> counterpointClusterItemHashMap = new HashMap<>();
    private HashMap<CounterpointClusterItem, Counterpoint> clusterItemCounterpointHashMap = new HashMap<>();

    @ViewById
    FloatingActionMenu floatingMenu;

    @ViewById
    FloatingSearchView searchView;

    @ViewById
    ProgressBar progressBar;

    SupportMapFragment mapFragment;
    /**
     * Last search result list. Suggestion indexes point into it, so it is replaced as a whole on
     * each search answer.
     */
    List<Counterpoint> searchResults = new ArrayList<>();

    /**
     * Zoom 15 is used when centring on the device location or the stored default. Zoom 16 is used
     * when jumping to a tapped location or a search result.
     */
    private float kDefaultUserLocationZoomLevel = 15.f;
    private float kDefaultClickUserLocationZoomLevel = 16.f;
    private float kDefaultUserLocationLatitude = 49.898f;// Winnipeg
    private float kDefaultUserLocationLongitude = -97.11f;

    // DO NOT ADD OTHER CONSTRUCTORS. THEY WILL NOT BE USED!
    public MapsFragment() {
        // Required empty public constructor:
    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.mGoogleMap = googleMap;
    }

    public GoogleMap getMap() {
        return this.mGoogleMap;
    }

    public void setCurrentUser(CurrentUser currentUser) { this.currentUser = currentUser; }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, with its map, lookup maps and task references, across configuration
        // changes instead of recreating the fragment.
        setRetainInstance(true);
    }

    @AfterViews
    void setupLocationClient() {
        // The client is used by the search view's location menu item and by the start-up location
        // lookup, and both of those run only after this.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
    }

    /**
     * Configures clustering for the map. Markers are grouped on a grid without animation. The
     * map's marker-click, info-window-click and camera-idle events are routed through the cluster
     * manager, which dispatches them to the three listeners set below.
     */
    void setUpClusterer(GoogleMap map) {
        mClusterManager = new ClusterManager<CounterpointClusterItem>(getContext(), map);
        mClusterManager.setAnimation(false);
        mClusterManager.setAlgorithm(new GridBasedAlgorithm<CounterpointClusterItem>());
        clusterRenderer = new CounterpointClusterRenderer(getContext(), map, mClusterManager);
        mClusterManager.setRenderer(clusterRenderer);
        map.setOnMarkerClickListener(mClusterManager);
        map.setOnInfoWindowClickListener(mClusterManager);
        // setupMapsFragment later installs its own camera-idle listener, which replaces this one.
        // That listener re-clusters through loadMarkersForBounds instead.
        map.setOnCameraIdleListener(mClusterManager);

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<CounterpointClusterItem>() {
            @Override
            public boolean onClusterItemClick(CounterpointClusterItem counterpointClusterItem) {
                // The lookup only succeeds for items from the latest marker task run. Items from
                // an earlier run resolve to null, and then no id is stored.
                Counterpoint counterpoint = clusterItemCounterpointHashMap.get(counterpointClusterItem);
                if (counterpoint != null) {
                    keyStore.set(kKeyCounterpointClickedId, counterpoint.getId());
                }
                clusterRenderer.showInfoWindow(counterpointClusterItem);
                // Returning false leaves the map's default marker-click behaviour in place after
                // the info window is shown.
                return false;
            }
        });
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<CounterpointClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<CounterpointClusterItem> cluster) {
                // Centres on the cluster and zooms in one level, for example from 12 to 13.
                // Returning true stops any default handling.
                moveCamera(mGoogleMap, cluster.getPosition(), mGoogleMap.getCameraPosition().zoom + 1.0f, true);
                return true;
            }
        });
        mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<CounterpointClusterItem>() {
            @Override
            public void onClusterItemInfoWindowClick(CounterpointClusterItem counterpointClusterItem) {
                // Tapping an info window stores the counterpoint's id as clicked, keeps its window
                // open and pushes the details screen for it. An item with no mapped counterpoint
                // does nothing.
                Counterpoint counterpoint = clusterItemCounterpointHashMap.get(counterpointClusterItem);
                if (counterpoint != null) {
                    keyStore.set(kKeyCounterpointClickedId, counterpoint.getId());
                    clusterRenderer.showInfoWindow(counterpointClusterItem);
                    CounterpointDetailsFragment fragment = CounterpointDetailsFragment.newInstance(counterpoint, counterpointsManager, currentUser);
                    getNavController().push(fragment);
                }
            }
        });
    }

    @AfterViews
    void setupSearchView() {
        // The hint text goes through the strings manager, whose key is the English text.
        searchView.setSearchHint(this.stringsManager.getTextForKey("Search..."));
        searchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem item) {
                // Only the menu item with order 1 acts. It animates to the last known device
                // location at zoom 16, and does nothing when that location is null.
                if (item.getOrder() == 1) {
                    mFusedLocationClient.getLastLocation()
                            .addOnSuccessListener(new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // Got last known location. In some rare situations this can be null.
                                    if (location != null) {
                                        moveCamera(mGoogleMap, new LatLng(location.getLatitude(), location.getLongitude()), kDefaultClickUserLocationZoomLevel, true);
                                    }
                                }
                            });
                }
            }
        });

        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus while a query is still typed puts the search view into its focused
                // state explicitly.
                if (hasFocus && !searchView.getQuery().isEmpty()) {
                    searchView.setSearchFocused(true);
                }
            }
        });
        searchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, final String anyTextContainsString) {
                // A search runs unless the text has just been cleared. An empty old query or a
                // non-empty new one searches ("" to "a", "a" to "ab", even "" to ""), while "ab"
                // to "" only clears the suggestions.
                if (oldQuery.equals("") || !anyTextContainsString.equals("")){
                    searchView.showProgress();
                    CounterpointSearchRequest searchRequest = new CounterpointSearchRequest();
                    searchRequest.anyTextContainsString = anyTextContainsString;
                    counterpointsManager.searchCachedCounterpoints(searchRequest, new OnItemsCallback<Counterpoint>() {
                        @Override
                        public void onItems(List<Counterpoint> items) {
                            // Each suggestion stores its position i in items, which the
                            // suggestion-click handler uses to find the counterpoint in
                            // searchResults.
                            searchResults = items;
                            List<CounterpointSearchSuggestion> suggestions = new ArrayList<>();
                            int i = 0;
                            for(Counterpoint cp : items) {
                                suggestions.add(new CounterpointSearchSuggestion(cp.getName(), i));
                                i++;
                            }
                            searchView.swapSuggestions(suggestions);
                            searchView.hideProgress();
                        }

                        @Override
                        public void onError(Error error) {
                            // On error, the old suggestions and searchResults stay as they were;
                            // only the progress indicator is hidden.
                            searchView.hideProgress();
                        }
                    });
                } else {
                    searchView.clearSuggestions();
                }
            }
        });

        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                int index = ((CounterpointSearchSuggestion) searchSuggestion).getSearchResultIndex();
                // The bounds check guards against an index taken from a suggestion list built for
                // an earlier, longer result list.
                if (index < searchResults.size()) {
                    Counterpoint counterpoint = searchResults.get(index);
                    // Nothing happens before the map is ready.
                    if (mGoogleMap != null) {
                        searchView.clearSearchFocus();
                        moveCamera(mGoogleMap, new LatLng(counterpoint.getLatitude(), counterpoint.getLongitude()), kDefaultClickUserLocationZoomLevel, true);
                        // The cluster item is found only if the latest marker task mapped this
                        // counterpoint. In that case its info window is shown and the items are
                        // re-clustered.
                        CounterpointClusterItem clusterItem = counterpointClusterItemHashMap.get(counterpoint);
                        if (clusterItem != null) {
                            clusterRenderer.showInfoWindow(clusterItem);
                            mClusterManager.cluster();
                        }
                    }
                }
            }

            @Override
            public void onSearchAction(String currentQuery) {

            }
        });

        searchView.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
            @Override
            public void onBindSuggestion(View suggestionView, ImageView leftIcon,
                                         TextView textView, SearchSuggestion item, int itemPosition) {

                // Every suggestion row gets the same droplet icon, whatever the counterpoint.
                leftIcon.setImageResource(R.drawable.icon_general_droplet);

            }
        });
    }

    @AfterViews
    void setupAddCPButton() {
        // The floating menu's main button opens counterpoint creation directly. It passes the
        // shared counterpoints manager and the current user to the new screen before pushing it.
        floatingMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateCounterpointFragment fragment = new CreateCounterpointFragment_();
                fragment.setCounterpointsManager(counterpointsManager);
                fragment.setCurrentUser(currentUser);
                getNavController().push(fragment);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here, once a context exists, because the map, search and cluster listeners all
        // read or write it.
        keyStore = new KeystoreManager(this.getContext());
        // setupMapsFragment calls getMapAsync on this, so this lookup has to happen before that
        // method runs.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
    }

    /**
     * Loads the map asynchronously and does all map-dependent setup in its ready callback, in this
     * order: store the map, show the whole world at zoom 0, build the clusterer, start the
     * counterpoint refresh, ask for location access, then install the camera-idle listener.
     */
    @AfterViews
    void setupMapsFragment() {
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onMapReady(final GoogleMap googleMap) {

                setGoogleMap(googleMap);
                googleMap.setBuildingsEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                // This (0, 0) start position is never saved, because the camera-idle handler skips
                // storing when both coordinates are zero (-0.0 compares equal to 0).
                moveCamera(googleMap, new LatLng(0, -0.0), 0.f, false);
                setUpClusterer(googleMap);
                // Needs mClusterManager, so it has to come after setUpClusterer.
                checkAndLoadCounterpointMarkers(mClusterManager, googleMap);

                LocationServiceManager locationServiceManager = new LocationServiceManager();
                locationServiceManager.requestLocationServices(getActivity(), new OnLocationAccessGrantedCallback() {
                    @Override
                    public void onGranted() {
                        // Access may be granted after the fragment has been detached; with no
                        // activity there is nothing to check permissions against.
                        if (getActivity() == null) return;
                        // Stops unless at least one of the fine or coarse location permissions is
                        // granted; either one is enough to continue.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        googleMap.setMyLocationEnabled(true);

                        mFusedLocationClient
                            .getLocationAvailability()
                            .addOnCompleteListener(new OnCompleteListener<LocationAvailability>() {
                                @Override
                                public void onComplete(@NonNull Task<LocationAvailability> task) {
                                    if (getActivity() == null) return;
                                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }

                                    mFusedLocationClient.getLastLocation()
                                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                                            @Override
                                            public void onSuccess(Location location) {
                                                // Got last known location. In some rare situations this can be null.
                                                float latitude = kDefaultUserLocationLatitude;
                                                float longitude = kDefaultUserLocationLongitude;
                                                // The device coordinates replace the defaults only
                                                // when a location came back.
                                                if (location != null) {
                                                    latitude = (float) location.getLatitude();
                                                    longitude = (float) location.getLongitude();
                                                }
                                                // Warns only when the device reports exactly (0, 0).
                                                // The default coordinates are not zero, so a null
                                                // location never triggers the warning.
                                                if (latitude == 0 && longitude == 0) warnAboutLocationServices();
                                                // A camera target stored from an earlier idle wins
                                                // over the device location, which is only the
                                                // fallback. The zoom likewise falls back to 15.
                                                latitude = keyStore.get(kKeyDefaultLatitude, latitude);
                                                longitude = keyStore.get(kKeyDefaultLongitude, longitude);
                                                float zoom = keyStore.get(kKeyDefaultZoom, kDefaultUserLocationZoomLevel);
                                                moveCamera(googleMap, new LatLng(latitude, longitude), zoom, false);
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // When the last-location lookup fails, the stored
                                                // camera or the default coordinates and zoom are
                                                // used, and then the warning is shown.
                                                float latitude = keyStore.get(kKeyDefaultLatitude, kDefaultUserLocationLatitude);
                                                float longitude = keyStore.get(kKeyDefaultLongitude, kDefaultUserLocationLongitude);
                                                float zoom = keyStore.get(kKeyDefaultZoom, kDefaultUserLocationZoomLevel);
                                                moveCamera(googleMap, new LatLng(latitude, longitude), zoom, false);
                                                warnAboutLocationServices();
                                            }
                                        });
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // When the availability task fails, the same fallback and
                                        // warning are used; the completion listener above also
                                        // runs for that failure.
                                        float latitude = keyStore.get(kKeyDefaultLatitude, kDefaultUserLocationLatitude);
                                        float longitude = keyStore.get(kKeyDefaultLongitude, kDefaultUserLocationLongitude);
                                        float zoom = keyStore.get(kKeyDefaultZoom, kDefaultUserLocationZoomLevel);
                                        moveCamera(googleMap, new LatLng(latitude, longitude), zoom, false);
                                        warnAboutLocationServices();
                                    }
                                });
                    }

                    @Override
                    public void onError() {
                        // When location access is refused or unavailable, the same fallback to the
                        // stored or default camera is used, plus the warning.
                        float latitude = keyStore.get(kKeyDefaultLatitude, kDefaultUserLocationLatitude);
                        float longitude = keyStore.get(kKeyDefaultLongitude, kDefaultUserLocationLongitude);
                        float zoom = keyStore.get(kKeyDefaultZoom, kDefaultUserLocationZoomLevel);
                        moveCamera(googleMap, new LatLng(latitude, longitude), zoom, false);
                        warnAboutLocationServices();
                    }
                });

                // Replaces the cluster manager as the camera-idle listener set in setUpClusterer,
                // so this handler is what re-clusters after every camera stop.
                googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener()
                {
                    @Override
                    public void onCameraIdle()
                    {
                        Float latitude = new Float(googleMap.getCameraPosition().target.latitude);
                        Float longitude = new Float(googleMap.getCameraPosition().target.longitude);
                        Float zoom = googleMap.getCameraPosition().zoom;
                        // Skips the zoom-0 world view at (0, 0) set at start-up, so it never
                        // overwrites a real saved position. The Float objects are unboxed for this
                        // comparison.
                        if (latitude == 0 && longitude == 0) return;
                        keyStore.set(kKeyDefaultLatitude, latitude);
                        keyStore.set(kKeyDefaultLongitude, longitude);
                        keyStore.set(kKeyDefaultZoom, zoom);
                        // The marker task rebuilds the cluster-item maps on the main thread too,
                        // so this pass never meets them half built.
                        loadMarkersForBounds(mGoogleMap.getProjection().getVisibleRegion().latLngBounds);
                    }
                });
            }
        });
    }

    /**
     * Used by every location fallback path. It shows an alert whose title and message come from
     * the strings manager.
     */
    void warnAboutLocationServices() {
        FragmentActivity activity = getActivity();
        String message = stringsManager.getTextForKey("Please check your location is enabled and you have accepted location permissions for this app");
        String title = stringsManager.getTextForKey("Warning");
        AlertController alertController = new AlertController();
        alertController.alert(activity, title, message).showAndDismiss();
    }

    /**
     * Refills the cluster manager with only the cluster items whose position lies inside bounds.
     * It also reopens the info window of the last clicked counterpoint if that item is among them.
     * For example, with 200 mapped items and 12 in view, the manager ends up holding 12.
     */
    void loadMarkersForBounds(final LatLngBounds bounds) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 is passed as the fallback for when no id has been stored.
                long clickedId = keyStore.get(kKeyCounterpointClickedId, 0L);
                List<CounterpointClusterItem> clusterItems = new ArrayList<>();
                for (final CounterpointClusterItem clusterItem: counterpointClusterItemHashMap.values()) {
                    if (bounds.contains(clusterItem.getPosition())) {
                        clusterItems.add(clusterItem);
                        Counterpoint counterpoint = clusterItemCounterpointHashMap.get(clusterItem);
                        if (counterpoint != null && counterpoint.getId() == clickedId) {
                            clusterRenderer.showInfoWindow(clusterItem);
                        }
                    }
                }
                // Clearing before adding drops the items that have moved out of view; cluster()
                // then redraws.
                mClusterManager.clearItems();
                mClusterManager.addItems(clusterItems);
                mClusterManager.cluster();
            }
        });
    }

    /**
     * Builds one camera update for the target and zoom. animate chooses a smooth transition over
     * an instant jump.
     */
    void moveCamera(GoogleMap map, LatLng location, float zoom, boolean animate) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, zoom);
        if (animate) {
            map.animateCamera(cameraUpdate);
        } else {
            map.moveCamera(cameraUpdate);
        }
    }

    @UiThread
    void checkAndLoadCounterpointMarkers(final ClusterManager manager, final GoogleMap map) {
        refreshCounterpoints(manager, map);
    }

    /**
     * Fetches counterpoints from the network in a task, then loads markers from the cache whether
     * the fetch succeeded or failed. Cached counterpoints therefore still appear after a network
     * error, which is also shown as an alert.
     */
    void refreshCounterpoints(final ClusterManager manager, final GoogleMap map) {

        // The context is captured now, for the error alert that arrives later.
        final Context context = getActivity();
        mRefreshCounterpointsTask = new RefreshCounterpointsFromNetworkTask(new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                hideProgressBar();
                loadCounterpointMarkers(manager, map);
            }

            @Override
            public void onError(Error error) {
                hideProgressBar();
                AlertController alertController = new AlertController();
                alertController.alert(context, error).showAndDismiss();
                loadCounterpointMarkers(manager, map);
            }
        });
        showProgressBar();
        mRefreshCounterpointsTask.execute();
    }


    @UiThread
    void loadCounterpointMarkers(final ClusterManager manager, final GoogleMap map) {
        if (mRefreshMarkersTask != null && mRefreshMarkersTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        // The task gets mGoogleMap, while the callback reads bounds from the map argument. Every
        // call shown here passes the same map for both.
        mRefreshMarkersTask = new RefreshCounterpointMarkersClusterTask(manager, mGoogleMap, counterpointsManager, new OnTwoItemsCallback<Counterpoint, CounterpointClusterItem>() {

            @Override
            public void onItems(List<Counterpoint> items, List<CounterpointClusterItem> clusterItems) {
                loadMarkersForBounds(map.getProjection().getVisibleRegion().latLngBounds);
                Logger.log(LogType.DEBUG, "Finished adding clusters");
                hideProgressBar();
            }

            @Override
            public void onError(Error error) {
                hideProgressBar();
                AlertController alertController = new AlertController();
                alertController.alert(getContext(), error).showAndDismiss();
            }
        });
        showProgressBar();
        mRefreshMarkersTask.execute();
    }

    /**
     * Builds one cluster item per cached counterpoint, then rebuilds the lookup maps and reports
     * back on the main thread.
     */
    public class RefreshCounterpointMarkersClusterTask extends AsyncTask {

        CounterpointsManager manager;
        GoogleMap map;
        ClusterManager<CounterpointClusterItem> clusterManager;
        OnTwoItemsCallback<Counterpoint, CounterpointClusterItem> callback;

        /**
         * manager supplies the cached counterpoints, and callback receives the result on the main
         * thread.
         */
        RefreshCounterpointMarkersClusterTask(ClusterManager<CounterpointClusterItem> clusterManager, GoogleMap map, CounterpointsManager manager, OnTwoItemsCallback<Counterpoint, CounterpointClusterItem> callback) {
            this.callback = callback;
            this.map = map;
            this.manager = manager;
            this.clusterManager = clusterManager;
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // With no manager there is nothing to load, and no callback is made.
            if (this.manager == null) return null;

            this.manager.getAllCachedCounterpoints(new OnItemsCallback<Counterpoint>() {
                @Override
                public void onItems(List<Counterpoint> items) {
                    List<CounterpointClusterItem> clusterItems = new ArrayList<>();

                    // Both branches produce the same list, with one cluster item per counterpoint
                    // in order. The stream branch is used only on API 24 and up, where
                    // java.util.stream exists.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        clusterItems = items.stream().map(new Function<Counterpoint, CounterpointClusterItem>() {
                            @Override
                            public CounterpointClusterItem apply(Counterpoint counterpoint) {
                                return new CounterpointClusterItem(
                                    counterpoint.getLatitude(),
                                    counterpoint.getLongitude(), counterpoint.getName(), stringsManager.getTextForKey("Click me to do a count and view details!")
                                );
                            }
                        }).collect(Collectors.toList());
                    } else {
                        for (Counterpoint counterpoint : items) {
                            clusterItems.add(new CounterpointClusterItem(
                                    counterpoint.getLatitude(),
                                    counterpoint.getLongitude(), counterpoint.getName(), stringsManager.getTextForKey("Click me to do a count and view details!")
                            ));
                        }
                    }

                    // A copy held in a final variable so that the main-thread runnable can read
                    // it.
                    final List<CounterpointClusterItem> clusterItemsFinal = new ArrayList<>(clusterItems);
                    // If the fragment is already detached when the cache answers, nothing is
                    // posted and the callback never runs.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // It may have been detached since the post, by a tab switch.
                                if (getActivity() == null) {
                                    return;
                                }
                                // The two lookup maps are rebuilt together, on the main thread
                                // where they are read, and stay inverses of each other. items and
                                // clusterItemsFinal are index-aligned, with one new cluster item per
                                // counterpoint, so cluster items from an earlier run no longer
                                // resolve. Counterpoints that compare equal keep only the last pairing.
                                clusterItemCounterpointHashMap.clear();
                                counterpointClusterItemHashMap.clear();
                                for (int i = 0; i < items.size(); i++) {
                                    Counterpoint item = items.get(i);
                                    CounterpointClusterItem clusterItem = clusterItemsFinal.get(i);
                                    clusterItemCounterpointHashMap.put(clusterItem, item);
                                    counterpointClusterItemHashMap.put(item, clusterItem);
                                }
                                // The callback passed by loadCounterpointMarkers then loads the
                                // markers for the current bounds.
                                hideProgressBar();
                                if (callback != null) {
                                    callback.onItems(items, clusterItemsFinal);
                                }
                            }
                        });
                    }
                }

                @Override
                @UiThread
                public void onError(final Error error) {
                    // Errors are likewise passed to the callback on the main thread, and dropped
                    // if the fragment is detached.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                                if (callback != null) {
                                    callback.onError(error);
                                }
                            }
                        });
                    }
                }
            });

            // onPostExecute is not overridden, so this return value is unused; results travel only
            // through the callbacks above.
            return null;
        }
    }

    /*
    /
    / Async
    /
     */
    public class RefreshCounterpointsFromNetworkTask extends AsyncTask {

        /**
         * Receives the network refresh result on the main thread. refreshCounterpoints passes one
         * that loads markers in either case.
         */
        OnSuccessCallback callback;

        RefreshCounterpointsFromNetworkTask(OnSuccessCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // With no manager, the task ends without any callback.
            if (counterpointsManager == null) return null;
            // Success or error is relayed to the callback on the main thread; if the fragment has
            // no activity at that moment, the result is not delivered.
            counterpointsManager.loadCounterpointsFromNetwork(new OnSuccessCallback() {
                @Override
                public void onSuccess() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(final Error error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(error);
                                }
                            }
                        });
                    }
                }
            });

            return null;
        }
    }

    // Progress Spinner
    @UiThread
    void showProgressBar() {
        // Null-guarded because task callbacks may call these while the progress bar view is not
        // bound.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }
    @UiThread
    void hideProgressBar() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Tasks still PENDING or RUNNING are cancelled when the fragment stops; finished ones are
        // left alone.
        if (this.mRefreshMarkersTask != null && this.mRefreshMarkersTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.mRefreshMarkersTask.cancel(true);
        }
        if (this.mRefreshCounterpointsTask != null && this.mRefreshCounterpointsTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.mRefreshCounterpointsTask.cancel(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads the markers from the cache, once the map is ready (its
        // ready callback loads them first).
        if (!hidden && mGoogleMap != null) {
            // This is skipped if the marker task started from the ready callback is still RUNNING.
            loadCounterpointMarkers(mClusterManager, mGoogleMap);
        }
    }
}
