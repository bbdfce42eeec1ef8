/*
 * Obtains a token in two HTTP round trips. A GET to the endpoint carries the encoded current token
 * as one query parameter, and the challenge parsed from it, the device info and the response's
 * session data feed solutionBuilder, then challengeSolver, then solutionSigner. A POST then
 * carries the signed solution, session info and device and environment signals, and the token
 * parsed from its response goes to tokenListener and is wrapped with the request start time and
 * its lifetime. create wires fixed parsers and request factories through build, and protection
 * runs fetch, which turns what requestToken produces into a result through two mapper singletons.
 * Header maps and a shared error are built once in the static initializer from decoded strings.
 */
package app.tango.security;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Requests a challenge from the token endpoint, answers it and exchanges the answer for a protection token.
 */
public final class ProtectionTokenService implements com.welrorel.protection.functional.access$100 {
    /**
     * Shared step counters for the two decode helpers; each update keeps the value in 0..127 by
     * taking it modulo 128.
     */
    private static int decodeCounter;
    private static int decodeState = 1;
    /**
     * Package-visible step counter that many methods here advance by a fixed amount and reduce
     * modulo 128, alternating with flowState.
     */
    static int flowCounter = 1;
    /**
     * Assigned in initDecoderKeys; decodeKeyed XORs it with a constant before preparing its buffer
     * and also passes it unchanged to the per-character step.
     */
    private static long decodeKey;
    /**
     * Assigned in initDecoderKeys; decodeMasked maps each of its characters and then copies a
     * slice of the mapped table starting at the requested offset.
     */
    private static char[] decodeTable;
    /**
     * One second, that is 1000 milliseconds, the retry delay attached when a challenge or token
     * payload fails to parse.
     */
    private static final long DEFAULT_RETRY_MILLIS;
    /**
     * Two fixed entries built once in the static initializer; withHost adds the host entry per
     * request, so this map never carries a host.
     */
    private static final Map<String, String> GET_HEADERS;
    /**
     * Every entry of GET_HEADERS followed by one more fixed entry, so POST requests send the GET
     * headers too.
     */
    private static final Map<String, String> POST_HEADERS;
    /**
     * Built once and reused as the cause whenever a freshly fetched token fails the freshness
     * check in requestToken.
     */
    private static final IOException STALE_TOKEN_ERROR;
    /**
     * Counterpart of flowCounter; methods write one from the other plus a constant, reduced modulo
     * 128.
     */
    static int flowState;
    /**
     * Given the challenge's protection field and the built solution, returns the bytes that
     * solutionSigner signs together with that solution.
     */
    private final com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$protection$1, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[]> challengeSolver;
    /**
     * Read once per token request, before the challenge GET, and fed into the solution input.
     */
    private final com.welrorel.protection.functional.setSubclassErrorHandlingOn<com.welrorel.protection.model.getToken> deviceInfoSupplier;
    /**
     * Built in build by wrapping TokenRequestSerializer.INSTANCE with BodyEncoders, and encodes
     * the token request sent by POST.
     */
    private final com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$3, com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$3>> tokenRequestEncoder;
    /**
     * Sends both the challenge GET and the token POST; an IOException from either ends in a
     * NetworkFailureException.
     */
    private final com.welrorel.protection.functional.lambda$protection$4<HttpRequest, HttpResponse, IOException> httpClient;
    private final com.welrorel.protection.functional.lambda$protection$4<JsonPayload, com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException> tokenParser;
    private final com.welrorel.protection.functional.lambda$protection$4<JsonPayload, com.welrorel.protection.model.protection, PayloadParseException> challengeParser;
    /**
     * Read for the request start time, the freshness check and the timestamps carried by failure
     * exceptions; its values are combined with durations converted to milliseconds.
     */
    private final com.welrorel.protection.functional.setSubclassErrorHandlingOn<Long> clock;
    /**
     * Turns the encoded token request into the POST; in build it is a TokenRequestFactory around
     * the POST factory and the service URL.
     */
    private final com.welrorel.protection.functional.access$100<com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$3>, HttpRequest> tokenRequestFactory;
    /**
     * Receives the value TokenValueFunction extracts from each successfully parsed token.
     */
    private final com.welrorel.protection.functional.Receiver<String> tokenListener;
    /**
     * Turns the query URL into the challenge request; create supplies GetRequestFunction, so it is
     * a GET there.
     */
    private final com.welrorel.protection.functional.access$100<URL, HttpRequest> challengeRequestFactory;
    /**
     * Wraps the serializer passed to the constructor with BodyEncoders, so callers pass only the
     * serializer.
     */
    private final com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$2, com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$2>> challengeRequestEncoder;
    /**
     * Obtained from the service URL through UriConverter; requestToken appends the challenge query
     * parameter to it.
     */
    private final URI endpoint;
    private final com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.internalFailureToken> sessionInfo;
    private final com.welrorel.protection.functional.access$100<com.welrorel.protection.model.createDefaultErrorHandlerMap, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6> solutionBuilder;
    private final com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[], com.welrorel.protection.model.BuildConfig> solutionSigner;
    /**
     * Opens a scope around the challenge phase only; requestToken closes it before signing, on
     * success and on failure alike.
     */
    private final OperationTracker operationTracker;
    /**
     * Mapped through the device and environment signal functions to give the two optional signal
     * values placed in the token request.
     */
    private final com.welrorel.protection.functional.isSubclassErrorHandlingOn<CollectorContext> collectorContext;

