package app.tango.internal;

import com.welrorel.protection.model.SharedKey;
import com.welrorel.protection.model.TokenRequest;

import app.tango.protection.CharsetConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a token request into the JSON document sent to the protection service, signed with the
 * shared key: the signature is the SHA-256 digest of the key followed by the request text.
 */
public final class RequestSigner {
    private RequestSigner() {
    }

    public static JSONObject sign(SharedKey key, TokenRequest request) {
        try {
            JSONObject json = new JSONObject();
            if (request.current.isPresent()) {
                json.put("current", TokenSerializer.toJson(request.current.orElseThrow()));
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(key.key.getBytes(CharsetConstants.charset));
            digest.update(json.toString().getBytes(CharsetConstants.charset));
            return json.put("signature", HexEncoder.toHexString(digest.digest()));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
