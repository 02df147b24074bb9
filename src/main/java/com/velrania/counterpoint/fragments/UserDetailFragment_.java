/*
 * Binds fragment_user_detail's views into UserDetailFragment's fields and runs its setup methods
 * at the right point in the fragment lifecycle. onCreate registers this fragment as a listener on
 * its own OnViewChangedNotifier. onCreateView keeps the root view in contentView_, and
 * onViewCreated fires the notifier, which calls onViewChanged. onViewChanged looks up the five
 * views by id, renders them through the five setup methods, and then calls setup() to start the
 * fetch. onDestroyView nulls the root and all view fields, so later setup calls return early.
 */
package com.velrania.counterpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import de.hdodenhof.circleimageview.CircleImageView;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDetailFragment_
    extends UserDetailFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier becomes the current one, so the registration in init_ lands on
        // it. The previous notifier is restored after super.onCreate so other notifiers are left
        // as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView, every lookup returns null, so the bound
        // fields become null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority, and the layout is inflated only if
        // super returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With these cleared, a fetch callback that arrives later finds null views, and its setup
        // methods return without touching the released views.
        contentView_ = null;
        nameTextView = null;
        cityCountryTextView = null;
        teamTextView = null;
        floatingProfileImageView = null;
        editProfileButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserDetailFragment_.FragmentBuilder_ builder() {
        return new UserDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All views are assigned before any setup method runs, because each setup method checks
        // its own view.
        nameTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.nameTextView));
        cityCountryTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.cityCountryTextView));
        teamTextView = ((AppCompatTextView) hasViews.internalFindViewById(R.id.teamTextView));
        floatingProfileImageView = ((CircleImageView) hasViews.internalFindViewById(R.id.floatingProfileImageView));
        editProfileButton = ((FancyButton) hasViews.internalFindViewById(R.id.editProfileButton));
        setupNameTextView();
        setupCityCountryTextView();
        setupTeamNameTextView();
        setupProfileImageView();
        setupEditProfileButton();
        // The fetch starts last, after the screen has been filled from the user passed in.
        setup();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserDetailFragment_.FragmentBuilder_, UserDetailFragment>
    {


        @Override
        public UserDetailFragment build() {
            UserDetailFragment_ fragment_ = new UserDetailFragment_();
            // Only the arguments bundle is set here; the user field is assigned only by
            // newInstance.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
