package app.tango.internal;

import com.welrorel.protection.model.Token;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a Token from a JSON object written by TokenSerializer or sent by the protection service.
 */
public final class TokenParser {
    private TokenParser() {
    }

    public static Token parse(JSONObject json) throws JSONException {
        return new Token(json.getString("value"), json.getLong("validitySeconds"));
    }
}
