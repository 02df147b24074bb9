/*
 * Marks the app's Glide module so Glide's annotation processor generates the app's Glide API.
 */
package com.velrania.counterpoint.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
