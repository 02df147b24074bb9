/*
 * Drives a grid of image options inside a nexusdialog form and keeps the chosen values in the form
 * model under this element's name. createView empties each stored entry's currentValues, puts the
 * map back in the model and keeps it as optionsValues, then builds a SelectImagesView and pushes
 * options, flags and label through refresh. Taps come back through the delegate methods, which
 * hand the same map to the view, store it in the model and redraw. The model, this controller and
 * the view share one map object, so a change made through any of them is seen by all.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.FormModel;
import com.github.dkharrat.nexusdialog.validations.InputValidator;
import com.github.dkharrat.nexusdialog.validations.RequiredFieldValidator;
import com.github.dkharrat.nexusdialog.validations.ValidationError;
import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.models.SpacesSurveySubmissionValue;
import com.velrania.counterpoint.utils.FormControllerOverride;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectImagesNexusDialogFormElementController extends FormElementController implements SelectImagesViewDelegate, FormElementErrorInterface, FormElemenControllerNeedsResetInterface {
    protected final int IDENTIFIER = FormControllerOverride.generateViewId();
    /**
     * One shared instance: isRequired tests set membership with this exact object, so adding and
     * removing must use it.
     */
    protected static final RequiredFieldValidator REQUIRED_FIELD_VALIDATOR = new RequiredFieldValidator();

    protected SelectImagesView selectImagesView = null;

    protected StringsManager stringsManager = MyApp.getStringsManager();

    /**
     * Options in grid order; the view matches each one to the optionsValues entry whose key is its
     * position.
     */
    protected List<ImageRowOption> imageRowOptions = null;

    protected Set<InputValidator> validators = new HashSet<InputValidator>();

    /**
     * Index of the option currently chosen, or null. It is set by the single-select subclass and
     * cleared by undo.
     */
    protected Integer selectedIndex = null;
    /**
     * Entries keyed by option position. After createView this is the same map object held by the
     * form model and by the view.
     */
    HashMap<Integer, NumberedSelectImageValue> optionsValues = new HashMap<>();

    /**
     * Used as the text of validation errors and of the alert in setError.
     */
    protected String errorMessage = stringsManager.getTextForKey("Please choose at least one");

    protected Boolean shouldShowButtonValues = true;
    protected Boolean shouldShowMinusButtonText = false;
    protected Boolean shouldShowErrorAlertAsWell = true;

    public void setShouldShowButtonValues(Boolean shouldShowButtonValues) {
        this.shouldShowButtonValues = shouldShowButtonValues;
    }

    public void setShouldShowMinusButtonText(Boolean shouldShowMinusButtonText) {
        this.shouldShowMinusButtonText = shouldShowMinusButtonText;
    }

    /**
     * Read only in createView, so a change made after the view exists is not applied.
     */
    protected Integer numberOfColumns = 3;

    public void setNumberOfColumns(Integer numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }

    protected Integer limit = 1;

    public void setShouldShowErrorAlertAsWell(Boolean shouldShowErrorAlertAsWell) {
        this.shouldShowErrorAlertAsWell = shouldShowErrorAlertAsWell;
    }
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    protected String labelText;
    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }
    /**
     * Keeps the list reference as given; the view later writes display state into its items.
     */
    public SelectImagesNexusDialogFormElementController(Context context, String name, List<ImageRowOption> imageRowOptions) {
        super(context, name);
        this.imageRowOptions = imageRowOptions;
    }

    /**
     * Keeps every stored entry and its other fields but empties currentValues, then stores the map
     * back so the model and optionsValues hold the same object. With nothing stored, an empty map
     * is stored.
     */
    private void injectAnyPreviousValues() {
        HashMap<Integer, NumberedSelectImageValue> originalSelections = this.retrieveModelValues();
        for (NumberedSelectImageValue selectedValue : originalSelections.values()) {
            selectedValue.currentValues.clear();
        }
        this.getModel().setValue(this.getName(), originalSelections);
        this.optionsValues = originalSelections;
    }

    @Override
    protected View createView() {
        // Must run before refresh so the view receives the map shared with the model.
        injectAnyPreviousValues();
        ViewGroup container = (ViewGroup) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.form_checkbox_container, null);
        // Turning clipping off lets child views draw past their bounds instead of being cut at the
        // container's edge.
        container.setClipChildren(false);
        container.setClipToPadding(false);
        // build inflates the layout and binds gridView, which setNumberOfColumns needs, so this
        // order matters.
        selectImagesView = SelectImagesView_.build(getContext());
        selectImagesView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        selectImagesView.setClipChildren(false);
        selectImagesView.setClipToPadding(false);
        selectImagesView.setNumberOfColumns(numberOfColumns);
        // Routes taps on the grid back to this controller's didSelectItem and didMinusSelectItem.
        selectImagesView.delegate = this;
        container.addView(selectImagesView);

        refresh();
        return container;
    }

    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
        selectImagesView.setImageOptions(imageRowOptions);
        selectImagesView.setOptionsValues(optionsValues);
        selectImagesView.setShouldShowButtonValues(shouldShowButtonValues);
        selectImagesView.setShouldShowMinusButtonText(shouldShowMinusButtonText);
        selectImagesView.setLabelText(labelText);
        selectImagesView.refresh();
    }

    @Override
    public void setError(String errorMessage) {
        if (errorMessage == null) {
            selectImagesView.hideErrorView();
        } else {
            selectImagesView.showErrorView(errorMessage);
            if (shouldShowErrorAlertAsWell) {
                AlertController alertController = new AlertController();
                alertController.alert(getContext(), stringsManager.getTextForKey("Error"), this.errorMessage).show();
            }
        }
    }

    @Override
    public void setIsRequired(boolean isRequired) {
        // Adding only when absent keeps a single copy; turning it off removes the shared
        // validator.
        if (!isRequired) {
            validators.remove(REQUIRED_FIELD_VALIDATOR);
        } else if (!isRequired()) {
            validators.add(REQUIRED_FIELD_VALIDATOR);
        }
    }

    @Override
    public boolean isRequired() {
        return validators.contains(REQUIRED_FIELD_VALIDATOR);
    }

    @Override
    public boolean isValidInput() {
        return validateInput().isEmpty();
    }

    @Override
    public List<ValidationError> validateInput() {
        List<ValidationError> errors = new ArrayList<ValidationError>();
        if (isRequired()) {
            HashMap<Integer, NumberedSelectImageValue> checkedItems = retrieveModelValues();
            if (checkedItems.size() == 0) {
                // getMessage reads errorMessage when it is called, so a later setErrorMessage
                // changes the text of errors already built.
                errors.add(new ValidationError(this.getName(), getName()) {
                    @Override
                    public String getMessage(Resources resources) {
                        return SelectImagesNexusDialogFormElementController.this.errorMessage;
                    }
                });
            } else {
                Boolean hasSelection = false;
                // Any one entry with values or a minus number is enough; the loop does not stop
                // early but the result is the same.
                for (NumberedSelectImageValue v :
                        checkedItems.values()) {
                    if (v.currentValues.size() > 0) {
                        hasSelection = true;
                    } else if (v.minusDisplayNumber != null) {
                        hasSelection = true;
                    }
                }
                if (!hasSelection) {
                    errors.add(new ValidationError(this.getName(), getName()) {
                        @Override
                        public String getMessage(Resources resources) {
                            return SelectImagesNexusDialogFormElementController.this.errorMessage;
                        }
                    });
                }
            }
        }
        return errors;
    }

    @SuppressWarnings("unchecked")
    public HashMap<Integer, NumberedSelectImageValue> retrieveModelValues() {
        FormModel model = getModel();
        if (model == null) {
            return new HashMap<>();
        } else {
            HashMap<Integer, NumberedSelectImageValue> checkValues = (HashMap<Integer, NumberedSelectImageValue>) model.getValue(this.getName());
            if (checkValues != null)
                return checkValues;
            return new HashMap<>();
        }
    }

    @Override
    public void didSelectItem(SelectImagesView selectImagesView, ImageRowOption imageOption, int index) {
        this.selectImagesView.setOptionsValues(optionsValues);
        Object previousValue = this.getModel().getValue(this.getName());

        Boolean a = previousValue.equals(optionsValues);
        Boolean b = previousValue == optionsValues;

        this.getModel().setValue(this.getName(), optionsValues);

        this.selectImagesView.refresh();
    }

    @Override
    public void didMinusSelectItem(SelectImagesView selectImagesView, ImageRowOption imageOption, int index) {
        this.selectImagesView.setOptionsValues(optionsValues);
        this.getModel().setValue(this.getName(), optionsValues);

        this.selectImagesView.refresh();
    }

    /**
     * Decrements each entry whose rowOptionId matches the undone value's key. Long.decode accepts
     * decimal, hex with 0x or #, or octal with a leading 0, and throws NumberFormatException for
     * anything else. selectedIndex is cleared if any entry has no currentValues afterwards.
     * Only values of this element's row that carry a key (an option id) are undone.
     */
    public void undo(SpacesSurveySubmissionValue undoing) {
        // The element name must equal the row id as text, for example name "42" for rowId 42.
        if (undoing.getKey() == null || !getName().equals(String.valueOf(undoing.getRowId()))) {
            return;
        }
        for (NumberedSelectImageValue numberedSelectImageValue : optionsValues.values()) {
            // The key is decoded again for each entry; equals matches only when rowOptionId is a
            // Long of the same value.
            if (numberedSelectImageValue.rowOptionId.equals(Long.decode(undoing.getKey()))) {
                numberedSelectImageValue.descreaseValue();
            }
            if (numberedSelectImageValue.currentValues.size() == 0) {
                selectedIndex = null;
            }
        }
    }
}
