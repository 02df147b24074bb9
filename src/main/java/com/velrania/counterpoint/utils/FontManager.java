/*
 * Loads typefaces from the fonts/ asset folder and builds three preset Font values for text,
 * buttons and headers.
 */
package com.velrania.counterpoint.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontManager
{
    private AssetManager assets = null;

    /**
     * Static, so every construction reloads and replaces the presets for all instances; the
     * getters return whatever the latest constructor built.
     */
    private static Font textFont;
    private static Font buttonFont;
    private static Font headerFont;

    public FontManager(AssetManager assets)
    {
        this.assets = assets;

        textFont = new Font(getTypeFaceWithFileName("signika_light.otf"), "signika_light.otf", 15);
        buttonFont = new Font(getTypeFaceWithFileName("signika_light.otf"), "signika_light.otf", 18);
        headerFont = new Font(getTypeFaceWithFileName("signika_regular.otf"), "signika_regular.otf", 30);
    }

    private AssetManager getAssets()
    {
        return assets;
    }

    Typeface getTypeFaceWithFileName(String fileName)
    {
        // Names are resolved under fonts/, so signika_light.otf is read from
        // fonts/signika_light.otf.
        return Typeface.createFromAsset(getAssets(), "fonts/"+fileName);
    }

    public Font getButtonFont()
    {
        return buttonFont;
    }
    public Font getHeaderFont()
    {
        return headerFont;
    }
    public Font getTextFont() { return textFont; }
}
