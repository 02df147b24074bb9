// Stands in for BottomNavigationViewEx: Material's BottomNavigationView plus its item views and one typeface for their labels.
package com.ittianyu.bottomnavigationviewex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The item views of the inflated menu, in menu order. */
    public BottomNavigationItemView[] getBottomNavigationItemViews() {
        List<BottomNavigationItemView> items = new ArrayList<>();
        collect(this, BottomNavigationItemView.class, items);
        return items.toArray(new BottomNavigationItemView[0]);
    }

    /** Sets the typeface of every item's labels. */
    public void setTypeface(Typeface typeface) {
        for (BottomNavigationItemView item : getBottomNavigationItemViews()) {
            List<TextView> labels = new ArrayList<>();
            collect(item, TextView.class, labels);
            for (TextView label : labels) {
                label.setTypeface(typeface);
            }
        }
    }

    /** Adds every view of the given class under view (view included), depth first. */
    private static <T extends View> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, into);
            }
        }
    }
}
