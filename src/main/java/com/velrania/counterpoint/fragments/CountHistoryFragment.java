/*
 * Shows the past count sessions of one counterpoint. newInstance sets the counterpoint, which
 * setupViews reads, so instances must come from it. setupViews localizes the views, wires Do A
 * Count to push CountOptionsFragment, and starts a thread that requests the history from
 * counterpointsManager. A non-empty result fills the list through CountHistoryListAdapter, and the
 * adapter's share callback shares the tapped session. An empty result or an error shows the
 * empty-results view instead.
 */
package com.velrania.counterpoint.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.adapters.CountHistoryListAdapter;
import com.velrania.counterpoint.managers.AlertController;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.ShareManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.CountSessionHistoryItem;
import com.velrania.counterpoint.models.Counterpoint;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_count_history)
public class CountHistoryFragment extends NavigationFragment {

    /**
     * Set only by newInstance; its id drives the history request, and it is also passed to the
     * count options screen.
     */
    private Counterpoint counterpoint;

    private StringsManager stringsManager = MyApp.getStringsManager();
    private CounterpointsManager counterpointsManager = MyApp.getCounterpointsManager();
    FontManager fontManager = MyApp.getFontManager();

    @ViewById
    AppCompatTextView countHistoryHeaderTextView;

    @ViewById
    ListView countHistoryListView;

    @ViewById
    ProgressBar mainProgressBar;

    @ViewById
    LinearLayout emptyResultsView;

    @ViewById
    AppCompatTextView noResultsTextView;

    @ViewById
    FancyButton doACountButton;

    CountHistoryListAdapter counterpointHistoryListAdapter;

    /**
     * Replaced by the loaded list; the share callback looks up a tapped row here by position.
     */
    private List<CountSessionHistoryItem> countSessionHistoryItems = new ArrayList<>();


    /**
     * Creates the CountHistoryFragment_ subclass, which binds the view fields, and sets the
     * counterpoint directly on the instance.
     */
    public static CountHistoryFragment newInstance(Counterpoint counterpoint) {
        CountHistoryFragment countHistoryFragment = new CountHistoryFragment_();
        countHistoryFragment.counterpoint = counterpoint;
        return countHistoryFragment;
    }

    /**
     * The null checks let late callbacks call these before the views are bound or after they are
     * gone.
     */
    void showProgressBar() {
        if (this.mainProgressBar != null) {
            this.mainProgressBar.setVisibility(View.VISIBLE);
        }
    }

    void hideProgressBar() {
        if (this.mainProgressBar != null) {
            this.mainProgressBar.setVisibility(View.GONE);
        }
    }

    @AfterViews
    void setupViews() {
        // The progress bar shows and the empty view stays hidden until the history request
        // answers.
        this.showProgressBar();
        this.emptyResultsView.setVisibility(View.GONE);
        this.countHistoryHeaderTextView.setText(this.stringsManager.getTextForKey("Count History"));
        this.countHistoryHeaderTextView.setTypeface(this.fontManager.getHeaderFont().getTypeface());

        this.noResultsTextView.setText(this.stringsManager.getTextForKey("No History"));
        this.noResultsTextView.setTypeface(this.fontManager.getTextFont().getTypeface());
        this.doACountButton.setText(this.stringsManager.getTextForKey("Do A Count"));
        this.doACountButton.setCustomIconFont(this.fontManager.getButtonFont().getFontFamilyResourceName());
        this.doACountButton.setTextSize(this.fontManager.getButtonFont().getFontSize());
        this.doACountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new count for the same counterpoint as the current user.
                CountOptionsFragment countOptionsFragment = CountOptionsFragment.newInstance(counterpoint, counterpointsManager, MyApp.getAuthenticationManager().getCurrentUser());
                getNavController().push(countOptionsFragment);
            }
        });

        // The request is made from a new thread; the list setup in the success path is posted back
        // with runOnUiThread.
        Thread historyLoader = new Thread(new Runnable() {
            @Override
            public void run() {
                counterpointsManager.getCounterpointCountSessionHistory(counterpoint.getId().toString(), new OnItemsCallback<CountSessionHistoryItem>() {
                    @Override
                    public void onItems(List<CountSessionHistoryItem> items) {
                        // Back may have left the screen, and its views, before the history answered.
                        if (countHistoryListView == null) return;
                        // Any non-empty result keeps the items and builds the adapter before
                        // posting it to the list.
                        if (items.size() > 0) {
                            countSessionHistoryItems = items;
                            counterpointHistoryListAdapter = new CountHistoryListAdapter(getContext(), 0, items);
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    countHistoryListView.setAdapter(counterpointHistoryListAdapter);
                                    hideProgressBar();
                                }
                            });
                            // Receives a row index. For example, 2 selects the third entry of
                            // countSessionHistoryItems, whose session id and counterpoint id go to
                            // ShareManager. The progress bar stays visible until sharing succeeds
                            // or fails, and a failure shows the unexpected-error alert.
                            counterpointHistoryListAdapter.setDidClickShareCountCallback(new OnItemCallback<Integer>() {
                                @Override
                                public void onItem(Integer item) {
                                    CountSessionHistoryItem countSessionHistoryItem = countSessionHistoryItems.get(item);
                                    showProgressBar();
                                    new ShareManager().shareCountSession(getContext(), countSessionHistoryItem.getCountSessionId().toString(), countSessionHistoryItem.getCounterpointId().toString(), new OnSuccessCallback() {
                                        @Override
                                        public void onSuccess() {
                                            hideProgressBar();
                                        }

                                        @Override
                                        public void onError(Error error) {
                                            hideProgressBar();
                                            new AlertController().showUnexpectedError(getContext()).showAndDismiss();
                                        }
                                    });
                                }

                                @Override
                                public void onError(Error error) {

                                }
                            });
                        } else {
                            // An empty history shows the empty-results view, which offers Do A
                            // Count.
                            hideProgressBar();
                            countHistoryListView.setVelocityScale(8.0f);
                            emptyResultsView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        // Same guard as in onItems, so a late error does not touch cleared views.
                        if (countHistoryListView == null) return;
                        // A failed request shows the same empty-results view as an empty history,
                        // with no error alert.
                        hideProgressBar();
                        countHistoryListView.setVelocityScale(8.0f);
                        emptyResultsView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        historyLoader.start();
    }
}
