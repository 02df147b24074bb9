/*
 * Runs the screen for creating a counterpoint: a form with a name, two cross streets and comments,
 * a photo from the gallery or camera, and a map whose centre sets the location. One shared request
 * object collects the pieces as they arrive. The map's camera listeners write its coordinates, the
 * image callback writes a compressed photo, and submission copies in the text fields and the user
 * id. Submission validates the fields in a fixed order and calls the counterpoints manager to
 * create the record. It then reloads counterpoints from the network and replaces this screen with
 * the new counterpoint's details.
 */
package com.velrania.counterpoint.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.LocationServiceManager;
import com.velrania.counterpoint.managers.OnButtonClickCallback;
import com.velrania.counterpoint.managers.OnLocationAccessGrantedCallback;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;
import com.velrania.counterpoint.utils.ImagePicker;
import com.velrania.counterpoint.utils.logging.LogType;
import com.velrania.counterpoint.utils.logging.Logger;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_create_counterpoint)
public class CreateCounterpointFragment extends NavigationFragment {

    //Managers
    private CurrentUser currentUser;
    /**
     * Both this manager and the current user must be set through the setters before a photo is
     * picked or the form is submitted, since both paths dereference them without a null check.
     */
    private CounterpointsManager counterpointsManager;
    /**
     * Created in onViewCreated and used only to read the device's last known location for centring
     * the map.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Zoom applied when the map is centred on the user, in contrast to the zoom 0 world view the
     * map starts with.
     */
    private float kDefaultUserLocationZoomLevel = 16f;
    /**
     * Every visible label goes through getTextForKey on this manager. The font manager on the next
     * line supplies each typeface, so both are taken from the application object when the fragment
     * is constructed.
     */
    private StringsManager mStringsManager = MyApp.getStringsManager();
    private FontManager fontManager = MyApp.getFontManager();
    /**
     * Stays null until the first time camera and storage permissions are granted in chooseImage,
     * and is replaced with a new picker on every later grant.
     */
    private ImagePicker imagePicker;

    /**
     * Filled in piece by piece: coordinates from every camera move, the image request after a
     * photo is accepted, and the text fields and user id on submit. It is sent whole to
     * createCounterpoint.
     */
    private CreateCounterpointRequest mCreateRequest;

    /**
     * Plain setters with no null checks; a later dereference fails if they were never called.
     */
    public void setCurrentUser(CurrentUser user) { currentUser = user; }
    public void setCounterpointsManager(CounterpointsManager countersManager) { counterpointsManager = countersManager; }

    //Counterpoint Location Info
    private Marker mCounterpointMarker;

    //View Bindings
    @ViewById AppCompatTextView
    headerTextView, addPhotoHeaderTextView, mapHeaderTextView, coordinatesTextView, streetHeaderTextView;
    /**
     * The three hints that get a trailing "*" in setupViews match the three text fields
     * handleSubmission requires; comments are optional.
     */
    @ViewById AutoCompleteTextView nameTextView, commentsTextView, street1TextView, street2TextView;
    @ViewById FancyButton submitButton;
    @ViewById ImageButton addPhotoButton;
    /**
     * Hidden by setupIndicatorView and made visible only after an image passes the size check.
     */
    @ViewById ImageView streetIndicatorImageView;
    @ViewById ProgressBar progressBar;
    /**
     * Map touches tell this scroll view not to intercept, so dragging the map pans it instead of
     * scrolling the form.
     */
    @ViewById ScrollView scrollView;
    @ViewById AppCompatTextView streetSeparatorTextView;

