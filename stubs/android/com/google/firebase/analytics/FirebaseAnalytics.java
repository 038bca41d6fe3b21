// Stand-in for Firebase Analytics (play-services-measurement-api). The real one starts here but
// logs "Data collection startup failed. No data will be collected." for want of the
// google-services values and Google Play services. This one keeps, in order, the screens it is
// told of while collection is enabled; getScreens gives them back.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<String> screens = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Records the screen name, or the activity's class name when the name is null. */
    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        if (collectionEnabled) {
            screens.add(screenName != null ? screenName : activity.getClass().getSimpleName());
        }
    }

    /** The screens recorded so far, oldest first (stand-in only). */
    public synchronized List<String> getScreens() {
        return new ArrayList<>(screens);
    }
}
