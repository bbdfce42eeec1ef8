/*
 * Callback, implemented by the dashboard activity, receiving a line's freeze change by list index.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import com.selnonia.generic.myaccountlibrary.restpojos.ResponseLineLock;

public interface LineLockListener {

    void updateLineLockStatus(ResponseLineLock reponseObject, int position, boolean isSwitchedOn, boolean isFromVerify);
}