    //Maps
    private WorkaroundSupportGoogleMapFragment mapFragment;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The request must exist before setupMapsFragment, because the map's camera listeners
        // write coordinates into it as soon as the map is ready.
        super.onViewCreated(view, savedInstanceState);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        mCreateRequest = new CreateCounterpointRequest();
        setupMapsFragment();
    }

    @AfterViews
    void setupViews() {
        headerTextView.setText(mStringsManager.getTextForKey("New Counterpoint"));
        headerTextView.setTypeface(fontManager.getHeaderFont().getTypeface());
        // The asterisk marks a field that submission refuses to accept empty.
        nameTextView.setHint(mStringsManager.getTextForKey("Name") + "*");
        nameTextView.setTypeface(fontManager.getTextFont().getTypeface());

        streetHeaderTextView.setHint(mStringsManager.getTextForKey("BETWEEN"));
        streetHeaderTextView.setTypeface(fontManager.getTextFont().getTypeface());

        street1TextView.setHint(mStringsManager.getTextForKey("Street 1") + "*");
        street1TextView.setTypeface(fontManager.getTextFont().getTypeface());

        streetSeparatorTextView.setHint(mStringsManager.getTextForKey("AND"));
        streetSeparatorTextView.setTypeface(fontManager.getTextFont().getTypeface());

        street2TextView.setHint(mStringsManager.getTextForKey("Street 2") + "*");
        street2TextView.setTypeface(fontManager.getTextFont().getTypeface());

        commentsTextView.setHint(mStringsManager.getTextForKey("Comments"));
        commentsTextView.setTypeface(fontManager.getTextFont().getTypeface());

        addPhotoHeaderTextView.setText(mStringsManager.getTextForKey("Line the picture up with the imaginary green counting line, so that others will count the exact same thing."));
        addPhotoHeaderTextView.setTypeface(fontManager.getTextFont().getTypeface());

        mapHeaderTextView.setText(mStringsManager.getTextForKey("Select a location for your counterpoint by dragging the map."));
        mapHeaderTextView.setTypeface(fontManager.getTextFont().getTypeface());

        coordinatesTextView.setTypeface(fontManager.getTextFont().getTypeface());

        // The photo button starts the permission check and picker flow; the same flow is reached
        // from the missing-picture dialog on submit.
        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseImage();
            }
        });

        submitButton.setText(mStringsManager.getTextForKey("CREATE"));
        // The button takes a font family resource name and size from the button font rather than a
        // Typeface object.
        submitButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        submitButton.setTextSize(fontManager.getButtonFont().getFontSize());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSubmission();
            }
        });
    }

    /**
     * Keeps the progress bar hidden until a submission actually starts.
     */
    @AfterViews
    public void setupProgressBar() { stopProgressBar();}

    //Set texts on views
    public void setCoordinatesTextViewText(LatLng position) {
        // The translated prefix is concatenated with %f, which prints six decimals, so a latitude
        // of 53.5461 shows as "Lat: 53.546100".
        String lat = String.format(mStringsManager.getTextForKey("Lat: ") + "%f", position.latitude);
        String longStr = String.format(mStringsManager.getTextForKey("Long: ") + "%f", position.longitude);
        // Latitude and longitude end up on two lines of the same text view.
        String text = lat.concat('\n' + longStr);
        coordinatesTextView.setText(text);
    }

    //Google Map Setup and handlers
    public void setupMapsFragment() {
        // The map fragment is looked up in the child fragment manager under R.id.map and cast to
        // the workaround class so a touch listener can be attached.
        mapFragment = (WorkaroundSupportGoogleMapFragment)getChildFragmentManager().findFragmentById(R.id.map);

        mapFragment.setOnTouchListener(new WorkaroundSupportGoogleMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                // Without this, the surrounding scroll view would take vertical drags away from
                // the map while the user positions it.
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });

        // All map setup waits for the asynchronous map; the marker, listeners and location
        // centring only exist after onMapReady.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                googleMap.setBuildingsEnabled(true);
                // Starts from a whole-world view at latitude 0, longitude 0 and zoom 0 until the
                // user's location, if any, moves the camera.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, -0), 0f));
                // The marker follows the camera centre. The idle listener records the final
                // resting position after a fling or animation ends.
                googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        setCounterpointMarker(googleMap, googleMap.getCameraPosition().target);
                    }
                });
                // The move listener updates the marker and coordinates continuously while the map
                // is being dragged.
                googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                        setCounterpointMarker(googleMap, googleMap.getCameraPosition().target);
                    }
                });
                googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        setMapAtUsersLocation(googleMap, true);
                        // Returning true replaces the default my-location behaviour with the
                        // animated move in setMapAtUsersLocation.
                        return true;
                    }
                });
                LocationServiceManager locationService = new LocationServiceManager();
                // Once location access is granted, the blue dot is turned on and the camera jumps
                // to the user. On failure only an alert is shown and the map stays on the world
                // view.
                locationService.requestLocationServices(getActivity(), new OnLocationAccessGrantedCallback() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onGranted() {
                        // Returns only when both fine and coarse location are denied, so either
                        // one is enough to continue.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) { return; }
                        googleMap.setMyLocationEnabled(true);
                        // The first centring is an immediate move; only a tap on the my-location
                        // button animates.
                        setMapAtUsersLocation(googleMap, false);
                    }

                    @Override
                    public void onError() {
                        AlertController alertController = new AlertController();
                        alertController.alert(getContext(), mStringsManager.getTextForKey("CounterPoint"),  mStringsManager.getTextForKey("No location")).show();
                    }
                });
            }
        });
    }

    public void setMapAtUsersLocation(final GoogleMap googleMap, final boolean animate) {
        // Does nothing when neither location permission is granted, matching the check in
        // onGranted.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) { return; }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // getLastLocation can succeed with a null location, in which case the camera is
                // left where it is.
                if (location != null) {
                    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), kDefaultUserLocationZoomLevel);
                    if (animate) {
                        googleMap.animateCamera(center);
                    }
                    else {
                        googleMap.moveCamera(center);
                    }
                }
            }
        });
    }

    public void setCounterpointMarker(GoogleMap googleMap, LatLng location) {
        // The marker is created lazily on the first camera event and afterwards only moved, so one
        // marker exists for the fragment's view.
        if (mCounterpointMarker == null) {
            BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_general_droplet);
            mCounterpointMarker = googleMap.addMarker(new MarkerOptions()
                    .icon(locationIcon)
                    .position(location)
                    .title(mStringsManager.getTextForKey("My Location"))
                    .snippet(mStringsManager.getTextForKey("Drag me to position!"))
            );
            // The info window is opened once, at creation; later position changes do not reopen
            // it.
            mCounterpointMarker.showInfoWindow();
        }
        else {
            mCounterpointMarker.setPosition(location);
        }

        //Update Counterpoint Position and Text to View
        setCoordinatesTextViewText(location);
        // Each camera event overwrites the request's coordinates, so the submitted location is
        // wherever the map centre was last.
        mCreateRequest.coordinates = location;
    }

    //Handle Image interactions
    public void chooseImage() {

        //Wait for all permissions and upload form
        Dexter.withContext(getActivity()).withPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // The picker and the choice dialog are built only when both camera and storage
                // permissions are granted; otherwise a generic error is shown.
                if (report.areAllPermissionsGranted()) {
                    // A new picker each time replaces the previous one, and its callbacks write
                    // into the shared request.
                    imagePicker = new ImagePicker(CreateCounterpointFragment.this, new OnItemCallback<File>() {
                        @Override
                        public void onError(Error error) {
                            AlertController alert = new AlertController();
                            alert.showUnexpectedError(getActivity()).showAndDismiss();
                        }

                        @Override
                        public void onItem(File file) {
                            try {
                                // Bytes are divided by 1024 twice: 12,582,912 bytes gives 12.0 MB
                                // and is rejected, while 5,242,880 bytes gives 5.0 MB and goes on
                                // to compression.
                                double fileSizeMB = (file.length() / 1024.0f) / 1024.0f;

                                // An oversized image leaves any earlier accepted image in the
                                // request unchanged.
                                if (fileSizeMB > 10.0) {
                                    new AlertController().alert(getContext(), mStringsManager.getTextForKey("CounterPoint"),  mStringsManager.getTextForKey("Image was larger than 10MB, please choose a new photo")).showAndDismiss(2000);
                                } else {
                                    Logger.log(LogType.VERBOSE, String.format("Attempting upload of file size: %f, %d", fileSizeMB, file.length()));

                                    // Only the compressed copy at quality 25 is attached to the
                                    // request; the original file is still used for the on-screen
                                    // preview.
                                    File compressedFile = new Compressor(getContext())
                                            .setQuality(25)
                                            .compressToFile(file);

                                    double compressedFileSizeMB = (compressedFile.length() / 1024.0f) / 1024.0f;
                                    Logger.log(LogType.VERBOSE, String.format("Attempting upload of compressed file size: %f", compressedFileSizeMB));

                                    CreateImageFileRequest request = new CreateImageFileRequest();
                                    // The image request carries the user id separately from the
                                    // counterpoint request's own userId, which is set at submit.
                                    request.userId = currentUser.getUser().getId();
                                    request.file = compressedFile;
                                    mCreateRequest.imageFileRequest = request;

                                    // The preview is decoded from the original, uncompressed
                                    // file's path.
                                    Drawable d = Drawable.createFromPath(file.getAbsolutePath());
                                    addPhotoButton.setImageDrawable(d);
                                    streetIndicatorImageView.setVisibility(View.VISIBLE);
                                }
                            }
                            catch (Exception ex) {
                                // Any failure while compressing or building the request is logged
                                // and shown as an alert, and leaves the request's previous image
                                // untouched.
                                Logger.log(LogType.VERBOSE, ex.getLocalizedMessage());
                                new AlertController().alert(getContext(), ex).show();
                            }
                        }
                    });

                    //Create Alert to choose destination
                    AlertController alert = new AlertController();
                    // The dialog offers both sources. The positive callback opens the
                    // existing-image picker and the negative one opens the camera.
                    alert.alert(getContext(), mStringsManager.getTextForKey("CounterPoint"),  mStringsManager.getTextForKey("Pick an image so others know what to look for at this counterpoint"), mStringsManager.getTextForKey("Choose Existing"), mStringsManager.getTextForKey("Take Photo"));
                    alert.addPositiveCallback(new OnButtonClickCallback() {
                        @Override
                        public void onClick() {
                            // Guards against a picker that was never created, although this dialog
                            // is only built right after one is.
                            if (imagePicker != null) {
                                imagePicker.showPicker();
                            }
                        }
                    });
                    alert.addNegativeCallback(new OnButtonClickCallback() {
                        @Override
                        public void onClick() {
                            if (imagePicker != null) {
                                imagePicker.showCamera();
                            }
                        }
                    });
                    alert.show();
                }
                else {
                    AlertController alertController = new AlertController();
                    alertController.showUnexpectedError(getActivity()).showAndDismiss();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system prompt without showing a rationale first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the current image picker so it can handle the gallery
        // or camera result it started from this fragment.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @AfterViews
    void setupIndicatorView() {
        // The indicator stays hidden until an image is accepted in the picker callback.
        streetIndicatorImageView.setVisibility(View.GONE);
    }

    //Submit Form
    public void handleSubmission() {
        // The button is disabled first so repeated taps cannot start a second submission. Every
        // validation branch below re-enables it.
        submitButton.setEnabled(false);
        //Check and Build Request
        mCreateRequest.name = nameTextView.getText().toString();
        mCreateRequest.street1 = street1TextView.getText().toString();
        mCreateRequest.street2 = street2TextView.getText().toString();
        mCreateRequest.comments = commentsTextView.getText().toString();
        mCreateRequest.userId = currentUser.getUser().getId();

        // Checks run in order and stop at the first failure. An empty name is reported before
        // empty streets, then a missing user id, then a missing image.
        if (mCreateRequest.name == null || mCreateRequest.name.isEmpty()) {
            nameTextView.setError(mStringsManager.getTextForKey("Please input a clever/detailed name for your counterpoint. (i.e Outside Danforth Hall or Facing Whyte Avenue from Laurentien Apts etc...)"));
            nameTextView.requestFocus();
            submitButton.setEnabled(true);

        }
        else if (mCreateRequest.street1 == null || mCreateRequest.street1.isEmpty()) {
            street1TextView.setError(mStringsManager.getTextForKey("Please input one closest street for your counterpoint. You may go back to the previous page to view the map."));
            street1TextView.requestFocus();
            submitButton.setEnabled(true);
        }
        else if (mCreateRequest.street2 == null || mCreateRequest.street2.isEmpty()) {
            street2TextView.setError(mStringsManager.getTextForKey("Please input a second closest street for your counterpoint. You may go back to the previous page to view the map."));
            street2TextView.requestFocus();
            submitButton.setEnabled(true);
        }
        else if (mCreateRequest.userId == null) {
            // A missing user id gets only a generic error, with no field to focus.
            AlertController alertController = new AlertController();
            alertController.showUnexpectedError(getActivity());
            submitButton.setEnabled(true);
        }
        // No picture chosen yet
        else if (mCreateRequest.imageFileRequest == null) {
            // Without an image the user is sent back into the same permission and picker flow by
            // the dialog's positive button.
            addPhotoButton.requestFocus();
            new MaterialDialog.Builder(getContext()).title(mStringsManager.getTextForKey("CounterPoint")).content(mStringsManager.getTextForKey("Please choose a picture for your CounterPoint")).positiveText(mStringsManager.getTextForKey("Okay")).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    chooseImage();
                }
            }).show();
            submitButton.setEnabled(true);
        }
        else {
            //Lock View
            submitButton.setEnabled(false);
            // From here the button stays disabled and the progress bar shows until the create or
            // reload callbacks finish.
            startProgressBar();
            // The whole accumulated request, including coordinates, text fields and the image
            // request, is handed to the manager.
            counterpointsManager.createCounterpoint(mCreateRequest, new OnItemCallback<Counterpoint>() {
                @Override
                public void onItem(final Counterpoint counterpoint) {
                    // After a successful create the manager's counterpoints are reloaded, so other
                    // screens see the new one before navigation.
                    counterpointsManager.loadCounterpointsFromNetwork(new OnSuccessCallback() {
                        @Override
                        public void onSuccess() {
                            Activity main = getActivity();
                            // If the fragment has been detached there is no activity to post to
                            // and the UI update is skipped.
                            if (main == null) {return;}
                            // The network callbacks may arrive off the main thread, so the view
                            // changes and the alert are posted to the UI thread.
                            main.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    submitButton.setEnabled(true);
                                    stopProgressBar();

                                    // The success alert leads to the details screen either way:
                                    // through the positive button or after the 3000 ms
                                    // auto-dismiss.
                                    AlertController createSuccessAlert = new AlertController().alert(getActivity(), mStringsManager.getTextForKey("Counterpoint"),  mStringsManager.getTextForKey("Successfully created your new counterpoint! Now go do a count!"));
                                    createSuccessAlert.addPositiveCallback(new OnButtonClickCallback() {
                                        @Override
                                        public void onClick() {
                                            CounterpointDetailsFragment counterpointDetails = CounterpointDetailsFragment.newInstance(counterpoint, counterpointsManager, currentUser);
                                            // Popping first replaces this form with the details
                                            // screen, so going back does not return to a submitted
                                            // form.
                                            getNavController().pop();
                                            getNavController().push(counterpointDetails);

                                        }
                                    });
                                    createSuccessAlert.showAndDismiss(3000, new OnSuccessCallback() {
                                        @Override
                                        public void onSuccess() {
                                            CounterpointDetailsFragment counterpointDetails = CounterpointDetailsFragment.newInstance(counterpoint, counterpointsManager, currentUser);
                                            getNavController().pop();
                                            getNavController().push(counterpointDetails);
                                        }

                                        @Override
                                        public void onError(Error error) { }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onError(Error error) {
                            // At this point the counterpoint was already created; only the reload
                            // failed. It goes on as after a reload, to the new counterpoint,
                            // rather than offering the same request for a second create.
                            onSuccess();
                        }
                    });
                }

                @Override
                public void onError(Error error) {
                    // Left for another tab meanwhile: the view is gone, nothing is updated.
                    if (getActivity() == null) {
                        return;
                    }
                    // On a failed create the button is re-enabled and the request is kept, so the
                    // user can correct the form and submit again.
                    submitButton.setEnabled(true);
                    stopProgressBar();
                    new AlertController().alert(getContext(), error).show();
                }
            });
        }
    }

    //Show / stop progress bar
    public void startProgressBar() { progressBar.setVisibility(View.VISIBLE); }
    /**
     * Paired with startProgressBar. It is called at setup, after the reload and on a create error,
     * keeping the bar hidden whenever no request is in flight.
     */
    public void stopProgressBar() { progressBar.setVisibility(View.GONE); }
}
