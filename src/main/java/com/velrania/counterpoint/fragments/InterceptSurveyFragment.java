/*
 * A SurveySessionFragment that uses the survey-session layout and adds no behaviour of its own;
 * its factory only creates the view-binding subclass and hands every dependency of the session to
 * the inherited initializeFragment.
 */
package com.velrania.counterpoint.fragments;

import com.velrania.counterpoint.R;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.Survey;
import com.velrania.counterpoint.models.SurveySession;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.stores.GreenDAOStore;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_survey_session)
public class InterceptSurveyFragment extends SurveySessionFragment {

    public static InterceptSurveyFragment newInstance(
            Counterpoint counterpoint,
            SpacesSurveyForm surveyForm,
            CounterpointsManager counterpointManager,
            CurrentUser currentUser,
            Team team,
            GreenDAOStore<SurveySession> surveySessionStore,
            GreenDAOStore<Survey> surveyStore) {
        // The view-binding subclass is instantiated so that the layout's views are bound when the
        // fragment is shown.
        InterceptSurveyFragment fragment = new InterceptSurveyFragment_();
        // All seven dependencies are handed to the inherited initializeFragment in the same order
        // in which newInstance receives them.
        fragment.initializeFragment(
                counterpoint,
                surveyForm,
                counterpointManager,
                currentUser,
                team,
                surveySessionStore,
                surveyStore);
        return fragment;
    }

}
