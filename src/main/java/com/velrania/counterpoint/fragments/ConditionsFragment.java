/*
 * Lets the user tag a finished count session with conditions and send it. setupViews labels the
 * views and wires the submit button. A tap runs verifyConditions, then submitCount, which stores
 * the chosen conditions on the session, saves the session locally, uploads it through
 * counterpointsManager and, on success, pushes the finished screen. backPress can instead delete
 * the session and its counts and return to MainActivity. The stores, session and manager come in
 * through setters and must be set before a submit or back press, since those paths read them
 * without null checks.
 */
package com.velrania.counterpoint.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.activities.MainActivity;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.OnButtonClickCallback;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.models.Count;
import com.velrania.counterpoint.models.CountCondition;
import com.velrania.counterpoint.models.CountSession;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.stores.GreenDAOCountSessionStore;
import com.velrania.counterpoint.stores.GreenDAOCountStore;
import com.velrania.counterpoint.ui.ConditionButton;
import com.velrania.counterpoint.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_conditions)
public class ConditionsFragment extends NavigationFragment {

    private Bitmap countBitmap;

    public void setCountBitmap(Bitmap countBitmap) {
        this.countBitmap = countBitmap;
    }

    /**
     * Used only when abandoning, to delete each Count of the session.
     */
    protected GreenDAOCountStore countStore;

    public void setCountStore(GreenDAOCountStore countStore) {
        this.countStore = countStore;
    }

    /**
     * Inserts the session on submit and deletes it on abandon.
     */
    protected GreenDAOCountSessionStore countSessionStore;

    public void setCountSessionStore(GreenDAOCountSessionStore countSessionStore) {
        this.countSessionStore = countSessionStore;
    }

    /**
     * The session being finished; submitCount replaces its conditions, and on success this field
     * is swapped for the session the manager returns.
     */
    private CountSession countSession;

    public void setCountSession(CountSession countSession) {
        this.countSession = countSession;
    }

    /**
     * Uploads the session in submitCount; must be set before the submit button is tapped.
     */
    private CounterpointsManager counterpointsManager;

    public void setCounterpointsManager(CounterpointsManager counterpointsManager) {
        this.counterpointsManager = counterpointsManager;
    }

    /**
     * The subclass assigns these view fields from the layout once the view exists, and sets them
     * back to null when the view is destroyed.
     */
    @ViewById
    AppCompatTextView titleTextView;

    @ViewById
    ConditionButton sunnyButton;

    @ViewById
    ConditionButton cloudyButton;

    @ViewById
    ConditionButton rainingButton;

    @ViewById
    ConditionButton snowingButton;

    @ViewById
    ConditionButton nightButton;

    @ViewById
    ConditionButton constructionButton;

    @ViewById
    ConditionButton specialEventButton;

    @ViewById
    ConditionButton roadClosedButton;

    @ViewById
    ConditionButton icySnowyButton;

    @ViewById
    ConditionButton wetButton;

    @ViewById
    ConditionButton muddyRoadButton;

    @ViewById
    ConditionButton addPhotoButton;

    @ViewById
    FancyButton submitButton;

    @ViewById
    ProgressBar progressBar;

    /**
     * Read from MyApp when the fragment object is created, before any views exist.
     */
    FontManager fontManager = MyApp.getFontManager();
    StringsManager stringsManager = MyApp.getStringsManager();


    /**
     * Runs once the view fields are bound; each of the eleven condition buttons and the photo
     * button gets a localized label by key and the header typeface.
     */
    @AfterViews
    void setupViews() {
        // Starts hidden; only a running upload shows it.
        this.hideProgressBar();
        this.titleTextView.setText(stringsManager.getTextForKey("Count Conditions"));
        this.titleTextView.setTypeface(fontManager.getHeaderFont().getTypeface());

        this.sunnyButton.getTitleTextView().setText(stringsManager.getTextForKey("Sunny"));
        this.sunnyButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        this.cloudyButton.getTitleTextView().setText(stringsManager.getTextForKey("Cloudy"));
        this.cloudyButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        this.rainingButton.getTitleTextView().setText(stringsManager.getTextForKey("Raining"));
        this.rainingButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        this.snowingButton.getTitleTextView().setText(stringsManager.getTextForKey("Snowing"));
        this.snowingButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        this.nightButton.getTitleTextView().setText(stringsManager.getTextForKey("Night"));
        this.nightButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        this.constructionButton.getTitleTextView().setText(stringsManager.getTextForKey("Construction"));
        this.constructionButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        this.specialEventButton.getTitleTextView().setText(stringsManager.getTextForKey("Special Event"));
        this.specialEventButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        this.roadClosedButton.getTitleTextView().setText(stringsManager.getTextForKey("Road Closed"));
        this.roadClosedButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        this.icySnowyButton.getTitleTextView().setText(stringsManager.getTextForKey("Icy/Snowy"));
        this.icySnowyButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        this.wetButton.getTitleTextView().setText(stringsManager.getTextForKey("Wet"));
        this.wetButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        this.muddyRoadButton.getTitleTextView().setText(stringsManager.getTextForKey("Muddy"));
        this.muddyRoadButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());
        this.addPhotoButton.getTitleTextView().setText(stringsManager.getTextForKey("Add Photo"));
        // Drawn at half opacity; verifyConditions and submitCount never read this button, so
        // selecting it adds no condition.
        this.addPhotoButton.setAlpha(0.5f);
        this.addPhotoButton.getTitleTextView().setTypeface(fontManager.getHeaderFont().getTypeface());


