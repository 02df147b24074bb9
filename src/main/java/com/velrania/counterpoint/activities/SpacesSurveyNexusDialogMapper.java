/*
 * Turns a SpacesSurveyForm model into NexusDialog form sections. setupFormController walks each
 * survey section in order, builds one FormSectionControllerCustom for it, and adds one element
 * controller per row, chosen by the row's type. Titles, option labels, numbers and JSON option
 * payloads are resolved through StringsManager.getTextForKey, and the row id string serves as both
 * element name and model key. Cases that read row options look only at the keys they know and skip
 * the rest. Date, time and unhandled rows collect starting values per section, which are written
 * into the FormController's model only after that section has been added; with a null
 * FormController the sections are built and then dropped.
 */
package com.velrania.counterpoint.activities;

import android.content.Context;
import android.view.View;

import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.controllers.DatePickerController;
import com.github.dkharrat.nexusdialog.controllers.EditTextController;
import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.github.dkharrat.nexusdialog.controllers.SelectionController;
import com.github.dkharrat.nexusdialog.controllers.TimePickerController;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.models.SpacesSurveyForm;
import com.velrania.counterpoint.models.SpacesSurveyRow;
import com.velrania.counterpoint.models.SpacesSurveyRowOption;
import com.velrania.counterpoint.models.SpacesSurveySection;
import com.velrania.counterpoint.ui.AddressFormElementController;
import com.velrania.counterpoint.ui.CheckMarkFormElementController;
import com.velrania.counterpoint.ui.ImageRowOption;
import com.velrania.counterpoint.ui.IntegerFormElementController;
import com.velrania.counterpoint.ui.LabelNexusDialogFormElementController;
import com.velrania.counterpoint.ui.MultiSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.NumberedMultiSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.NumberedSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.NumberedSingleSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.RankedMultiSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.SingleSelectImagesNexusDialogFormElementController;
import com.velrania.counterpoint.ui.SpacerNexusDialogFormElementController;
import com.velrania.counterpoint.ui.TwoSidedCheckboxNexusDialogFormElementController;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can build any number of forms, and each call to
 * setupFormController works only with the objects passed in.
 */
public class SpacesSurveyNexusDialogMapper {

    /**
     * Nothing to initialise; every input arrives as an argument to setupFormController.
     */
    public SpacesSurveyNexusDialogMapper () {

    }

