/*
 * Holds one navigation drawer entry: a display label paired with an integer tag that callers match
 * against the public constants to tell entries apart. The constructor sets both values, and the
 * setters can change them afterwards.
 */
package com.selnonia.generic.myaccountcommonui.NavigationDrawer;

public class NavigationViewHolder {
    private String drawerItem;
    private int tag;
    /**
     * Tag values for drawer entries. The numbers have gaps, so code matching on them must use
     * these constants rather than ranges or list indexes.
     */
    public static final int DASHBOARD = 12;
    public static final int NOTIFICATION_HISTORY=13;
    public static final int ADD_NEW_DEVICE = 14;
    public static final int ADD_AIR_TIME = 15;
    public static final int SUPPORT_MORE = 17;
    public static final int SHARE_FEEDBACK=18;
    public static final int STORE_LOCATOR_LOGIN=20;
    public static final int CREDIT_CARD=22;
    public static final int REUP_GUEST_LOGIN=23;
    public static final int STORE_LOCATOR_HOME=24;
    public static final int ACTIVATE_DEVICE=25;
    public static final int LOGIN=26;
    public static final int LOGOUT=27;
    public static final int PIN_TOP_UP=29;
    public static final int PAYMENT_HISTORY=30;
    public static final int PAY_SERVICES=31;
    public static final int LINE_LOCK=32;
    public NavigationViewHolder(String drawerItem, int tag) {
        this.drawerItem = drawerItem;
        this.tag = tag;
    }

    public String getDrawerItem() {
        return drawerItem;
    }

    public void setDrawerItem(String drawerItem) {
        this.drawerItem = drawerItem;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
