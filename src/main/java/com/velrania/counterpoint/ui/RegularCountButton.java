/*
 * Compound counter control. It inflates a title, a value label, a press button and a small minus
 * button with its own label, and sets them up from the CountButton and RegularCountButton XML
 * attributes. The count is an Integer shown with at least two digits. incrementValue and
 * decrementValue keep the minus button visible only while the count is above zero, and
 * decrementing stops at zero. After each layout the minus button is pushed past the control's
 * top-right edge, and clipping is turned off up the parent chain so the overhang stays visible.
 */
package com.velrania.counterpoint.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velrania.counterpoint.R;

public class RegularCountButton extends RelativeLayout {
    /**
     * This is the view that inflate returns. With this control as root, it is the control itself,
     * and child lookups go through it.
     */
    View rootView;

    AppCompatTextView titleTextView;
    AppCompatTextView valueTextView;


    ImageButton minusButton;
    AppCompatTextView minusButtonTextView;

    ImageButton pressButton;

    /**
     * Starts at 0, which matches the minus button being hidden in the constructor; null means no
     * number is shown.
     */
    private Integer value = 0;

    public RegularCountButton(Context context) {
        this(context, null);
    }

    public RegularCountButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @SuppressLint("RestrictedApi")
    public RegularCountButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rootView = inflate(context, R.layout.sample_regular_count_button, this);

        titleTextView = rootView.findViewById(R.id.titleTextView);
        valueTextView = rootView.findViewById(R.id.valueTextView);
        pressButton = rootView.findViewById(R.id.pressButton);
        minusButton = rootView.findViewById(R.id.minusButton);
        minusButtonTextView = rootView.findViewById(R.id.minusButtonTextView);
        hideMinusButton();

        super.setClipChildren(false);
        this.setClipChildren(false);

        // Two attribute sets are read: CountButton for title and value, and RegularCountButton for
        // the images and the minus label. Both are recycled once read.
        TypedArray counterAttrs = context.obtainStyledAttributes(attrs, R.styleable.RegularCountButton, defStyle, 0);
        TypedArray countAttrs = context.obtainStyledAttributes(attrs, R.styleable.CountButton, defStyle, 0);

        Drawable plusDrawable = counterAttrs.getDrawable(R.styleable.RegularCountButton_counterImage);
        pressButton.setImageDrawable(plusDrawable);

        Drawable minusDrawable = counterAttrs.getDrawable(R.styleable.RegularCountButton_counterMinusImage);
        minusButton.setImageDrawable(minusDrawable);

        String title = countAttrs.getString(R.styleable.CountButton_countTitle);

        // A size set in the layout is read in pixels and turned back into sp, the unit that
        // setTextSize and the auto-size below take.
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Example: a countTitleSize of 24px at a scaledDensity of 2 gives 12sp. Without the
        // attribute the title uses 12sp.
        float titleTextSize = countAttrs.hasValue(R.styleable.CountButton_countTitleSize) ? countAttrs.getDimension(R.styleable.CountButton_countTitleSize, 12.0F) / scaledDensity : 12.0F;
        titleTextView.setText(title);
        titleTextView.setTextSize(titleTextSize);
        // Auto-size shrinks the text from the set size down to 1sp, in 1sp steps, to fit. The cast
        // drops any fraction, so 12.5sp caps at 12.
        titleTextView.setAutoSizeTextTypeUniformWithConfiguration(1, (int) titleTextSize, 1, TypedValue.COMPLEX_UNIT_SP);

        String valueText = countAttrs.getString(R.styleable.CountButton_countValue);

        // The value label and the minus label both default to 21sp.
        float valueTextSize = countAttrs.hasValue(R.styleable.CountButton_countValueSize) ? countAttrs.getDimension(R.styleable.CountButton_countValueSize, 21.0F) / scaledDensity : 21.0F;
        valueTextView.setText(valueText);
        valueTextView.setTextSize(valueTextSize);
        valueTextView.setAutoSizeTextTypeUniformWithConfiguration(1, (int) valueTextSize, 1, TypedValue.COMPLEX_UNIT_SP);

        String minusText = counterAttrs.getString(R.styleable.RegularCountButton_counterMinusText);

