/*
 * Subclass that inflates the SelectImagesView layout into itself, binds gridView, errorTextView
 * and labelTextView by id, then calls refresh. build constructs an instance and calls
 * onFinishInflate at once, so the children exist when it returns.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectImagesView_ extends SelectImagesView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectImagesView_(Context context) {
        super(context);
        init_();
    }

    public SelectImagesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Constructing a view in code does not trigger onFinishInflate, so it is called here.
     */
    public static SelectImagesView build(Context context) {
        SelectImagesView_ instance = new SelectImagesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sample_select_images_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current global notifier, so this swaps in its own, registers,
        // and restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static SelectImagesView build(Context context, AttributeSet attrs) {
        SelectImagesView_ instance = new SelectImagesView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // refresh here returns early if no options have been set yet.
        gridView = (FullyExpandedGridView) hasViews.internalFindViewById(R.id.gridView);
        errorTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.errorTextView);
        labelTextView = (AppCompatTextView) hasViews.internalFindViewById(R.id.labelTextView);
        refresh();
    }

}
