/*
 * Shows the signed-in user's recent count sessions in a list, with separate progress and
 * empty-result views. Once the views are bound, setupViews starts loadCountHistory, which fetches
 * the history off the main thread and stores it in countSessionHistoryItems. refreshCountHistoryUI
 * then builds the list adapter over that same list. Row taps, counterpoint-name taps and share
 * taps all index into that list. The show and hide helpers are @UiThread methods and null-check
 * their views, so background callbacks can call them even after the view is gone.
 */
package com.velrania.counterpoint.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.MyApp;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.adapters.CountHistoryListAdapter;
import com.velrania.counterpoint.authentication.CurrentUser;
import com.velrania.counterpoint.managers.CounterpointsManager;
import com.velrania.counterpoint.managers.ShareManager;
import com.velrania.counterpoint.managers.StringsManager;
import com.velrania.counterpoint.managers.api.interfaces.OnItemCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnItemsCallback;
import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;
import com.velrania.counterpoint.models.CountSessionHistoryItem;
import com.velrania.counterpoint.navigation.NavigationFragment;
import com.velrania.counterpoint.utils.BackgroundRunningTaskDeferred;
import com.velrania.counterpoint.utils.FontManager;
import com.velrania.counterpoint.utils.OnDoWorkInBackgroundCallback;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_recent_counts)
public class MyRecentCountsFragment extends NavigationFragment {

    @ViewById
    ProgressBar mainProgressBar;
    @ViewById
    AppCompatTextView countHistoryHeaderTextView;
    @ViewById
    ListView countHistoryListView;
    @ViewById
    LinearLayout emptyResultsView;
    @ViewById
    AppCompatTextView noResultsTextView;
    @ViewById
    FancyButton doACountButton;

    /**
     * Pulled from the application object when the fragment is constructed, so MyApp must already
     * be set up by then.
     */
    private StringsManager stringsManager = MyApp.getStringsManager();
    private CounterpointsManager counterpointsManager = MyApp.getCounterpointsManager();
    FontManager fontManager = MyApp.getFontManager();

    CountHistoryListAdapter counterpointHistoryListAdapter;
    /**
     * Starts empty and is replaced only by a non-empty list from loadCountHistory, so its indexes
     * always match the rows of the adapter built over it.
     */
    private List<CountSessionHistoryItem> countSessionHistoryItems = new ArrayList<>();

    private BackgroundRunningTaskDeferred loadCountHistoryTask = null;

    /**
     * Set only by newInstance and never saved to the arguments bundle; loadCountHistory
     * dereferences it without a null check.
     */
    private CurrentUser currentUser;

    public static MyRecentCountsFragment newInstance(CurrentUser currentUser) {

        // Instantiates the underscore subclass, because that is the class that binds the @ViewById
        // fields and moves @UiThread calls onto the main thread; a plain instance would leave the
        // views null.
        MyRecentCountsFragment fragment = new MyRecentCountsFragment_();
        fragment.currentUser = currentUser;

        return fragment;
    }