        float minusTextSize = counterAttrs.hasValue(R.styleable.RegularCountButton_counterMinusTextSize) ? counterAttrs.getDimension(R.styleable.RegularCountButton_counterMinusTextSize, 21.0F) / scaledDensity : 21.0F;
        minusButtonTextView.setText(minusText);
        minusButtonTextView.setTextSize(minusTextSize);
        minusButtonTextView.setAutoSizeTextTypeUniformWithConfiguration(1, (int) minusTextSize, 1, TypedValue.COMPLEX_UNIT_SP);

        countAttrs.recycle();
        counterAttrs.recycle();

        // shift the minus button and its label a quarter of its size up and to the right
        minusButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is never removed, so the offset is recomputed on every layout pass
                // and follows any size change. Example: a 40x40 button moves 10px right and 10px
                // up.
                int minusButtonHeight = minusButton.getHeight();
                int minusButtonWidth = minusButton.getWidth();

                minusButton.setTranslationX(minusButtonWidth/4f);
                minusButton.setTranslationY(-minusButtonHeight/4f);
                minusButtonTextView.setTranslationX(minusButtonWidth/4f);
                minusButtonTextView.setTranslationY(-minusButtonHeight/4f);
            }
        });

        // At construction this reaches only the ancestors attached so far, because the walk stops
        // at the first view with no parent.
        disableClipOnParents(minusButton);

        hideMinusButtonText();

    }

    public AppCompatTextView getTitleTextView() {
        return titleTextView;
    }

    public AppCompatTextView getValueTextView() {
        return valueTextView;
    }

    /**
     * Walks up from v and turns off child and padding clipping on each ViewGroup it passes. The
     * topmost view, the one with no parent, is left unchanged because the null check returns
     * before touching it.
     */
    public void disableClipOnParents(View v) {
        if (v.getParent() == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setClipChildren(false);
            ((ViewGroup) v).setClipToPadding(false);
        }

        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }

    public Integer getValue() {
        return value;
    }

    public void hideValueTextView() {
        this.valueTextView.setVisibility(View.GONE);
    }

    public void showValueTextView() {
        this.valueTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Formats with %02d, so 7 shows as "07" and 123 as "123"; null clears the label. It does not
     * change the minus button.
     */
    public void setValue(Integer value) {
        this.value = value;
        if (value != null) {
            this.valueTextView.setText(String.format("%02d", value));
        }
        else {
            this.valueTextView.setText(null);
        }
    }

    /**
     * Precondition: value is not null, because it is unboxed to add 1.
     */
    public void incrementValue() {
        setValue(value + 1);
        if (getValue() > 0) {
            this.showMinusButton();
        }
    }

    /**
     * Stops at zero, so this method never makes the count negative. It hides the minus button when
     * the count reaches zero.
     */
    public void decrementValue() {
        if (getValue() == 0) {
            return;
        }

        setValue(value - 1);

        if (getValue() == 0) {
            hideMinusButton();
        }
    }

    /**
     * The listener receives this control rather than pressButton. A view keeps only one click
     * listener, so each call replaces the previous one, which lets a recycled row rebind its
     * callback.
     */
    public void addPlusClickCallback(final OnClickListener onClickListener) {
        pressButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(RegularCountButton.this);
            }
        });
    }

    /**
     * The same replacement rule applies as for the plus callback.
     */
    public void addMinusClickCallback(final OnClickListener onClickListener) {
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus clicks are ignored unless the value is above zero or not shown (null).
                if (getValue() == null || getValue() > 0) {
                    onClickListener.onClick(RegularCountButton.this);
                }
            }
        });
    }

    public void showMinusButton() {
        this.minusButton.setVisibility(View.VISIBLE);
    }

    public void hideMinusButton() {
        this.minusButton.setVisibility(View.GONE);
    }

    public void hideMinusButtonText() {
        this.minusButtonTextView.setVisibility(View.GONE);
    }

    public void showMinusButtonText() {
        this.minusButtonTextView.setVisibility(View.VISIBLE);
    }

    public void setMinusButtonDrawable(Drawable drawable) {
        minusButton.setImageDrawable(drawable);
    }

    public void setPressButtonDrawable(Drawable drawable) {
        pressButton.setImageDrawable(drawable);
    }

    public void setMinusButtonText(CharSequence text) {
        minusButtonTextView.setText(text);
    }

    public void setTitle(CharSequence text) {
        this.titleTextView.setText(text);
    }
}
