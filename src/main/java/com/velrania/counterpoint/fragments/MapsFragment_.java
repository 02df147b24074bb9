/*
 * Subclass of MapsFragment that binds the floating search view, floating action menu and progress
 * bar through AndroidAnnotations. onCreate registers the instance with its own
 * OnViewChangedNotifier, and onCreateView keeps the parent's root or inflates fragment_map.
 * onViewCreated triggers onViewChanged, which assigns those widgets and then runs the parent's
 * setup methods in a fixed order. onDestroyView drops the root and widgets, and builder() creates
 * instances carrying the builder's arguments.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.github.clans.fab.FloatingActionMenu;
import com.velrania.counterpoint.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapsFragment_
    extends MapsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier only around init_ and super.onCreate makes this fragment register
        // with its own notifier and leaves the previous one in place afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked; the receiving field's type must match the widget at that id, or
        // the assignment throws ClassCastException.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The widget references are cleared along with the root, so this fragment does not keep
        // the destroyed view tree alive.
        contentView_ = null;
        searchView = null;
        floatingMenu = null;
        progressBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MapsFragment_.FragmentBuilder_ builder() {
        return new MapsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchView = ((FloatingSearchView) hasViews.internalFindViewById(R.id.searchView));
        floatingMenu = ((FloatingActionMenu) hasViews.internalFindViewById(R.id.floatingMenu));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        // setupLocationClient runs before setupMapsFragment, and all four setup calls come only
        // after the widget fields are set.
        setupLocationClient();
        setupSearchView();
        setupAddCPButton();
        setupMapsFragment();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MapsFragment_.FragmentBuilder_, MapsFragment>
    {


        @Override
        public MapsFragment build() {
            MapsFragment_ fragment_ = new MapsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
