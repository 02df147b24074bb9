/*
 * Declares loading a survey session's share image as a Bitmap, given an Android Context.
 */
package com.velrania.counterpoint.managers.api.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

public interface IGETSurveySessionShareImage {
    void getSurveySessionShareImage(Context context, String id, OnItemCallback<Bitmap> callback);
}
