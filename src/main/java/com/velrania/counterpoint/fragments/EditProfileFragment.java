/*
 * Lets a user edit their name, email, city, country and profile photo, and submits the changes.
 * newInstance creates the view-binding subclass and stores the user in a field; once the views are
 * bound, setupViews fills them from that user and wires the buttons, and setupPickingImage creates
 * the ImagePicker. Tapping the photo asks for camera and storage permissions and then offers the
 * gallery or the camera; a chosen file is size-checked, compressed, previewed and kept in
 * mFileRequest. Submitting sends the four texts and that request through updateUser, then
 * refreshes the current user and shows the detail screen, with an alert on any error.
 */
package com.velrania.counterpoint.fragments;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.AuthenticationManager;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.OnButtonClickCallback;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;
import com.velrania.counterpoint.utils.ImagePicker;
import com.velrania.counterpoint.utils.logging.LogType;
import com.velrania.counterpoint.utils.logging.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_edit_profile)
public class EditProfileFragment
        extends NavigationFragment {

    /**
     * The user is kept only in a field, not in the arguments bundle; setupViews and the submit
     * handler both read it, so it has to be set before the views are bound.
     */
    public static EditProfileFragment newInstance(User user) {
        EditProfileFragment fragment = new EditProfileFragment_();
        fragment.user = user;
        return fragment;
    }
    /**
     * STORES AND MANAGERS
     */
    private StringsManager mStringsManager = MyApp.getStringsManager();
    /**
     * Each manager is taken from MyApp once, when the fragment instance is constructed.
     */
    private CounterpointsManager mCounterpointsManager = MyApp.getCounterpointsManager();
    private AuthenticationManager authenticationManager = MyApp.getAuthenticationManager();

    /**
     * FONTS
     */
    private FontManager fontManager = MyApp.getFontManager();

    /**
     * PROPERTIES
     */
    private User user;
    /**
     * Created in setupPickingImage after the views are bound; both the photo-choice dialog and
     * onActivityResult use it.
     */
    private ImagePicker imagePicker;
    /**
     * Stays null until a picked photo has been compressed successfully; the submit handler passes
     * it to updateUser as it is, so it is null when no new photo was chosen.
     */
    private CreateImageFileRequest mFileRequest;

    /**
     * VIEWS
     */
    @ViewById
    AppCompatTextView headerTextView;
    @ViewById
    CircleImageView floatingProfileImageView;
    @ViewById
    AutoCompleteTextView nameTextView;
    @ViewById
    AutoCompleteTextView emailTextView;
    @ViewById
    AutoCompleteTextView cityTextView;
    @ViewById
    AutoCompleteTextView countryTextView;
    @ViewById
    FancyButton submitButton;
    @ViewById
    ProgressBar progressBar;

    /**
     * Unlike hideProgressBar this does not check for null; it is only called from the submit
     * click, while the view exists.
     */
    void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideProgressBar() {
        // progressBar is null once the view is gone, as when another tab is tapped while a call runs.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @AfterViews
    void setupViews() {
        // The bar starts hidden and is shown only while an update request is running.
        hideProgressBar();
        refreshTextViewsWithUser(user);

        headerTextView.setText(mStringsManager.getTextForKey("Edit Profile"));
        headerTextView.setTypeface(fontManager.getHeaderFont().getTypeface());

        nameTextView.setTypeface(fontManager.getTextFont().getTypeface());
        // The asterisk is appended after the localized label, so a key that resolves to "Name"
        // gives the hint "Name*"; the same pattern is used for the other three fields.
        nameTextView.setHint(mStringsManager.getTextForKey("Name") + "*");

        emailTextView.setTypeface(fontManager.getTextFont().getTypeface());
        emailTextView.setHint(mStringsManager.getTextForKey("Email") + "*");

        cityTextView.setTypeface(fontManager.getTextFont().getTypeface());
        cityTextView.setHint(mStringsManager.getTextForKey("City") + "*");

        countryTextView.setTypeface(fontManager.getTextFont().getTypeface());
        countryTextView.setHint(mStringsManager.getTextForKey("Country") + "*");

        floatingProfileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePickingImage();
            }
        });

        submitButton.setText(mStringsManager.getTextForKey("Submit"));
        submitButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        submitButton.setTextSize(fontManager.getButtonFont().getFontSize());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are read at the moment of the tap, so edits made while the request
                // runs are not included.
                showProgressBar();
                String name = nameTextView.getText().toString();
                String email = emailTextView.getText().toString();
                String city = cityTextView.getText().toString();
                String country = countryTextView.getText().toString();
                mCounterpointsManager.updateUser(
                        user.getId().toString(),
                        mFileRequest,
                        name,
                        email,
                        city,
                        country,
                        new OnItemCallback<User>() {
                            @Override
                            public void onItem(User item) {
                                // The bar is hidden as soon as the update succeeds; the
                                // current-user refresh that follows runs without it.
                                hideProgressBar();
                                authenticationManager.refreshCurrentUser(new OnItemCallback<CurrentUser>() {
                                    @Override
                                    public void onItem(CurrentUser item) {
                                        // Left for another tab meanwhile: the Profile tab shows
                                        // the refreshed user when it is built again.
                                        if (getContext() == null) {
                                            return;
                                        }
                                        UserDetailFragment fragment = UserDetailFragment.newInstance(item.getUser());
                                        // The stack is cleared with popAll before the detail
                                        // fragment is pushed, so the refreshed user's screen
                                        // replaces the screens that were stacked below.
                                        getNavController().popAll();
                                        getNavController().push(fragment);
                                    }

                                    @Override
                                    public void onError(Error error) {
                                        if (getContext() == null) {
                                            return;
                                        }
                                        new AlertController().alert(getContext(), error).showAndDismiss();
                                    }
                                });
                            }

                            @Override
                            public void onError(Error error) {
                                // The bar is hidden before the context check because
                                // hideProgressBar already tolerates a destroyed view, whereas the
                                // alert needs a context.
                                hideProgressBar();
                                if (getContext() == null) {
                                    return;
                                }
                                new AlertController().alert(getContext(), error).showAndDismiss();
                            }
                        });
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; setupViews passes that field in.
     */
    void refreshTextViewsWithUser(User user) {
        nameTextView.setText(user.getName());
        emailTextView.setText(user.getEmail());
        cityTextView.setText(user.getCity());
        countryTextView.setText(user.getCountry());
        String profileImageURL = user.getProfileImageURL();

        // TextUtils.isEmpty is true for both null and empty strings, so a user without a stored
        // URL gets the add-camera icon.
        if (!TextUtils.isEmpty(profileImageURL)) {
            // has photo already
            Glide.with(getContext())
                    .load(profileImageURL)
                    .into(floatingProfileImageView);
        } else {
            // no photo yet, show the add camera icon
            floatingProfileImageView.setImageResource(R.drawable.icon_general_add_camera);
        }
    }

    void handlePickingImage() {
        // Asks for both permissions at once; the choice dialog appears only when every one of them
        // is granted, and any denial shows the generic unexpected-error alert.
        Dexter.withContext(getActivity())
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            AlertController controller = new AlertController();
                            // The positive button, "Choose Existing", opens the gallery picker,
                            // and the negative button, "Take Photo", opens the camera, as the two
                            // callbacks below show.
                            controller.alert(
                                    getContext(),
                                    mStringsManager.getTextForKey("CounterPoint"),
                                    "",
                                    mStringsManager.getTextForKey("Choose Existing"),
                                    mStringsManager.getTextForKey("Take Photo"));
                            controller.addPositiveCallback(new OnButtonClickCallback() {
                                @Override
                                public void onClick() {
                                    imagePicker.showPicker();
                                }
                            });
                            controller.addNegativeCallback(new OnButtonClickCallback() {
                                @Override
                                public void onClick() {
                                    imagePicker.showCamera();
                                }
                            });
                            controller.show();
                        } else {
                            new AlertController().showUnexpectedError(getActivity()).showAndDismiss();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the request without showing any rationale lets the system
                        // permission dialog appear again straight away.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    @AfterViews
    void setupPickingImage() {
        imagePicker = new ImagePicker(this, new OnItemCallback<File>() {
            @Override
            public void onItem(File file) {

                // size check 1
                float sizeKb = file.length() / 1024.0f;
                float sizeMb = sizeKb / 1024.0f;

                // The limit is strictly greater than 10 MB: 12,582,912 bytes gives 12288 KB and
                // then 12 MB and is rejected, while exactly 10,485,760 bytes gives 10 MB and
                // passes.
                if (sizeMb > 10) {
                    new AlertController().alert(
                            getContext(),
                            mStringsManager.getTextForKey("CounterPoint"),
                            mStringsManager.getTextForKey("Image was larger than 10MB, please choose a new photo"))
                            .showAndDismiss();
                    return;
                } else {
                    Logger.log(LogType.VERBOSE, String.format("Attempting upload of file size: %f, %d", sizeMb, file.length()));
                }

                // compress check 1
                try {
                    // Compressing at quality 25 writes a separate file; if it throws, the catch
                    // below shows an alert and leaves mFileRequest and the preview as they were.
                    File compressed = new Compressor(EditProfileFragment.this.getContext())
                            .setQuality(25)
                            .compressToFile(file);

                    // The size is recomputed only for logging; the compressed file is not checked
                    // against the 10 MB limit again.
                    sizeKb = compressed.length() / 1024.0f;
                    sizeMb = sizeKb / 1024.0f;
                    Logger.log(LogType.VERBOSE, String.format("Attempting upload of compressed file size: %f", sizeMb));
                    CreateImageFileRequest fileRequest = new CreateImageFileRequest();
                    fileRequest.userId = user.getId();
                    fileRequest.file = compressed;

                    // The preview is decoded from the original file, while the request that gets
                    // uploaded holds the compressed copy.
                    Drawable myDrawable = Drawable.createFromPath(file.getAbsolutePath());
                    floatingProfileImageView.setImageDrawable(myDrawable);
                    // Assigned last, so a request is stored only after compression and preview
                    // have both succeeded.
                    mFileRequest = fileRequest;
                } catch (Exception e) {
                    new AlertController()
                            .alert(
                                    getContext(),
                                    e)
                            .showAndDismiss();
                }
            }

            @Override
            public void onError(Error error) {
                new AlertController().alert(getContext(), error).showAndDismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the picker after the superclass has handled them, which is how
        // the gallery or camera result reaches the callback set up in setupPickingImage.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }
}
