package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test shadow of the job scheduler: keeps the work the app enqueues for its JobIntentServices (Robolectric's
 * scheduler drops it) and hands each item to a freshly created service, as the system's job service would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class EnqueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    public static final List<Object[]> WORK = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        WORK.add(new Object[]{job.getService().getClassName(), work.getIntent()});
        return super.enqueue(job, work);
    }

    /** Runs the work enqueued so far; returns the names of the services that ran. */
    public static List<String> run() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        while (!WORK.isEmpty()) {
            Object[] item = WORK.remove(0);
            JobIntentService service = (JobIntentService) Robolectric.buildService(Class.forName((String) item[0]).asSubclass(JobIntentService.class)).create().get();
            Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            onHandleWork.setAccessible(true);
            onHandleWork.invoke(service, (Intent) item[1]);
            ran.add((String) item[0]);
        }
        return ran;
    }
}
