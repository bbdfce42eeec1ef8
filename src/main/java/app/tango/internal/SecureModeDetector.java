package app.tango.internal;

import android.app.KeyguardManager;
import android.content.Context;

import com.welrorel.protection.functional.Maybe;

/**
 * Tells whether the device is secured with a lock screen.
 */
public final class SecureModeDetector {
    private final Context context;

    private SecureModeDetector(Context context) {
        this.context = context;
    }

    public static SecureModeDetector forContext(Context context) {
        return new SecureModeDetector(context);
    }

    /** This detector when the device is secure, empty otherwise. */
    public Maybe<SecureModeDetector> detect() {
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        return keyguardManager != null && keyguardManager.isDeviceSecure() ? Maybe.of(this) : Maybe.empty();
    }
}
