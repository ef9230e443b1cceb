// Stand-in for the Tencent Bugly crash-report SDK, written for this app; not the SDK's code.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in: reports nothing, only notes that it was started.
 */
public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
        Log.i("Bugly", "crash reporting stand-in started, appId=" + appId + ", debug=" + isDebug);
    }
}
