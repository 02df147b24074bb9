/*
 * Adds named accessors for the bundled Signika and Roboto faces on top of FontManager.
 */
package com.velrania.counterpoint.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class CounterpointFontManager extends FontManager
{
    public CounterpointFontManager(AssetManager assets)
    {
        super(assets);
    }

    public Typeface getSignikaRegular()
    {
        // Each call loads a new Typeface from the fonts asset folder; nothing is cached here.
        return getTypeFaceWithFileName("signika_regular.otf");
    }
    public Typeface getSignikaLight()
    {
        return getTypeFaceWithFileName("signika_light.otf");
    }
    public Typeface getRobotoBold()
    {
        return getTypeFaceWithFileName("roboto_bold.ttf");
    }
    public Typeface getRobotoLight()
    {
        return getTypeFaceWithFileName("roboto_light.ttf");
    }
}
