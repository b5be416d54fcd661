/*
 * Counts messages whose what is 0 and, on exactly the fifth one, asks the activity to run
 * onSeatsRendered on its UI thread. Other message codes are ignored, and the counter is never
 * reset, so later messages do not repeat the callback.
 */
package com.brisaro.baccarat;

import android.os.Handler;
import android.os.Message;

import com.brisaro.baccarat.activities.BaccaratActivity;

import java.lang.ref.WeakReference;

public class SeatsRenderNotifierHandler extends Handler
{
    public int renderCount = 0;
    public final Object lock = new Object();
    /**
     * Held weakly so queued messages do not keep a finished activity alive.
     */
    public final WeakReference<BaccaratActivity> activityRef;

    public SeatsRenderNotifierHandler(BaccaratActivity activity)
    {
        activityRef = new WeakReference<>(activity);
    }

    public int getRenderCount()
    {
        return renderCount;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                synchronized (lock)
                {
                    renderCount++;
                    if (renderCount == 5) //notify the activity on the fifth render message
                    {
                        BaccaratActivity activity = activityRef.get();
                        // If the activity is gone at the fifth message, the callback is lost for
                        // good because the count moves past 5.
                        if (activity == null)
                            break;
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Looked up again because the activity may be collected between
                                // posting and running.
                                BaccaratActivity current = activityRef.get();
                                if (current != null)
                                    current.onSeatsRendered();
                            }
                        });
                    }
                }
                break;
        }
    }
}