        this.submitButton.setCustomTextFont(fontManager.getButtonFont().getFontFamilyResourceName());
        this.submitButton.setTextSize(fontManager.getButtonFont().getFontSize());
        this.submitButton.setText(stringsManager.getTextForKey("Submit Count"));
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved or sent unless at least one condition is selected; otherwise
                // verifyConditions shows its own alert.
                if (verifyConditions()) {
                    submitCount();
                }
            }
        });

    }

    /**
     * Checks the eleven condition buttons in order and returns true at the first selected one,
     * without an alert. For example, if only wet is selected, the first nine checks fail and the
     * wet check returns true. Only when none is selected does it alert and return false.
     */
    boolean verifyConditions() {

        if (this.sunnyButton.isSelected()) {
            return true;
        }
        if (this.cloudyButton.isSelected()) {

            return true;
        }
        if (this.rainingButton.isSelected()) {

            return true;
        }
        if (this.snowingButton.isSelected()) {

            return true;
        }
        if (this.nightButton.isSelected()) {

            return true;
        }
        if (this.constructionButton.isSelected()) {

            return true;
        }
        if (this.specialEventButton.isSelected()) {

            return true;
        }
        if (this.roadClosedButton.isSelected()) {

            return true;
        }
        if (this.icySnowyButton.isSelected()) {

            return true;
        }
        if (this.wetButton.isSelected()) {

            return true;
        }
        if (this.muddyRoadButton.isSelected()) {

            return true;
        }

        // Reached only when no condition button is selected.
        new AlertController().alert(this.getActivity(), this.stringsManager.getTextForKey("Submission Error"), this.stringsManager.getTextForKey("Please select at least one condition before submitting")).show();
        return false;
    }

    /**
     * Builds one condition per selected button, in the fixed button order, not in the order they
     * were tapped. For example, with night and sunny selected, the list is [sunny, night]. It then
     * saves the session and uploads it; the result arrives in the callback below.
     */
    public void submitCount() {
        List<CountCondition> conditions = new ArrayList<>();

        if (this.sunnyButton.isSelected()) {
            conditions.add(CountCondition.conditionSunny());
        }
        if (this.cloudyButton.isSelected()) {

            conditions.add(CountCondition.conditionCloudy());
        }
        if (this.rainingButton.isSelected()) {

            conditions.add(CountCondition.conditionRaining());
        }
        if (this.snowingButton.isSelected()) {

            conditions.add(CountCondition.conditionSnowing());
        }
        if (this.nightButton.isSelected()) {

            conditions.add(CountCondition.conditionNight());
        }
        if (this.constructionButton.isSelected()) {

            conditions.add(CountCondition.conditionConstruction());
        }
        if (this.specialEventButton.isSelected()) {

            conditions.add(CountCondition.conditionSpecialEvent());
        }
        if (this.roadClosedButton.isSelected()) {

            conditions.add(CountCondition.conditionRoadClosed());
        }
        if (this.icySnowyButton.isSelected()) {

            conditions.add(CountCondition.conditionIcyRoads());
        }
        if (this.wetButton.isSelected()) {

            conditions.add(CountCondition.conditionWetRoads());
        }
        if (this.muddyRoadButton.isSelected()) {

            conditions.add(CountCondition.conditionMuddyRoads());
        }

        // Replaces any conditions already on the session with this list.
        this.countSession.setCountConditions(conditions);
        // Saved with the session, so an upload that fails keeps them for the next start.
        this.countSessionStore.insert(this.countSession);
        // Disabled so that a second tap cannot send the session again while the request runs. Only
        // the error path enables it again; on success the screen moves on.
        this.submitButton.setEnabled(false);
        showProgressBar();

        this.counterpointsManager.createCountSession(this.countSession, new OnItemCallback<CountSession>() {
            @Override
            public void onItem(CountSession item) {
                hideProgressBar();
                // Must be assigned before navigateToCountSubmission, which passes this field to
                // the next screen.
                countSession = item;
                navigateToCountSubmission();
            }

            @Override
            public void onError(Error error) {
                // On failure the session stays in the local store, the button is usable again and
                // the error is shown.
                hideProgressBar();
                submitButton.setEnabled(true);
                new AlertController().alert(getActivity(), error);
            }
        });
    }

    @UiThread
    void showProgressBar() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @UiThread
    void hideProgressBar() {
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Finishing the current activity after starting MainActivity keeps back from returning to the
     * abandoned count.
     */
    public void navigateToMainActivity() {
        Intent intent = new Intent(this.getActivity(), MainActivity.class);
        this.getActivity().startActivity(intent);
        this.getActivity().finish();
    }

    /**
     * Hands the current countSession, after any swap in the success callback, to the finished
     * screen.
     */
    public void navigateToCountSubmission() {
        CountSubmissionFinishedFragment countSubmissionFinishedFragment = CountSubmissionFinishedFragment.newInstance(this.countSession);
        this.getNavController().push(countSubmissionFinishedFragment);
    }

    /**
     * Asks for confirmation before discarding the count. Only a negative callback is registered,
     * and it does the deleting. The alert is cancelable, so dismissing it leaves the session and
     * its counts as they are.
     */
    @Override
    public void backPress() {
        AlertController alert = new AlertController().alert(getActivity(), stringsManager.getTextForKey("CounterPoint"), stringsManager.getTextForKey("You are about to abandon your count. Are you sure?"), stringsManager.getTextForKey("No, continue"), stringsManager.getTextForKey("Yes, delete count"));
        alert.setCancelable(true);
        alert.addNegativeCallback(new OnButtonClickCallback() {
            @Override
            public void onClick() {
                // Deletes every Count of the session first, then the session itself, and only then
                // leaves the screen.
                List<Count> countList = countSession.getCounts();
                for (int index = 0; index < countList.size(); index++) {
                    countStore.delete(countList.get(index));
                }
                countSessionStore.delete(countSession);
                navigateToMainActivity();
            }
        });
        alert.show();
    }
}
