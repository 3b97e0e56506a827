package br.com.pelvevio.find;

import android.app.Application;
import android.content.Context;

import com.firebase.client.Firebase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyAnalytics extends Application {
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase needs the Android context before any Firebase reference is created, so this
        // runs first in the Application.
        Firebase.setAndroidContext(this);
        FirebaseProvider.init(this);
        analytics = GoogleAnalytics.a((Context) this);
        tracker = analytics.a("YOUR_TRACKING_ID");
        tracker.a(true);
        tracker.c(true);
        tracker.b(true);
        tracker.a(new com.google.android.gms.analytics.d.c().a(1, null).a());
    }
}