    @AfterViews
    void setupViews() {
        // Starts in the loading state: the empty view is hidden and the spinner is shown until the
        // load reports back.
        hideEmptyView();
        showProgressBar();

        countHistoryHeaderTextView.setText(stringsManager.getTextForKey("My Count History"));
        countHistoryHeaderTextView.setTypeface(fontManager.getHeaderFont().getTypeface());

        noResultsTextView.setText(stringsManager.getTextForKey("No History"));
        noResultsTextView.setTypeface(fontManager.getTextFont().getTypeface());

        // An empty history reaches onError as well as a failed fetch, so both cases end on the
        // empty view.
        loadCountHistory(new OnSuccessCallback() {
            @Override
            public void onSuccess() {
                refreshCountHistoryUI();
            }

            @Override
            public void onError(Error error) {
                hideProgressBar();
                showEmptyView();
            }
        });

        countHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes the stored list directly; for example, tapping the
                // third row (i = 2) opens the counterpoint of countSessionHistoryItems.get(2).
                CounterpointDetailsFragment nextFragment = CounterpointDetailsFragment.newInstance(countSessionHistoryItems.get(i).getCountSession().getCounterpoint(), counterpointsManager, currentUser);
                getNavController().push(nextFragment);
            }
        });

    }

    @UiThread
    public void refreshCountHistoryUI() {
        // The list is never null as written, but a load that never succeeded leaves it empty and
        // sends control to the empty-state branch.
        if (countSessionHistoryItems != null && countSessionHistoryItems.size() > 0) {
            // A new adapter is built on each refresh, over the same list object the click
            // callbacks index into.
            counterpointHistoryListAdapter = new CountHistoryListAdapter(MyApp.getAppContext(), 0, countSessionHistoryItems);
            counterpointHistoryListAdapter.setShouldShowCounterpointName(true);
            // The adapter reports the tapped row's index. This opens the same details screen as
            // tapping the row itself.
            counterpointHistoryListAdapter.setDidClickCounterPointNameCallback(new OnItemCallback<Integer>() {
                @Override
                public void onItem(Integer index) {
                    CounterpointDetailsFragment nextFragment = CounterpointDetailsFragment.newInstance(countSessionHistoryItems.get(index).getCountSession().getCounterpoint(), counterpointsManager, currentUser);
                    getNavController().push(nextFragment);
                }

                @Override
                public void onError(Error error) {

                }
            });
            counterpointHistoryListAdapter.setDidClickShareCountCallback(new OnItemCallback<Integer>() {
                @Override
                public void onItem(Integer index) {
                    CountSessionHistoryItem selectedItem = countSessionHistoryItems.get(index);
                    // The spinner stays visible while the share runs, and both outcomes below hide
                    // it again.
                    showProgressBar();
                    ShareManager shareManager = new ShareManager();
                    // The share takes the session and counterpoint ids as strings, converted from
                    // their id objects here.
                    shareManager.shareCountSession(getContext(), selectedItem.getCountSessionId().toString(), selectedItem.getCounterpointId().toString(), new OnSuccessCallback() {
                        @Override
                        public void onSuccess() {
                            hideProgressBar();
                        }

                        @Override
                        public void onError(Error error) {
                            hideProgressBar();
                        }
                    });
                }

                @Override
                public void onError(Error error) {

                }
            });
            // The list view is null once the view has been destroyed, so a late refresh skips
            // binding and leaves the spinner state unchanged.
            if (countHistoryListView != null) {
                countHistoryListView.setAdapter(counterpointHistoryListAdapter);
                hideProgressBar();
            }
        }
        else {
            hideProgressBar();
            hideContentView();
            showEmptyView();
        }
    }

    @UiThread
    public void showEmptyView() {
        if (emptyResultsView != null) {
            emptyResultsView.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    public void hideEmptyView() {
        if (emptyResultsView != null) {
            emptyResultsView.setVisibility(View.GONE);
        }
    }

    @UiThread
    public void showProgressBar() {
        if (mainProgressBar != null) {
            mainProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    public void hideProgressBar() {
        if (mainProgressBar != null) {
            mainProgressBar.setVisibility(View.GONE);
        }
    }

    @UiThread
    public void showContentView() {
        if (countHistoryListView != null) {
            countHistoryListView.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    public void hideContentView() {
        if (countHistoryListView != null) {
            countHistoryListView.setVisibility(View.GONE);
        }
    }

    /**
     * Load the current users count history
     * @param callback
     */
    public void loadCountHistory(OnSuccessCallback callback) {
        // The task is kept in a field so the result callbacks below can ask whether it has
        // finished; a result that arrives after that is dropped, and the caller never hears of it.
        loadCountHistoryTask = new BackgroundRunningTaskDeferred(new OnDoWorkInBackgroundCallback() {
            @Override
            public void onDoWork(OnSuccessCallback onWorkComplete) {
                // Requires currentUser and its user to be non-null; both are dereferenced before
                // the request is sent.
                counterpointsManager.getUsersCountSessionHistory(currentUser.getUser().getId().toString(), new OnItemsCallback<CountSessionHistoryItem>() {
                    @Override
                    public void onItems(List<CountSessionHistoryItem> countSessionHistoryItems) {
                        if (countSessionHistoryItems.size() > 0) {
                            // The parameter shadows the field, so the qualified this is needed to
                            // store the fetched list on the fragment.
                            MyRecentCountsFragment.this.countSessionHistoryItems = countSessionHistoryItems;
                            if (loadCountHistoryTask.getIsFinished() == false) {
                                callback.onSuccess();
                            }
                        }
                        else {
                            if (loadCountHistoryTask.getIsFinished() == false) {
                                // An empty result is turned into an error so the caller has a
                                // single path for showing the empty view.
                                callback.onError(new Error("no items"));
                            }
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        if (loadCountHistoryTask.getIsFinished() == false) {
                            callback.onError(error);
                        }
                    }
                });
            }
        });
        // Only starts the work; results arrive later through the callback, usually off the main
        // thread.
        loadCountHistoryTask.execute();
    }

}
