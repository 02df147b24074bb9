/*
 * Compound toggle button: inflates a layout holding a title, a press button and a check image,
 * then applies icon, text and size from XML attributes. Each press of the inner button flips the
 * view's own selected state. The check image is shown only while selected. A listener given to
 * setOnClickListener is called after the state changes and receives the inner button as its view.
 */
package com.velrania.counterpoint.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class ConditionButton extends RelativeLayout {

    AppCompatTextView titleTextView;
    FancyButton pressButton;
    ImageView enabledImageView;

    View rootView;

    private int value;

    public AppCompatTextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * Outside listener, called from the inner button's click handler rather than attached to this
     * layout.
     */
    View.OnClickListener onClickListener;

    public ConditionButton(Context context) {
        this(context, null);
    }

    public ConditionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public ConditionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before the attributes are read, since the child views they configure are looked up
        // there.
        init(context);

        TypedArray attrArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ConditionButton,
                defStyleAttr, 0);

        Drawable image = attrArray.getDrawable(R.styleable.ConditionButton_conditionIcon);
        pressButton.setIconResource(image);

        String text = attrArray.getString(R.styleable.ConditionButton_conditionText);

        float textWeight = attrArray.getDimension(R.styleable.ConditionButton_conditionTextFontWeight, 1);
        // Size in sp used when the layout sets none.
        float defaultTextSize = 12;
        // A size set in the layout is read in pixels and turned back into sp, the unit that
        // setTextSize and the auto-size below take.
        float textSize = attrArray.hasValue(R.styleable.ConditionButton_conditionTextSize) ? attrArray.getDimension(
                R.styleable.ConditionButton_conditionTextSize,
                defaultTextSize) / getResources().getDisplayMetrics().scaledDensity : defaultTextSize;
        titleTextView.setText(text);
        titleTextView.setTextSize(textSize);
        // Auto-size shrinks the title from textSize down to 1 sp in 1 sp steps to fit; the cast
        // truncates, so 12.5 gives a range of 1 to 12.
        titleTextView.setAutoSizeTextTypeUniformWithConfiguration(1, (int) textSize, 1, TypedValue.COMPLEX_UNIT_SP);

        // Done once all attributes are read; nothing is read from attrArray after this.
        attrArray.recycle();
    }

    private void init(Context context) {
        rootView = inflate(context, R.layout.sample_condition_button, this);

        titleTextView = rootView.findViewById(R.id.titleTextView);
        pressButton = rootView.findViewById(R.id.pressButton);
        enabledImageView = rootView.findViewById(R.id.enabledImageView);

        // Starts hidden, matching the unselected state.
        enabledImageView.setVisibility(GONE);

        pressButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles before notifying, so the outside listener sees the new state through
                // isSelected.
                setSelected(!isSelected());
                if (isSelected()) {
                    enabledImageView.setVisibility(VISIBLE);
                } else {
                    enabledImageView.setVisibility(GONE);
                }
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
