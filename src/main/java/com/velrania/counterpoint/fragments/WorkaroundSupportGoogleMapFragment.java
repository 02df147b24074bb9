/*
 * Lays a transparent, full-size FrameLayout over the map view that reports touch-down and touch-up
 * to one registered listener, then passes each event on. The host sets the listener with
 * setOnTouchListener. The wrapper consumes nothing itself, so the map still receives every touch.
 */
package com.velrania.counterpoint.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class WorkaroundSupportGoogleMapFragment extends SupportMapFragment {

    private OnTouchListener onTouchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the map fragment's root view to be a ViewGroup.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper touchableWrapper = new TouchableWrapper(getActivity());
        // The transparent background keeps the map visible, and because the wrapper is added last
        // it is the topmost child, which receives touches first.
        touchableWrapper.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) view).addView(touchableWrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Set this before the first touch: dispatchTouchEvent calls the listener without a null check.
     */
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public interface OnTouchListener {
        void onTouch();
    }

    public class TouchableWrapper extends FrameLayout {
        public TouchableWrapper(Context context) {
            super(context);
        }

        // Reports touch down and up to the listener before normal dispatch.
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // getAction() is compared without masking, so only single-pointer down and up are
            // reported; moves, cancels and extra pointers pass through silently.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    WorkaroundSupportGoogleMapFragment.this.onTouchListener.onTouch();
                    break;
                case MotionEvent.ACTION_UP:
                    WorkaroundSupportGoogleMapFragment.this.onTouchListener.onTouch();
                    break;
            }
            // The wrapper has no children and does not handle touches, so super returns false and
            // the event goes on to the map beneath.
            return super.dispatchTouchEvent(event);
        }
    }
}
