package com.lannoren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Test helper: Robolectric makes a new Application per test while WorkManager's statics outlive
 * it, so each test gets a fresh WorkManager on its own Application.
 */
public abstract class AppTestBase {

    protected Context app;

    @Before
    public void freshWorkManager() {
        app = RuntimeEnvironment.getApplication();
        Configuration cfg = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, cfg,
                new WorkManagerTaskExecutor(cfg.getTaskExecutor())));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The work tagged "canceltag" as WorkManager holds it. */
    protected static List<WorkInfo> displayWork() throws Exception {
        return WorkManager.getInstance().getWorkInfosByTag("canceltag").get();
    }
}
