package app.tango.internal;

import com.welrorel.protection.model.Token;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a Token as a JSON object, in the form TokenParser reads back.
 */
public final class TokenSerializer {
    private TokenSerializer() {
    }

    public static JSONObject toJson(Token token) {
        try {
            return new JSONObject().put("value", token.value).put("validitySeconds", token.validitySeconds);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
