/*
 * Static pass-through helpers: each non-empty method forwards its arguments unchanged to one
 * Android platform constructor or instance method and returns the result. The two no-op methods
 * have empty bodies and do nothing.
 */
package app.tango.o;

import android.app.NotificationChannel;
import android.security.keystore.KeyGenParameterSpec;
import android.view.Display;

import com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.mapping.MappingStoreMapActivity;
import com.selnonia.generic.myaccountcommonui.urban.MyAccountMessagingService;

public final class ApiModelHelper {

    /**
     * The arguments are the channel id, the user-visible name and the importance, in the same
     * order as the platform constructor.
     */
    public static NotificationChannel createNotificationChannel(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    /**
     * The int is the bitmask of key purposes that the platform builder expects alongside the
     * keystore alias.
     */
    public static KeyGenParameterSpec.Builder createKeyGenParameterSpecBuilder(String str, int i) {
        return new KeyGenParameterSpec.Builder(str, i);
    }

    public static Display getDisplay(LoginPopupActivity loginPopupActivity) {
        return loginPopupActivity.getDisplay();
    }

    public static Display getDisplay(MappingStoreMapActivity mappingStoreMapActivity) {
        return mappingStoreMapActivity.getDisplay();
    }

    public static boolean shouldShowRequestPermissionRationale(PreLaunchActivity preLaunchActivity, String str) {
        return preLaunchActivity.shouldShowRequestPermissionRationale(str);
    }

    /**
     * Returns the system service registered for the given class, typed as Object, so callers must
     * cast it.
     */
    public static Object getSystemService(MyAccountMessagingService myAccountMessagingService, Class cls) {
        return myAccountMessagingService.getSystemService(cls);
    }

    public static void noOp() {
    }

    public static void noOpSecondary() {
    }
}
