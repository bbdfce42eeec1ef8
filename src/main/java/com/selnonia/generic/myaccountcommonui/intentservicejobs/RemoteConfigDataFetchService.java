package com.selnonia.generic.myaccountcommonui.intentservicejobs;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;

/**
 * Fetches the remote config again when a push message marks it stale, and applies the fetched
 * values as at launch.
 */
public class RemoteConfigDataFetchService extends JobIntentService {

    private static final String TAG = "RemoteConfigDataFetchService";

    /**
     * Told once, after the fetched (or default) values have been applied.
     */
    public interface FirebaseRemoteConfigOnCompleteListener {
        void onComplete();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The message marks the fetched values stale: fetch anew, past the minimum fetch interval,
        // then apply them as at launch.
        FirebaseRemoteConfig.getInstance().fetch(0).addOnCompleteListener(task -> CommonUIUtilities.readFirebaseConfig(null, TAG));
    }
}
