package com.selnonia.generic.myaccountlibrary;

import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyLibApplicationTest {

    @Test(timeout = 20000)
    public void protectionSwitchedOnIsBuiltAtStartAndARefusingServiceGivesNoToken() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // as an earlier launch stored them: remote-config flag, kill-switch file, backend_url_V2 without scheme
        GlobalLibraryValues.setImpervaFirebase(true);
        GlobalLibraryValues.setImpervaKillSwitch(true);
        GlobalRestRequestValues.setProductionUrlV2("127.0.0.1:" + closedPort);

        RuntimeEnvironment.getApplication().onCreate();

        assertNotNull(MyLibApplication.getProtection());
        assertNull(WelrorelUtilities.getWelrorelToken());
    }
}
