/*
 * Runs a caller's work on a jdeferred DefaultDeferredManager and reports its single completion to
 * an optional finish listener. execute marks the task running and submits a runnable that hands
 * the work callback an internal OnSuccessCallback. The first onSuccess or onError sets the shared
 * flags and forwards to the listener; any later one is dropped. cancel sets the finished flag, so
 * a completion arriving afterwards is ignored and the listener is not called.
 */
package com.velrania.counterpoint.utils;

import com.velrania.counterpoint.managers.api.interfaces.OnSuccessCallback;

import org.jdeferred.DeferredManager;
import org.jdeferred.DeferredRunnable;
import org.jdeferred.impl.DefaultDeferredManager;

public class BackgroundRunningTaskDeferred
{
    OnSuccessCallback onFinishedListener;
    OnDoWorkInBackgroundCallback onDoWorkInBackground;
    private Boolean isRunning = false;
    private Boolean isFinished = false;

    DeferredManager manager = new DefaultDeferredManager();

    public BackgroundRunningTaskDeferred(OnSuccessCallback onFinishedListener, final OnDoWorkInBackgroundCallback onDoWorkInBackground)
    {
        this.onFinishedListener = onFinishedListener;
        // The given work callback is wrapped in a delegating instance, so the object stored here
        // is not the one passed in.
        this.onDoWorkInBackground =  new OnDoWorkInBackgroundCallback()
        {
            @Override
            public void onDoWork(OnSuccessCallback onSuccessCallback)
            {
                onDoWorkInBackground.onDoWork(onSuccessCallback);
            }
        };
    }
    /**
     * Leaves the finish listener null until setOnFinishedListener is called; until then
     * completions update the flags but are not reported.
     */
    public BackgroundRunningTaskDeferred(final OnDoWorkInBackgroundCallback onDoWorkInBackground)
    {
        this.onDoWorkInBackground =  new OnDoWorkInBackgroundCallback()
        {
            @Override
            public void onDoWork(OnSuccessCallback onSuccessCallback)
            {
                onDoWorkInBackground.onDoWork(onSuccessCallback);
            }
        };
    }

    /**
     * Stores the callback without wrapping it; the runnable reads this field when it starts, not
     * when execute is called.
     */
    public void setOnDoWorkInBackground(OnDoWorkInBackgroundCallback onDoWorkInBackground)
    {
        this.onDoWorkInBackground = onDoWorkInBackground;
    }

    public void setOnFinishedListener(OnSuccessCallback onFinishedListener)
    {
        this.onFinishedListener = onFinishedListener;
    }

    public Boolean getIsFinished()
    {
        return isFinished;
    }

    public Boolean getIsRunning()
    {
        return isRunning;
    }

    public void cancel()
    {
        isFinished = true;
    }

    public void execute()
    {
        isRunning = true;

        // The runnable runs on the manager's executor, so the work and its completion callbacks
        // run off the caller's thread unless the work moves them.
        manager.when(
                new DeferredRunnable<Object>()
                {
                @Override
                public void run()
                {
                    onDoWorkInBackground.onDoWork(new OnSuccessCallback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            // First completion wins: once finished, whether by an earlier
                            // completion or by cancel, further calls do nothing.
                            if(isFinished) return;

                            isRunning = false;
                            isFinished = true;
                            if (onFinishedListener != null)
                            {
                                onFinishedListener.onSuccess();
                            }
                        }

                        @Override
                        public void onError(Error error)
                        {
                            if(isFinished) return;

                            isRunning = false;
                            isFinished = true;
                            if (onFinishedListener != null)
                            {
                                onFinishedListener.onError(error);
                            }
                        }
                    });
                }
            }
        );
    }
}
