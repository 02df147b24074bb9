/*
 * Contract for a survey-session fragment: an implementer supplies the fragment that shows the
 * session's content and the id of the container it is placed in.
 */
package com.velrania.counterpoint.fragments;

import androidx.fragment.app.Fragment;

import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.Survey;
import com.velrania.counterpoint.models.SurveySession;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.stores.GreenDAOStore;

public interface ISurveySessionFragment {

    /**
     * Fields in an interface are implicitly public static final, so each of these is a constant
     * null that every implementer shares, not per-instance state that can be assigned.
     */
    Counterpoint counterpoint = null;
    SpacesSurveyForm surveyForm = null;
    Team team = null;
    CurrentUser currentUser = null;
    CounterpointsManager counterpointManager = null;
    GreenDAOStore<SurveySession> surveySessionStore = null;
    GreenDAOStore<Survey> surveyStore = null;

    Fragment createContentFragment();
    int createContentFragmentContainerId();
}
