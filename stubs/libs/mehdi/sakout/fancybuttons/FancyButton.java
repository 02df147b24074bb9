// Stands in for FancyButtons' FancyButton: a rounded, coloured button with an optional icon and a text in a font from the app's assets.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.velrania.counterpoint.R;

/**
 * An icon and a TextView side by side on a rounded background. From XML it reads fb_text,
 * fb_textColor, fb_defaultColor and fb_radius (res/values/attrs_fancybutton.xml). Pressed, it
 * darkens; disabled, it turns grey with grey text.
 */
public class FancyButton extends LinearLayout {

    private static final int DEFAULT_COLOR = 0xFF1E88E5;
    private static final int DISABLED_COLOR = 0xFFBDBDBD;
    private static final int DISABLED_TEXT_COLOR = 0xFF616161;

    private final ImageView iconView;
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        int horizontal = dp(12);
        int vertical = dp(8);
        setPadding(horizontal, vertical, horizontal, vertical);

        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        iconView.setDuplicateParentStateEnabled(true);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.setMarginEnd(dp(8));
        addView(iconView, iconParams);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setDuplicateParentStateEnabled(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyButton);
        textView.setText(a.getString(R.styleable.FancyButton_fb_text));
        int textColor = a.getColor(R.styleable.FancyButton_fb_textColor, Color.WHITE);
        int defaultColor = a.getColor(R.styleable.FancyButton_fb_defaultColor, DEFAULT_COLOR);
        background.setCornerRadius(a.getDimension(R.styleable.FancyButton_fb_radius, 0));
        a.recycle();

        int[][] states = {{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}};
        background.setColor(new ColorStateList(states,
                new int[]{DISABLED_COLOR, ColorUtils.blendARGB(defaultColor, Color.BLACK, 0.25f), defaultColor}));
        textView.setTextColor(new ColorStateList(states, new int[]{DISABLED_TEXT_COLOR, textColor, textColor}));
        setBackground(background);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** The size is in sp. */
    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    public void setCustomTextFont(String fontName) {
        textView.setTypeface(font(fontName));
    }

    /** The icon here is a drawable, which a font does not change. */
    public void setCustomIconFont(String fontName) {
    }

    /** The corner radius, in pixels. */
    public void setRadius(int radius) {
        background.setCornerRadius(radius);
    }

    /** Shows the drawable left of the text; null hides the icon. */
    public void setIconResource(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(drawable != null ? VISIBLE : GONE);
    }

    /**
     * A font file in the app's assets, looked up under the given name and then under fonts/;
     * the default typeface when neither exists.
     */
    private Typeface font(String fontName) {
        for (String path : new String[]{fontName, "fonts/" + fontName}) {
            try {
                return Typeface.createFromAsset(getContext().getAssets(), path);
            } catch (RuntimeException notFound) {
                // try the next place
            }
        }
        return Typeface.DEFAULT;
    }
}
