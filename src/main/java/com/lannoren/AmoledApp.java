/*
 * Application subclass created before any activity. onCreate opens ActiveAndroid's database and
 * creates the WorkManager instance up front.
 */
package com.lannoren;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.activeandroid.ActiveAndroid;

/**
 * Opens the SaveAmold database and initialises WorkManager from this provider at start-up, since
 * DashBoard and the display service call WorkManager.getInstance() without a context.
 */
public class AmoledApp extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        // getInstance(this) builds WorkManager from getWorkManagerConfiguration on first call, so
        // later context-free calls find it ready.
        WorkManager.getInstance(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // An empty builder yields WorkManager's default settings.
        return new Configuration.Builder().build();
    }
}
