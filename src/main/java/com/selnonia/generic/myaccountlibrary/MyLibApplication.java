/*
 * An Application subclass that, at startup, calls the Dynatrace callback hook and, when enabled,
 * creates a bot-protection client bound to the production URL. That client is kept in a static
 * field for global access. Each application instance also holds one replaceable
 * PegaAccountOfferList.
 */
package com.selnonia.generic.myaccountlibrary;

import android.app.Application;
import android.content.Context;

import com.welrorel.protection.android.Protection;
import com.dynatrace.android.callback.Callback;
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList;
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;

import java.net.URL;

public class MyLibApplication  extends Application {
    private static MyLibApplication mInstance;
    private PegaAccountOfferList pegaAccountOfferList = new PegaAccountOfferList();

    private static Protection protection;

    @Override public void onCreate() {
        Callback.onCreate(this);
        super.onCreate();
        Context context = getApplicationContext();

        // Bot protection is set up only when enabled for this context. It is bound to the
        // production host, prefixed with https unless the configured value carries its scheme.
        if (GlobalLibraryValues.isImperva(context)) {
            String urlV2 = GlobalRestRequestValues.getProductionUrlV2(context);
            String produrl12 = (urlV2 != null && urlV2.contains("://")) ? urlV2 : "https://" + urlV2;
            try {
                // A malformed URL or a failed setup is dropped here and leaves protection null.
                protection = Protection.protection(this, new URL(produrl12));
            } catch (Exception e) {
            }
        }
    }

    public PegaAccountOfferList getPegaAccountOfferList() {
        return pegaAccountOfferList;
    }

    public void setPegaAccountOfferList(PegaAccountOfferList pegaAccountOfferList) {
        this.pegaAccountOfferList = pegaAccountOfferList;
    }

    /**
     * Returns null when protection is disabled for this context or its creation failed, so callers
     * must check for null.
     */
    public static Protection getProtection() {
        return protection;
    }
}
