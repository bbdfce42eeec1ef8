// Stand-in for the Urban Airship SDK: analytics that keep every tracked event and screen in memory.
package com.urbanairship.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {

    private final List<CustomEvent> events = new ArrayList<>();
    private final List<String> screens = new ArrayList<>();

    public synchronized void addEvent(CustomEvent event) {
        events.add(event);
    }

    public synchronized void trackScreen(String screen) {
        screens.add(screen);
    }

    /** Events in the order they were added. */
    public synchronized List<CustomEvent> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** Screens in the order they were tracked. */
    public synchronized List<String> getScreens() {
        return Collections.unmodifiableList(new ArrayList<>(screens));
    }
}
