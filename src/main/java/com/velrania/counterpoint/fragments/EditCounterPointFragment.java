/*
 * Edits an existing counterpoint: the form is filled from the given Counterpoint, and the user can
 * move it by dragging the map, stage a new photo and toggle a ban flag before sending one update.
 * newInstance, or setCounterpoint and setCurrentUser, must run before the view exists, because
 * onViewCreated and the @AfterViews methods read counterpoint at once. The checkbox listener,
 * setCounterpointMarker and the image callback write into mUpdateRequest as the user works.
 * handleSubmission copies the text fields in, uses hasAnythingChanged to block empty edits and
 * hands the request to CounterpointsManager. A successful update reloads the counterpoint list,
 * then leads to the details screen or back to the root, depending on the returned ban flag.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.velrania.counterpoint.managers.OnButtonClickCallback;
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

@EFragment(R.layout.edit_counterpoint_fragment)
public class EditCounterPointFragment extends NavigationFragment {

    /**
     * Holds the values as they were before editing. They fill the form and map, and
     * hasAnythingChanged compares against them; nothing in this class writes to this object.
     */
    private Counterpoint counterpoint;
    /**
     * Supplies the user id for both the update request and any image upload request, so it must be
     * set before a photo is picked or the form is submitted.
     */
    private CurrentUser currentUser;
    /**
     * The three managers are fetched from MyApp when the fragment object is constructed, so they
     * already exist before any lifecycle method runs.
     */
    private StringsManager mStringsManager = MyApp.getStringsManager();
    /**
     * Defaults to the application-wide manager; setCounterpointsManager can swap it before
     * submission, and the same instance is passed on to the details screen after a successful
     * update.
     */
    private CounterpointsManager counterpointsManager = MyApp.getCounterpointsManager();
    private FontManager fontManager = MyApp.getFontManager();

    /**
     * Found in the child fragment manager in setupMapsFragment; the cast requires the layout's map
     * fragment to be this subclass, because its touch listener is what keeps the ScrollView from
     * taking map drags.
     */
    private WorkaroundSupportGoogleMapFragment mapFragment;
    /**
     * Stays null until onMapReady runs; the "my location" handler reads it, and that handler is
     * only registered inside onMapReady.
     */
    private GoogleMap mGoogleMap;

    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Zoom 16 is used both for the first camera move to the stored position and for jumps to the
     * user's last known location.
     */
    private float kDefaultUserLocationZoomLevel = 16;
    /**
     * Created lazily by the first camera event and only moved afterwards, so there is never more
     * than one marker on the map.
     */
    private Marker mCounterpointMarker;
    /**
     * Null until permissions are granted in chooseImage; each granted pick replaces it with a new
     * instance bound to a fresh callback.
     */
    private ImagePicker imagePicker;

    /**
     * This one request is built up across the screen: the ban flag from the checkbox, coordinates
     * from the map (the stored ones until it reports), the image from the picker, and the
     * remaining fields at submit.
     */
    private UpdateCounterpointRequest mUpdateRequest;

    @ViewById
    ProgressBar progressBar;
    @ViewById
    ScrollView scrollView;
    @ViewById
    AppCompatTextView headerTextView;
    @ViewById
    AutoCompleteTextView nameTextView;
    @ViewById
    AutoCompleteTextView street1TextView;
    /**
     * Hidden by setupIndicatorView at start and made visible only after a new image has been
     * staged, so it signals that a replacement photo is pending.
     */
    @ViewById
    ImageView streetIndicatorImageView;
    @ViewById
    AppCompatTextView streetHeaderTextView;
    @ViewById
    AppCompatTextView streetSeparatorTextView;
    @ViewById
    AutoCompleteTextView street2TextView;
    @ViewById
    AutoCompleteTextView commentsTextView;
    @ViewById
    AppCompatTextView addPhotoHeaderTextView;
    @ViewById
    ImageButton addPhotoButton;
    @ViewById
    AppCompatTextView mapHeaderTextView;
    @ViewById
    AppCompatTextView coordinatesTextView;
    @ViewById
    CheckBox banCounterpointCheckbox;
    @ViewById
    FancyButton cancelButton;
    @ViewById
    FancyButton submitButton;

    /**
     * Uses the generated subclass so the annotation-driven binding takes effect; both setters run
     * before the fragment is attached, which onViewCreated depends on.
     */
    public static EditCounterPointFragment newInstance(Counterpoint counterpoint,
                                                       CurrentUser currentUser) {
        EditCounterPointFragment fragment = new EditCounterPointFragment_();
        fragment.setCounterpoint(counterpoint);
        fragment.setCurrentUser(currentUser);

        return fragment;
    }

    /*
     * Setters / Dependency Injectors
     */

    public void setCounterpoint(Counterpoint counterpoint) {
        this.counterpoint = counterpoint;
    }

    public void setCurrentUser(CurrentUser currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Replaces the MyApp default; it has to be called before handleSubmission, since the instance
     * is read when the update and reload are sent.
     */
    public void setCounterpointsManager(CounterpointsManager counterpointsManager) {
        this.counterpointsManager = counterpointsManager;
    }


    /*
     * Fragment Lifecycle Methods
     */

    /**
     * Sets up the location client, the update request and the map.
     *
     * @param view               - The fragments view
     * @param savedInstanceState - Any saved instance state
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Calling super first keeps the base fragment's view handling in place before the location
        // client, request and map are set up here.
        super.onViewCreated(view, savedInstanceState);

        // Set Dependencies
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        // Create our request
        mUpdateRequest = new UpdateCounterpointRequest();
        // This line assumes setCounterpoint was called before the view exists, as newInstance
        // does. The ban checkbox listener set up in setupViews writes into mUpdateRequest, so the
        // request has to be created here first.
        mUpdateRequest.counterpointId = counterpoint.getId().toString();
        // Until the map reports its camera, the counterpoint stays where it is stored.
        mUpdateRequest.coordinates = new LatLng(counterpoint.getLatitude(), counterpoint.getLongitude());

        // Setup
        setupMapsFragment();
    }

    /**
     * Fills every field from the stored counterpoint, applies the shared fonts and translated
     * strings and wires the click and check listeners. The listeners read mUpdateRequest, so this
     * must run after onViewCreated has created it.
     */
    @AfterViews
    void setupViews() {
        headerTextView.setText(mStringsManager.getTextForKey("Counterpoint"));
        headerTextView.setTypeface(fontManager.getHeaderFont().getTypeface());

        // The trailing asterisk marks name and both streets as required in the hint;
        // hasAnythingChanged treats an emptied required field as no change rather than as an edit.
        nameTextView.setHint(mStringsManager.getTextForKey("Name") + "*");
        nameTextView.setTypeface(fontManager.getTextFont().getTypeface());
        nameTextView.setText(counterpoint.getName());

        streetHeaderTextView.setHint(mStringsManager.getTextForKey("BETWEEN"));
        streetHeaderTextView.setTypeface(fontManager.getTextFont().getTypeface());

        street1TextView.setHint(mStringsManager.getTextForKey("Street 1") + "*");
        street1TextView.setTypeface(fontManager.getTextFont().getTypeface());
        street1TextView.setText(counterpoint.getStreet1());

        streetSeparatorTextView.setHint(mStringsManager.getTextForKey("AND"));
        streetSeparatorTextView.setTypeface(fontManager.getTextFont().getTypeface());

        street2TextView.setHint(mStringsManager.getTextForKey("Street 2") + "*");
        street2TextView.setTypeface(fontManager.getTextFont().getTypeface());
        street2TextView.setText(counterpoint.getStreet2());

        commentsTextView.setHint(mStringsManager.getTextForKey("Comments"));
        commentsTextView.setTypeface(fontManager.getTextFont().getTypeface());
        // Stored comments may be null or the literal text "null"; in both cases the field is left
        // empty so its hint shows, and "null" is never shown as a comment.
        if (counterpoint.getComments() != null &&
                !TextUtils.equals(counterpoint.getComments(), "null")) {
            commentsTextView.setText(counterpoint.getComments());
        }

        addPhotoHeaderTextView.setText(mStringsManager.getTextForKey("Line the picture up with the imaginary green counting line, so that others will count the exact same thing."));
        addPhotoHeaderTextView.setTypeface(fontManager.getTextFont().getTypeface());

        mapHeaderTextView.setText(mStringsManager.getTextForKey("Select a location for your counterpoint by dragging the map."));
        mapHeaderTextView.setTypeface(fontManager.getTextFont().getTypeface());

        coordinatesTextView.setTypeface(fontManager.getTextFont().getTypeface());
        // Shows the stored coordinates straight away; the map's camera events overwrite this text
        // once the map is ready.
        setCoordinatesTextViewText(new LatLng(counterpoint.getLatitude(), counterpoint.getLongitude()));

        // The image is loaded only when a URL exists. submit() gives Glide no view to fill, so
        // onResourceReady puts the drawable on the photo button itself. Both callbacks hide the
        // progress bar, and returning false leaves Glide's own handling of the result in place.
        if(counterpoint.getImageURL() != null) {
            Glide.with(this)
                    .load(counterpoint.getImageURL())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            stopProgressBar();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            stopProgressBar();
                            addPhotoButton.setImageDrawable(resource);
                            return false;
                        }
                    }).submit();
        }

        // Tapping the photo button starts the permission check and picker flow; a picked image
        // replaces this preview.
        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseImage();
            }
        });

        banCounterpointCheckbox.setText(mStringsManager.getTextForKey("Ban this counterpoint?"));
        banCounterpointCheckbox.setTypeface(fontManager.getTextFont().getTypeface());
        banCounterpointCheckbox.setTextSize(fontManager.getTextFont().getFontSize());
        // The listener is attached before setChecked, and CompoundButton fires it only when the
        // state actually changes. Example: stored banned=true turns the box from unchecked to
        // checked and writes true into the request; stored false causes no callback, and
        // handleSubmission copies the checkbox state anyway.
        banCounterpointCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mUpdateRequest.banned = isChecked;
            }
        });
        banCounterpointCheckbox.setChecked(counterpoint.getBanned());

        submitButton.setText(mStringsManager.getTextForKey("Update"));
        submitButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        submitButton.setTextSize(fontManager.getButtonFont().getFontSize());
        // The button is disabled as soon as submission starts and re-enabled on every path that
        // does not leave the screen.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSubmission();
            }
        });

        cancelButton.setText(mStringsManager.getTextForKey("Cancel"));
        cancelButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        cancelButton.setTextSize(fontManager.getButtonFont().getFontSize());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling pops this screen without sending anything, so every change staged in
                // mUpdateRequest is discarded.
                getNavController().pop();
            }
        });
    }

    /**
     * Hides the progress bar at start; it only becomes visible again when handleSubmission starts
     * a request.
     */
    @AfterViews
    public void setupProgressBar() {
        stopProgressBar();
    }

    /**
     * Each coordinate is formatted with %f, which gives six decimals in the default locale.
     * Example: latitude 51.5 and longitude -0.12 become "Lat: 51.500000" and "Long: -0.120000",
     * joined by a newline.
     */
    public void setCoordinatesTextViewText(LatLng latLng) {
        String latitudeString = String.format(mStringsManager.getTextForKey("Lat: ") + "%f",
                latLng.latitude);
        String longitudeString = String.format(mStringsManager.getTextForKey("Long: ") + "%f",
                latLng.longitude);

        String coordinatesString = latitudeString.concat("\n" + longitudeString);
        coordinatesTextView.setText(coordinatesString);
    }

    /**
     * Registers the touch workaround and asks for the map asynchronously; every map listener is
     * attached only once onMapReady supplies the GoogleMap.
     */
    public void setupMapsFragment() {
        mapFragment = (WorkaroundSupportGoogleMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.setOnTouchListener(new WorkaroundSupportGoogleMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                // Stops the enclosing ScrollView from intercepting the gesture, so a vertical drag
                // pans the map instead of scrolling the form.
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                // Buildings are shown to help the user line the marker up with real landmarks.
                googleMap.setBuildingsEnabled(true);

                LatLng mapPosition = new LatLng(counterpoint.getLatitude(),
                        counterpoint.getLongitude());
                // Starts from the saved position at zoom 16. The resulting camera events place the
                // marker and fill mUpdateRequest.coordinates.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapPosition,
                        kDefaultUserLocationZoomLevel));

                // The camera target is the chosen location: the marker sits at the map centre, and
                // the user drags the map rather than the marker. Idle records the final resting
                // point.
                googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        LatLng cameraPosition = googleMap.getCameraPosition().target;
                        setCounterpointMarker(googleMap, cameraPosition);
                    }
                });

                // Move events update the marker and coordinates continuously while dragging, so
                // the readout follows the finger and not just the end of the gesture.
                googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                        LatLng cameraPosition = googleMap.getCameraPosition().target;
                        setCounterpointMarker(googleMap, cameraPosition);
                    }
                });

                // If they click the "my location" button, make sure to zoom in.
                googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        // Same map as googleMap, read from the field; the animated flag gives a
                        // smooth pan instead of a jump.
                        setMapAtUsersLocation(mGoogleMap, true);

                        // Return true so that we consume the event and the default camera move is skipped.
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Does nothing unless fine or coarse location is granted; it never asks for permission itself.
     * The explicit check is why the lint warning on getLastLocation is suppressed.
     */
    @SuppressLint("MissingPermission")
    public void setMapAtUsersLocation(GoogleMap googleMap, boolean animateToPosition) {
        if (ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // getLastLocation answers asynchronously from the cached fix. A null location leaves the
        // camera where it is, and otherwise the resulting camera events move the marker and
        // rewrite mUpdateRequest.coordinates.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) { // Got last known location. In some rare situations this can be null.
                    // Get the location of the user
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), kDefaultUserLocationZoomLevel);

                    // Perform the animation
                    if (animateToPosition) {
                        googleMap.animateCamera(cameraUpdate);
                    } else {
                        googleMap.moveCamera(cameraUpdate);
                    }
                }
            }
        });
    }

    /**
     * The first call creates the droplet marker with its title and snippet and opens its info
     * window; later calls only move it. Each call also rewrites the coordinate text and
     * mUpdateRequest.coordinates, so the request always holds the latest camera centre.
     */
    public void setCounterpointMarker(GoogleMap googleMap, LatLng location) {
        if (mCounterpointMarker == null) {
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_general_droplet);
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(descriptor)
                    .position(location)
                    .title(mStringsManager.getTextForKey("My Location"))
                    .snippet(mStringsManager.getTextForKey("Drag me to position!"));
            mCounterpointMarker = googleMap.addMarker(markerOptions);
            mCounterpointMarker.showInfoWindow();
        } else {
            mCounterpointMarker.setPosition(location);
        }

        setCoordinatesTextViewText(location);
        mUpdateRequest.coordinates = location;
    }

    /**
     * Asks for camera and both storage permissions together. Only when all three are granted is a
     * picker built and a two-choice dialog shown; any denial shows a generic error, and no picker
     * exists until a grant has happened.
     */
    public void chooseImage() {
        Dexter.withContext(getActivity())
                .withPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if(report.areAllPermissionsGranted()) {
                            imagePicker = new ImagePicker(EditCounterPointFragment.this, new OnItemCallback<File>() {
                                @Override
                                public void onItem(File imageFile) {
                                    try {
                                        // We want to make sure this is less than 10MB
                                        // if it isn't, pop an error and have them pick a new image/photo
                                        double fileSize = imageFile.length() / 1024.0f / 1024.0f;
                                        if (fileSize > 10) {
                                            // Show an error pop up
                                            AlertController alertController = new AlertController();
                                            alertController.alert(getContext(),
                                                    mStringsManager.getTextForKey("CounterPoint"),
                                                    mStringsManager.getTextForKey("Image was larger than 10MB, please choose a new photo")).showAndDismiss(2000);

                                            // Returning here keeps any image staged earlier, so a
                                            // rejected pick does not clear a previous good one.
                                            return;
                                        }

                                        // Log the unmodified file size
                                        Logger.log(LogType.VERBOSE,
                                                String.format("Attempting upload of file size: %f, %d",
                                                        fileSize,
                                                        imageFile.length()));

                                        // Lets compress it a little bit more as well.
                                        File compressedImageFile = new Compressor(getContext())
                                                .setQuality(25)
                                                .compressToFile(imageFile);

                                        // Calculate the file size of the compressed
                                        double compressedFileSize = (compressedImageFile.length() /
                                                1024.0f / 1024.0f);

                                        // Log the compressed file size
                                        Logger.log(LogType.VERBOSE,
                                                String.format("Attempting upload of compressed file size: %f",
                                                        compressedFileSize));

                                        // Staging a request replaces any earlier pick, and its
                                        // presence alone makes hasAnythingChanged return true.
                                        CreateImageFileRequest imageFileRequest = new CreateImageFileRequest();
                                        imageFileRequest.userId = currentUser.getUser().getId();
                                        imageFileRequest.file = compressedImageFile;
                                        mUpdateRequest.imageFileRequest = imageFileRequest;

                                        // Pop it into the image view
                                        Drawable imageDrawable = Drawable.createFromPath(imageFile.getAbsolutePath());
                                        addPhotoButton.setImageDrawable(imageDrawable);

                                        // Revealing the indicator marks that a new photo is
                                        // waiting to be sent with the update.
                                        streetIndicatorImageView.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        // Any failure while sizing or compressing lands here. If
                                        // it happens before the request is built, any image
                                        // already staged in mUpdateRequest is kept.
                                        Logger.log(LogType.VERBOSE, e.getLocalizedMessage());
                                        new AlertController()
                                                .alert(getContext(), e)
                                                .show();
                                    }
                                }

                                @Override
                                public void onError(Error imagePickError) {
                                    new AlertController()
                                            .showUnexpectedError(getActivity())
                                            .showAndDismiss();
                                }
                            });

                            // Alert controller
                            AlertController alertController = new AlertController();
                            alertController.alert(getContext(),
                                    mStringsManager.getTextForKey("CounterPoint"),
                                    mStringsManager.getTextForKey("Pick an image so others know what to look for at this counterpoint"),
                                    mStringsManager.getTextForKey("Choose Existing"),
                                    mStringsManager.getTextForKey("Take Photo"));
                            // The positive button opens the existing-image chooser; the null check
                            // guards the picker field, which this same branch has just assigned.
                            alertController.addPositiveCallback(new OnButtonClickCallback() {
                                @Override
                                public void onClick() {
                                    if(imagePicker != null) {
                                        imagePicker.showPicker();
                                    }
                                }
                            });
                            // The negative button is the "Take Photo" choice and opens the camera
                            // through the same picker and callback.
                            alertController.addNegativeCallback(new OnButtonClickCallback() {
                                @Override
                                public void onClick() {
                                    if(imagePicker != null) {
                                        imagePicker.showCamera();
                                    }
                                }
                            });
                            alertController.show();
                        } else {
                            new AlertController()
                                    .showUnexpectedError(getActivity())
                                    .showAndDismiss();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // Continuing without a custom explanation lets the system permission
                        // dialog appear straight away.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    /**
     * Gallery and camera results come back to this fragment, so they are passed to the picker,
     * which turns them into an onItem or onError call on the callback above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Call super
        super.onActivityResult(requestCode, resultCode, data);
        // Handle the result
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs after the views are bound, so the indicator starts hidden until a photo is staged.
     */
    @AfterViews
    void setupIndicatorView() {
        streetIndicatorImageView.setVisibility(View.GONE);
    }

    /**
     * Returns true at the first difference found. An image, name, streets or comments, coordinates
     * and ban flag are checked in that order. A text field counts only if it differs from the
     * stored value and is not empty; for example, clearing the name is not treated as a change.
     */
    public Boolean hasAnythingChanged() {
        if(mUpdateRequest.imageFileRequest != null) {
            return true;
        }

        if(!TextUtils.equals(nameTextView.getText().toString(), counterpoint.getName()) &&
                !TextUtils.isEmpty(nameTextView.getText().toString())) {
            return true;
        }

        if(!TextUtils.equals(street1TextView.getText().toString(), counterpoint.getStreet1()) &&
                !TextUtils.isEmpty(street1TextView.getText().toString())) {
            return true;
        }

        if(!TextUtils.equals(street2TextView.getText().toString(), counterpoint.getStreet2()) &&
                !TextUtils.isEmpty(street2TextView.getText().toString())) {
            return true;
        }

        // When stored comments are null or "null", the field starts empty, and an empty field
        // never counts, so only typing actual text registers here.
        if(!TextUtils.equals(commentsTextView.getText().toString(), counterpoint.getComments()) &&
                !TextUtils.isEmpty(commentsTextView.getText().toString())) {
            return true;
        }

        // Coordinates start at the stored position and are then written by setCounterpointMarker,
        // which runs when the map camera moves or settles. They are compared exactly, so any camera
        // position that differs from the stored latitude or longitude counts as a change.
        if(mUpdateRequest.coordinates.latitude != counterpoint.getLatitude()) {
            return true;
        }

        if(mUpdateRequest.coordinates.longitude != counterpoint.getLongitude()) {
            return true;
        }

        // The checkbox is compared directly with the stored flag, so toggling it twice returns to
        // "no change".
        if(banCounterpointCheckbox.isChecked() != counterpoint.getBanned()) {
            return true;
        }

        return false;
    }

    /**
     * Disables the button, fills in the remaining fields, and stops with an alert if nothing
     * changed. Otherwise it shows the progress bar and sends the update; on success it reloads the
     * counterpoint list before navigating.
     */
    public void handleSubmission() {
        // Make sure we don't click it twice ;)
        submitButton.setEnabled(false);

        // Set any information not already set
        mUpdateRequest.name = nameTextView.getText().toString();
        mUpdateRequest.street1 = street1TextView.getText().toString();
        mUpdateRequest.street2 = street2TextView.getText().toString();
        mUpdateRequest.comments = commentsTextView.getText().toString();
        mUpdateRequest.userId = currentUser.getUser().getId();
        // Copied again here so the flag matches the checkbox even if its listener never fired
        // during setup.
        mUpdateRequest.banned = banCounterpointCheckbox.isChecked();

        // The button is re-enabled on this early return, because no request is in flight.
        if(!hasAnythingChanged()) {
            submitButton.setEnabled(true);

            new AlertController()
                    .alert(getContext(),
                            mStringsManager.getTextForKey("Counterpoint"),
                            mStringsManager.getTextForKey("Oooops, nothing has changed!"))
                    .show();

            return;
        }

        // First, start the progress bar
        startProgressBar();

        // Then perform the request
        counterpointsManager.updateCounterpoint(mUpdateRequest, new OnItemCallback<Counterpoint>() {
            @Override
            public void onItem(final Counterpoint item) {
                // If successful, we want to refresh
                counterpointsManager.loadCounterpointsFromNetwork(new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // If it finishes, turn the button back on
                        // We should also have a list of counterpoints available
                        // Do the UI work on the main thread
                        final Activity activity = getActivity();

                        // A null activity means the fragment is no longer attached, so no UI is
                        // touched and no navigation happens.
                        if(activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Turn the button back on
                                    submitButton.setEnabled(true);

                                    // Stop the progress bar
                                    stopProgressBar();

                                    // Fire an alert
                                    AlertController alertController = new AlertController()
                                            .alert(getActivity(),
                                                    mStringsManager.getTextForKey("Counterpoint"),
                                                    mStringsManager.getTextForKey("Successfully created your new counterpoint! Now go do a count!"));
                                    // Pressing the button and the auto-dismiss after 3000 ms lead
                                    // to the same place: a live counterpoint resets the stack and
                                    // opens its details, while a banned one only resets the stack,
                                    // since it has no details screen to show.
                                    alertController.addPositiveCallback(new OnButtonClickCallback() {
                                        @Override
                                        public void onClick() {
                                            if(!item.getBanned()) {
                                                CounterpointDetailsFragment detailsFragment =
                                                        CounterpointDetailsFragment.newInstance(item,
                                                                counterpointsManager,
                                                                currentUser);
                                                getNavController().popAll();
                                                getNavController().push(detailsFragment);
                                            } else {
                                                getNavController().popAll();
                                            }
                                        }
                                    });
                                    // The alert closes by itself after 3000 ms and then runs the
                                    // same navigation as its button, so the user moves on even
                                    // without tapping.
                                    alertController.showAndDismiss(3000, new OnSuccessCallback() {
                                        @Override
                                        public void onSuccess() {
                                            if(!item.getBanned()) {
                                                CounterpointDetailsFragment detailsFragment =
                                                        CounterpointDetailsFragment.newInstance(item,
                                                                counterpointsManager,
                                                                currentUser);
                                                getNavController().popAll();
                                                getNavController().push(detailsFragment);
                                            } else {
                                                getNavController().popAll();
                                            }
                                        }

                                        @Override
                                        public void onError(Error error) {

                                        }
                                    });
                                }
                            });
                        }
                    }

                    // Reached when the update succeeded but the list reload failed; the button is
                    // re-enabled and a generic retry message closes after 3000 ms.
                    @Override
                    public void onError(Error error) {
                        // Left for another tab meanwhile: the view is gone, nothing is updated.
                        if (getActivity() == null) {
                            return;
                        }
                        // Turn the button back on
                        submitButton.setEnabled(true);

                        // Stop the progress bar
                        stopProgressBar();

                        new AlertController()
                                .alert(getActivity(),
                                        mStringsManager.getTextForKey("Counterpoint"),
                                        mStringsManager.getTextForKey("Ooops, something went wrong, please try again later"))
                                .showAndDismiss(3000);
                    }
                });
            }

            // Reached when the update request itself failed; the alert is built from the returned
            // error and stays until the user dismisses it, and the staged request is kept for
            // another attempt.
            @Override
            public void onError(Error error) {
                // Left for another tab meanwhile: the view is gone, nothing is updated.
                if (getActivity() == null) {
                    return;
                }
                // Turn the button back on
                submitButton.setEnabled(true);

                // Stop the progress bar
                stopProgressBar();

                // Fire an alert
                new AlertController()
                        .alert(getContext(), error)
                        .show();
            }
        });
    }

    // Progress

    public void startProgressBar() {
        // Shown only while a submission is running; every completion path that stays on this
        // screen hides it again.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Also called by setupProgressBar and by both Glide callbacks, so the bar is hidden whether an
     * image load succeeds or fails.
     */
    public void stopProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

}