    /**
     * Adds one section per survey section, in the order getSections returns them, and within each
     * section one element per row, in getRows order. Each element is named with
     * row.getId().toString(), and that same string is the key for the row's model value and for
     * its starting value below. The context goes to every element controller and also supplies the
     * address API key resource. A NumberFormatException from the text-size or height parse leaves
     * this method mid-loop: earlier sections stay attached and the current one is not added.
     */
    public void setupFormController(Context context, final FormController formController, SpacesSurveyForm spacesSurveyForm, StringsManager stringsManager) {
        //go through the sections
        for (SpacesSurveySection section : spacesSurveyForm.getSections()) {
            //for each section of the survey form, we have a section of the form
            String sectionTitle = stringsManager.getTextForKey(section.getTitleKey());
            // Declared outside the branch so both constructors below fill the same variable that
            // is later passed to addSection.
            FormSectionController formSectionController;
            // The lookup result is compared with the raw key. When getTextForKey hands back
            // exactly the key, the context-only constructor is used. For example, key "intro"
            // resolving to "Introduction" gives a section built with that title, while "intro"
            // resolving to "intro" gives one built without a title argument.
            if (!sectionTitle.equals(section.getTitleKey())) {
                formSectionController = new FormSectionControllerCustom(context, sectionTitle);
            } else {
                formSectionController = new FormSectionControllerCustom(context);
            }

            // Holds starting values for this section only, keyed by element name. A fresh map per
            // section means each value is written right after its own section is attached. A
            // second row with the same id string overwrites the earlier entry.
            HashMap<String, Object> initialValues = new HashMap<String, Object>();

            // Elements are added to the section in the row list's order.
            for (SpacesSurveyRow row : section.getRows()) {
                // The title is resolved for every row, even for spacer and image-select rows,
                // whose constructors do not receive it.
                String rowTitle = stringsManager.getTextForKey(row.getTitleKey());
                // Each case creates its controller, applies any row options it understands, and
                // adds it to the section. The default case handles row types that have no branch
                // of their own.
                switch (row.getRowType()) {
                    case TEXT:
                    {
                        // Free text field built with an empty placeholder and the required flag
                        // set to true.
                        EditTextController textController =
                                new EditTextController(context, row.getId().toString(), rowTitle, "", true);
                        formSectionController.addElement(textController);
                        break;
                    }
                    case INTEGER:
                    {
                        // Same argument pattern as the text row (empty placeholder, required
                        // true), but built with the app's integer element controller.
                        IntegerFormElementController integerFormElementController =
                                new IntegerFormElementController(context, row.getId().toString(), rowTitle, "", true);
                        formSectionController.addElement(integerFormElementController);
                        break;
                    }
                    case DATE:
                    {
                        // The picker gets no value here; its starting value comes from
                        // initialValues once the section is attached.
                        DatePickerController dateElement =
                                new DatePickerController(context, row.getId().toString(), rowTitle);

                        formSectionController.addElement(dateElement);
                        // Seeds the model with a Date taken while this method runs, which is the
                        // current date and time at form setup.
                        initialValues.put(row.getId().toString(), new Date());
                        break;
                    }

                    case TIME:
                    {
                        TimePickerController timePickerController =
                                new TimePickerController(context, row.getId().toString(), rowTitle);

                        formSectionController.addElement(timePickerController);
                        // A full Date object, not a time-only value, is stored for the time row as
                        // well.
                        initialValues.put(row.getId().toString(), new Date());
                        break;
                    }

                    case ADDRESS:
                    {
                        // Required address field with an empty placeholder. The API key is read
                        // from the googleapikey string resource through the context, so that
                        // resource must exist for the project to compile.
                        AddressFormElementController addressFormElementController =
                                new AddressFormElementController(context, row.getId().toString(), rowTitle, "", true, context.getResources().getString(R.string.googleapikey));

                        formSectionController.addElement(addressFormElementController);

                        break;
                    }

                    case RADIOCHECKMARK:
                    {
                        // Labels and ids are built in parallel: entry i of radioSelectionOptions
                        // is the translated label paired with entry i of optionIds.
                        List<String> radioSelectionOptions = new ArrayList<String>();
                        List<String> optionIds = new ArrayList<>();
                        for (SpacesSurveyRowOption rowOption : row.getRowOptions()) {
                            // Only options keyed "option" become choices, and every other key on a
                            // radio row is ignored. With no such options, both lists stay empty.
                            if (rowOption.getKey().equals("option")) {
                                radioSelectionOptions.add(stringsManager.getTextForKey(rowOption.getValueKey()));
                                optionIds.add(rowOption.getId().toString());
                            }
                        }
                        // Required selection with the fixed prompt "Choose". For options A (id 7)
                        // and B (id 9), the lists are ["A","B"] and ["7","9"], so label B is
                        // paired with value "9".
                        SelectionController selectionController =
                                new SelectionController(context, row.getId().toString(), rowTitle, true, "Choose", radioSelectionOptions, optionIds);
                        formSectionController.addElement(selectionController);
                        break;
                    }

                    case CHECKMARK:
                    {
                        // The checkmark controller gets a one-entry list whose only option is an
                        // empty string.
                        List<String> checkMarkOptions = new ArrayList<String>();
                        checkMarkOptions.add("");
                        CheckMarkFormElementController checkMarkFormElementController =
                                new CheckMarkFormElementController(context, row.getId().toString(), rowTitle, false, checkMarkOptions, false, 1);

                        formSectionController.addElement(checkMarkFormElementController);
                        break;
                    }

                    case TWOSIDEDCHECKMARK:
                    {
                        // Both side texts start as null and stay null when the row lacks the
                        // matching key. If a key appears more than once, the last one read wins.
                        String textOne = null;
                        String textTwo = null;
                        for (SpacesSurveyRowOption rowOption : row.getRowOptions()) {
                            if (rowOption.getKey().equals("oneTitle")) {
                                textOne = stringsManager.getTextForKey(rowOption.getValueKey());
                            } else if (rowOption.getKey().equals("twoTitle")) {
                                textTwo = stringsManager.getTextForKey(rowOption.getValueKey());
                            }
                        }

                        // Required two-sided checkbox; textOne and textTwo are passed as they are,
                        // even when still null.
                        TwoSidedCheckboxNexusDialogFormElementController twoSidedCheckboxFormElementController =
                                new TwoSidedCheckboxNexusDialogFormElementController(context, row.getId().toString(), rowTitle, textOne, textTwo, true);

                        formSectionController.addElement(twoSidedCheckboxFormElementController);
                        break;
                    }

                    case SINGLEIMAGESELECT:
                    {
                        // Filled by the loop below. Options whose JSON fails to parse are left
                        // out, so the list can end up shorter than the row's option list, or
                        // empty.
                        List<ImageRowOption> imageRowOptions = new ArrayList<>();

                        // The list is passed to the constructor before the loop fills it, so the
                        // loop adds to the same list object the controller was given.
                        SingleSelectImagesNexusDialogFormElementController singleSelectImagesNexusDialogFormElementController =
                                new SingleSelectImagesNexusDialogFormElementController(context, row.getId().toString(), imageRowOptions);
                        // Options are read in order, and a setter reached twice keeps the last
                        // value. For example, column-count options "2" then "3" leave 3 columns.
                        for (SpacesSurveyRowOption rowOption : row.getRowOptions()) {
                            if (rowOption.getKey().equals("required")) {
                                String requiredValue = rowOption.getValueKey();
                                // The required flag is read from the raw value key, not through
                                // StringsManager. Only "1" or "true" turn it on; any other value,
                                // such as "yes" or "0", leaves the controller's own default
                                // untouched.
                                if (requiredValue.equals("1") || requiredValue.equals("true")) {
                                    singleSelectImagesNexusDialogFormElementController.setIsRequired(true);
                                }
                            } else if (rowOption.getKey().equals("error-message")) {
                                // error-message and label values are keys, and are translated
                                // before they are set.
                                singleSelectImagesNexusDialogFormElementController.setErrorMessage(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("label")) {
                                singleSelectImagesNexusDialogFormElementController.setLabelText(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("column-count")) {
                                try {
                                    String columnCountString = stringsManager.getTextForKey(rowOption.getValueKey());
                                    // The column count is translated and then parsed. "3" gives 3
                                    // columns, while "three", "3.5" or "" raise
                                    // NumberFormatException and fall back to 4.
                                    Integer columnCount = Integer.valueOf(columnCountString);
                                    singleSelectImagesNexusDialogFormElementController.setNumberOfColumns(columnCount);
                                } catch (NumberFormatException numberFormatException) {
                                    // 4 is used only when parsing fails. Without any column-count
                                    // option, the controller keeps whatever count it started with.
                                    singleSelectImagesNexusDialogFormElementController.setNumberOfColumns(4);
                                }
                            } else if (rowOption.getKey().equals("option")) {
                                // The translated text of each option must be a JSON object
                                // carrying image_url, minus_image_url and title fields.
                                String optionString = stringsManager.getTextForKey(rowOption.getValueKey());

                                try {
                                    JSONObject jsonObject = new JSONObject(optionString);
                                    ImageRowOption imageRowOption = new ImageRowOption();
                                    // optString yields an empty string for a missing field, so an
                                    // option without minus_image_url or title is still added, with
                                    // "" in that field.
                                    imageRowOption.imageURL = jsonObject.optString("image_url");
                                    imageRowOption.minusImageURL = jsonObject.optString("minus_image_url");
                                    imageRowOption.title = jsonObject.optString("title");
                                    // Keeps the row option's own id alongside the display data
                                    // taken from the JSON.
                                    imageRowOption.optionId = rowOption.getId();
                                    imageRowOptions.add(imageRowOption);
                                } catch (JSONException e) {
                                    // Text that is not a JSON object only prints a stack trace.
                                    // That option is skipped and the loop goes on with the next
                                    // one.
                                    e.printStackTrace();
                                }
                            }

                        }
                        // Added after the loop, so every option and setting above is in place
                        // before the element joins the section.
                        formSectionController.addElement(singleSelectImagesNexusDialogFormElementController);
                        break;
                    }

                    // Same option handling as the single-image case (required, error-message,
                    // label, column-count with fallback 4, JSON options), but the rows are built
                    // with the multi-select controller.
                    case MULTIIMAGESELECT:
                    {
                        List<ImageRowOption> imageRowOptions = new ArrayList<>();

                        // As in the single-image case, the still-empty list is handed over first
                        // and then filled by the loop.
                        MultiSelectImagesNexusDialogFormElementController multiSelectImagesNexusDialogFormElementController =
                                new MultiSelectImagesNexusDialogFormElementController(context, row.getId().toString(), imageRowOptions);
                        for (SpacesSurveyRowOption rowOption : row.getRowOptions()) {
                            if (rowOption.getKey().equals("required")) {
                                String requiredValue = rowOption.getValueKey();
                                if (requiredValue.equals("1") || requiredValue.equals("true")) {
                                    multiSelectImagesNexusDialogFormElementController.setIsRequired(true);
                                }
                            } else if (rowOption.getKey().equals("error-message")) {
                                multiSelectImagesNexusDialogFormElementController.setErrorMessage(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("label")) {
                                multiSelectImagesNexusDialogFormElementController.setLabelText(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("column-count")) {
                                try {
                                    String columnCountString = stringsManager.getTextForKey(rowOption.getValueKey());
                                    Integer columnCount = Integer.valueOf(columnCountString);
                                    multiSelectImagesNexusDialogFormElementController.setNumberOfColumns(columnCount);
                                } catch (NumberFormatException numberFormatException) {
                                    multiSelectImagesNexusDialogFormElementController.setNumberOfColumns(4);
                                }
                            } else if (rowOption.getKey().equals("option")) {
                                String optionString = stringsManager.getTextForKey(rowOption.getValueKey());

                                try {
                                    JSONObject jsonObject = new JSONObject(optionString);
                                    ImageRowOption imageRowOption = new ImageRowOption();
                                    imageRowOption.imageURL = jsonObject.optString("image_url");
                                    imageRowOption.minusImageURL = jsonObject.optString("minus_image_url");
                                    imageRowOption.title = jsonObject.optString("title");
                                    imageRowOption.optionId = rowOption.getId();
                                    imageRowOptions.add(imageRowOption);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        formSectionController.addElement(multiSelectImagesNexusDialogFormElementController);
                        break;
                    }

                    // Same option handling as the single-image case, built with the ranked
                    // multi-select controller. Options are appended in row-option order, and
                    // unparsable ones are dropped.
                    case RANKEDMULTIIMAGESELECT:
                    {
                        List<ImageRowOption> imageRowOptions = new ArrayList<>();

                        // The controller receives the list object before the loop adds any options
                        // to it.
                        RankedMultiSelectImagesNexusDialogFormElementController rankedMultiSelectImagesNexusDialogFormElementController =
                                new RankedMultiSelectImagesNexusDialogFormElementController(context, row.getId().toString(), imageRowOptions);
                        for (SpacesSurveyRowOption rowOption : row.getRowOptions()) {
                            if (rowOption.getKey().equals("required")) {
                                String requiredValue = rowOption.getValueKey();
                                if (requiredValue.equals("1") || requiredValue.equals("true")) {
                                    rankedMultiSelectImagesNexusDialogFormElementController.setIsRequired(true);
                                }
                            } else if (rowOption.getKey().equals("error-message")) {
                                rankedMultiSelectImagesNexusDialogFormElementController.setErrorMessage(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("label")) {
                                rankedMultiSelectImagesNexusDialogFormElementController.setLabelText(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("column-count")) {
                                try {
                                    String columnCountString = stringsManager.getTextForKey(rowOption.getValueKey());
                                    Integer columnCount = Integer.valueOf(columnCountString);
                                    rankedMultiSelectImagesNexusDialogFormElementController.setNumberOfColumns(columnCount);
                                } catch (NumberFormatException numberFormatException) {
                                    rankedMultiSelectImagesNexusDialogFormElementController.setNumberOfColumns(4);
                                }
                            } else if (rowOption.getKey().equals("option")) {
                                String optionString = stringsManager.getTextForKey(rowOption.getValueKey());

                                try {
                                    JSONObject jsonObject = new JSONObject(optionString);
                                    ImageRowOption imageRowOption = new ImageRowOption();
                                    imageRowOption.imageURL = jsonObject.optString("image_url");
                                    imageRowOption.minusImageURL = jsonObject.optString("minus_image_url");
                                    imageRowOption.title = jsonObject.optString("title");
                                    imageRowOption.optionId = rowOption.getId();
                                    imageRowOptions.add(imageRowOption);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        formSectionController.addElement(rankedMultiSelectImagesNexusDialogFormElementController);
                        break;
                    }

                    // Same option handling as the single-image case, built with the numbered
                    // select controller. A column-count that does not parse falls back to 4 here
                    // too.
                    case NUMBEREDIMAGESELECT:
                    {
                        List<ImageRowOption> imageRowOptions = new ArrayList<>();

                        // Constructed around the empty list, which the loop below then fills.
                        NumberedSelectImagesNexusDialogFormElementController numberedSelectImagesNexusDialogFormElementController =
                                new NumberedSelectImagesNexusDialogFormElementController(context, row.getId().toString(), imageRowOptions);
                        for (SpacesSurveyRowOption rowOption : row.getRowOptions()) {
                            if (rowOption.getKey().equals("required")) {
                                String requiredValue = rowOption.getValueKey();
                                if (requiredValue.equals("1") || requiredValue.equals("true")) {
                                    numberedSelectImagesNexusDialogFormElementController.setIsRequired(true);
                                }
                            } else if (rowOption.getKey().equals("error-message")) {
                                numberedSelectImagesNexusDialogFormElementController.setErrorMessage(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("label")) {
                                numberedSelectImagesNexusDialogFormElementController.setLabelText(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("column-count")) {
                                try {
                                    String columnCountString = stringsManager.getTextForKey(rowOption.getValueKey());
                                    Integer columnCount = Integer.valueOf(columnCountString);
                                    numberedSelectImagesNexusDialogFormElementController.setNumberOfColumns(columnCount);
                                } catch (NumberFormatException numberFormatException) {
                                    numberedSelectImagesNexusDialogFormElementController.setNumberOfColumns(4);
                                }
                            } else if (rowOption.getKey().equals("option")) {
                                String optionString = stringsManager.getTextForKey(rowOption.getValueKey());

                                try {
                                    JSONObject jsonObject = new JSONObject(optionString);
                                    ImageRowOption imageRowOption = new ImageRowOption();
                                    imageRowOption.imageURL = jsonObject.optString("image_url");
                                    imageRowOption.minusImageURL = jsonObject.optString("minus_image_url");
                                    imageRowOption.title = jsonObject.optString("title");
                                    imageRowOption.optionId = rowOption.getId();
                                    imageRowOptions.add(imageRowOption);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        formSectionController.addElement(numberedSelectImagesNexusDialogFormElementController);
                        break;
                    }

                    // Same option handling as the single-image case, built with the numbered
                    // multi-select controller. The required flag again reads the untranslated
                    // value key.
                    case NUMBEREDMULTIIMAGESELECT:
                    {
                        List<ImageRowOption> imageRowOptions = new ArrayList<>();

                        // Constructed around the empty list, which the loop below then fills.
                        NumberedMultiSelectImagesNexusDialogFormElementController numberedMultiSelectImagesNexusDialogFormElementController =
                                new NumberedMultiSelectImagesNexusDialogFormElementController(context, row.getId().toString(), imageRowOptions);
                        for (SpacesSurveyRowOption rowOption : row.getRowOptions()) {
                            if (rowOption.getKey().equals("required")) {
                                String requiredValue = rowOption.getValueKey();
                                if (requiredValue.equals("1") || requiredValue.equals("true")) {
                                    numberedMultiSelectImagesNexusDialogFormElementController.setIsRequired(true);
                                }
                            } else if (rowOption.getKey().equals("error-message")) {
                                numberedMultiSelectImagesNexusDialogFormElementController.setErrorMessage(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("label")) {
                                numberedMultiSelectImagesNexusDialogFormElementController.setLabelText(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("column-count")) {
                                try {
                                    String columnCountString = stringsManager.getTextForKey(rowOption.getValueKey());
                                    Integer columnCount = Integer.valueOf(columnCountString);
                                    numberedMultiSelectImagesNexusDialogFormElementController.setNumberOfColumns(columnCount);
                                } catch (NumberFormatException numberFormatException) {
                                    numberedMultiSelectImagesNexusDialogFormElementController.setNumberOfColumns(4);
                                }
                            } else if (rowOption.getKey().equals("option")) {
                                String optionString = stringsManager.getTextForKey(rowOption.getValueKey());

                                try {
                                    JSONObject jsonObject = new JSONObject(optionString);
                                    ImageRowOption imageRowOption = new ImageRowOption();
                                    imageRowOption.imageURL = jsonObject.optString("image_url");
                                    imageRowOption.minusImageURL = jsonObject.optString("minus_image_url");
                                    imageRowOption.title = jsonObject.optString("title");
                                    imageRowOption.optionId = rowOption.getId();
                                    imageRowOptions.add(imageRowOption);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        formSectionController.addElement(numberedMultiSelectImagesNexusDialogFormElementController);
                        break;
                    }

                    // Same option handling as the single-image case, built with the numbered
                    // single-select controller. Each parsed option keeps its row option id.
                    case NUMBEREDSINGLEIMAGESELECT:
                    {
                        List<ImageRowOption> imageRowOptions = new ArrayList<>();

                        // Constructed around the empty list, which the loop below then fills.
                        NumberedSingleSelectImagesNexusDialogFormElementController numberedSingleSelectImagesNexusDialogFormElementController =
                                new NumberedSingleSelectImagesNexusDialogFormElementController(context, row.getId().toString(), imageRowOptions);
                        for (SpacesSurveyRowOption rowOption : row.getRowOptions()) {
                            if (rowOption.getKey().equals("required")) {
                                String requiredValue = rowOption.getValueKey();
                                if (requiredValue.equals("1") || requiredValue.equals("true")) {
                                    numberedSingleSelectImagesNexusDialogFormElementController.setIsRequired(true);
                                }
                            } else if (rowOption.getKey().equals("error-message")) {
                                numberedSingleSelectImagesNexusDialogFormElementController.setErrorMessage(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("label")) {
                                numberedSingleSelectImagesNexusDialogFormElementController.setLabelText(stringsManager.getTextForKey(rowOption.getValueKey()));
                            } else if (rowOption.getKey().equals("column-count")) {
                                try {
                                    String columnCountString = stringsManager.getTextForKey(rowOption.getValueKey());
                                    Integer columnCount = Integer.valueOf(columnCountString);
                                    numberedSingleSelectImagesNexusDialogFormElementController.setNumberOfColumns(columnCount);
                                } catch (NumberFormatException numberFormatException) {
                                    numberedSingleSelectImagesNexusDialogFormElementController.setNumberOfColumns(4);
                                }
                            } else if (rowOption.getKey().equals("option")) {
                                String optionString = stringsManager.getTextForKey(rowOption.getValueKey());

                                try {
                                    JSONObject jsonObject = new JSONObject(optionString);
                                    ImageRowOption imageRowOption = new ImageRowOption();
                                    imageRowOption.imageURL = jsonObject.optString("image_url");
                                    imageRowOption.minusImageURL = jsonObject.optString("minus_image_url");
                                    imageRowOption.title = jsonObject.optString("title");
                                    imageRowOption.optionId = rowOption.getId();
                                    imageRowOptions.add(imageRowOption);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // Added last, after all of its options have been collected.
                        formSectionController.addElement(numberedSingleSelectImagesNexusDialogFormElementController);
                        break;
                    }

                    case LABEL:
                    {
                        // The label shows the row title; the options below can change its
                        // alignment and text size.
                        LabelNexusDialogFormElementController labelController = new LabelNexusDialogFormElementController(context, row.getId().toString(), rowTitle);
                        for (SpacesSurveyRowOption rowOption : row.getRowOptions()) {
                            // Matched against the translated text, so the value key must resolve
                            // to exactly "center", "left", "right" or "justified", with the same
                            // letter case.
                            if (rowOption.getKey().equals("text-alignment")) {
                                String optionString = stringsManager.getTextForKey(rowOption.getValueKey());
                                // unknown alignment values leave the label unchanged
                                switch (optionString) {
                                    case "center":
                                        labelController.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                        break;
                                    case "left":
                                        // TEXT_ALIGNMENT_TEXT_START follows the text direction, so
                                        // in a right-to-left layout "left" places the text on the
                                        // right.
                                        labelController.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                        break;
                                    case "right":
                                        // TEXT_ALIGNMENT_TEXT_END likewise follows the text
                                        // direction rather than a fixed side.
                                        labelController.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                                        break;
                                    case "justified":
                                        // TEXT_ALIGNMENT_GRAVITY defers to the view's gravity
                                        // setting.
                                        labelController.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                                        break;
                                    default:
                                        break;
                                }

                            } else if (rowOption.getKey().equals("text-size")) {
                                // Parsed as a float from the translated text, so "18" gives 18.0.
                                // Text that isn't a number throws NumberFormatException out of
                                // setupFormController, because no handler surrounds this parse.
                                Float textSize = Float.valueOf(stringsManager.getTextForKey(rowOption.getValueKey()));
                                labelController.setTextSize(textSize);
                            }

                        }
                        formSectionController.addElement(labelController);
                        break;
                    }

                    case SPACER:
                    {
                        // Starts at a height of 20, which a height option replaces.
                        SpacerNexusDialogFormElementController spacerController = new SpacerNexusDialogFormElementController(context, row.getId().toString(), 20);
                        for (SpacesSurveyRowOption rowOption : row.getRowOptions()) {
                            if (rowOption.getKey().equals("height")) {
                                // The translated height must be a whole decimal number: "32" gives
                                // 32, and anything else throws NumberFormatException out of this
                                // method.
                                Integer height = Integer.valueOf(stringsManager.getTextForKey(rowOption.getValueKey()));
                                spacerController.setHeight(height);
                            }
                        }
                        formSectionController.addElement(spacerController);
                        break;
                    }

                    default:
                    {
                        // For row types with no case above: a plain text field built with the
                        // library's three-argument constructor.
                        EditTextController textController =
                                new EditTextController(context, row.getId().toString(), rowTitle);
                        formSectionController.addElement(textController);
                        // The field starts out holding the text "invalid row" instead of an empty
                        // answer.
                        initialValues.put(row.getId().toString(), "invalid row");
                        break;
                    }
                }
            }

            // Without a FormController, the section is built but is neither attached nor given its
            // starting values.
            if (formController != null) {
                // The section is attached before the values are written, so each value is set
                // under a key whose element is already part of the form.
                formController.addSection(formSectionController);

                Set<String> keys = initialValues.keySet();
                // HashMap iteration has no fixed order, so the starting values are written in an
                // arbitrary order, each key once per section.
                for (String key : keys) {
                    Object object = initialValues.get(key);
                    if (formController != null) {
                        // Writes through the form's model by element name. For a date or time row,
                        // this stores the Date captured while that row was mapped.
                        formController.getModel().setValue(key, object);
                    }
                }
            }
        }
    }
}
