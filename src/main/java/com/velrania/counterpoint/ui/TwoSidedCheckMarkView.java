/*
 * Inflates a layout holding two checkboxes, each with a text view, and exposes all four as public
 * fields for callers to set up.
 */
package com.velrania.counterpoint.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrania.counterpoint.R;

public class TwoSidedCheckMarkView extends RelativeLayout {
    /**
     * These four are set in init from the inflated layout.
     */
    public TextView checkmark2TextView;
    public TextView checkmark1TextView;
    public CheckBox checkmark1;
    public CheckBox checkmark2;
    View rootView;

    public TwoSidedCheckMarkView(Context context) {
        super(context);
        init(null, 0);
    }

    public TwoSidedCheckMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TwoSidedCheckMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // With this view as root the layout is attached to it and the call returns this view, so
        // rootView is the view itself and the lookups below search its new children.
        rootView = inflate(getContext(), R.layout.sample_two_sided_check_mark_view, this);

        checkmark1TextView = rootView.findViewById(R.id.checkbox1TextView);
        checkmark2TextView = rootView.findViewById(R.id.checkbox2TextView);
        checkmark1 = rootView.findViewById(R.id.checkbox1);
        checkmark2 = rootView.findViewById(R.id.checkbox2);
    }
}
