/*
 * Runs as a one-off WorkManager job, queued by the service's call listener, that starts
 * AmoldDisplayService again and reports success.
 */
package com.lannoren.Services;

import android.support.v4.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class WorkManagers  extends Worker {
    Context appContext;
    public WorkManagers(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // Kept for doWork, which starts the service from it.
        appContext=context;
    }

    @Override
    public Result doWork() {
        // On Android 8 and later the start goes through ContextCompat; older versions use plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A foreground start requires startForeground soon after, which the service's onCreate
            // does on Android 8 and later.
            ContextCompat.startForegroundService(appContext,new Intent(getApplicationContext(), AmoldDisplayService.class));
        } else {
            Intent intent = new Intent(appContext, AmoldDisplayService.class);
            getApplicationContext().startService(intent);
        }

        // Success is reported once the start is requested.
        return Result.success();
    }
}
