/*
 * Turns a labeled form field into an address picker. Typed text is sent to the Google Geocoding
 * web service, and the returned formatted addresses fill the field's drop-down. A chosen entry,
 * with its latitude and longitude, is stored in the form model under the field's name. Typing
 * schedules a delayed search through a Handler timer, while the keyboard search key searches at
 * once; both paths go through search, which lets one request run at a time. createFieldView must
 * run before any search or refresh, since the progress bar, text view and coordinate label are
 * only created there.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;
import com.github.dkharrat.nexusdialog.validations.InputValidator;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.managers.api.BackendAddress;
import com.velrania.counterpoint.utils.FormControllerOverride;
import com.velrania.counterpoint.utils.JSONObjectHelper;
import com.velrania.counterpoint.utils.logging.LogType;
import com.velrania.counterpoint.utils.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressFormElementController extends LabeledFieldController {

    /**
     * Id generated once per controller so getAutoCompleteText can find this field's text view
     * inside the view returned by getView.
     */
    private final int autoCompleteTextId = FormControllerOverride.generateViewId();
    private final String placeholder;
    private int inputType;
    private AutoCompleteTextView autoCompleteTextView;
    private TextView coordinateTextView;
    private ProgressBar progressBar;
    /**
     * Results of the last completed search, in the same order as the drop-down labels, so a
     * clicked position indexes straight into it.
     */
    List<AddressFormElementControllerAddress> mAddresses = new ArrayList<>();

    public AutoCompleteTextView getAutoCompleteText() {
        return getView().findViewById(autoCompleteTextId);
    }

    public int getInputType()
    {
        return inputType;
    }

    /**
     * Sets or clears the given flag bits in inputType and pushes the result to the text view once
     * it exists. For example, allowing TYPE_TEXT_FLAG_MULTI_LINE on a TYPE_CLASS_TEXT field ORs
     * the flag in, and disallowing it ANDs with its complement, leaving the class bits untouched.
     */
    private void setInputTypeMask(int newMask, boolean allowed)
    {
        if(allowed)
        {
            inputType |= newMask;
        }
        else
        {
            inputType &= (~newMask);
        }

        if(isViewCreated())
        {
            getAutoCompleteText().setInputType(inputType);
        }
    }

    public boolean isMultiLine()
    {
        return (inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
    }

    public void setMultiLine(boolean multiLine)
    {
        setInputTypeMask(InputType.TYPE_TEXT_FLAG_MULTI_LINE, multiLine);
    }

    /**
     * Quiet time after the last edit before the timed search fires, in milliseconds.
     */
    private long millisecondsSearchDelay = 1000;

    /**
     * Marks the next text change as programmatic so the text watcher ignores it instead of
     * starting a search.
     */
    private boolean didManuallySetText = false;
    /**
     * Tracks whether idleRunnable is posted, so starting never posts it twice and stopping only
     * removes a pending post.
     */
    private boolean mIdleTypingTimerRunning = false;
    /**
     * Last text handed to search; the timed search skips a string equal to it.
     */
    private String previousSearchString = null;
    private Runnable idleRunnable;
    private Handler idleHandler = new Handler();

    private final String googleApiKey;

    public void setMillisecondsSearchDelay(long millisecondsSearchDelay) {
        this.millisecondsSearchDelay = millisecondsSearchDelay;
    }

    /**
     * Posts idleRunnable after the delay unless it is already pending, in which case the earlier
     * deadline is kept.
     */
    private void startOrContinueIdleTimer() {
        if(mIdleTypingTimerRunning)
        {
            return;
        }

        mIdleTypingTimerRunning = true;
        idleHandler.postDelayed(idleRunnable, millisecondsSearchDelay);
    }

    /**
     * Cancels the pending idleRunnable, if any, and marks the timer idle.
     */
    private void stopIdleTimer() {

        if(!mIdleTypingTimerRunning)
        {
            return;
        }

        mIdleTypingTimerRunning = false;
        idleHandler.removeCallbacks(idleRunnable);
    }

    /**
     * Validator-based constructor. The runnable built here reads the field's text when the timer
     * fires and searches only non-empty text that differs from previousSearchString. It shows the
     * progress bar until a callback returns, then clears the timer flag so the next edit can post
     * again.
     */
    public AddressFormElementController(Context context, String name, String label, String placeholder, Set<InputValidator> validators, int inputType, String googleApiKey) {
        super(context, name, label, validators);

        this.placeholder = placeholder;
        this.inputType = inputType;
        this.googleApiKey = googleApiKey;

        this.idleRunnable = new Runnable() {
            @Override
            public void run() {
                String searchString = getAutoCompleteText().getText().toString();

                if(searchString != null && !searchString.isEmpty())
                {
                    if(previousSearchString == null || !previousSearchString.equals(searchString)) {
                        showProgressBar();
                        search(searchString, new com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback<AddressFormElementControllerAddress>() {
                            @Override
                            public void onItems(List<AddressFormElementControllerAddress> items) {
                                hideProgressBar();
                            }

                            @Override
                            public void onError(Error error) {
                                hideProgressBar();
                            }
                        });
                    }
                }

                // Runs whether or not a search started; the callback has already fired, so what
                // matters is resetting the flag.
                stopIdleTimer();
            }
        };
    }

    /**
     * True from the moment a request is sent until its response or error arrives; search calls
     * made meanwhile are dropped, not queued.
     */
    private boolean isSearching = false;

    /**
     * Same as the validator constructor but passes a required flag to the base class; its idle
     * runnable behaves the same way.
     */
    public AddressFormElementController(Context context, String name, String label, String placeholder, boolean required, int inputType, String googleApiKey) {
        super(context, name, label, required);

        this.placeholder = placeholder;
        this.inputType = inputType;
        this.googleApiKey = googleApiKey;

        this.idleRunnable = new Runnable() {
            @Override
            public void run() {
                String searchString = getAutoCompleteText().getText().toString();
                if(searchString != null && !searchString.isEmpty())
                {
                    if(previousSearchString == null || !previousSearchString.equals(searchString)) {
                        showProgressBar();
                        search(searchString, new com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback<AddressFormElementControllerAddress>() {
                            @Override
                            public void onItems(List<AddressFormElementControllerAddress> items) {
                                hideProgressBar();
                            }

                            @Override
                            public void onError(Error error) {
                                hideProgressBar();
                            }
                        });
                    }
                }

                stopIdleTimer();
            }
        };
    }

    /**
     * Defaults the input type to plain text.
     */
    public AddressFormElementController(Context context, String name, String label, String placeholder, Set<InputValidator> validators, String googleApiKey) {
        this(context, name, label, placeholder, validators, InputType.TYPE_CLASS_TEXT, googleApiKey);
    }

    public AddressFormElementController(Context context, String name, String label, String placeholder, boolean required, String googleApiKey) {
        this(context, name, label, placeholder, required, InputType.TYPE_CLASS_TEXT, googleApiKey);
    }

    public AddressFormElementController(Context context, String name, String label, String placeholder, String googleApiKey) {
        this(context, name, label, placeholder, false, googleApiKey);
    }

    /**
     * Passes a null placeholder, which createFieldView treats as no hint.
     */
    public AddressFormElementController(Context context, String name, String label, String googleApiKey) {
        this(context, name, label, null, false, googleApiKey);
    }

    /**
     * Requires createFieldView to have run, since progressBar is only created there.
     */
    void showProgressBar()
    {
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideProgressBar()
    {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected View createFieldView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the progress bar, text field and coordinate label are then
        // added to it in that order.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.form_checkbox_container, null);
        progressBar = new ProgressBar(getContext(), null,android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);

        layout.addView(progressBar);

        autoCompleteTextView = new AutoCompleteTextView(getContext());
        autoCompleteTextView.setId(autoCompleteTextId);
        // The drop-down's own filtering waits for three characters; the timed network search does
        // not depend on this.
        autoCompleteTextView.setThreshold(3);

        // Single-line unless the multi-line flag is already set in inputType when the view is
        // built.
        autoCompleteTextView.setSingleLine(!isMultiLine());

        // Shows a search key on the soft keyboard, handled by the editor action listener below.
        autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        autoCompleteTextView.setInputType(inputType);

        layout.addView(autoCompleteTextView);

        if (placeholder != null) {
            autoCompleteTextView.setHint(placeholder);
        }

        // Copies any address already in the model into the field and the coordinate label, which
        // is added to the layout last.
        coordinateTextView = new TextView(getContext());
        refresh(autoCompleteTextView);

        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        autoCompleteTextView.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                autoCompleteTextView.dismissDropDown();
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Swallows one change after a programmatic text update so it does not schedule a
                // search.
                if(didManuallySetText)
                {//set flag to false to ignore this one update due to a manually set value
                    didManuallySetText = false;
                    return;
                }

                // Stopping before starting restarts the countdown on each keystroke: with the 1000
                // ms default, edits at 0, 400 and 900 ms fire one search at 1900 ms.
                stopIdleTimer();

                /*
                The user has typed or edited the text,
                so kick off a timer
                */
                startOrContinueIdleTimer();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //search now
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard search key: searches at once, skipping the timer and the
                // previousSearchString check, so the same text can be searched again unless a
                // request is running. Returns true to consume the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchString = autoCompleteTextView.getText().toString();

                    if(searchString != null && !searchString.isEmpty())
                    {
                        showProgressBar();
                        search(searchString, new com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback<AddressFormElementControllerAddress>() {
                            @Override
                            public void onItems(List<AddressFormElementControllerAddress> items) {
                                hideProgressBar();
                            }

                            @Override
                            public void onError(Error error) {
                                hideProgressBar();
                            }
                        });
                    }

                    return true;
                }
                return false;
            }
        });

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                didManuallySetText = true;

                // Cancels any timed search the selection's text change may have scheduled.
                stopIdleTimer();

                // The position matches mAddresses because the adapter labels were built in the
                // same loop and order.
                selectedAddress = mAddresses.get(position);

                // Stores the whole address object, coordinates included, as this field's model
                // value; refresh and retrieveModelValues read it back with a cast.
                getModel().setValue(getName(), selectedAddress);

                autoCompleteTextView.dismissDropDown();
            }
        });
        layout.addView(coordinateTextView);

        return layout;
    }

    /**
     * Inner class, so each instance holds a reference to the controller that created it;
     * coordinates are kept as strings read from the response.
     */
    public class AddressFormElementControllerAddress {
        public String selectedAddress;
        public String selectedLatitude;
        public String selectedLongitude;
    }

    private AddressFormElementControllerAddress selectedAddress = null;

    /**
     * Sends a geocoding GET with the text as the address query plus the API key. On a response it
     * rebuilds the drop-down and calls onItems; on failure it calls onError with the library's
     * error detail. When the call is dropped because a request is running, neither callback method
     * is called.
     */
    private void search(String text, final com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback<AddressFormElementControllerAddress> onItemsCallback) {
        if(isSearching)
        {
            return;
        }

        // Recorded before sending, so a failed request still counts as searched and the timer will
        // not retry the same text.
        previousSearchString = text;

        isSearching = true;

        // Fresh lists per request; they replace the previous results only once a response arrives.
        final List<AddressFormElementControllerAddress> addresses = new ArrayList<>();
        final List<String> addressLabels = new ArrayList<>();
        ANRequest.GetRequestBuilder requestBuilder = AndroidNetworking.get(BackendAddress.on("https://maps.googleapis.com/maps/api/geocode/json"))
                .addQueryParameter("address", text)
                .addQueryParameter("key", googleApiKey);

        final ANRequest request = requestBuilder
                .build();

        Logger.log(LogType.VERBOSE, request.toString());


        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray results = response.optJSONArray("results");

                // Each result is read on its own; one whose parsing throws is left out of both
                // lists, which keeps addresses and labels aligned.
                for (int i = 0; i < results.length(); i++) {
                    try {
                        JSONObject address = results.getJSONObject(i);
                        String formatted_address = address.optString("formatted_address");
                        JSONObject geometry = address.optJSONObject("geometry");
                        JSONObject geometryLocation = geometry.optJSONObject("location");
                        String latitude = JSONObjectHelper.optStringAllowNull(geometryLocation, "lat");
                        String longitude = JSONObjectHelper.optStringAllowNull(geometryLocation, "lng");

                        AddressFormElementControllerAddress newAddress = new AddressFormElementControllerAddress();
                        newAddress.selectedAddress = formatted_address;
                        newAddress.selectedLatitude = latitude;
                        newAddress.selectedLongitude = longitude;

                        addresses.add(newAddress);
                        addressLabels.add(formatted_address);
                    } catch (Exception exception) {

                    }
                }

                // The list and the adapter are replaced together so click positions and labels
                // stay in step.
                mAddresses = addresses;

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_selectable_list_item, addressLabels);
                getAutoCompleteText().setAdapter(adapter);
                // showDropDown opens the list right away, even below the three-character
                // threshold.
                getAutoCompleteText().showDropDown();

                // Cleared before the callback, so a search started from inside onItems is not
                // dropped.
                isSearching = false;

                onItemsCallback.onItems(addresses);
            }

            @Override
            public void onError(ANError error) {
                isSearching = false;

                onItemsCallback.onError(new Error(error.getErrorDetail()));
            }
        });
    }


    /**
     * Copies the model value into the field and the coordinate label; with no value stored, both
     * are left unchanged.
     */
    private void refresh(AutoCompleteTextView autoCompleteTextView) {
        AddressFormElementControllerAddress address = (AddressFormElementControllerAddress) getModel().getValue(getName());
        if(address == null)
        {
            return;
        }

        String addressString = address.selectedAddress != null?address.selectedAddress:"";

        // Text is set only when it differs, so refreshing with the same address does not trigger
        // the text watcher and a search.
        if(!addressString.equals(autoCompleteTextView.getText().toString())) {
            autoCompleteTextView.setText(addressString);
        }

        // Shows latitude and longitude joined by a comma and space, such as "52.1, 4.3".
        String coordinates = address.selectedLatitude + ", " + address.selectedLongitude;
        coordinateTextView.setText(coordinates);
    }

    /**
     * Returns the stored address, or a new empty one that is not written back to the model.
     */
    public AddressFormElementControllerAddress retrieveModelValues()
    {
        AddressFormElementControllerAddress model = (AddressFormElementControllerAddress) getModel().getValue(getName());
        if(model == null) {
            model = new AddressFormElementControllerAddress();
        }
        return model;
    }

    /**
     * Form refresh hook; it looks the text view up by id, so the field view must already exist.
     */
    @Override
    public void refresh() {
        refresh(getAutoCompleteText());
    }

}
