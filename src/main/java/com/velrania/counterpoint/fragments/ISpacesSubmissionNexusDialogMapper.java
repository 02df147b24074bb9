/*
 * Declares one mapping that turns a filled NexusDialog FormController into a
 * SpacesSurveySubmission, given the survey form, current user, team and counterpoint it belongs
 * to, along with a store for submissions and one for submission values.
 */
package com.velrania.counterpoint.fragments;

import com.github.dkharrat.nexusdialog.FormController;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.SpacesSurveySubmission;
import com.velrania.counterpoint.models.SpacesSurveySubmissionValue;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.stores.interfaces.IStore;

public interface ISpacesSubmissionNexusDialogMapper {

    SpacesSurveySubmission spacesSubmission(
            FormController formController,
            SpacesSurveyForm form,
            User currentUser,
            Team team,
            Counterpoint counterpoint,
            IStore<SpacesSurveySubmission> spacesSubmissionStore,
            IStore<SpacesSurveySubmissionValue> spacesSubmissionValueStore);
}
