/*
 * Initializes Firebase and the Audience Network ads SDK once when the app process starts, before
 * any activity is created.
 */
package com.cyrinex.earnmoney.quiz;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.FirebaseApp;

public class QuizApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);

        AudienceNetworkAds.initialize(this);
    }
}
