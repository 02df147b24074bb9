/*
 * Shows a user's profile: the name, "city, country", the team name or a localized "No Team", the
 * profile picture and an edit button. Tapping the picture or the button pushes an
 * EditProfileFragment for the current user onto the navigation controller. After views are bound,
 * each setup method first renders the User passed to newInstance. Then setup() fetches that user
 * again by id, and on success it replaces the field and reruns all five view setups with the
 * fetched data. Each setup method returns early when its view reference is null, which is the case
 * once the views have been released.
 */
package com.velrania.counterpoint.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;

import de.hdodenhof.circleimageview.CircleImageView;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_user_detail)
public class UserDetailFragment extends NavigationFragment {


    /**
     * Assigned only by newInstance and by the fetch callback in setup(). Every setup method
     * dereferences it, so it must be set before the views are bound.
     */
    private User user;
    @ViewById AppCompatTextView nameTextView;
    @ViewById AppCompatTextView cityCountryTextView;
    @ViewById AppCompatTextView teamTextView;
    @ViewById CircleImageView floatingProfileImageView;
    @ViewById FancyButton editProfileButton;

    private StringsManager mStringsManager = MyApp.getStringsManager();
    private CounterpointsManager counterpointManager = MyApp.getCounterpointsManager();
    private FontManager fontManager = MyApp.getFontManager();

    public static UserDetailFragment newInstance(User user) {
        // The subclass is what binds the views and triggers the @AfterViews methods. The user is
        // stored in a plain field rather than in the arguments bundle.
        UserDetailFragment userDetailFragment = new UserDetailFragment_();
        userDetailFragment.user = user;
        return userDetailFragment;
    }

    @AfterViews
    void setupNameTextView() {
        if (nameTextView == null) {
            return;
        }

        nameTextView.setTypeface(fontManager.getHeaderFont().getTypeface());
        // The name uses the header font, and the other labels use the text font.
        nameTextView.setText(user.getName());
    }

    @AfterViews
    void setupCityCountryTextView() {
        if (cityCountryTextView == null) {
            return;
        }

        // For example, "Lyon" and "France" give "Lyon, France". With string concatenation, a null
        // part is written as the text "null".
        String cityCountryString = user.getCity() + ", " + user.getCountry();
        cityCountryTextView.setText(cityCountryString);
        cityCountryTextView.setTypeface(fontManager.getTextFont().getTypeface());
    }

    @AfterViews
    void setupTeamNameTextView() {
        if (teamTextView == null) {
            return;
        }

        Team team = user.getTeam();

        if (team != null) {
            teamTextView.setText(team.getName());
        } else {
            // The label is looked up through StringsManager by its English key, so the displayed
            // text can be localized.
            teamTextView.setText(mStringsManager.getTextForKey("No Team"));
        }

        teamTextView.setTypeface(fontManager.getTextFont().getTypeface());
    }

    @AfterViews
    void setupProfileImageView() {
        if (floatingProfileImageView == null) {
            return;
        }

        String profileImageUrl = user.getProfileImageURL();

        // Only a null URL skips loading here. An empty string is still handed to Glide, and a
        // failed load falls back to the camera icon in onLoadFailed.
        if (profileImageUrl != null) {
            // The disk cache strategy is left to Glide, there is no fade-in animation, no
            // transformation is applied to the decoded image, and the load times out after 20000
            // ms (20 seconds).
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .dontAnimate()
                    .dontTransform()
                    .timeout(20000);

            // Glide.with(this) ties the request to the fragment's lifecycle, so Glide pauses and
            // clears it along with the fragment.
            Glide.with(this)
                    .asDrawable()
                    .apply(options)
                    .load(profileImageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // true: the target leaves this icon in place of clearing the image
                            floatingProfileImageView.setImageResource(R.drawable.icon_general_add_camera);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            // Returning false lets Glide set the loaded drawable on the view
                            // itself.
                            return false;
                        }
                    })
                    .into(floatingProfileImageView);
        } else {
            floatingProfileImageView.setImageResource(R.drawable.icon_general_add_camera);
        }

        // onClick reads the user field when it runs, so after the fetch completes a tap opens the
        // edit screen for the refreshed user.
        floatingProfileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditProfileFragment fragment = EditProfileFragment.newInstance(user);
                getNavController().push(fragment);
            }
        });
    }

    @AfterViews
    void setupEditProfileButton() {
        if (editProfileButton == null) {
            return;
        }

        // The button's size and font family come from the button font, not from a typeface like
        // the labels.
        editProfileButton.setTextSize(fontManager.getButtonFont().getFontSize());
        editProfileButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        editProfileButton.setText(mStringsManager.getTextForKey("EDIT PROFILE"));
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditProfileFragment fragment = EditProfileFragment.newInstance(user);
                getNavController().push(fragment);
            }
        });
    }

    @AfterViews
    void setup() {

        // This requires user and its id to be non-null. The callback does not call setup() again,
        // so there is one fetch per view binding. On error, the views keep showing the data that
        // was passed in.
        counterpointManager.getOneUser(user.getId().toString(), new OnItemCallback<User>() {
            @Override
            public void onItem(User item) {
                user = item;

                // Each of these checks its own view for null, so a response that arrives after the
                // views are released changes nothing on screen.
                setupCityCountryTextView();
                setupEditProfileButton();
                setupNameTextView();
                setupTeamNameTextView();
                setupProfileImageView();
            }

            @Override
            public void onError(Error error) {

            }
        });

    }
}
