/*
 * Builds Airship CustomEvent objects, each with a name plus either an event value or one to three
 * string properties, and adds them to the shared Airship analytics instance. Every overload calls
 * UAirship.shared(), so Airship must already be set up when any of them is called. The two- and
 * three-property overloads also call track() on the event before passing it to addEvent.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.urbanairship.UAirship;
import com.urbanairship.analytics.CustomEvent;

public class AirshipCustomEvents {

    /**
     * The simplest form sends only the event name, with no value and no properties.
     */
    public static void createCustomEvent(String event_name) {
        CustomEvent customEvent = new CustomEvent.Builder(event_name)
                .build();
        UAirship.shared().getAnalytics().addEvent(customEvent);
    }

    public static void createCustomEvent(String event_name, String event_value) {
        // The value is passed to the builder as a String.
        CustomEvent customEvent = new CustomEvent.Builder(event_name)
                .setEventValue(event_value)
                .build();
        UAirship.shared().getAnalytics().addEvent(customEvent);
    }

    public static void createCustomEvent(String event_name, String event_property_key, String event_property_value) {
        CustomEvent customEvent = new CustomEvent.Builder(event_name)
                .addProperty(event_property_key, event_property_value)
                .build();
        UAirship.shared().getAnalytics().addEvent(customEvent);
    }

    public static void createCustomEvent(String event_name, String event_property_key, String event_property_value, String event_property_key_2, String event_property_value_2) {
        CustomEvent customEvent = new CustomEvent.Builder(event_name)
                .addProperty(event_property_key, event_property_value)
                .addProperty(event_property_key_2, event_property_value_2)
                .build();
        // The same event object goes to both track() and addEvent.
        customEvent.track();
        UAirship.shared().getAnalytics().addEvent(customEvent);
    }

    public static void createCustomEvent(String event_name, String event_property_key, String event_property_value, String event_property_key_2, String event_property_value_2, String event_property_key_3, String event_property_value_3) {
        CustomEvent customEvent = new CustomEvent.Builder(event_name).
                addProperty(event_property_key, event_property_value).
                addProperty(event_property_key_2, event_property_value_2).
                addProperty(event_property_key_3, event_property_value_3).build();
        customEvent.track();
        UAirship.shared().getAnalytics().addEvent(customEvent);
    }

    /**
     * Sends the device's service plan id, last day of service and remaining days
     * as a Current_Plan_Details event.
     * */
    public static void createAirshipEventDevice(Device device) {
        // The plan id is converted with String.valueOf, while the end date and the days remaining
        // are passed as they are. Both must already be Strings for this overload to apply.
        createCustomEvent(MyAccountUaTags.AIRSHIP_EVENT_NAME_CURRENT_PLAN_DETAILS,
                MyAccountUaTags.ITEM_VARIANT_SERVICE_PLAN_ID, String.valueOf(device.getServicePlanId()),
                MyAccountUaTags.ITEM_VARIANT_SERVICE_END_DATE, device.getLastDayService(),
                MyAccountUaTags.ITEM_VARIANT_REMAINING_DAYS, device.getDaysRemaining());



    }
}
