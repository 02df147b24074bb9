/*
 * Turns a filled-in NexusDialog form into one stored survey submission plus a flat list of stored
 * answer values. The public entry point builds the submission from the form, user, counterpoint
 * and optional team, and inserts it. It then walks every section and every element of the form
 * controller, turning each element into zero or more values tied to the element's numeric name.
 * Each element's shape is chosen by the exact class of its controller, and all values go to the
 * value store in one insert at the end. The date formatter and the timezone helper are shared by
 * the submission header and by date and time answers.
 */
package com.velrania.counterpoint.fragments;

import android.annotation.SuppressLint;

import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.controllers.DatePickerController;
import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.github.dkharrat.nexusdialog.controllers.TimePickerController;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.SpacesSurveySubmission;
import com.velrania.counterpoint.models.SpacesSurveySubmissionValue;
import com.velrania.counterpoint.models.Team;
import com.velrania.counterpoint.models.User;
import com.velrania.counterpoint.stores.interfaces.IStore;
import com.velrania.counterpoint.ui.AddressFormElementController;
import com.velrania.counterpoint.ui.CheckMarkFormElementController;
import com.velrania.counterpoint.ui.LabelNexusDialogFormElementController;
import com.velrania.counterpoint.ui.MultiSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.NumberedMultiSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.NumberedSelectImageValue;
import com.velrania.counterpoint.ui.NumberedSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.NumberedSingleSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.RankedMultiSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.SingleSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.SpacerNexusDialogFormElementController;
import com.velrania.counterpoint.ui.TwoSidedCheckboxNexusDialogFormElementController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Responsible for mapping the user inputs from a NexusDialog Form into SpacesSurveySubmissions. 
 * Makes use of NexusDialog FormControllers.
 */
