/*
 * Tracks whether a Wi-Fi or cellular network is available for one activity and reports changes to
 * a single listener. The constructor hooks this object to the activity's lifecycle and registers a
 * network callback, and onDestroy undoes both, so each instance lives only as long as its
 * activity. The flag mIsConnected is shared: isOnline recomputes it on demand, while the callback
 * uses it to suppress repeated "available" reports. A loss is reported only once no Wi-Fi or
 * cellular network remains, as counted by getAvailableNetworksCount.
 */
package com.selnonia.generic.myaccountlibrary.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class ConnectionUtil implements LifecycleObserver {

    private static final int NO_NETWORK_AVAILABLE = -1;

    private static final String TAG = "LOG_TAG";

    public static final int TRANSPORT_CELLULAR = 0;
    public static final int TRANSPORT_WIFI = 1;

    private ConnectivityManager mConnectivityMgr;

    private ConnectionMonitor mConnectionMonitor;

    private Context mContext;

    /**
     * Written both by isOnline and by the callbacks, so calling isOnline changes whether the next
     * onAvailable callback reports anything.
     */
    private boolean mIsConnected = false;

    /**
     * The context must be an AppCompatActivity; any other Context fails with a ClassCastException
     * at the lifecycle cast.
     */
    public ConnectionUtil(Context context) {
        mContext = context;
        mConnectivityMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        ((AppCompatActivity)mContext).getLifecycle().addObserver(this);
        mConnectionMonitor = new ConnectionMonitor();
        // A request with several transport types is satisfied by a network having any one of them,
        // so Wi-Fi or cellular networks trigger the callbacks.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        // Callbacks can start right after this call, before any listener is set; until then
        // onAvailable neither reports nor sets the flag.
        mConnectivityMgr.registerNetworkCallback(networkRequest, mConnectionMonitor);
    }

    /**
     * Clears the flag first so the result reflects only this check, not a previous callback.
     */
    public boolean isOnline() {
        mIsConnected = false;
        // Below API 28 any active network counts, even one not yet connected; from 28 on, any
        // network with Wi-Fi, cellular or Ethernet transport counts.
        if (Build.VERSION.SDK_INT < 28) {
            NetworkInfo activeNetwork = mConnectivityMgr != null ? mConnectivityMgr.getActiveNetworkInfo() : null;
            if (activeNetwork != null) {
                mIsConnected = true;
            }
        } else {
            // The flag stays true once any matching network is seen; an empty array leaves it
            // false.
            Network[] networks = mConnectivityMgr.getAllNetworks();
            for (Network network: networks) {
                NetworkCapabilities capabilities = mConnectivityMgr.getNetworkCapabilities(network);
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        mIsConnected = true;
                    }
                }
            }
        }
        return mIsConnected;
    }

    /**
     * Uses the passed application's manager rather than the field, and checks only the active
     * network, also accepting Bluetooth; before API 23 it requires the active network to be
     * connected.
     */
    private Boolean isNetworkAvailable(Application context) {
        Boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities nwc = cm.getNetworkCapabilities(activeNetwork);
                result = (nwc != null) && (nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        nwc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        nwc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        nwc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
            }
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            result = (info != null) && (info.isConnected());
        }
        return result;
    }

    /**
     * Counts only Wi-Fi and cellular networks, not Ethernet as isOnline does; for example, one
     * Wi-Fi plus one cellular network gives 2.
     */
    public int getAvailableNetworksCount() {
        Network[] networks = mConnectivityMgr.getAllNetworks();
        int count = 0;
        for (Network network: networks) {
            NetworkCapabilities capabilities = mConnectivityMgr.getNetworkCapabilities(network);
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void onInternetStateListener(ConnectionStateListener connectionStateListener) {
        mConnectionMonitor.setOnConnectionStateListener(connectionStateListener);
    }

    public interface ConnectionStateListener {
        void onAvailable(boolean connected);
    }

    /**
     * An inner class, so it reads and writes the outer instance's flag and uses its network count.
     */
    public class ConnectionMonitor extends ConnectivityManager.NetworkCallback {

        private ConnectionStateListener mConnectionStateListener;

        void setOnConnectionStateListener(ConnectionStateListener connectionStateListener) {
            this.mConnectionStateListener = connectionStateListener;
        }

        @Override
        public void onAvailable(Network network) {
            // When several networks come up, only the first produces a true report while the flag
            // stays set.
            if (mIsConnected) return;
            Log.d(TAG, "onAvailable: ");
            // The flag is set only when a listener received the report.
            if (mConnectionStateListener != null) {
                mConnectionStateListener.onAvailable(true);
                mIsConnected = true;
            }
        }

        @Override
        public void onLost(Network network) {
            // Losing one network while another Wi-Fi or cellular network remains is not reported.
            if (getAvailableNetworksCount() == 0) {
                if (mConnectionStateListener != null) {
                    mConnectionStateListener.onAvailable(false);
                    mIsConnected = false;
                }
            }
        }

    }

    /**
     * Called when the activity is destroyed; after it no further listener calls arrive.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        ((AppCompatActivity)mContext).getLifecycle().removeObserver(this);
        if (mConnectionMonitor != null) {
            mConnectivityMgr.unregisterNetworkCallback(mConnectionMonitor);
        }
    }

}
