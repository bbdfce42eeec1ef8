// Stand-in for the Urban Airship SDK: a push's payload, read from its data keys (see the KEY_ constants).
package com.urbanairship.push;

import android.os.Bundle;

import com.urbanairship.actions.ActionValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PushMessage {

    /** Every key of an Airship push starts with this prefix; other data keys are extras. */
    public static final String KEY_PREFIX = "airship_";
    /** Notification text. */
    public static final String KEY_ALERT = "airship_alert";
    /** Title of the rich message (the alert when absent). */
    public static final String KEY_TITLE = "airship_title";
    /** Id of the rich (message center) message the push carries. */
    public static final String KEY_RICH_MESSAGE_ID = "airship_rich_message_id";
    /** Body of the rich message: HTML, or an http(s) URL. */
    public static final String KEY_MESSAGE_BODY = "airship_message_body";
    /** JSON object of action name to value, e.g. {"^mc": "message id"}. */
    public static final String KEY_ACTIONS = "airship_actions";
    /** JSON array of buttons: [{"id": "..", "label": "..", "foreground": true}]. */
    public static final String KEY_BUTTONS = "airship_buttons";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = new Bundle(pushBundle);
    }

    public PushMessage(Map<String, String> data) {
        pushBundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            pushBundle.putString(entry.getKey(), entry.getValue());
        }
    }

    /** True when the data holds any Airship key. */
    public boolean isAirshipPush() {
        for (String key : pushBundle.keySet()) {
            if (key.startsWith(KEY_PREFIX)) {
                return true;
            }
        }
        return false;
    }

    public String getAlert() {
        return pushBundle.getString(KEY_ALERT);
    }

    public String getTitle() {
        return pushBundle.getString(KEY_TITLE);
    }

    public String getRichPushMessageId() {
        return pushBundle.getString(KEY_RICH_MESSAGE_ID);
    }

    public String getMessageBody() {
        return pushBundle.getString(KEY_MESSAGE_BODY);
    }

    public Map<String, ActionValue> getActions() {
        Map<String, ActionValue> actions = new HashMap<>();
        String json = pushBundle.getString(KEY_ACTIONS);
        if (json == null) {
            return actions;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                actions.put(name, new ActionValue(object.isNull(name) ? null : object.get(name)));
            }
        } catch (Exception e) {
            // a malformed actions value carries no actions
        }
        return actions;
    }

    /** Each button as {id, label, foreground ("true"/"false")}. */
    public List<String[]> getButtons() {
        List<String[]> buttons = new ArrayList<>();
        String json = pushBundle.getString(KEY_BUTTONS);
        if (json == null) {
            return buttons;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject button = array.getJSONObject(i);
                String id = button.getString("id");
                buttons.add(new String[]{id, button.optString("label", id), String.valueOf(button.optBoolean("foreground", true))});
            }
        } catch (Exception e) {
            // a malformed buttons value carries no buttons
        }
        return buttons;
    }

    /** The data keys that are not Airship keys. */
    public Bundle getExtras() {
        Bundle extras = new Bundle();
        for (String key : pushBundle.keySet()) {
            if (!key.startsWith(KEY_PREFIX)) {
                extras.putString(key, pushBundle.getString(key));
            }
        }
        return extras;
    }

    public Bundle getPushBundle() {
        return new Bundle(pushBundle);
    }

    @Override
    public String toString() {
        List<String> keys = new ArrayList<>(pushBundle.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder("PushMessage{");
        for (String key : keys) {
            text.append(key).append('=').append(pushBundle.getString(key)).append(", ");
        }
        return text.append('}').toString();
    }
}
