/*
 * Shows a screen where the user picks which kind of count to run at a counterpoint, then opens
 * that count. newInstance stores the counterpoint, manager and user on the instance. setupViews
 * runs after the views are bound: it goes fullscreen, sets translated text and fonts, and attaches
 * one click handler per button. Four of the buttons push a count fragment onto the navigation
 * stack; the demographics button instead loads a survey form and starts a separate activity.
 * backPress leaves fullscreen before the usual back handling.
 */
package com.velrania.counterpoint.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.BikeDemographicsSurveyActivity_;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.fragments.countfragments.BicycleGenderCountFragment_;
import com.velrania.counterpoint.fragments.countfragments.CarpoolCountFragment_;
import com.velrania.counterpoint.fragments.countfragments.CountFragment;
import com.velrania.counterpoint.fragments.countfragments.EasyCountFragment_;
import com.velrania.counterpoint.fragments.countfragments.RegularCountFragment_;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_count_options)
public class CountOptionsFragment extends NavigationFragment {

    /**
     * App-wide helpers are taken when the instance is built; every label is looked up by its
     * English phrase used as the key.
     */
    private StringsManager stringsManager = MyApp.getStringsManager();
    FontManager fontManager = MyApp.getFontManager();
    /**
     * These three are set only through newInstance and are handed unchanged to whichever screen a
     * button opens, so newInstance must be used before any button is tapped.
     */
    private Counterpoint counterpoint;
    private CounterpointsManager counterpointManager;
    private CurrentUser currentUser;
    private CountDuration currentDuration = CountDuration.FIFTEENMINUTES;
    private CountType currentCountType = CountType.REGULAR;

    @ViewById
    AppCompatTextView titleTextView;

    @ViewById
    AppCompatTextView typeOfCountHeader;

    @ViewById
    FancyButton typeOfCountRegularButton;

    @ViewById
    FancyButton typeOfCountEasyButton;

    @ViewById
    FancyButton typeOfCountCarpoolButton;

    @ViewById
    FancyButton typeOfCountBicycleGenderButton;

    @ViewById
    FancyButton typeOfCountBicycleDemographicsButton;

    @AfterViews
    void setupViews() {
        // Fullscreen is entered here and undone in backPress, so the two calls stay paired while
        // this screen is on top.
        getNavController().enterFullscreen();

        String title = stringsManager.getTextForKey("Count Options");

        titleTextView.setText(title);
        titleTextView.setTypeface(fontManager.getHeaderFont().getTypeface());

        typeOfCountHeader.setText(stringsManager.getTextForKey("What kind of count do you want to do?"));
        typeOfCountHeader.setTypeface(fontManager.getTextFont().getTypeface());

        typeOfCountRegularButton.setText(stringsManager.getTextForKey("Regular"));
        typeOfCountRegularButton.setCustomIconFont(fontManager.getHeaderFont().getFontFamilyResourceName());

        typeOfCountEasyButton.setText(stringsManager.getTextForKey("Easy"));
        typeOfCountEasyButton.setCustomIconFont(fontManager.getHeaderFont().getFontFamilyResourceName());

        typeOfCountCarpoolButton.setText(stringsManager.getTextForKey("Carpooling"));
        typeOfCountCarpoolButton.setCustomIconFont(fontManager.getHeaderFont().getFontFamilyResourceName());

        typeOfCountBicycleGenderButton.setText(stringsManager.getTextForKey("Bicycle Gender"));
        typeOfCountBicycleGenderButton.setCustomIconFont(fontManager.getHeaderFont().getFontFamilyResourceName());

        typeOfCountBicycleDemographicsButton.setText(stringsManager.getTextForKey("Cycling Demographics"));
        typeOfCountBicycleDemographicsButton.setCustomIconFont(fontManager.getHeaderFont().getFontFamilyResourceName());

        typeOfCountRegularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new count fragment is created on each tap, so every tap pushes a separate
                // instance. initializeFragment runs before push so the fragment has the
                // counterpoint, manager and user before it is shown.
                CountFragment countFragment = new RegularCountFragment_();
                countFragment.initializeFragment(counterpoint, counterpointManager, currentUser);
                getNavController().push(countFragment);
            }
        });

        typeOfCountEasyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountFragment countFragment = new EasyCountFragment_();
                countFragment.initializeFragment(counterpoint, counterpointManager, currentUser);
                getNavController().push(countFragment);
            }
        });

        typeOfCountCarpoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountFragment countFragment = new CarpoolCountFragment_();
                countFragment.initializeFragment(counterpoint, counterpointManager, currentUser);
                getNavController().push(countFragment);

            }
        });

        typeOfCountBicycleGenderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountFragment countFragment = new BicycleGenderCountFragment_();
                countFragment.initializeFragment(counterpoint, counterpointManager, currentUser);
                getNavController().push(countFragment);
            }
        });

        typeOfCountBicycleDemographicsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same fixed form id is used both to fetch the form and as the key for the
                // cached fallback in onError.
                final String formId = "9";

                // The bundle is built before the request and captured by both callbacks, so
                // success and fallback open the survey with identical extras. teamId is added only
                // when the user has a team, so the survey receives it only in that case.
                final Bundle bundle = new Bundle();
                bundle.putSerializable("formId", formId);
                if(currentUser.getUser().getTeam() != null){
                    bundle.putSerializable("teamId", currentUser.getUser().getTeam().getId());
                }
                bundle.putSerializable("counterpointId", counterpoint.getId());
                bundle.putSerializable("userId", currentUser.getId());

                // The fetched form item is not passed on; only the bundle of ids travels in the
                // intent, under the key "bundle".
                counterpointManager.getSpacesForm(formId, new OnItemCallback<SpacesSurveyForm>() {
                    @Override
                    public void onItem(SpacesSurveyForm item) {
                        Intent intent = new Intent(getActivity(), BikeDemographicsSurveyActivity_.class);
                        intent.putExtra("bundle", bundle);
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onError(Error error) {
                        // If the fetch fails but the manager returns a cached form for this id,
                        // the survey still opens with the same bundle. The unexpected-error alert
                        // is shown only when no cached form is found.
                        SpacesSurveyForm spacesSurveyForm = counterpointManager.getCachedSpacesForm(formId);
                        if(spacesSurveyForm == null){
                            AlertController alertController = new AlertController();
                            alertController.showUnexpectedError(getActivity());
                        }else{
                            Intent intent = new Intent(getActivity(), BikeDemographicsSurveyActivity_.class);
                            intent.putExtra("bundle", bundle);
                            getActivity().startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    public static CountOptionsFragment newInstance(Counterpoint counterpoint, CounterpointsManager counterpointsManager, CurrentUser currentUser) {
        // The concrete subclass is instantiated so that view binding and setupViews take place.
        // The three values are assigned to fields rather than put in the arguments bundle, so they
        // live only on this instance.
        CountOptionsFragment countOptionsFragment = new CountOptionsFragment_();
        countOptionsFragment.counterpoint = counterpoint;
        countOptionsFragment.counterpointManager = counterpointsManager;
        countOptionsFragment.currentUser = currentUser;
        return countOptionsFragment;
    }

    @Override
    public void backPress() {
        // The navigation controller leaves fullscreen before the parent's back handling runs,
        // undoing the enterFullscreen call made in setupViews.
        getNavController().exitsFullscreen();
        super.backPress();
    }
}
