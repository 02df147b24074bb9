/*
 * Work body for BackgroundRunningTaskDeferred; it must report completion through the given
 * callback.
 */
package com.velrania.counterpoint.utils;

import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;

public interface OnDoWorkInBackgroundCallback
{
    void onDoWork(OnSuccessCallback successCallback);
}
