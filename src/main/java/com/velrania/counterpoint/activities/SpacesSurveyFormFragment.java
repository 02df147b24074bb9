/*
 * Builds a survey form on the form-library fragment, fills it with values supplied from outside,
 * checks its elements, and turns valid input into a submission that goes to a callback.
 * newInstance stores the collaborators. initForm calls setupSpacesForm, which runs the mapper once
 * the form, counterpoint and controller all exist, then calls refresh. refresh writes pending
 * injected values into the model once per setInjectedValues call and registers listenerForValues
 * again. resetForm and clearMemory detach that listener; after clearMemory the collaborator fields
 * are null, so setup and refresh return early.
 */
package com.velrania.counterpoint.activities;

import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.FormFragment;
import com.github.dkharrat.nexusdialog.FormModel;
import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;
import com.github.dkharrat.nexusdialog.validations.ValidationError;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.fragments.NexusDialogSpacesSubmissionMapper;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.SpacesSurveySubmission;
import com.velrania.counterpoint.models.SpacesSurveySubmissionValue;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.ui.FormElemenControllerNeedsResetInterface;
import com.velrania.counterpoint.ui.FormElementErrorInterface;
import com.velrania.counterpoint.ui.SelectImagesNexusDialogFormElementController;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpacesSurveyFormFragment extends FormFragment {

    private SpacesSurveyForm spacesSurveyForm;
    private Counterpoint counterpoint;
    private IStore<SpacesSurveySubmission> submissionStore;
    private IStore<SpacesSurveySubmissionValue> submissionValueStore;
    private User user;
    private Team team;

    private StringsManager stringsManager = MyApp.getStringsManager();
    private SpacesSurveyNexusDialogMapper formMapper = new SpacesSurveyNexusDialogMapper();

    /**
     * Values waiting to be written into the model; refresh writes them only while
     * hasInjectedValues is false.
     */
    private HashMap<String,Object> injectedValues = new HashMap();
    /**
     * Set by refresh after it writes the injected values, and cleared by setInjectedValues so the
     * next refresh writes the new map.
     */
    private Boolean hasInjectedValues = false;

    /**
     * Set from outside; refresh and resetForm attach it to the form model, and clearMemory
     * detaches it and sets it to null.
     */
    public PropertyChangeListener listenerForValues = null;

    /**
     * Ensures the mapper builds the form's sections into the controller at most once.
     */
    private Boolean hasSetupForm = false;

    /**
     * Keeps refresh from starting again while a run of it is still in progress.
     */
    protected Boolean isRefreshing = false;

    /**
     * Collaborators are assigned directly to fields; until the form and counterpoint are set,
     * setupSpacesForm does nothing.
     */
    public static SpacesSurveyFormFragment newInstance(SpacesSurveyForm spacesSurveyForm, Counterpoint counterpoint, User user, Team team, IStore<SpacesSurveySubmission> submissionStore, IStore<SpacesSurveySubmissionValue> submissionValueStore) {
        SpacesSurveyFormFragment surveyFormFragment = new SpacesSurveyFormFragment();
        surveyFormFragment.spacesSurveyForm = spacesSurveyForm;
        surveyFormFragment.counterpoint = counterpoint;
        surveyFormFragment.user = user;
        surveyFormFragment.team = team;
        surveyFormFragment.submissionStore = submissionStore;
        surveyFormFragment.submissionValueStore = submissionValueStore;
        return surveyFormFragment;
    }

    /**
     * This is the form library's hook for building the form; the work is done in setupSpacesForm.
     */
    @Override
    public void initForm(FormController formController) {
        setupSpacesForm();
    }

    /**
     * The map is kept as given, not copied; clearing the flag makes the next refresh write these
     * values into the model.
     */
    public void setInjectedValues(HashMap<String,Object> values){
       injectedValues = values;
        hasInjectedValues = false;
    }

    /**
     * The listener is taken off before refresh so the values written from the map do not reach it,
     * then put back afterwards. Example: resetForm with {"name": "A"} sets the model's name to A
     * without notifying the listener.
     */
    public void resetForm(HashMap<String,Object> values){

        if(listenerForValues != null && getFormController() != null && getFormController().getModel() != null){
            getFormController().getModel().removePropertyChangeListener(listenerForValues);
        }

        setInjectedValues(values);
        refresh();

        if(listenerForValues != null && getFormController() != null && getFormController().getModel() != null){
            getFormController().getModel().addPropertyChangeListener(listenerForValues);
        }
    }

    /**
     * Afterwards getValues can still read the model, but setupSpacesForm and refresh return at
     * once because spacesSurveyForm is null.
     */
    public void clearMemory(){

        if(getFormController() != null && getFormController().getModel() != null){
            getFormController().getModel().removePropertyChangeListener(listenerForValues);
        }

        injectedValues = null;

        listenerForValues = null;

        formMapper = null;

        submissionStore = null;
        submissionValueStore = null;
        spacesSurveyForm = null;
        counterpoint = null;
        team = null;
        user = null;

        stringsManager = null;
    }

    /**
     * Each element of each section adds one entry, keyed by its name and read from the model. With
     * no controller the map is empty, and a repeated name keeps the last value read.
     */
    public HashMap<String,Object> getValues(){
        HashMap<String,Object> result = new HashMap<>();
        if(getFormController() != null){
            for (FormSectionController section : getFormController().getSections()) {
                for(FormElementController element:section.getElements()){
                    String elementName = element.getName();
                    Object value = getModel().getValue(elementName);
                    result.put(elementName,value);
                }
            }
        }
        return result;
    }

    /**
     * Only image selector elements receive the value to undo; other element types are skipped.
     */
    public void undo(SpacesSurveySubmissionValue value){
        if(getFormController() != null){
            for (FormSectionController section : getFormController().getSections()) {
                for(FormElementController element:section.getElements()){
                    if(element instanceof SelectImagesNexusDialogFormElementController){
                        ((SelectImagesNexusDialogFormElementController)element).undo(value);
                    }
                }
            }
        }
    }

    /**
     * If data or the controller is missing, the method returns before the flag is set, so a later
     * call can still build the form.
     */
    void setupSpacesForm(){

        if(hasSetupForm) return;

        if(spacesSurveyForm == null) return;
        if(counterpoint == null) return;
        if(getFormController() == null) return;


        hasSetupForm = true;

        // The mapper adds the sections and elements described by the survey form to the
        // controller.
        formMapper.setupFormController(getContext(), getFormController(), spacesSurveyForm, stringsManager);

        // Loads any injected values into the newly built form.
        refresh();
    }

    public void refresh(){

        if(isRefreshing || spacesSurveyForm == null || getFormController() == null){
            return;
        }

        isRefreshing = true;

        FormModel _model = getModel();

        // The loop walks a copy of the key set. If the model is null the flag stays false, so a
        // later refresh writes the values.
        if(!hasInjectedValues && injectedValues != null && _model != null){
            for(String key : new ArrayList<>( injectedValues.keySet())){
                _model.setValue(key,injectedValues.get(key));
            }

            hasInjectedValues = true;
        }

        // Removing the listener first, then adding it, leaves it registered once the injected
        // values are already in the model.
        if(listenerForValues != null && getFormController().getModel() != null) {
            getFormController().getModel().removePropertyChangeListener(listenerForValues);
            getFormController().getModel().addPropertyChangeListener(listenerForValues);
        }

        isRefreshing = false;
    }

    /**
     * Needs a non-null controller; it is only called from showSurveyErrors after that check. It
     * resets errors on the same two element kinds that are validated there.
     */
    void clearErrors(){
        for (int sectionIndex = 0; sectionIndex < getFormController().getSections().size(); sectionIndex++) {
            FormSectionController section = getFormController().getSections().get(sectionIndex);

            for (int elementIndex= 0; elementIndex < section.getElements().size();elementIndex++){
                FormElementController element = section.getElement(elementIndex);
                if(element instanceof FormElementErrorInterface){
                    ((FormElementErrorInterface) element).setError(null);
                } else if(element instanceof LabeledFieldController){
                    element.setError(null);
                }
            }

        }
    }

    /**
     * Clears every error first, then marks only the first invalid element (an image selector or a
     * labeled field) in section and element order. The inner break and the flag end both loops.
     */
    void showSurveyErrors(){
        if(getFormController() == null) return;

        String errorMessage = null;

        clearErrors();

        boolean hasFoundErrors = false;

        for (int sectionIndex = 0; sectionIndex < getFormController().getSections().size(); sectionIndex++) {
            FormSectionController section = getFormController().getSections().get(sectionIndex);

            for (int elementIndex= 0; elementIndex < section.getElements().size();elementIndex++){
                FormElementController element = section.getElement(elementIndex);
                if(element instanceof FormElementErrorInterface){
                    FormElementErrorInterface elementErrorInterface = (FormElementErrorInterface) element;
                    List<ValidationError> errors = elementErrorInterface.validateInput();
                    if(errors.size() > 0){
                        // Only the first error's message is shown, resolved through the fragment's
                        // resources.
                        errorMessage = (errors.get(0).getMessage(getResources()));
                        elementErrorInterface.setError(errorMessage);
                        hasFoundErrors = true;
                        break;
                    }
                } else if(element instanceof LabeledFieldController){
                    // A required text, number, date or address left empty shows its error too.
                    List<ValidationError> errors = ((LabeledFieldController) element).validateInput();
                    if(errors.size() > 0){
                        element.setError(errors.get(0).getMessage(getResources()));
                        hasFoundErrors = true;
                        break;
                    }
                }
            }

            if(hasFoundErrors){
                break;
            }
        }
    }

    /**
     * Returns false when there is no controller; otherwise true only if no labeled field or image
     * selector reports an error.
     */
    public Boolean isValidSurveyInputs(){

        if(getFormController() == null){
            return false;
        }

        for (int sectionIndex = 0; sectionIndex < getFormController().getSections().size(); sectionIndex++) {
            FormSectionController section = getFormController().getSections().get(sectionIndex);

            for (int elementIndex= 0; elementIndex < section.getElements().size();elementIndex++){
                FormElementController element = section.getElement(elementIndex);
                if (element instanceof LabeledFieldController) {
                    LabeledFieldController fieldController = (LabeledFieldController)element;
                    List<ValidationError> errors = fieldController.validateInput();
                    if(errors.size() > 0){
                        return false;
                    }
                } else if(element instanceof SelectImagesNexusDialogFormElementController){
                    SelectImagesNexusDialogFormElementController fieldController = (SelectImagesNexusDialogFormElementController)element;
                    List<ValidationError> errors = fieldController.validateInput();
                    if(errors.size() > 0){
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * On invalid input the first error is shown and the callback is not called; otherwise the
     * submission is built and handed to the callback before this method returns.
     */
    public void retrieveSubmission(OnItemCallback<SpacesSurveySubmission> onItemCallback){

        if(!isValidSurveyInputs()){
            showSurveyErrors();
            return;
        }

        NexusDialogSpacesSubmissionMapper mapper = new NexusDialogSpacesSubmissionMapper();
        // The mapper reads the current controller state together with the stored user, team,
        // counterpoint and both stores.
        SpacesSurveySubmission submission = mapper.spacesSubmission(getFormController(),spacesSurveyForm,user,team,counterpoint,submissionStore,submissionValueStore);
        onItemCallback.onItem(submission);
    }

    /**
     * Only elements that implement the reset interface are reset; other elements and the model's
     * values are left as they are.
     */
    public void resetFormModel() {
        if(getFormController() != null){
            for (FormSectionController section : getFormController().getSections()) {
                for(FormElementController element:section.getElements()){
                    if(element instanceof FormElemenControllerNeedsResetInterface){
                       ((FormElemenControllerNeedsResetInterface)element).reset();
                    }
                }
            }
        }
    }
}
