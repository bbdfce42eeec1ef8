/*
 * Static helpers over a PegaAccountOfferList. Offers can be looked up by min, by action and
 * sub-action pair, or by both. Each lookup uses a private linear scan that returns the first
 * matching index or -1, and the public getters turn -1 into null. addOffer stamps a new entry with
 * the current time and replaces any entry with the same min, and getMinPegaOffer can reject
 * entries older than thirty minutes by that stamp. isOfferSupported and getPegaAcceptDeeplink work
 * on the same action and sub-action pairs; the latter maps a pair to a brand-prefixed view Intent.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import android.content.Intent;
import android.net.Uri;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import java.util.Calendar;

public class PegaUtilities {
    //one time constant list, all supported offers handle here
    private static String[] supportedPairAction = {"Enrollment", "Enrollment"};
    private static String[] supportedPairSubAction = {"AutoRefill", "Rewards"};

    /**
     * checkValid adds a freshness test, so an entry stamped 30 minutes ago or more is treated as
     * missing. A null list or no matching min also yields null.
     */
    public static PegaAccountOfferList.PegaOffer getMinPegaOffer(String min, boolean checkValid, PegaAccountOfferList pegaAccountOfferList) {
        int pos = getOfferIndex(min, pegaAccountOfferList);
        if (pos == -1) {
            return null;
        }

        long loc = Calendar.getInstance().getTime().getTime();

        long oloc = pegaAccountOfferList.getPegaOfferList().get(pos).getTimeStamp().getTime();

        // 30 * 60 * 1000L is 1,800,000 ms. For example, an entry stamped 31 minutes ago differs by
        // 1,860,000 ms, so it gives null when checkValid is true and is returned when checkValid
        // is false.
        if (loc - oloc >= 30 * 60 * 1000L && checkValid) {
            return null;
        }

        return pegaAccountOfferList.getPegaOfferList().get(pos);
    }

    /**
     * Matches action and sub-action exactly, whatever the entry's min or age, and returns the
     * first such entry.
     */
    public static PegaAccountOfferList.PegaOffer getActionPegaOffer(String action, String subAction, PegaAccountOfferList pegaAccountOfferList) {
        int pos = getOfferActionIndex(action, subAction, pegaAccountOfferList);
        if (pos == -1) {
            return null;
        } else {
            return pegaAccountOfferList.getPegaOfferList().get(pos);
        }
    }

    public static PegaAccountOfferList.PegaOffer getMinAndActionPegaOffer(String min, String action, String subAction, PegaAccountOfferList pegaAccountOfferList) {
        int pos = getOfferMinAndActionIndex(min, action, subAction, pegaAccountOfferList);
        if (pos == -1) {
            return null;
        } else {
            return pegaAccountOfferList.getPegaOfferList().get(pos);
        }
    }

    /**
     * Changes the stored entry in place and returns that same object. Its timestamp is left as it
     * was, so the freshness window is not extended.
     */
    public static PegaAccountOfferList.PegaOffer setOfferStatus(String min, String status, PegaAccountOfferList pegaAccountOfferList) {
        int pos = getOfferIndex(min, pegaAccountOfferList);
        if (pos == -1) {
            return null;
        }
        pegaAccountOfferList.getPegaOfferList().get(pos).setOfferStatus(status);
        return pegaAccountOfferList.getPegaOfferList().get(pos);
    }

    /**
     * Returns the newly built entry. A stored entry with the same min is removed and the new one
     * is appended, so it moves to the end of the list and gets a fresh timestamp that restarts
     * getMinPegaOffer's 30-minute window.
     */
    public static PegaAccountOfferList.PegaOffer addOffer(String min, Offer offer, PegaAccountOfferList pegaAccountOfferList) {
        PegaAccountOfferList.PegaOffer pegaOffer = new PegaAccountOfferList.PegaOffer();
        pegaOffer.setMin(min);
        pegaOffer.setOffer(offer);
        pegaOffer.setTimeStamp(Calendar.getInstance().getTime());

        int pos = getOfferIndex(min, pegaAccountOfferList);

        if (pos == -1) {
            pegaAccountOfferList.getPegaOfferList().add(pegaOffer);
        } else {
            pegaAccountOfferList.getPegaOfferList().remove(pos);
            pegaAccountOfferList.getPegaOfferList().add(pegaOffer);
        }
        return pegaOffer;
    }

    private static int getOfferIndex(String min, PegaAccountOfferList pegaAccountOfferList) {
        if (pegaAccountOfferList == null) {
            return -1;
        }
        for (int i = 0; i < pegaAccountOfferList.getPegaOfferList().size(); i++) {
            PegaAccountOfferList.PegaOffer pegaOffer = pegaAccountOfferList.getPegaOfferList().get(i);
            String pMin = pegaOffer.getMin();
            if (pMin.equals(min)) {
                return i;
            }
        }
        return -1;
    }

    private static int getOfferActionIndex(String action, String subAction, PegaAccountOfferList pegaAccountOfferList) {
        if (pegaAccountOfferList == null) {
            return -1;
        }
        for (int i = 0; i < pegaAccountOfferList.getPegaOfferList().size(); i++) {
            PegaAccountOfferList.PegaOffer pegaOffer = pegaAccountOfferList.getPegaOfferList().get(i);
            Offer offer = pegaOffer.getOffer();
            String sAction = offer.getAction();
            String subAct = offer.getSubAction();
            if (sAction.equals(action) && subAct.equals(subAction)) {
                return i;
            }
        }
        return -1;
    }

    private static int getOfferMinAndActionIndex(String min, String action, String subAction, PegaAccountOfferList pegaAccountOfferList) {
        if (pegaAccountOfferList == null) {
            return -1;
        }
        for (int i = 0; i < pegaAccountOfferList.getPegaOfferList().size(); i++) {
            PegaAccountOfferList.PegaOffer pegaOffer = pegaAccountOfferList.getPegaOfferList().get(i);
            String pMin = pegaOffer.getMin();
            Offer offer = pegaOffer.getOffer();
            String sAction = offer.getAction();
            String subAct = offer.getSubAction();
            if (pMin.equals(min) && sAction.equals(action) && subAct.equals(subAction)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stops at the first index where both parts match; for example, Enrollment with Rewards
     * matches at index 1.
     */
    public static boolean isOfferSupported(Offer offer) {
        boolean bSupported = false;
        for (int i = 0; i < supportedPairAction.length; i++) {
            if (offer.getAction().equals(supportedPairAction[i]) && offer.getSubAction().equals(supportedPairSubAction[i])) {
                bSupported = true;
                break;
            }
        }

        return bSupported;
    }

    private static String getDeepLinkPrefix() {
        String prefix = "";
        switch (GlobalLibraryValues.getBrand()) {
            case "SELNONIA":
                prefix = "selnonia";
                break;
            case "NET10":
                prefix = "net10";
                break;
            case "SIMPLE_MOBILE":
                prefix = "simple";
                break;
            case "STRAIGHT_TALK":
                prefix = "stalk";
                break;
            case "TOTAL_WIRELESS":
                prefix = "total";
                break;
        }

        return prefix;
    }

    /**
     * Returns null when the pair has no link, which includes every Engagement sub-action and any
     * unlisted action or sub-action. Only the AutoRefill link carries ESNMEID, placed as given as
     * the DEVICE_ID query value.
     */
    public static Intent getPegaAcceptDeeplink(String ESNMEID, String action, String subAction) {
        String deeplink = "";
        Intent intent = null;

        switch (action) {
            case "Enrollment":
                switch (subAction) {
                    case "Rewards":
                        deeplink = String.format("%s.myaccount://uaship/enrollAugeoRewards", getDeepLinkPrefix());
                        break;
                    case "AutoRefill":
                        deeplink = String.format("%s.myaccount://uaship/enrolAutoRefill?DEVICE_ID=%s", getDeepLinkPrefix(), ESNMEID);
                        break;
                }
                break;

            case "Engagement":
                break;
        }

        if (deeplink != "") {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        }
        return intent;
    }
}
