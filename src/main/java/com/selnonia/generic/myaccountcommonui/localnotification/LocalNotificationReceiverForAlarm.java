/*
 * Broadcast receiver that, for each non-null intent it gets, passes the context to
 * LocalNotificationUtil.startServiceForExpDate.
 */
package com.selnonia.generic.myaccountcommonui.localnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalNotificationReceiverForAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            LocalNotificationUtil.startServiceForExpDate(context);
        }
    }
}
