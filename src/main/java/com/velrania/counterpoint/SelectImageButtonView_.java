/*
 * Subclass that does the layout inflation and view binding for SelectImageButtonView. Each
 * constructor registers the instance on its own notifier. onFinishInflate inflates the layout once
 * and fires that notifier. onViewChanged then binds mainButton and calls setupMainButton. The
 * build factories call onFinishInflate directly because views created in code never get that
 * callback from XML inflation.
 */
package com.velrania.counterpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrania.counterpoint.ui.RegularCountButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectImageButtonView_
        extends SelectImageButtonView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time, which would add a duplicate set of
     * children under this view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public SelectImageButtonView_(Context context) {
        super(context);
        init_();
    }

    public SelectImageButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SelectImageButtonView build(Context context) {
        SelectImageButtonView_ instance = new SelectImageButtonView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sample_select_image_button_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Puts this view's notifier in place, registers the view on it, then puts back the
        // previous notifier. The registration lands only on this instance and the surrounding
        // notifier is left as it was.
        OnViewChangedNotifier contextViewNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(contextViewNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static SelectImageButtonView build(Context context, AttributeSet attrs) {
        SelectImageButtonView_ instance = new SelectImageButtonView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the inflated layout has no view with id mainButton, the field becomes null and later
        // calls on the wrapper throw NullPointerException.
        mainButton = (RegularCountButton) hasViews.internalFindViewById(R.id.mainButton);
        setupMainButton();
    }

}