    static {
        // Must run before any decodeKeyed call below, because decoding reads decodeKey and
        // decodeTable.
        initDecoderKeys();
        // TimeUnit conversion: 1 second becomes 1000 milliseconds.
        DEFAULT_RETRY_MILLIS = TimeUnit.SECONDS.toMillis(1L);
        Map.Entry[] entries = new Map.Entry[2];
        int i = 1 - View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] decoded = new Object[1];
        decodeKeyed("", i, decoded);
        String s = ((String) decoded[0]).intern();
        double quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int i1 = 1 - (quartSecDegrees > 0.0 ? 1 : quartSecDegrees == 0.0 ? 0 : -1);
        Object[] decoded1 = new Object[1];
        decodeKeyed("",
                i1, decoded1);
        // First GET header: name and value are both decoded and interned once here.
        entries[0] = MapUtils.entry(s, ((String) decoded1[0]).intern());
        int i2 = -TextUtils.lastIndexOf("", '0');
        Object[] decoded2 = new Object[1];
        decodeKeyed("",
                i2, decoded2);
        entries[1] = MapUtils.entry(((String) decoded2[0]).intern(), "");
        // The two entries become the shared GET header map.
        GET_HEADERS = MapUtils.ofEntries(entries);
        Iterable[] iterables = new Iterable[2];
        iterables[0] = GET_HEADERS.entrySet();
        int i3 = -MotionEvent.axisFromString("");
        Object[] decoded3 = new Object[1];
        decodeKeyed("", i3, decoded3);
        String s1 = ((String) decoded3[0]).intern();
        int i4 = 1 - View.resolveSize(0, 0);
        Object[] decoded4 = new Object[1];
        decodeKeyed("", i4, decoded4);
        // POST headers are the GET entry set followed by one more decoded entry; the joined
        // iterables are turned back into a map.
        iterables[1] = Collections.singleton(MapUtils.entry(s1, ((String) decoded4[0]).intern()));
        POST_HEADERS = MapUtils.fromEntries(com.welrorel.protection.functional.addErrorHandler.Protection(iterables));
        int i5 = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1;
        Object[] decoded5 = new Object[1];
        decodeKeyed("",
                i5, decoded5);
        String s2 = ((String) decoded5[0]).intern();
        // The decoded message is fixed for the process; every stale-token failure shares this one
        // exception as its cause.
        STALE_TOKEN_ERROR = new IOException(s2);
        int i6 = flowCounter + 79;
        flowState = i6 % 128;
        int i7 = i6 % 2;
    }

    /**
     * Entry point as a function: the argument is the optional current token, and the result is
     * whatever fetch builds from it.
     */
    @Override // com.welrorel.protection.functional.access$100
    public final Object protection(Object obj) {
        int i = flowCounter + 87;
        flowState = i % 128;
        int i1 = i % 2 != 0 ? 0 : 1;
        com.welrorel.protection.functional.isSubclassErrorHandlingOn currentToken = (com.welrorel.protection.functional.isSubclassErrorHandlingOn) obj;
        if (i1 != 1) {
            fetch(currentToken);
            ((Object) null).hashCode();
            throw null;
        }
        return fetch(currentToken);
    }

    /**
     * Public factory: passes GetRequestFunction and PostRequestFunction as the request factories,
     * so the challenge goes out as a GET and the token request as a POST, then returns the service
     * as a function from optional current token to result.
     */
    public static com.welrorel.protection.functional.access$100<com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.accept>, com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException>>> create(com.welrorel.protection.functional.setSubclassErrorHandlingOn<com.welrorel.protection.model.getToken> deviceInfoSupplier,
            com.welrorel.protection.functional.lambda$protection$4<HttpRequest, HttpResponse, IOException> httpClient,
            URL url,
            com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$protection$1, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[]> challengeSolver,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$2, JsonPayload> challengeRequestSerializer,
            com.welrorel.protection.functional.setSubclassErrorHandlingOn<Long> clock,
            com.welrorel.protection.functional.Receiver<String> tokenListener,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.internalFailureToken> sessionInfo,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.createDefaultErrorHandlerMap, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6> solutionBuilder,
            com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[], com.welrorel.protection.model.BuildConfig> solutionSigner,
            OperationTracker operationTracker,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<CollectorContext> collectorContext) {
        int i = flowCounter + 93;
        flowState = i % 128;
        int i1 = i % 2;
        com.welrorel.protection.functional.access$100<com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.accept>, com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException>>> service = build(deviceInfoSupplier,
                httpClient, url, challengeSolver, GetRequestFunction.INSTANCE,
                PostRequestFunction.INSTANCE, challengeRequestSerializer, clock, tokenListener, sessionInfo, solutionBuilder, solutionSigner, operationTracker, collectorContext);
        int i2 = flowCounter + 75;
        flowState = i2 % 128;
        if ((i2 % 2 != 0 ? 91 : 49) == 91) {
            ((Object) null).hashCode();
            throw null;
        }
        return service;
    }

    /**
     * Each GET gets GET_HEADERS plus an entry holding the URL's host.
     */
    private static HttpRequest createGetRequest(URL url) {
        int i = flowState + 115;
        flowCounter = i % 128;
        HttpRequest request;
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            request = HttpRequest.create(url, withHost(GET_HEADERS, url));
            int i1 = 19 / 0;
        } else {
            request = HttpRequest.create(url, withHost(GET_HEADERS, url));
        }
        int i1 = flowState + 9;
        flowCounter = i1 % 128;
        int i2 = i1 % 2;
        return request;
    }

    /**
     * Sends body.ErrorHandler as the request body, with POST_HEADERS plus the URL's host.
     */
    static HttpRequest createPostRequest(URL url, com.welrorel.protection.model.addErrorHandler body) {
        int i = flowState + 105;
        flowCounter = i % 128;
        int i1 = i % 2;
        HttpRequest request = HttpRequest.createWithBody(url, withHost(POST_HEADERS, url),
                body.ErrorHandler);
        int i2 = flowCounter + 3;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return request;
    }

    /**
     * Fixes the token request serializer and both response parsers, wraps the POST factory with
     * the service URL in a TokenRequestFactory, and converts the same URL to the endpoint URI, so
     * the challenge and token requests share one base address.
     */
    private static com.welrorel.protection.functional.access$100<com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.accept>, com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException>>> build(com.welrorel.protection.functional.setSubclassErrorHandlingOn<com.welrorel.protection.model.getToken> deviceInfoSupplier,
            com.welrorel.protection.functional.lambda$protection$4<HttpRequest, HttpResponse, IOException> httpClient,
            URL url,
            com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$protection$1, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[]> challengeSolver,
            com.welrorel.protection.functional.access$100<URL, HttpRequest> getRequestFactory,
            com.welrorel.protection.functional.ErrorHandler<URL, com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$3>, HttpRequest> postRequestFactory,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$2, JsonPayload> challengeRequestSerializer,
            com.welrorel.protection.functional.setSubclassErrorHandlingOn<Long> clock,
            com.welrorel.protection.functional.Receiver<String> tokenListener,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.internalFailureToken> sessionInfo,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.createDefaultErrorHandlerMap, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6> solutionBuilder,
            com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[], com.welrorel.protection.model.BuildConfig> solutionSigner,
            OperationTracker operationTracker,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<CollectorContext> collectorContext) {
        ProtectionTokenService service = new ProtectionTokenService(challengeSolver, deviceInfoSupplier, clock, BodyEncoders.wrap(TokenRequestSerializer.INSTANCE), httpClient,
                TokenResponseParser.INSTANCE, ChallengeResponseParser.INSTANCE,
                new TokenRequestFactory(postRequestFactory, url), tokenListener, getRequestFactory, challengeRequestSerializer,
                (URI) com.welrorel.protection.functional.lambda$handleToken$5.Protection(UriConverter.INSTANCE, url), sessionInfo, solutionBuilder,
                solutionSigner, operationTracker, collectorContext);
        int i = flowState + 111;
        flowCounter = i % 128;
        int i1 = i % 2;
        return service;
    }

    /**
     * Applies a two-argument request factory to the URL and body and returns the request it
     * builds.
     */
    static HttpRequest applyRequestFactory(com.welrorel.protection.functional.ErrorHandler requestFactory, URL url,
            com.welrorel.protection.model.addErrorHandler body) {
        int i = flowCounter + 111;
        flowState = i % 128;
        int i1 = i % 2 != 0 ? 0 : 1;
        HttpRequest request = (HttpRequest) requestFactory.getToken(url, body);
        if (i1 != 1) {
            throw null;
        }
        int i2 = flowState + 111;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        return request;
    }

    /**
     * Stores every collaborator as given except the challenge serializer, which is wrapped by
     * BodyEncoders at assignment.
     */
    private ProtectionTokenService(com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$protection$1, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[]> challengeSolver,
            com.welrorel.protection.functional.setSubclassErrorHandlingOn<com.welrorel.protection.model.getToken> deviceInfoSupplier,
            com.welrorel.protection.functional.setSubclassErrorHandlingOn<Long> clock,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$3, com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$3>> tokenRequestEncoder,
            com.welrorel.protection.functional.lambda$protection$4<HttpRequest, HttpResponse, IOException> httpClient,
            com.welrorel.protection.functional.lambda$protection$4<JsonPayload, com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException> tokenParser,
            com.welrorel.protection.functional.lambda$protection$4<JsonPayload, com.welrorel.protection.model.protection, PayloadParseException> challengeParser,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$3>, HttpRequest> tokenRequestFactory,
            com.welrorel.protection.functional.Receiver<String> tokenListener,
            com.welrorel.protection.functional.access$100<URL, HttpRequest> challengeRequestFactory,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$2, JsonPayload> challengeRequestSerializer,
            URI endpoint,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.internalFailureToken> sessionInfo,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.createDefaultErrorHandlerMap, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6> solutionBuilder,
            com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[], com.welrorel.protection.model.BuildConfig> solutionSigner,
            OperationTracker operationTracker,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<CollectorContext> collectorContext) {
        this.challengeSolver = challengeSolver;
        this.deviceInfoSupplier = deviceInfoSupplier;
        this.tokenRequestEncoder = tokenRequestEncoder;
        this.httpClient = httpClient;
        this.tokenParser = tokenParser;
        this.challengeParser = challengeParser;
        this.clock = clock;
        this.tokenRequestFactory = tokenRequestFactory;
        this.tokenListener = tokenListener;
        this.challengeRequestFactory = challengeRequestFactory;
        this.challengeRequestEncoder = BodyEncoders.wrap(challengeRequestSerializer);
        this.endpoint = endpoint;
        this.sessionInfo = sessionInfo;
        this.solutionBuilder = solutionBuilder;
        this.solutionSigner = solutionSigner;
        this.operationTracker = operationTracker;
        this.collectorContext = collectorContext;
    }

    /**
     * Runs a TokenRequestTask for this service on the current token under a wrapper given
     * ProtectionException.class, then passes the outcome through FailureResultMapper and
     * ResultMapper to get the returned result.
     */
    private com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException>> fetch(com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.accept> currentToken) {
        com.welrorel.protection.model.lambda$handleToken$5 result = (com.welrorel.protection.model.lambda$handleToken$5) ((com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6) com.welrorel.protection.functional.lambda$protection$3.Protection(new TokenRequestTask(this),
                com.welrorel.protection.model.ProtectionException.class).protection(currentToken))
                .protection(FailureResultMapper.INSTANCE).ErrorHandler(ResultMapper.INSTANCE);
        int i = flowCounter + 87;
        flowState = i % 128;
        if ((i % 2 != 0 ? 0 : 1) == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Rebuilds the result with its token value wrapped by
     * lambda$createDefaultErrorHandlerMap$6.protection, keeping its Protection and ErrorHandler
     * fields unchanged.
     */
    private static com.welrorel.protection.model.lambda$handleToken$5 wrapSuccess(com.welrorel.protection.model.lambda$handleToken$5 result) {
        com.welrorel.protection.model.lambda$handleToken$5 wrapped = new com.welrorel.protection.model.lambda$handleToken$5<>(com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6.protection(result.getToken()),
                result.Protection, result.ErrorHandler);
        int i = flowCounter + 111;
        flowState = i % 128;
        int i1 = i % 2;
        return wrapped;
    }

    /**
     * Converts a ProtectionException into a result through lambda$protection$0.protection.
     */
    static com.welrorel.protection.model.lambda$handleToken$5 wrapFailure(com.welrorel.protection.model.ProtectionException protectionException) {
        int i = flowCounter + 45;
        flowState = i % 128;
        if ((i % 2 != 0 ? 69 : 40) != 40) {
            com.welrorel.protection.model.lambda$protection$0.protection(protectionException);
            ((Object) null).hashCode();
            throw null;
        }
        return com.welrorel.protection.model.lambda$protection$0.protection(protectionException);
    }

    private com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.model.accept> requestToken(com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.accept> currentToken)
            throws com.welrorel.protection.model.ProtectionException {
        // Taken before any network call, so the stored start time and the token lifetime measure
        // from when the request began.
        long requestStartedAt = clock.getToken().longValue();
        IOException networkError;
        // The labelled blocks funnel failures: a PayloadParseException jumps to the
        // InternalFailureException at the end of parseFailure, an IOException to the
        // NetworkFailureException at the end of networkFailure; other exceptions propagate
        // unchanged.
        networkFailure: {
            PayloadParseException parseError;
            parseFailure: {
                OperationTracker.Scope scope;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // The scope opened here covers the GET, parsing and solving, and is closed in
                    // both paths below.
                    scope = operationTracker.begin(com.welrorel.protection.model.access$100.Receiver);
                } catch (IOException ioException) {
                    networkError = ioException;
                    break networkFailure;
                } catch (PayloadParseException parseException) {
                    parseError = parseException;
                    break parseFailure;
                }
                int i;
                com.welrorel.protection.model.protection challenge;
                com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6 solution;
                byte[] solutionBytes;
                try {
                    com.welrorel.protection.model.getToken deviceInfo = deviceInfoSupplier.getToken();
                    // The current token is wrapped in a challenge request and encoded; the encoded
                    // form's ErrorHandler field becomes the single query parameter value.
                    com.welrorel.protection.model.values challengeRequest = (com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$2>) challengeRequestEncoder.protection(new com.welrorel.protection.model.lambda$protection$2(currentToken));
                    com.welrorel.protection.functional.access$100<URL, HttpRequest> requestFactory = this.challengeRequestFactory;
                    URI uri = endpoint;
                    i = 1;
                    int[] maskData = {};
                    Object[] decoded = new Object[1];
                    decodeMasked(true, "", maskData, decoded);
                    // The query URL is the endpoint plus one parameter whose name is decoded here.
                    HttpRequest request = requestFactory.protection(QueryUrls.build(uri,
                            Collections.singletonMap(((String) decoded[0]).intern(), challengeRequest.ErrorHandler)));
                    HttpResponse response = httpClient.BuildConfig(request);
                    // bodyOrThrow raises an InternalFailureException for a non-success status
                    // before any parsing happens.
                    challenge = challengeParser.BuildConfig(new JsonPayload(bodyOrThrow(response)));
                    // The solution input joins the device info read above, the session data from
                    // the GET response and the parsed challenge.
                    com.welrorel.protection.model.createDefaultErrorHandlerMap solutionInput = new com.welrorel.protection.model.createDefaultErrorHandlerMap(deviceInfo,
                            response.sessionData, challenge);
                    solution = solutionBuilder.protection(solutionInput);
                    solutionBytes = challengeSolver.getToken(challenge.protection, solution);
                } catch (Throwable failure) {
                    try {
                        throw failure;
                    } catch (Throwable rethrown) {
                        try {
                            scope.close();
                        } catch (Throwable closeFailure) {
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                failure.addSuppressed(closeFailure);
                            } catch (IOException ioException) {
                                networkError = ioException;
                                break networkFailure;
                            } catch (PayloadParseException parseException) {
                                parseError = parseException;
                                break parseFailure;
                            }
                        }
                        try {
                            throw rethrown;
                        } catch (IOException ioException) {
                            networkError = ioException;
                            break networkFailure;
                        } catch (PayloadParseException parseException) {
                            parseError = parseException;
                            break parseFailure;
                        }
                    }
                }
                com.welrorel.protection.model.lambda$handleToken$5 result;
                try {
                    // Closing here, before signing and the POST, keeps the tracked operation
                    // limited to the challenge phase.
                    scope.close();
                    com.welrorel.protection.model.BuildConfig signedSolution = solutionSigner.getToken(solution, solutionBytes);
                    // Both signal values come from the collector context through the function
                    // singletons, which call the static collectors of this class.
                    com.welrorel.protection.functional.isSubclassErrorHandlingOn deviceSignals = collectorContext.Protection(DeviceSignalsFunction.INSTANCE);
                    com.welrorel.protection.functional.isSubclassErrorHandlingOn environmentSignals = collectorContext.Protection(EnvironmentSignalsFunction.INSTANCE);
                    // The token request joins the challenge's getToken field, the signed solution,
                    // session info and both signal values.
                    com.welrorel.protection.model.addErrorHandler tokenRequest = tokenRequestEncoder.protection(new com.welrorel.protection.model.lambda$protection$3(challenge.getToken,
                            signedSolution, sessionInfo, deviceSignals, environmentSignals));
                    HttpResponse response = httpClient.BuildConfig(tokenRequestFactory.protection(tokenRequest));
                    com.welrorel.protection.model.accept token = tokenParser.BuildConfig(new JsonPayload(bodyOrThrow(response)));
                    // The listener receives the token's value before the freshness check, so it
                    // sees the value even when the check then fails.
                    token.BuildConfig.Protection(TokenValueFunction.INSTANCE).protection(tokenListener);
                    // The lifetime is given in seconds and converted here; for example 300 seconds
                    // becomes 300000 milliseconds, counted from requestStartedAt.
                    result = new com.welrorel.protection.model.lambda$handleToken$5<>(token, requestStartedAt,
                            TimeUnit.SECONDS.toMillis(token.getToken));
                    // The result is checked against a fresh clock reading; when BuildConfig
                    // returns false the token is reported as a network failure with
                    // STALE_TOKEN_ERROR as its cause.
                    if ((result.BuildConfig(clock.getToken().longValue()) ? 44 : 21) == 21) {
                        throw new com.welrorel.protection.model.NetworkFailureException(STALE_TOKEN_ERROR,
                                clock.getToken().longValue());
                    }
                } catch (IOException ioException) {
                    networkError = ioException;
                    break networkFailure;
                } catch (PayloadParseException parseException) {
                    parseError = parseException;
                    break parseFailure;
                }
                int i1 = flowState + 77;
                flowCounter = i1 % 128;
                if ((i1 % 2 == 0 ? 0 : i) != 0) {
                    return result;
                }
                try {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        ((Object) null).hashCode();
                        throw null;
                    } catch (IOException ioException) {
                        networkError = ioException;
                        break networkFailure;
                    } catch (PayloadParseException parseException) {
                        parseError = parseException;
                    }
                } catch (Throwable failure) {
                    throw failure;
                }
            }
            // Parse failures carry the current time and a retry delay of DEFAULT_RETRY_MILLIS,
            // that is 1000 milliseconds.
            throw new com.welrorel.protection.model.InternalFailureException(parseError,
                    clock.getToken().longValue(),
                    com.welrorel.protection.functional.isSubclassErrorHandlingOn.Protection(Long.valueOf(DEFAULT_RETRY_MILLIS)));
        }
        // Network failures carry only the cause and the current time, with no retry delay.
        throw new com.welrorel.protection.model.NetworkFailureException(networkError,
                clock.getToken().longValue());
    }

    /**
     * Builds device signals from CollectorContext.current() with a new DeviceSignalsBuilder.
     */
    static DeviceSignals collectDeviceSignals() {
        DeviceSignals signals = new DeviceSignalsBuilder()
                .build(CollectorContext.current());
        int i = flowState + 23;
        flowCounter = i % 128;
        int i1 = i % 2;
        return signals;
    }

    /**
     * Environment signals come from the static EnvironmentSignalsBuilder.build on
     * CollectorContext.current().
     */
    static EnvironmentSignals collectEnvironmentSignals() {
        new EnvironmentSignalsBuilder();
        EnvironmentSignals signals = EnvironmentSignalsBuilder.build(CollectorContext.current());
        int i = flowCounter + 17;
        flowState = i % 128;
        if ((i % 2 != 0 ? 14 : 22) != 22) {
            ((Object) null).hashCode();
            throw null;
        }
        return signals;
    }

    /**
     * Returns the token's ErrorHandler field.
     */
    static String extractValue(com.welrorel.protection.model.handleToken token) {
        int i = flowCounter + 23;
        flowState = i % 128;
        int i1 = i % 2 != 0 ? 73 : 98;
        String value = token.ErrorHandler;
        if (i1 != 98) {
            throw null;
        }
        int i2 = flowCounter + 117;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return value;
    }

    // Returns the body of a successful response; otherwise fails with the retry delay taken from the headers.
    private String bodyOrThrow(HttpResponse response) throws com.welrorel.protection.model.InternalFailureException {
        // A successful response returns its body unchanged; only failures reach the header parsing
        // below.
        boolean successful = response.isSuccessful;
        int i = 0;
        if ((successful ? 0 : 1) != 1) {
            int i1 = flowState + 25;
            flowCounter = i1 % 128;
            if (i1 % 2 == 0) {
                String body = response.body;
                throw null;
            }
            String body = response.body;
            int i2 = flowState + 105;
            flowCounter = i2 % 128;
            if ((i2 % 2 == 0 ? 1 : i) == 1) {
                ((Object) null).hashCode();
                throw null;
            }
            return body;
        }
        // The retry hint is read from the values listed under one decoded header name; a missing
        // header gives an empty list, so the hint is then absent.
        Map headers = response.headers;
        int[] maskData = {};
        Object[] decoded = new Object[1];
        decodeMasked(true, "", maskData, decoded);
        // The header values are filtered by HeaderPrefixPredicate, reduced to a value by
        // HeaderValueFunction and parsed by LongParseFunction, giving an optional number.
        com.welrorel.protection.functional.isSubclassErrorHandlingOn retryAfter = com.welrorel.protection.functional.protection.protection((Iterable) com.welrorel.protection.functional.isSubclassErrorHandlingOn.BuildConfig(headers.get(((String) decoded[0])
                .intern())).protection(Collections.emptyList()), HeaderPrefixPredicate.INSTANCE)
                .Protection(HeaderValueFunction.INSTANCE).ErrorHandler(LongParseFunction.INSTANCE);
        TimeUnit unit = TimeUnit.SECONDS;
        // The hint counts seconds and becomes milliseconds here; a hint of 30 gives 30000.
        com.welrorel.protection.functional.isSubclassErrorHandlingOn retryAfterMillis = retryAfter.Protection(new DurationToMillis(unit));
        StringBuilder builder = new StringBuilder();
        int i1 = 1 - Color.red(0);
        Object[] decoded1 = new Object[1];
        decodeKeyed("",
                i1, decoded1);
        // The message is a decoded prefix followed by the HTTP status code.
        String message = builder.append(((String) decoded1[0]).intern()).append(response.status).toString();
        IOException error = new IOException(message);
        long now = clock.getToken().longValue();
        // The failure carries the current time and the optional retry delay, which stays absent
        // when no usable header value was found.
        throw new com.welrorel.protection.model.InternalFailureException(error, now, retryAfterMillis);
    }

    /**
     * True when the string starts with a decoded prefix; both parity branches decode the same
     * arguments, so the choice of branch does not change the result.
     */
    static Boolean hasExpectedPrefix(String str) {
        int i = flowState + 87;
        flowCounter = i % 128;
        Object prefix;
        if ((i % 2 == 0 ? 82 : 65) != 65) {
            int[] maskData = {};
            Object[] decoded = new Object[1];
            decodeMasked(false, "", maskData, decoded);
            prefix = decoded[0];
        } else {
            int[] maskData = {};
            Object[] decoded = new Object[1];
            decodeMasked(false, "", maskData, decoded);
            prefix = decoded[0];
        }
        return str.startsWith(((String) prefix).intern());
    }

    /**
     * 61 is the code of '='. "a=5" gives "5"; with no '=' indexOf returns -1, the start becomes 0
     * and the whole string comes back.
     */
    static String valueAfterEquals(String str) {
        int i = flowCounter + 119;
        flowState = i % 128;
        int i1 = i % 2;
        String value = str.substring(str.indexOf(61) + 1);
        int i2 = flowCounter + 125;
        flowState = i2 % 128;
        if ((i2 % 2 != 0 ? 51 : 19) == 51) {
            throw null;
        }
        return value;
    }

    /**
     * Parses a decimal long into a present optional; "42" gives 42, while "4.2", " 42", an
     * out-of-range value or null all raise NumberFormatException and give an empty optional.
     */
    private static com.welrorel.protection.functional.isSubclassErrorHandlingOn toOptionalLong(String str) {
        int i = flowState + 43;
        flowCounter = i % 128;
        int i1 = i % 2;
        com.welrorel.protection.functional.isSubclassErrorHandlingOn parsed;
        try {
            parsed = com.welrorel.protection.functional.isSubclassErrorHandlingOn.Protection(Long.valueOf(Long.parseLong(str)));
        } catch (NumberFormatException e) {
            return com.welrorel.protection.functional.isSubclassErrorHandlingOn.getToken();
        }
        int i2 = flowCounter + 75;
        flowState = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return parsed;
    }

    // Adds an entry carrying the URL's host to the given headers.
    private static Map<String, String> withHost(Map<String, String> headers, URL url) {
        int i = flowCounter + 13;
        flowState = i % 128;
        Iterable merged;
        if ((i % 2 != 0 ? 0 : 1) != 1) {
            Iterable[] iterables = new Iterable[3];
            iterables[0] = headers.entrySet();
            // URL.getHost excludes the port, so a URL on port 8443 still yields only the host
            // name.
            int i1 = View.resolveSize(1, 0) + 1;
            Object[] decoded = new Object[1];
            decodeKeyed("", i1, decoded);
            iterables[1] = Collections.singleton(MapUtils.entry(((String) decoded[0]).intern(),
                    url.getHost()));
            merged = com.welrorel.protection.functional.addErrorHandler.Protection(iterables);
        } else {
            Iterable[] iterables = new Iterable[2];
            iterables[0] = headers.entrySet();
            int i1 = 1 - View.resolveSize(0, 0);
            Object[] decoded = new Object[1];
            decodeKeyed("", i1, decoded);
            iterables[1] = Collections.singleton(MapUtils.entry(((String) decoded[0]).intern(),
                    url.getHost()));
            merged = com.welrorel.protection.functional.addErrorHandler.Protection(iterables);
        }
        // The joined entries are rebuilt into a map; this map, not the shared one, carries the
        // host, so the shared header maps are left as they were.
        Map result = MapUtils.fromEntries(merged);
        int i1 = flowCounter + 101;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        return result;
    }

    // Decodes an obfuscated string from the decode table into out[0].
    private static void decodeMasked(boolean reverse, String mask, int[] params, Object[] out) {
        try {
            int i = decodeCounter + 109;
            decodeState = i % 128;
            int i1 = i % 2;
            byte[] maskBytes = (byte[]) ((mask != null ? 90 : 20) != 20 ? mask.getBytes("") : mask);
            MaskDecodeState state = new MaskDecodeState();
            // The four parameters are read as offset, length, shift and rotation, in that order.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = decodeTable;
            // Each table character is mapped through a reflectively loaded one-argument method
            // before the slice is copied.
            if (table != null) {
                int tableLength = table.length;
                char[] mapped = new char[tableLength];
                int i6 = decodeState + 103;
                decodeCounter = i6 % 128;
                int i7 = i6 % 2;
                for (int i8 = 0; i8 < tableLength; i8++) {
                    char c = table[i8];
                    char charValue;
                    try {
                        Object[] args = {(int) c};
                        // ReflectionCache keeps Method objects under fixed int keys, so each
                        // lookup by reflection happens once per process and later calls reuse the
                        // cached method.
                        Object method = ReflectionCache.methods.get(76239099);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int i9 = 20 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                            int i10 = KeyEvent.keyCodeFromString("") + 1651;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = ((Class) ReflectionCache.loadClass(i9, i10,
                                    (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                    + 8181))).getMethod("", int.class);
                            ReflectionCache.methods.put(76239099, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mapped[i8] = charValue;
                }
                table = mapped;
            }
            char[] chars = new char[length];
            System.arraycopy(table, offset, chars, 0, length);
            // A null mask skips this pass entirely, leaving the copied slice unmapped.
            if (maskBytes != null) {
                char[] unmasked = new char[length];
                state.position = 0;
                char previous = '\0';
                while (state.position < length) {
                    // A mask byte of 1 selects one two-argument function and any other byte
                    // selects the other; both receive the current character and the previously
                    // produced one, which starts as '\0', so each output depends on the one
                    // before.
                    if ((maskBytes[state.position] == 1 ? 0 : 1) != 0) {
                        int index = state.position;
                        char current = chars[state.position];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(-1999664948);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 48,
                                        2035 - TextUtils.indexOf("", "", 0),
                                        (char) (-1 - android.os.Process.getGidForName(""))))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methods.put(-1999664948, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        unmasked[index] = charValue;
                    } else {
                        int index = state.position;
                        char current = chars[state.position];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(76805615);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(19
                                        - (ViewConfiguration.getTapTimeout() >> 16),
                                        1422 - TextUtils.lastIndexOf("", '0', 0), (char) (Color.alpha(0) + 7168)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methods.put(76805615, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        unmasked[index] = charValue;
                        int i6 = decodeCounter + 95;
                        decodeState = i6 % 128;
                        int i7 = i6 % 2;
                    }
                    // state.position changes only through the call below, so that call must
                    // advance it for the loop to end.
                    previous = unmasked[state.position];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.methods.get(-5180952);
                        if (method == null) {
                            int i6 = 34 - Color.green(0);
                            int i7 = View.MeasureSpec.getSize(0) + 1442;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = ((Class) ReflectionCache.loadClass(i6, i7,
                                    (char) (1
                                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(-5180952, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                chars = unmasked;
            }
            // Rotates left by rotation places: with length 5, rotation 2 and "abcde", the first
            // two characters move to the end, giving "cdeab".
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                int i6 = length - rotation;
                System.arraycopy(copy, 0, chars, i6, rotation);
                System.arraycopy(copy, rotation, chars, 0, i6);
            }
            if ((reverse ? 70 : 15) == 70) {
                char[] reversed = new char[length];
                int i6 = 0;
                while (true) {
                    state.position = i6;
                    if (state.position >= length) {
                        break;
                    }
                    int i7 = decodeCounter + 121;
                    decodeState = i7 % 128;
                    if (i7 % 2 == 0) {
                        reversed[state.position] = chars[(length >> state.position) - 1];
                        i6 = state.position << 1;
                        continue;
                    }
                    // Mirrors the array: "abc" becomes "cba".
                    reversed[state.position] = chars[length - state.position - 1];
                    i6 = state.position + 1;
                }
                chars = reversed;
            }
            if ((shift > 0 ? 1 : 0) != 0) {
                int i6 = decodeCounter + 77;
                decodeState = i6 % 128;
                int i7 = i6 % 2;
                int i8 = 0;
                while (true) {
                    state.position = i8;
                    if (state.position >= length) {
                        break;
                    }
                    // Subtracts the shift from every character; a shift of 3 turns 'd' into 'a'.
                    chars[state.position] = (char) (chars[state.position] - params[2]);
                    i8 = state.position + 1;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            // Rethrows any failure, checked or not, without declaring it on this method.
            throw rethrow(undeclared);
        }
    }

    // Decodes an obfuscated string with the decode key into out[0].
    private static void decodeKeyed(String encoded, int seed, Object[] out) {
        try {
            Object source;
            if ((encoded != null ? 0 : 1) != 0) {
                source = encoded;
            } else {
                int i1 = decodeCounter + 103;
                decodeState = i1 % 128;
                int i2 = i1 % 2;
                source = encoded.toCharArray();
            }
            char[] chars = (char[]) source;
            KeyDecodeState state = new KeyDecodeState();
            // The key is XORed with a fixed constant before preparing the buffer; the first four
            // characters of the prepared buffer serve only as mixing values and are dropped from
            // the result.
            char[] decoded = KeyDecodeState.prepare(decodeKey ^ 0xf1e5eb10683e27a2L, chars, seed);
            state.cursor = 4;
            while (true) {
                if ((state.cursor < decoded.length ? 0 : 1) != 0) {
                    // The string skips the four leading characters: a prepared buffer of 10
                    // characters gives a 6-character result.
                    String result = new String(decoded, 4, decoded.length - 4);
                    int i1 = decodeState + 55;
                    decodeCounter = i1 % 128;
                    if ((i1 % 2 != 0 ? 0 : 1) != 1) {
                        throw null;
                    }
                    out[0] = result;
                    return;
                }
                // offset counts from the first payload character, so cursor 4 is offset 0.
                state.offset = state.cursor - 4;
                int cursor = state.cursor;
                // Each payload character is XORed with one of the four leading characters chosen
                // by cursor % 4; cursor 6 uses decoded[2], and the result goes through a
                // reflective three-argument step together with the offset and the key.
                long mixed = decoded[state.cursor] ^ decoded[state.cursor % 4];
                long index = state.offset;
                long key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = index;
                    args[0] = mixed;
                    Object method = ReflectionCache.methods.get(1315452720);
                    if (method == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                : complexToFloat == 0.0F ? 0 : -1) + 19,
                                1670 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                (char) (2965 - (ViewConfiguration.getScrollBarSize() >> 8))))
                                .getMethod("", long.class, long.class, long.class);
                        ReflectionCache.methods.put(1315452720, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The decoded character overwrites the payload in place; state.cursor changes only
                // through the call below, so that call must advance it for the loop to end.
                decoded[cursor] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(-1796066983);
                    if (method == null) {
                        int i1 = 18 - TextUtils.indexOf("", '0', 0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) ReflectionCache.loadClass(i1,
                                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1512,
                                (char) (29782 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-1796066983, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Static entry that delegates to toOptionalLong.
     */
    static com.welrorel.protection.functional.isSubclassErrorHandlingOn accessToOptionalLong(String str) {
        int i = flowCounter + 31;
        flowState = i % 128;
        int i1 = i % 2;
        com.welrorel.protection.functional.isSubclassErrorHandlingOn parsed = toOptionalLong(str);
        int i2 = flowCounter + 103;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return parsed;
    }

    /**
     * Static entry that delegates to wrapFailure.
     */
    static com.welrorel.protection.model.lambda$handleToken$5 accessWrapFailure(com.welrorel.protection.model.ProtectionException protectionException) {
        int i = flowState + 71;
        flowCounter = i % 128;
        int i1 = i % 2;
        com.welrorel.protection.model.lambda$handleToken$5 result = wrapFailure(protectionException);
        int i2 = flowState + 61;
        flowCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 41 : 71) != 41) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Static entry used by PostRequestFunction; delegates to createPostRequest.
     */
    static HttpRequest accessCreatePostRequest(URL url, com.welrorel.protection.model.addErrorHandler body) {
        int i = flowCounter + 3;
        flowState = i % 128;
        int i1 = i % 2;
        HttpRequest request = createPostRequest(url, body);
        int i2 = flowCounter + 15;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return request;
    }

    /**
     * Static entry that runs requestToken; failures, including a checked ProtectionException, pass
     * through rethrow so this signature declares none.
     */
    static com.welrorel.protection.model.lambda$handleToken$5 accessRequestToken(ProtectionTokenService service,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn currentToken) {
        try {
            int i = flowState + 123;
            flowCounter = i % 128;
            int i1 = i % 2;
            com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.model.accept> result = service.requestToken(currentToken);
            int i2 = flowState + 61;
            flowCounter = i2 % 128;
            if ((i2 % 2 == 0 ? 75 : 22) == 75) {
                throw null;
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Both fields must be set before the first decode, which is why the static initializer calls
     * this first.
     */
    static void initDecoderKeys() {
        decodeTable = new char[]{};
        decodeKey = 2067084027425374639L;
    }

    /**
     * Static entry used by EnvironmentSignalsFunction; the signals come from
     * collectEnvironmentSignals.
     */
    static EnvironmentSignals accessCollectEnvironmentSignals(CollectorContext context) {
        int i = flowState + 47;
        flowCounter = i % 128;
        int i1 = i % 2;
        EnvironmentSignals signals = collectEnvironmentSignals();
        int i2 = flowCounter + 9;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return signals;
    }

    /**
     * Static entry used by GetRequestFunction; delegates to createGetRequest.
     */
    static HttpRequest accessCreateGetRequest(URL url) {
        int i = flowCounter + 29;
        flowState = i % 128;
        if ((i % 2 != 0 ? 33 : 77) != 77) {
            createGetRequest(url);
            throw null;
        }
        HttpRequest request = createGetRequest(url);
        int i1 = flowCounter + 31;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        return request;
    }

    /**
     * Static entry that delegates to hasExpectedPrefix.
     */
    static Boolean accessHasExpectedPrefix(String str) {
        int i = flowState + 69;
        flowCounter = i % 128;
        int i1 = i % 2;
        Boolean matches = hasExpectedPrefix(str);
        int i2 = flowCounter + 101;
        flowState = i2 % 128;
        if ((i2 % 2 != 0 ? 66 : 7) == 66) {
            ((Object) null).hashCode();
            throw null;
        }
        return matches;
    }

    /**
     * Static entry that delegates to applyRequestFactory.
     */
    static HttpRequest accessApplyRequestFactory(com.welrorel.protection.functional.ErrorHandler requestFactory, URL url,
            com.welrorel.protection.model.addErrorHandler body) {
        int i = flowCounter + 83;
        flowState = i % 128;
        int i1 = i % 2 != 0 ? 1 : 0;
        HttpRequest request = applyRequestFactory(requestFactory, url, body);
        if (i1 != 0) {
            int i2 = 10 / 0;
        }
        return request;
    }

    /**
     * Static entry that delegates to valueAfterEquals.
     */
    static String accessValueAfterEquals(String str) {
        int i = flowState + 49;
        flowCounter = i % 128;
        int i1 = i % 2;
        String value = valueAfterEquals(str);
        int i2 = flowCounter + 71;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return value;
    }

    /**
     * Static entry used by DeviceSignalsFunction; the signals come from collectDeviceSignals.
     */
    static DeviceSignals accessCollectDeviceSignals(CollectorContext context) {
        int i = flowCounter + 109;
        flowState = i % 128;
        int i1 = i % 2;
        DeviceSignals signals = collectDeviceSignals();
        int i2 = flowCounter + 9;
        flowState = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
        return signals;
    }

    /**
     * Static entry that delegates to wrapSuccess.
     */
    static com.welrorel.protection.model.lambda$handleToken$5 accessWrapSuccess(com.welrorel.protection.model.lambda$handleToken$5 result) {
        int i = flowState + 97;
        flowCounter = i % 128;
        if ((i % 2 == 0 ? 1 : 0) == 1) {
            wrapSuccess(result);
            throw null;
        }
        return wrapSuccess(result);
    }

    /**
     * Static entry that delegates to extractValue.
     */
    static String accessExtractValue(com.welrorel.protection.model.handleToken token) {
        int i = flowState + 3;
        flowCounter = i % 128;
        int i1 = i % 2 == 0 ? 87 : 41;
        String value = extractValue(token);
        if (i1 != 41) {
            int i2 = 74 / 0;
        }
        int i2 = flowCounter + 57;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return value;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave without being declared; the
        // RuntimeException return type lets callers write throw rethrow(e), so the compiler treats
        // that path as ending.
        throw (T) thrown;
    }
}
