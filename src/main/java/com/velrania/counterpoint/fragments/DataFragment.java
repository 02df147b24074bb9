/*
 * Screen for the fragment_data layout that keeps the DataFilter passed to initialize; the filter
 * stays null until initialize is called.
 */
package com.velrania.counterpoint.fragments;

import com.velrania.counterpoint.R;
import com.velrania.counterpoint.navigation.NavigationFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_data)
public class DataFragment extends NavigationFragment {

    private DataFilter dataFilter;

    public void initialize(DataFilter dataFilter) {
        this.dataFilter = dataFilter;
    }

}
