package app.tango.internal;

import app.tango.protection.ProtectionRequest;

import com.welrorel.protection.functional.Attempt;
import com.welrorel.protection.functional.Mapper;
import com.welrorel.protection.functional.Maybe;
import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.Supplier;
import com.welrorel.protection.functional.ThrowingFunction;
import com.welrorel.protection.model.DebugKey;
import com.welrorel.protection.model.Expiring;
import com.welrorel.protection.model.InternalFailureException;
import com.welrorel.protection.model.NetworkFailureException;
import com.welrorel.protection.model.ProtectionException;
import com.welrorel.protection.model.Token;
import com.welrorel.protection.model.TokenRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Asks the protection service for a token: posts the signed request with the device values and
 * reads the token from the answer. A failure comes back as an error result valid for the delay
 * the failure names (none by default), so the next fetch tries again.
 */
public final class ProtectionClient implements Mapper<Maybe<Token>, Expiring<Attempt<Token, ProtectionException>>> {
    private final ThrowingFunction<ProtectionRequest, HttpResult, IOException> http;
    private final URL url;
    private final Mapper<TokenRequest, JSONObject> signer;
    private final Supplier<Long> clock;
    private final Map<String, String> deviceValues;

    private ProtectionClient(ThrowingFunction<ProtectionRequest, HttpResult, IOException> http, URL url,
            Mapper<TokenRequest, JSONObject> signer, Supplier<Long> clock, Map<String, String> deviceValues) {
        this.http = http;
        this.url = url;
        this.signer = signer;
        this.clock = clock;
        this.deviceValues = deviceValues;
    }

    public static Mapper<Maybe<Token>, Expiring<Attempt<Token, ProtectionException>>> create(Executor executor,
            ThrowingFunction<ProtectionRequest, HttpResult, IOException> http, URL url, RequestContext context,
            Mapper<TokenRequest, JSONObject> signer, Supplier<Long> clock, Receiver<String> logger,
            Maybe<DebugKey> debugKey, Map<String, String> deviceValues, JavaScriptEvaluator evaluator,
            JavaScriptMinimizer minimizer, Maybe<SecureModeProvider> secureMode) {
        return new ProtectionClient(http, url, signer, clock, deviceValues);
    }

    @Override
    public Expiring<Attempt<Token, ProtectionException>> map(Maybe<Token> current) {
        long start = clock.get();
        try {
            JSONObject body = signer.map(new TokenRequest(current));
            for (Map.Entry<String, String> entry : deviceValues.entrySet()) {
                body.put(entry.getKey(), entry.getValue());
            }
            HttpResult result = http.apply(ProtectionRequest.createWithBody(url, Collections.<String, String>emptyMap(),
                    body.toString()));
            if (!result.successful) {
                return failure(new InternalFailureException(new IOException(String.valueOf(result.statusCode)),
                        clock.get()), start);
            }
            Token token = TokenParser.parse(new JSONObject(result.body));
            return new Expiring<>(Attempt.<Token, ProtectionException>of(token), start,
                    TimeUnit.SECONDS.toMillis(token.validitySeconds));
        } catch (IOException e) {
            return failure(new NetworkFailureException(e, clock.get()), start);
        } catch (JSONException e) {
            return failure(new InternalFailureException(e, clock.get()), start);
        }
    }

    private static Expiring<Attempt<Token, ProtectionException>> failure(ProtectionException e, long start) {
        return new Expiring<>(Attempt.<Token, ProtectionException>ofError(e), start, e.detail.orElse(0L));
    }
}
