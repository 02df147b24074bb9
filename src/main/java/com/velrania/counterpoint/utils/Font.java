/*
 * Holds a Typeface together with the asset file name it came from and a size, as built by
 * FontManager.
 */
package com.velrania.counterpoint.utils;

import android.graphics.Typeface;

public class Font
{

    private String fontResourceName;
    private int fontSize;
    private Typeface typeface;

    public Font(Typeface typeface, String fontResourceName, int fontSize)
    {
        this.typeface = typeface;
        this.fontResourceName = fontResourceName;
        this.fontSize = fontSize;
    }

    public int getFontSize()
    {
        return fontSize;
    }

    /**
     * Returns the asset file name, such as signika_light.otf, not a font family name.
     */
    public String getFontFamilyResourceName()
    {
        return fontResourceName;
    }

    public Typeface getTypeface()
    {
        return this.typeface;
    }
}
