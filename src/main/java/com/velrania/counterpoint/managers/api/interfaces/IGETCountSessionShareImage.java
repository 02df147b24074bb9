/*
 * Declares loading a count session's share image as a Bitmap, given an Android Context.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

public interface IGETCountSessionShareImage {
    void getCountSessionShareImage(Context context, String id, OnItemCallback<Bitmap> callback);
}
