/*
 * Compound counter view that inflates a layout holding a title, a value, an image and plus and
 * minus buttons, then styles them from XML attributes. The view keeps an integer value and writes
 * it into the value text. The buttons never change that value themselves. Each one hands this view
 * to a callback supplied by the caller, and that callback can then call incrementValue or
 * decrementValue. init must run before the attributes are read, since the attribute code writes
 * into the child views that init looks up.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class EasyCountButton extends RelativeLayout {

    View rootView;
    AppCompatTextView valueTextView;
    AppCompatTextView titleTextView;
    FancyButton plusButton;
    FancyButton minusButton;
    LinearLayout backgroundLayout;
    ImageView imageView;
    /**
     * Starts at 0 and is never parsed from the countValue attribute, so the initial value text can
     * differ from getValue until setValue is called.
     */
    private int value;

    public EasyCountButton(Context context) {
        this(context, null);
    }

    public EasyCountButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCompatTextView getTitleTextView() {
        return titleTextView;
    }

    public AppCompatTextView getValueTextView() {
        return valueTextView;
    }

    /**
     * Attributes are read from three styleables: EasyCountButton gives the background,
     * RegularCountButton the image, and CountButton the title text, title size, value text and
     * value size.
     */
    @SuppressLint("RestrictedApi")
    public EasyCountButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs first because the attribute code below writes into the views that init finds in the
        // inflated layout.
        init(context);
        TypedArray counterAttrs = context.obtainStyledAttributes(attrs, R.styleable.RegularCountButton, defStyle, 0);
        TypedArray countAttrs = context.obtainStyledAttributes(attrs, R.styleable.CountButton, defStyle, 0);
        TypedArray easyCountAttrs = context.obtainStyledAttributes(attrs, R.styleable.EasyCountButton, defStyle, 0);
        Drawable backgroundDrawable = easyCountAttrs.getDrawable(R.styleable.EasyCountButton_easyCountBackground);
        backgroundLayout.setBackground(backgroundDrawable);
        Drawable imageDrawable = counterAttrs.getDrawable(R.styleable.RegularCountButton_counterImage);
        imageView.setImageDrawable(imageDrawable);
        String titleText = countAttrs.getString(R.styleable.CountButton_countTitle);
        float defaultTitleSize = 13;
        // A size set in the layout is read in pixels and turned back into sp, the unit that
        // setTextSize and the auto-size below take.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Example: a layout size of 16sp on a screen with scaledDensity 2 comes back from
        // getDimension as 32 px, and 32 / 2 gives 16 again; without the attribute the title uses
        // 13sp.
        float titleTextSize = countAttrs.hasValue(R.styleable.CountButton_countTitleSize) ? countAttrs.getDimension(R.styleable.CountButton_countTitleSize, defaultTitleSize) / scaledDensity : defaultTitleSize;
        titleTextView.setText(titleText);
        titleTextView.setTextSize(titleTextSize);
        // Auto-size shrinks the title from the chosen size down to 1sp, in 1sp steps, to fit its
        // bounds; the int cast truncates, so a size of 13.7 caps at 13.
        titleTextView.setAutoSizeTextTypeUniformWithConfiguration(1, (int) titleTextSize, 1, TypedValue.COMPLEX_UNIT_SP);
        String valueText = countAttrs.getString(R.styleable.CountButton_countValue);
        float defaultValueSize = 40;
        float valueTextSize = countAttrs.hasValue(R.styleable.CountButton_countValueSize) ? countAttrs.getDimension(R.styleable.CountButton_countValueSize, defaultValueSize) / scaledDensity : defaultValueSize;
        valueTextView.setText(valueText);
        valueTextView.setTextSize(valueTextSize);
        valueTextView.setAutoSizeTextTypeUniformWithConfiguration(1, (int) valueTextSize, 1, TypedValue.COMPLEX_UNIT_SP);
        // All reads are done by this point, so each TypedArray is recycled once.
        countAttrs.recycle();
        counterAttrs.recycle();
        easyCountAttrs.recycle();
    }

    private void init(Context context) {
        // Passing this as root attaches the layout's views under this RelativeLayout and returns
        // this, so the lookups below search this view's children.
        rootView = inflate(context, R.layout.sample_easy_count_button, this);
        valueTextView = rootView.findViewById(R.id.valueTextView);
        titleTextView = rootView.findViewById(R.id.titleTextView);
        plusButton = rootView.findViewById(R.id.plusButton);
        minusButton = rootView.findViewById(R.id.minusButton);
        backgroundLayout = rootView.findViewById(R.id.backgroundLayout);
        imageView = rootView.findViewById(R.id.imageView);
    }
    
    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
        // %02d pads to at least two digits: 7 shows as "07", 123 as "123" and -3 as "-3".
        valueTextView.setText(String.format("%02d", value));
    }

    public void incrementValue() {
        setValue(getValue() + 1);
    }

    public void decrementValue() {
        // There is no bound here, so calling this at 0 gives -1; only the minus button callback
        // guards against going below zero.
        setValue(getValue() - 1);
    }

    public void addIncrementClickCallback(final OnClickListener callback) {
        // setOnClickListener keeps a single listener, so each call replaces the previous increment
        // callback rather than adding another.
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole counter view, not the tapped button, so one listener can serve
                // several counters.
                callback.onClick(EasyCountButton.this);
            }
        });
    }

    public void addDecrementClickCallback(final OnClickListener callback) {
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps at a value of 0 or below are dropped before the callback runs, so a
                // decrementing callback cannot push the value negative through the button.
                if (getValue() > 0) {
                    callback.onClick(EasyCountButton.this);
                }
            }
        });
    }
}
