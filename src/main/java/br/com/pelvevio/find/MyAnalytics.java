/*
 * Runs once per process before any activity. It sets the Firebase Android context and calls
 * FirebaseProvider.init before activities such as Cadastrar use FirebaseProvider.getFirebase. It
 * then creates a Google Analytics tracker with exception reporting, advertising-id collection and
 * automatic activity tracking, and sends one screen view.
 */
package br.com.pelvevio.find;

import android.app.Application;

import com.firebase.client.Firebase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyAnalytics extends Application {
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Firebase.setAndroidContext(this);
        FirebaseProvider.init(this);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("YOUR_TRACKING_ID");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
    }
}