public class NexusDialogSpacesSubmissionMapper implements ISpacesSubmissionNexusDialogMapper {
    /**
     * Static, so all instances share it; each constructor call replaces it with a new formatter
     * that has the same pattern.
     */
    private static SimpleDateFormat iso8601DateFormatter;
    @SuppressLint("SimpleDateFormat")
    public NexusDialogSpacesSubmissionMapper(){
        // Gives millisecond precision; the trailing Z is a quoted literal character, so it is
        // written as-is rather than derived from the Date.
        this.iso8601DateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    /**
     * Builds, stores and returns the submission, or returns null when the form controller has no
     * model. Counterpoint, user and form are dereferenced unconditionally, so they must be
     * non-null. Team may be null, in which case no team id is set. The submission is inserted
     * before any value is collected. The values are then inserted as one list, which may be empty
     * if no element produced a value.
     */
    @Override
    public SpacesSurveySubmission spacesSubmission(final FormController formController,
                                                   SpacesSurveyForm spacesSurveyForm,
                                                   User user, Team team, Counterpoint counterpoint, IStore<SpacesSurveySubmission> spacesSurveySubmissionStore,
                                                   IStore<SpacesSurveySubmissionValue> spacesSurveySubmissionValueStore){

        SpacesSurveySubmission spacesSurveySubmission = new SpacesSurveySubmission();
        spacesSurveySubmission.setCounterpointId(counterpoint.getId());
        spacesSurveySubmission.setUserId(user.getId());
        spacesSurveySubmission.setFormId(spacesSurveyForm.getId());
        spacesSurveySubmission.setDate(new Date());
        // The timezone text comes from getTimezoneOffset at the moment of the call, not from the
        // Date set above.
        spacesSurveySubmission.setTimezone(this.getTimezoneOffset());
        if (team != null) {
            spacesSurveySubmission.setTeamId(team.getId());
        }
        // A form without a model has no answers to read, so nothing is inserted.
        if (formController.getModel() == null) {
            return null;
        }
        spacesSurveySubmissionStore.insert(spacesSurveySubmission);

        List<SpacesSurveySubmissionValue> values = new ArrayList<>();
        List<FormSectionController> formSections = formController.getSections();
        // Sections are visited in order, and elements in order within each section, so the value
        // list follows the form layout except where one element's values come from a HashMap.
        for (int i=0; i < formSections.size(); i++) {
            FormSectionController section = formSections.get(i);
            List<FormElementController> sectionElemenets = section.getElements();
            List<SpacesSurveySubmissionValue> valuesfromSection = this.valuesFromElements(spacesSurveySubmission, sectionElemenets);
            values.addAll(valuesfromSection);
        }

        // Conversion already set this submission on each value; setting it again here makes every
        // value in the batch point at the submission just inserted.
        for (SpacesSurveySubmissionValue value : values) {
            value.setSubmission(spacesSurveySubmission);
        }

        spacesSurveySubmissionValueStore.insert(values);

        return spacesSurveySubmission;
    }

    /**
     * Concatenates each element's values in list order; an empty element list gives an empty list.
     */
    private List<SpacesSurveySubmissionValue> valuesFromElements(SpacesSurveySubmission spacesSurveySubmission, List<FormElementController> elements) {
        List<SpacesSurveySubmissionValue> values = new ArrayList<>();

        for (FormElementController element : elements) {
            List<SpacesSurveySubmissionValue> vals = this.valueFromFormElement(spacesSurveySubmission, element);
            values.addAll(vals);
        }

        return values;
    }
    /**
     * Dispatches on the element's exact runtime class, so a subclass of any listed controller
     * falls through to the generic branch at the end. Every saving branch parses the element name
     * with Long.parseLong for the row id. Each saved element therefore needs a decimal integer
     * name, or a NumberFormatException ends the conversion.
     */
    private List<SpacesSurveySubmissionValue> valueFromFormElement(SpacesSurveySubmission spacesSurveySubmission, FormElementController element) {
        List<SpacesSurveySubmissionValue> values = new ArrayList<>();
        if (element.getClass() == AddressFormElementController.class) {
            AddressFormElementController addressFormController = (AddressFormElementController) element;
            // An address becomes three values sharing one row id, keyed address, latitude and
            // longitude, in that order.
            AddressFormElementController.AddressFormElementControllerAddress address = addressFormController.retrieveModelValues();

            SpacesSurveySubmissionValue addressValue = new SpacesSurveySubmissionValue();
            addressValue.setKey("address");
            addressValue.setValue(address.selectedAddress);
            addressValue.setSubmission(spacesSurveySubmission);
            addressValue.setRowId(Long.parseLong(element.getName()));

            SpacesSurveySubmissionValue latitudeValue = new SpacesSurveySubmissionValue();
            latitudeValue.setKey("latitude");
            latitudeValue.setValue(address.selectedLatitude);
            latitudeValue.setSubmission(spacesSurveySubmission);
            latitudeValue.setRowId(Long.parseLong(element.getName()));

            SpacesSurveySubmissionValue longitudeValue = new SpacesSurveySubmissionValue();
            longitudeValue.setKey("longitude");
            longitudeValue.setValue(address.selectedLongitude);
            longitudeValue.setSubmission(spacesSurveySubmission);
            longitudeValue.setRowId(Long.parseLong(element.getName()));

            values.add(addressValue);
            values.add(latitudeValue);
            values.add(longitudeValue);
        } else if (element.getClass() == TwoSidedCheckboxNexusDialogFormElementController.class) {
            TwoSidedCheckboxNexusDialogFormElementController twoCheckBoxFormController = (TwoSidedCheckboxNexusDialogFormElementController) element;
            // The two sides become keys 0 and 1, with 1 for checked and 0 for unchecked. For
            // example, first side checked and second unchecked gives key 0 with value 1 and key 1
            // with value 0.
            TwoSidedCheckboxNexusDialogFormElementController.TwoSidedValue twoSidedModel = twoCheckBoxFormController.retrieveModelValues();

            SpacesSurveySubmissionValue value1 = new SpacesSurveySubmissionValue();
            value1.setKey("0");
            value1.setValue(twoSidedModel.value1 ? "1" : "0");
            value1.setSubmission(spacesSurveySubmission);
            value1.setRowId(Long.parseLong(element.getName()));

            SpacesSurveySubmissionValue value2 = new SpacesSurveySubmissionValue();
            value2.setKey("1");
            value2.setValue(twoSidedModel.value2 ? "1" : "0");
            value2.setSubmission(spacesSurveySubmission);
            value2.setRowId(Long.parseLong(element.getName()));

            values.add(value1);
            values.add(value2);
        } else if (element.getClass() == CheckMarkFormElementController.class) {
            CheckMarkFormElementController checkmarkFormController = (CheckMarkFormElementController) element;
            // The model holds the set of selected option indexes. The loop emits one value per
            // option, including unselected ones: three options with index 1 selected give keys 0,
            // 1, 2 with values 0, 1, 0.
            Set<Integer> selectedIndexes = (Set<Integer>) checkmarkFormController.getModel().getValue(element.getName());
            List<String> options = checkmarkFormController.getValues();
            Integer idx = 0;
            for (Object option : options) {
                SpacesSurveySubmissionValue value = new SpacesSurveySubmissionValue();
                value.setKey(idx.toString());
                value.setSubmission(spacesSurveySubmission);
                value.setRowId(Long.parseLong(element.getName()));
                if (selectedIndexes.contains(idx)) {
                    value.setValue("1");
                } else {
                    value.setValue("0");
                }

                values.add(value);
                idx++;
            }
        } else if ((element.getClass() == TimePickerController.class) || (element.getClass() == DatePickerController.class)) {
            // Time and date pickers share this branch, and both store a full formatted timestamp;
            // the model value is cast to Date.
            Date d = (Date) element.getModel().getValue(element.getName());

            SpacesSurveySubmissionValue dateValue = new SpacesSurveySubmissionValue();
            dateValue.setKey("date");
            dateValue.setValue(this.iso8601DateFormatter.format(d));
            dateValue.setSubmission(spacesSurveySubmission);
            dateValue.setRowId(Long.parseLong(element.getName()));

            SpacesSurveySubmissionValue timezoneValue = new SpacesSurveySubmissionValue();
            timezoneValue.setKey("timezone");
            timezoneValue.setValue(this.getTimezoneOffset());
            timezoneValue.setSubmission(spacesSurveySubmission);
            timezoneValue.setRowId(Long.parseLong(element.getName()));

            // The list holds timezone then date, the reverse of the creation order above.
            values.add(timezoneValue);
            values.add(dateValue);
        } else if ((element.getClass() == NumberedSingleSelectImagesNexusDialogFormElementController.class) ||
                (element.getClass() == NumberedMultiSelectImagesNexusDialogFormElementController.class) ||
                (element.getClass() == NumberedSelectImagesNexusDialogFormElementController.class)) {
            // Numbered image options give one value per option that has at least one current
            // entry. The key is the option's row option id and the value is the entry count, so an
            // option with two entries gives value 2. Values follow HashMap iteration order, not
            // option order.
            HashMap<Integer, NumberedSelectImageValue> optionsMap = (HashMap<Integer, NumberedSelectImageValue>) element.getModel().getValue(element.getName());
            for (NumberedSelectImageValue option : optionsMap.values()) {
                if (option.currentValues.size() == 0) continue;
                SpacesSurveySubmissionValue value = new SpacesSurveySubmissionValue();
                value.setKey(option.rowOptionId.toString());
                value.setValue(Integer.toString(option.currentValues.size()));
                value.setSubmission(spacesSurveySubmission);
                value.setRowId(Long.parseLong(element.getName()));
                values.add(value);
            }
        } else if ((element.getClass() == SingleSelectImagesNexusDialogFormElementController.class) ||
                (element.getClass() == MultiSelectImagesNexusDialogFormElementController.class)) {
            // Plain single and multi image selects record only which options are chosen: the row
            // option id goes in the value and no key is set. Options with no current entries are
            // skipped.
            HashMap<Integer, NumberedSelectImageValue> optionsMap = (HashMap<Integer, NumberedSelectImageValue>) element.getModel().getValue(element.getName());
            for (NumberedSelectImageValue option : optionsMap.values()) {
                if (option.currentValues.size() == 0) continue;
                SpacesSurveySubmissionValue value = new SpacesSurveySubmissionValue();
                value.setValue(option.rowOptionId.toString());
                value.setSubmission(spacesSurveySubmission);
                value.setRowId(Long.parseLong(element.getName()));
                values.add(value);
            }
        } else if (element.getClass() == RankedMultiSelectImagesNexusDialogFormElementController.class) {
            // Ranked options are saved only when minusDisplayNumber is set. The key is the row
            // option id and the value is that number minus one, so a displayed 1 is stored as 0.
            HashMap<Integer, NumberedSelectImageValue> optionsMap = (HashMap<Integer, NumberedSelectImageValue>) element.getModel().getValue(element.getName());
            for (NumberedSelectImageValue option : optionsMap.values()) {
                if (option.minusDisplayNumber == null) continue;
                SpacesSurveySubmissionValue value = new SpacesSurveySubmissionValue();
                value.setKey(option.rowOptionId.toString());
                value.setValue(String.valueOf(option.minusDisplayNumber.intValue()-1));
                value.setSubmission(spacesSurveySubmission);
                value.setRowId(Long.parseLong(element.getName()));
                values.add(value);
            }
        } else if ((element.getClass() == LabelNexusDialogFormElementController.class) ||
                (element.getClass() == SpacerNexusDialogFormElementController.class)) {
            // Don't save these
        } else {
            // Any other controller stores the toString of its model value with no key; that value
            // must be non-null or toString throws.
            SpacesSurveySubmissionValue value = new SpacesSurveySubmissionValue();
            value.setValue(element.getModel().getValue(element.getName()).toString());
            value.setSubmission(spacesSurveySubmission);
            value.setRowId(Long.parseLong(element.getName()));
            values.add(value);
        }

        return values;
    }

    /**
     * Formats the current offset of the device's default zone from UTC as hours:minutes:seconds,
     * including any daylight saving now in effect. Hours keep their sign through truncating
     * division, while minutes and seconds are made positive. %03d pads to three characters,
     * counting a minus sign: +5:30 (19800 s) gives 005:30:00, and -3:30 (-12600 s) gives -3 hours,
     * abs(-1800/60) = 30 minutes, so -03:30:00.
     */
    @SuppressLint("DefaultLocale")
    private String getTimezoneOffset() {
        final long unixTime = System.currentTimeMillis();
        final TimeZone timeZone = TimeZone.getDefault();
        final long offsetFromUnixInSeconds = timeZone.getOffset(unixTime) / 1000;
        long hoursToAdd = offsetFromUnixInSeconds / 3600;
        long minutesToAdd = Math.abs(offsetFromUnixInSeconds % 3600 / 60);
        long secondsToAdd = Math.abs(offsetFromUnixInSeconds % 60);

        return String.format("%03d:%02d:%02d", hoursToAdd, minutesToAdd, secondsToAdd);
    }
}
