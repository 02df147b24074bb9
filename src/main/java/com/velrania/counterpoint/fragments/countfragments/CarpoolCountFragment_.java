/*
 * Binds and builds CarpoolCountFragment. onCreate puts this fragment's own notifier in place long
 * enough to register as its listener. onCreateView keeps the layout root, and onViewCreated fires
 * the notifier so onViewChanged finds the five views by id and calls setupButtons. onDestroyView
 * releases the root and the bound fields, and builder() creates instances with arguments.
 */
package com.velrania.counterpoint.fragments.countfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrania.counterpoint.R;
import com.velrania.counterpoint.ui.RegularCountButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CarpoolCountFragment_ extends CarpoolCountFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so it is swapped in first
        // and the earlier one restored after super.onCreate, keeping any outer notifier intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root yet, or after destruction, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fallback inflation passes false for attachToRoot because the fragment system
            // adds the returned root to the container.
            contentView_ = inflater.inflate(R.layout.fragment_carpool_count, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is destroyed, these references would only hold the dead view tree; the
        // next onViewCreated binds the new views and calls setupButtons again, which adds
        // callbacks to the new buttons.
        contentView_ = null;
        shareView = null;
        onePersonButton = null;
        twoPersonButton = null;
        threePersonButton = null;
        fourPersonButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying only after super.onViewCreated means the bound fields are still null during
        // it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CarpoolCountFragment_.FragmentBuilder_ builder() {
        return new CarpoolCountFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null, which setupButtons would then
        // dereference.
        shareView = hasViews.internalFindViewById(R.id.shareView);
        onePersonButton = hasViews.internalFindViewById(R.id.onePersonButton);
        twoPersonButton = hasViews.internalFindViewById(R.id.twoPersonButton);
        threePersonButton = hasViews.internalFindViewById(R.id.threePersonButton);
        fourPersonButton = hasViews.internalFindViewById(R.id.fourPersonButton);
        // Called last so all four button fields are set before setupButtons uses them.
        setupButtons();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<CarpoolCountFragment_.FragmentBuilder_, CarpoolCountFragment> {

        @Override
        public CarpoolCountFragment build() {
            // Always builds this binding subclass and attaches the builder's collected args before
            // returning.
            CarpoolCountFragment_ fragment_ = new CarpoolCountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
