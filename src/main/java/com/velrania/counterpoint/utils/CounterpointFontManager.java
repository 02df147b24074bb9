package com.velrania.counterpoint.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Each getter loads a new Typeface from assets/fonts/ through the base class; a missing file makes
 * createFromAsset throw.
 */
public class CounterpointFontManager extends FontManager
{
    public CounterpointFontManager(AssetManager assets)
    {
        super(assets);
    }

    public Typeface getSignikaRegular()
    {
        String fontFile = "signika_regular.otf";
        return getTypeFaceWithFileName(fontFile);
    }
    public Typeface getSignikaLight()
    {
        String fontFile = "signika_light.otf";
        return getTypeFaceWithFileName(fontFile);
    }
    public Typeface getRobotoBold()
    {
        String fontFile = "roboto_bold.ttf";
        return getTypeFaceWithFileName(fontFile);
    }
    public Typeface getRobotoLight()
    {
        String fontFile = "roboto_light.ttf";
        return getTypeFaceWithFileName(fontFile);
    }
}
