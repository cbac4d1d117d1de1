// Stand-in for Facebook's app-events service (an analytics service, not rebuilt here): it only
// records whether the app is active, and sends nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static boolean active;

    /**
     * The context is ignored here; the SDK uses it to log activation.
     */
    public static void activateApp(Context context) {
        active = true;
    }

    public static void deactivateApp(Context context) {
        active = false;
    }
}
