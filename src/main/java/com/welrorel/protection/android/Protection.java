/*
 * Builds a client that fetches signed device tokens from a remote endpoint, keeps the latest one
 * in local storage and hands tokens to callers as encoded strings. The public factories all lead
 * to a private factory that opens a SharedPreferences store, collects a device fingerprint and
 * creates a ProtectionClient. A package factory then wraps that client in a TokenCache whose
 * supplier is runRequest. getToken and blockingGetToken both read from that cache and pass each
 * result through handleToken, which reports the token to a listener and encodes it. All instances
 * share the static signing key, the error-handler map and flag used by runRequest, and the table
 * and key that decryptString reads; initStrings must run before any decryptString call.
 */
package com.welrorel.protection.android;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.internal.DecryptState;
import app.tango.internal.ExecutorReceiver;
import app.tango.internal.HttpFetcher;
import app.tango.internal.HttpResult;
import app.tango.internal.JavaScriptEvaluator;
import app.tango.internal.JavaScriptMinimizer;
import app.tango.internal.KeyDecoder;
import app.tango.internal.ProtectionClient;
import app.tango.internal.ReflectionCache;
import app.tango.internal.RequestContext;
import app.tango.internal.RequestSigner;
import app.tango.internal.SecureModeDetector;
import app.tango.internal.SecureModeProvider;
import app.tango.internal.TokenParser;
import app.tango.internal.TokenSerializer;
import app.tango.internal.HexEncoder;
import app.tango.internal.MappingChain;
import app.tango.internal.UrlUtils;
import app.tango.o.TokenCache;
import app.tango.protection.CharsetConstants;
import app.tango.protection.ProtectionRequest;
import app.tango.security.SharedPreferenceString;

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
import com.welrorel.protection.model.SharedKey;
import com.welrorel.protection.model.Token;
import com.welrorel.protection.model.TokenRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Instances come only from the static factories; each holds its own cache, listener and encoder,
 * while signing and error handling use the shared static fields.
 */
public final class Protection {

	private static int decryptCounter;
	private static int decryptSeed = 1;
	static int tokenSeed = 1;
	private static char[] encryptedChars;
	private static long decryptKey;
	/**
	 * Set once in the static initializer from a decrypted string, then passed to
	 * RequestSigner.sign for every outgoing request.
	 */
	private static final SharedKey sharedKey;
	/**
	 * Maps a Throwable class to its handler; runRequest looks a class up here only for throwables
	 * that are not Exceptions, and addErrorHandler and removeErrorHandler change it at run time.
	 */
	private static final HashMap<Class<?>, ErrorHandler> errorHandlers;
	/**
	 * When false, runRequest matches only the exact class of the throwable; when true, it accepts
	 * any key that is a superclass of it.
	 */
	private static boolean subclassHandling;
	static int failureSeed;

	/**
	 * Produces Attempt results by running runRequest on the work executor; getToken subscribes to
	 * it and blockingGetToken takes from it.
	 */
	private final TokenCache<Attempt<Token, ProtectionException>> tokenSource;
	/**
	 * Receives every delivered token together with its expiry; the package factory builds it so it
	 * logs the remaining lifetime when a debug key was given.
	 */
	private final Receiver<Expiring<Token>> resultReceiver;
	/**
	 * Turns a Token into the string callers receive; each instance builds its own from a fresh
	 * Random.
	 */
	private final Mapper<Token, String> encoder;

	static {
		// Must come first: decryptString reads encryptedChars.length, and until initStrings
		// assigns the array that field is null, so the key decryption below would throw
		// NullPointerException.
		initStrings();
		KeyEvent.normalizeMetaState(0);
		ViewConfiguration.getLongPressTimeout();
		CdmaCellLocation.convertQuartSecToDecDegrees(0);
		ViewConfiguration.getScrollFriction();
		ViewConfiguration.getScrollBarSize();
		View.MeasureSpec.makeMeasureSpec(0, 0);
		// Arguments are derived from platform calls with fixed results, e.g.
		// AndroidCharacter.getMirror('0') returns '0' (48), since the digit has no mirror, so
		// keyLength is 226 - 48 = 178; TextUtils.indexOf("", "") is 0, so keyOffset is 181.
		int keyLength = 226 - AndroidCharacter.getMirror('0');
		char keyCipher = (char) (View.getDefaultSize(0, 0) + 5871);
		int keyOffset = TextUtils.indexOf("", "") + 181;
		Object[] keyText = new Object[1];
		decryptString(keyLength, keyCipher, keyOffset, keyText);
		String key = ((String) keyText[0]).intern();
		sharedKey = new SharedKey(key);
		// By default only UnsatisfiedLinkError has a handler, and it is matched by exact class
		// until subclass handling is turned on.
		errorHandlers = createDefaultErrorHandlerMap();
		subclassHandling = false;
		int i = tokenSeed + 67;
		failureSeed = i % 128;
		if (i % 2 != 0) {
			throw null;
		}
	}

	/**
	 * Uses the default fetcher, clock and logger with no debug key, so the resulting instance
	 * never logs token lifetimes.
	 */
	public static Protection protection(Context context, URL
			protectionImagesEndpoint) {
		int i = tokenSeed + 103;
		failureSeed = i % 128;
		Protection protection = i % 2 != 0
				? protection(context, protectionImagesEndpoint, HttpFetcher.getDefaultFetcher(),
						DefaultClock.INSTANCE, DefaultLogger.INSTANCE, Maybe.empty(), true)
				: protection(context, protectionImagesEndpoint, HttpFetcher.getDefaultFetcher(),
						DefaultClock.INSTANCE, DefaultLogger.INSTANCE, Maybe.empty(), false);
		int i1 = tokenSeed + 99;
		failureSeed = i1 % 128;
		if (i1 % 2 != 0) {
			throw null;
		}
		return protection;
	}

	/**
	 * The debug key is decoded with KeyDecoder and wrapped in a Maybe; its presence alone switches
	 * on lifetime logging in the package factory, and testMode is false.
	 */
	public static Protection protection(Context context, URL protectionImagesEndpoint, String debugKey) {
		Protection protection = protection(context, protectionImagesEndpoint, HttpFetcher.getDefaultFetcher(),
				DefaultClock.INSTANCE, DefaultLogger.INSTANCE,
				Maybe.of(new DebugKey(KeyDecoder.decode(debugKey))), false);
		int i = tokenSeed + 5;
		failureSeed = i % 128;
		if (i % 2 == 0) {
			return protection;
		}
		int i1 = 79 / 0;
		return protection;
	}

	/**
	 * Like the first factory, but the caller picks testMode, which decides whether a detected
	 * secure mode is passed to the client.
	 */
	public static Protection protection(Context context, URL protectionImagesEndpoint, boolean testMode) {
		int i = tokenSeed + 29;
		failureSeed = i % 128;
		if (i % 2 != 0) {
			protection(context, protectionImagesEndpoint, HttpFetcher.getDefaultFetcher(),
					DefaultClock.INSTANCE, DefaultLogger.INSTANCE, Maybe.empty(), testMode);
			((Object) null).hashCode();
			throw null;
		}
		return protection(context, protectionImagesEndpoint, HttpFetcher.getDefaultFetcher(),
				DefaultClock.INSTANCE, DefaultLogger.INSTANCE, Maybe.empty(), testMode);
	}

	/**
	 * Wires the real collaborators; fetcher, time and logger are parameters, so the package
	 * factory can be given other implementations.
	 */
	private static Protection protection(
			Context context,
			URL protectionImagesEndpoint,
			ThrowingFunction<ProtectionRequest, HttpResult, IOException> fetcher,
			Supplier<Long> time,
			Receiver<String> logger,
			Maybe<DebugKey> debugKey,
			boolean testMode) {
		int i = failureSeed + 103;
		tokenSeed = i % 128;
		int i1 = i % 2;
		int endpointLength = 29 - TextUtils.getTrimmedLength("");
		char endpointCipher = (char) (ImageFormat.getBitsPerPixel(0) + 1);
		int endpointOffset = ExpandableListView.getPackedPositionType(0L);
		Object[] endpointPath = new Object[1];
		// The decrypted path is appended to the caller's endpoint to form the URL the client
		// fetches its script from.
		decryptString(endpointLength, endpointCipher, endpointOffset, endpointPath);
		URL javaScriptEndpoint = UrlUtils.appendPath(
				protectionImagesEndpoint, ((String) endpointPath[0]).intern());
		// Preferences and fingerprint read from the application context, while ContextExecutor and
		// SecureModeDetector receive the caller's context as given.
		Context applicationContext = context.getApplicationContext();
		float maxVolume = AudioTrack.getMaxVolume();
		int preferencesLength = 12 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
		char preferencesCipher = (char) (TextUtils.indexOf("", '0') + 55461);
		long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
		int preferencesOffset = 29 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
		Object[] preferencesName = new Object[1];
		decryptString(preferencesLength, preferencesCipher, preferencesOffset, preferencesName);
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the stored token.
		SharedPreferences sharedPreferences =
				applicationContext.getSharedPreferences(((String) preferencesName[0]).intern(), 0);
		// Serializer pair for the store: tokens are written as JSON text, and stored text that
		// fails to parse reads back as an empty Maybe instead of throwing.
		Mapper<Token, String> tokenToString = Protection::stringify;
		Mapper<String, Maybe<Token>> stringToToken = StringMapper.INSTANCE;
		float complexToFloat = TypedValue.complexToFloat(0);
		int storeKeyLength = 11 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
		char storeKeyCipher = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
		int storeKeyOffset = 40 - Color.red(0);
		Object[] storeKey = new Object[1];
		decryptString(storeKeyLength, storeKeyCipher, storeKeyOffset, storeKey);
		// This one store is passed below as both result receiver and local store, so each token a
		// request yields is saved and the next request starts from it.
		MappingChain<Token, String, String> protectionLocalStore = SharedPreferenceString.create(sharedPreferences, tokenToString, stringToToken,
				((String) storeKey[0]).intern());
		JavaScriptMinimizer javaScriptMinimizer = JavaScriptMinimizer.create();
		// Secure mode is offered to the client only when detection finds one and testMode is true;
		// in every other case the provider stays empty.
		Maybe<SecureModeDetector> secureMode = SecureModeDetector.forContext(context).detect();
		Maybe secureModeProvider = Maybe.empty();
		if (secureMode.isPresent()) {
			int i2 = failureSeed + 117;
			tokenSeed = i2 % 128;
			int i3 = i2 % 2;
			if (testMode) {
				secureModeProvider = Maybe.of(new SecureModeProvider(secureMode.orElseThrow()));
				int i4 = tokenSeed + 113;
				failureSeed = i4 % 128;
				int i5 = i4 % 2;
			} else {
				secureModeProvider = Maybe.empty();
			}
		}
		// The fingerprint is collected here, once, when the instance is built; the client sends
		// requests on a three-thread pool and signs each one through signRequest.
		Mapper<Maybe<Token>, Expiring<Attempt<Token, ProtectionException>>> protectionClient = ProtectionClient.create(
				new ContextExecutor(context, Executors.newFixedThreadPool(3)), fetcher, javaScriptEndpoint,
				RequestContext.create(), Protection::signRequest, time, logger, debugKey,
				DeviceFingerprint.collect(applicationContext, applicationContext.getContentResolver(),
						applicationContext.getResources(), applicationContext.getPackageManager(),
						AccountManager.get(applicationContext), javaScriptMinimizer),
				new JavaScriptEvaluator(javaScriptMinimizer), javaScriptMinimizer,
				secureModeProvider);
		// Cache refreshes run on a single-thread executor, so work submitted to it runs one task
		// at a time.
		return protection(Executors.newSingleThreadExecutor(), protectionClient, protectionLocalStore, protectionLocalStore,
				time, logger, debugKey);
	}

	/**
	 * Inverse of parseToken: serializes the token to JSON text for the preferences store.
	 */
	static String stringify(Token token) {
		int i = tokenSeed + 115;
		failureSeed = i % 128;
		int i1 = i % 2 != 0 ? 0 : 1;
		String json = TokenSerializer.toJson(token).toString();
		if (i1 != 1) {
			int i2 = 23 / 0;
		}
		int i3 = tokenSeed + 89;
		failureSeed = i3 % 128;
		int i4 = i3 % 2;
		return json;
	}

	/**
	 * Only JSONException becomes an empty result; any other exception from TokenParser reaches the
	 * caller.
	 */
	static Maybe<Token> parseToken(String json) {
		Maybe<Token> token;
		try {
			token = Maybe.of(TokenParser.parse(new JSONObject(json)));
		} catch (JSONException e) {
			return Maybe.empty();
		}
		int i = tokenSeed + 59;
		failureSeed = i % 128;
		int i1 = i % 2;
		return token;
	}

	/**
	 * Every request is signed with the static sharedKey; the client calls this through the method
	 * reference passed in the private factory.
	 */
	static JSONObject signRequest(TokenRequest request) {
		int i = tokenSeed + 63;
		failureSeed = i % 128;
		int i1 = i % 2;
		JSONObject signed = RequestSigner.sign(sharedKey, request);
		int i2 = tokenSeed + 25;
		failureSeed = i2 % 128;
		if (i2 % 2 != 0) {
			int i3 = 64 / 0;
		}
		return signed;
	}

	/**
	 * Logging is on exactly when a debug key is present; the same flag controls the messages in
	 * runRequest and notifyResult.
	 */
	static Protection protection(Executor workExecutor,
			Mapper<Maybe<Token>, Expiring<Attempt<Token, ProtectionException>>> client,
			Receiver<Token> resultReceiver,
			Supplier<Maybe<Token>> localStore,
			Supplier<Long> time,
			Receiver<String> logger,
			Maybe<DebugKey> debugKey) {
		boolean loggingEnabled = debugKey.isPresent();
		// The supplier captures the client, store and logger, so each refresh of the cache runs
		// runRequest with the same collaborators.
		TokenCache<Attempt<Token, ProtectionException>> tokenSource = new TokenCache<Attempt<Token, ProtectionException>>(
				() -> runRequest(client, localStore, resultReceiver, loggingEnabled, logger, time),
				workExecutor, time).flush();
		// Listener given to the instance; handleToken feeds it through deliver each time a token
		// comes back.
		Receiver<Expiring<Token>> resultListener = response -> notifyResult(loggingEnabled, logger, time, response);
		Protection protection = new Protection(tokenSource, resultListener);
		int i = tokenSeed + 41;
		failureSeed = i % 128;
		int i1 = i % 2;
		return protection;
	}

	/**
	 * One refresh: reads the stored token, maps it through the client, passes any token the
	 * attempt holds to the receiver, then optionally logs how long the response stays valid.
	 */
	static Expiring<Attempt<Token, ProtectionException>> runRequest(
			Mapper<Maybe<Token>, Expiring<Attempt<Token, ProtectionException>>> client,
			Supplier<Maybe<Token>> localStore,
			Receiver<Token> resultReceiver,
			boolean loggingEnabled,
			Receiver<String> logger,
			Supplier<Long> time) {
		boolean subclassProcessed = false;
		Expiring<Attempt<Token, ProtectionException>> responseHolder;
		try {
			responseHolder = client.map(localStore.get());
			responseHolder.getValue().ifPresent(resultReceiver);
			// Without a debug key the response is returned here and no log strings are built.
			if (!loggingEnabled) {
				return responseHolder;
			}
			StringBuilder builder = new StringBuilder();
			long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
			int prefixLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 59;
			float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
			char prefixCipher = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
			int prefixOffset = 120 - TextUtils.lastIndexOf("", '0', 0);
			Object[] prefix = new Object[1];
			decryptString(prefixLength, prefixCipher, prefixOffset, prefix);
			// The message is prefix, validity in whole seconds, then suffix; integer division
			// truncates, so a validityMillis of 59999 logs 59.
			StringBuilder message = builder.append(((String) prefix[0]).intern())
					.append(responseHolder.validityMillis / 1000L);
			int suffixLength = (byte) KeyEvent.getModifierMetaStateMask() + 4;
			char suffixCipher = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 23964);
			long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
			int suffixOffset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 117;
			Object[] suffix = new Object[1];
			decryptString(suffixLength, suffixCipher, suffixOffset, suffix);
			logger.accept(message.append(((String) suffix[0]).intern()).toString());
		} catch (Exception e2) {
			InternalFailureException failure = new InternalFailureException(new Exception(e2),
					time.get());
			return new Expiring<>(Attempt.ofError(failure), time.get(), 0L);
		} catch (Throwable e3) {
			Class<?> thrownClass = e3.getClass();
			if (subclassHandling) {
				// With subclass handling on, the first key in HashMap iteration order that is a
				// superclass of the thrown class wins, so overlapping keys have no defined
				// precedence.
				Iterator<Class<?>> iterator = errorHandlers.keySet().iterator();
				while (true) {
					if (!iterator.hasNext()) {
						int i = failureSeed + 57;
						tokenSeed = i % 128;
						int i1 = i % 2;
						break;
					}
					int i = tokenSeed + 67;
					failureSeed = i % 128;
					int i1 = i % 2;
					Class<?> handledClass = iterator.next();
					if (handledClass.isAssignableFrom(thrownClass)) {
						subclassProcessed = errorHandlers.get(handledClass).handle(e3);
						break;
					}
					int i2 = failureSeed + 107;
					tokenSeed = i2 % 128;
					int i3 = i2 % 2;
				}
			} else if (errorHandlers.containsKey(thrownClass)) {
				int i = tokenSeed + 113;
				failureSeed = i % 128;
				int i1 = i % 2;
				subclassProcessed = errorHandlers.get(thrownClass).handle(e3);
			}
			// Either no handler matched or its handler returned false; the throwable then leaves
			// wrapped in a RuntimeException. For example, an UnsatisfiedLinkError with the default
			// map is logged by reportError, which returns true, so it ends as a zero-validity
			// failure result instead.
			if (!subclassProcessed) {
				throw new RuntimeException(e3);
			}
			InternalFailureException failure = new InternalFailureException(new Exception(e3),
					time.get());
			return new Expiring<>(Attempt.ofError(failure), time.get(), 0L);
		}
		int i = failureSeed + 57;
		tokenSeed = i % 128;
		int i1 = i % 2;
		return responseHolder;
	}

	/**
	 * Logs how many whole seconds a delivered token has left, measured against the current clock
	 * reading.
	 */
	static void notifyResult(
			boolean loggingEnabled,
			Receiver<String> logger,
			Supplier<Long> time,
			Expiring<Token> result) {
		int i = tokenSeed + 25;
		failureSeed = i % 128;
		if (i % 2 != 0) {
			throw null;
		}
		if (loggingEnabled) {
			StringBuilder builder = new StringBuilder();
			int prefixLength = 36 - (android.os.Process.myPid() >> 22);
			char prefixCipher = (char) (13805 - ImageFormat.getBitsPerPixel(0));
			int prefixOffset = 82 - (ViewConfiguration.getWindowTouchSlop() >> 8);
			Object[] prefix = new Object[1];
			decryptString(prefixLength, prefixCipher, prefixOffset, prefix);
			StringBuilder message = builder.append(((String) prefix[0]).intern())
					.append(result.remainingMillis(time.get()) / 1000L);
			int suffixLength = AndroidCharacter.getMirror('0') - 45;
			float length = PointF.length(0.0F, 0.0F);
			char suffixCipher = (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 23964);
			float complexToFloat = TypedValue.complexToFloat(0);
			int suffixOffset = 118 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
			Object[] suffix = new Object[1];
			decryptString(suffixLength, suffixCipher, suffixOffset, suffix);
			logger.accept(message.append(((String) suffix[0]).intern()).toString());
		}
		int i1 = failureSeed + 41;
		tokenSeed = i1 % 128;
		int i2 = i1 % 2;
	}

	/**
	 * Reached only through the package factory, which supplies the cache and the listener.
	 */
	private Protection(TokenCache<Attempt<Token, ProtectionException>> tokenSource,
			Receiver<Expiring<Token>> resultReceiver) {
		this.tokenSource = tokenSource;
		this.resultReceiver = resultReceiver;
		// Each instance gets its own Random, so encoder state is never shared between instances.
		encoder = TokenEncoders.create(new RandomSource(new Random()));
	}

	/**
	 * The handler is wrapped so that its callbacks run on attestationExecutor instead of the
	 * thread that completes the cache.
	 */
	public final void getToken(Receiver<String> onToken,
			Receiver<NetworkFailureException> onError, Executor attestationExecutor) {
		this.tokenSource.subscribe(ExecutorReceiver.wrap(new ResultHandler(onToken, onError), attestationExecutor));
		int i = tokenSeed + 11;
		failureSeed = i % 128;
		int i1 = i % 2;
	}

	/**
	 * Waits on the cache for a result, then either returns the encoded token or throws the failure
	 * the attempt holds.
	 */
	public final String blockingGetToken() throws InternalFailureException, NetworkFailureException {
		int i = tokenSeed + 55;
		failureSeed = i % 128;
		if (i % 2 != 0) {
			String token = SafeCall.execute(handleToken(this.tokenSource.takeToken())::getOrThrow);
			throw null;
		}
		String token = SafeCall.execute(handleToken(this.tokenSource.takeToken())::getOrThrow);
		int i1 = tokenSeed + 55;
		failureSeed = i1 % 128;
		if (i1 % 2 != 0) {
			int i2 = 45 / 0;
		}
		return token;
	}

	/**
	 * deliver runs only when the attempt holds a token, and it runs before encoding, so the
	 * listener sees the raw token with its expiry.
	 */
	private Attempt<String, ProtectionException> handleToken(
			Expiring<Attempt<Token, ProtectionException>> result) {
		Attempt<String, ProtectionException> encoded = result.getValue()
				.ifPresent(token -> deliver(result, token)).map(this.encoder);
		int i = tokenSeed + 65;
		failureSeed = i % 128;
		if (i % 2 != 0) {
			int i1 = 27 / 0;
		}
		return encoded;
	}

	/**
	 * withValue keeps the holder's expiry but replaces its value with the plain token before it
	 * reaches the listener.
	 */
	final void deliver(Expiring<Attempt<Token, ProtectionException>> resultHolder, Token token) {
		int i = tokenSeed + 113;
		failureSeed = i % 128;
		if (i % 2 != 0) {
			this.resultReceiver.accept(resultHolder.withValue(token));
			((Object) null).hashCode();
			throw null;
		}
		this.resultReceiver.accept(resultHolder.withValue(token));
	}

	/**
	 * Converts an internal failure into a string callers can still send: a decrypted prefix
	 * followed by the hex encoding of the full stack trace, encoded in CharsetConstants.charset.
	 */
	private static String internalFailureToken(InternalFailureException e) {
		StringWriter stackTrace = new StringWriter();
		e.printStackTrace(new PrintWriter(stackTrace));
		StringBuilder builder = new StringBuilder();
		long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
		int prefixLength = 7 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
		char prefixCipher = (char) (-1 - ImageFormat.getBitsPerPixel(0));
		int prefixOffset = TextUtils.indexOf("", "", 0) + 51;
		Object[] prefix = new Object[1];
		decryptString(prefixLength, prefixCipher, prefixOffset, prefix);
		String failureToken = builder.append(((String) prefix[0]).intern())
				.append(HexEncoder.toHexString(stackTrace.toString().getBytes(CharsetConstants.charset))).toString();
		int i = failureSeed + 39;
		tokenSeed = i % 128;
		int i1 = i % 2;
		return failureToken;
	}

	/**
	 * The default handler logs through ErrorLogger and reports the error as handled, which makes
	 * runRequest return a failure result.
	 */
	private static HashMap<Class<?>, ErrorHandler> createDefaultErrorHandlerMap() {
		HashMap<Class<?>, ErrorHandler> handlers = new HashMap<>();
		Class<UnsatisfiedLinkError> linkErrorClass = UnsatisfiedLinkError.class;
		ErrorLogger errorLogger = ErrorLogger.INSTANCE;
		handlers.put(linkErrorClass, t -> reportError(errorLogger, t));
		int i = failureSeed + 103;
		tokenSeed = i % 128;
		if (i % 2 == 0) {
			throw null;
		}
		return handlers;
	}

	/**
	 * Logs the decrypted prefix followed by the throwable's toString, then returns true so
	 * runRequest treats the throwable as handled.
	 */
	static boolean reportError(Receiver<String> logger, Throwable t) {
		StringBuilder builder = new StringBuilder();
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		int prefixLength = 24 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
		char prefixCipher = (char) TextUtils.getOffsetBefore("", 0);
		int prefixOffset = 57 - TextUtils.getCapsMode("", 0, 0);
		Object[] prefix = new Object[1];
		decryptString(prefixLength, prefixCipher, prefixOffset, prefix);
		logger.accept(builder.append(((String) prefix[0]).intern()).append(t).toString());
		int i = failureSeed + 125;
		tokenSeed = i % 128;
		if (i % 2 == 0) {
			throw null;
		}
		return true;
	}

	/**
	 * Replaces any handler already registered for the same class; the key matches subclasses only
	 * while subclass handling is on.
	 */
	public static void addErrorHandler(Class<?> exception, ErrorHandler handler) {
		int i = tokenSeed + 71;
		failureSeed = i % 128;
		int i1 = i % 2;
		errorHandlers.put(exception, handler);
		int i2 = tokenSeed + 25;
		failureSeed = i2 % 128;
		int i3 = i2 % 2;
	}

	/**
	 * Removing a class that has no handler leaves the map unchanged; removing UnsatisfiedLinkError
	 * makes runRequest rethrow it.
	 */
	public static void removeErrorHandler(Class<?> exception) {
		int i = failureSeed + 71;
		tokenSeed = i % 128;
		int i1 = i % 2;
		errorHandlers.remove(exception);
		int i2 = failureSeed + 25;
		tokenSeed = i2 % 128;
		int i3 = i2 % 2;
	}

	/**
	 * Changes matching for every instance at once, since runRequest reads this static flag on each
	 * caught throwable.
	 */
	public static void setSubclassErrorHandlingOn(boolean subclassErrorHandlingOn) {
		int seed = failureSeed;
		int i = seed + 53;
		tokenSeed = i % 128;
		int i1 = i % 2;
		subclassHandling = subclassErrorHandlingOn;
		int i2 = seed + 53;
		tokenSeed = i2 % 128;
		if (i2 % 2 != 0) {
			return;
		}
		int i3 = 59 / 0;
	}

	public static boolean isSubclassErrorHandlingOn() {
		int i = tokenSeed + 123;
		failureSeed = i % 128;
		if (i % 2 != 0) {
			((Object) null).hashCode();
			throw null;
		}
		return subclassHandling;
	}

	// Decrypts a string of the given length from encryptedChars, starting at offset, into out[0].
	private static void decryptString(int length, char cipher, int offset, Object[] out) {
		// The encoded data is absent from this copy (see initStrings): nothing to decode.
		if (encryptedChars.length == 0) {
			// The output slot is always filled, so callers can cast and intern out[0] without a
			// null check.
			out[0] = "";
			return;
		}
		try {
			// Callers must keep offset + length within encryptedChars, or the read below throws
			// ArrayIndexOutOfBoundsException; a negative length fails when the array is created.
			DecryptState state = new DecryptState();
			long[] values = new long[length];
			state.index = 0;
			// First pass: each table character goes through two reflective static calls, one
			// taking the character and one taking its result with the index, decryptKey and
			// cipher; the output is stored by position.
			while (state.index < length) {
				int position = state.index;
				char encrypted = encryptedChars[offset + state.index];
				long mixed;
				try {
					Object[] args = {(int) encrypted};
					// Methods are cached in ReflectionCache.methods under fixed int keys, so the
					// class is loaded and the method looked up only on the first call.
					Object method = ReflectionCache.methods.get(-85953978);
					if (method == null) {
						method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 39,
								66 - (ViewConfiguration.getScrollBarSize() >> 8),
								(char) (22726 - TextUtils.indexOf("", '0', 0)))).getMethod("", int.class);
						ReflectionCache.methods.put(-85953978, method);
					}
					mixed = (Long) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					// Reflective invoke wraps exceptions the target throws; rethrowing the cause
					// lets callers see the original exception.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				long index = state.index;
				long key = decryptKey;
				long decrypted;
				try {
					Object[] args = new Object[4];
					args[3] = (int) cipher;
					args[2] = key;
					args[1] = index;
					args[0] = mixed;
					Object method = ReflectionCache.methods.get(312241992);
					if (method == null) {
						method = ((Class) ReflectionCache.loadClass(19 - KeyEvent.keyCodeFromString(""),
								View.MeasureSpec.getSize(0) + 1185,
								(char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 54774)))
								.getMethod("", long.class, long.class, long.class, int.class);
						ReflectionCache.methods.put(312241992, method);
					}
					decrypted = (Long) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				values[position] = decrypted;
				try {
					Object[] args = new Object[2];
					// Nothing else in the loop changes state.index, so this two-argument call
					// receiving the state is what moves the loop forward.
					args[1] = state;
					args[0] = state;
					Object method = ReflectionCache.methods.get(1632514200);
					if (method == null) {
						float maxVolume = AudioTrack.getMaxVolume();
						method = ((Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1
								: maxVolume == 0.0F ? 0 : -1) + 18, 1769 - TextUtils.getCapsMode("", 0, 0),
								(char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 50228)))
								.getMethod("", Object.class, Object.class);
						ReflectionCache.methods.put(1632514200, method);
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
			// Second pass: each long is narrowed to a char, keeping its low 16 bits, with the same
			// state call moving the index.
			char[] chars = new char[length];
			state.index = 0;
			int i = decryptSeed + 63;
			decryptCounter = i % 128;
			int i1 = i % 2;
			while (true) {
				if (state.index >= length) {
					// The decrypted text is returned through out[0] once every position has been
					// filled.
					out[0] = new String(chars);
					return;
				}
				int i2 = decryptCounter + 113;
				decryptSeed = i2 % 128;
				if (i2 % 2 == 0) {
					chars[state.index] = (char) (int) values[state.index];
					try {
						Object[] args = new Object[2];
						args[1] = state;
						args[0] = state;
						Object method = ReflectionCache.methods.get(1632514200);
						if (method == null) {
							method = ((Class) ReflectionCache.loadClass(19 - TextUtils.indexOf("", "", 0),
									Color.green(0) + 1769, (char) (50228 - (ViewConfiguration.getEdgeSlop() >> 16))))
									.getMethod("", Object.class, Object.class);
							ReflectionCache.methods.put(1632514200, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					((Object) null).hashCode();
					throw null;
				}
				chars[state.index] = (char) (int) values[state.index];
				try {
					Object[] args = new Object[2];
					args[1] = state;
					args[0] = state;
					Object method = ReflectionCache.methods.get(1632514200);
					if (method == null) {
						int classLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 19;
						float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						method = ((Class) ReflectionCache.loadClass(classLength,
								1769 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
								(char) (TextUtils.lastIndexOf("", '0', 0) + 50229)))
								.getMethod("", Object.class, Object.class);
						ReflectionCache.methods.put(1632514200, method);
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
			// Rethrows any checked throwable from the reflective calls without declaring it.
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Sets the character table and key that decryptString reads; it must run before the first
	 * decryptString call.
	 */
	static void initStrings() {
		encryptedChars = new char[]{};
		decryptKey = 1450996635731667605L;
	}

	/**
	 * The cast to T is erased, so a checked Throwable escapes without a throws clause; the
	 * RuntimeException return type only lets callers write throw before the call.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Stateless mapper, shared through INSTANCE, that forwards a String to parseToken.
	 */
	static final class StringMapper implements Mapper {
		public static final StringMapper INSTANCE = new StringMapper();

		public StringMapper() {}

		@Override
		public final Object map(Object t) {
			return parseToken((String) t);
		}
	}

	/**
	 * Non-static inner class, so handle calls the enclosing instance's handleToken and reaches its
	 * encoder and listener.
	 */
	final class ResultHandler implements Receiver<Expiring<Attempt<Token, ProtectionException>>> {
		private final Receiver<String> onToken;
		private final Receiver<NetworkFailureException> onError;

		@Override
		public final void accept(Expiring<Attempt<Token, ProtectionException>> result) {
			handle(result);
		}

		ResultHandler(Receiver<String> onToken, Receiver<NetworkFailureException> onError) {
			this.onToken = onToken;
			this.onError = onError;
		}

		/**
		 * Network failures reach onError, while internal failures reach onToken in encoded form,
		 * so callers can still forward a string.
		 */
		private void handle(Expiring<Attempt<Token, ProtectionException>> result) {
			try {
				this.onToken.accept(SafeCall.execute(handleToken(result)::getOrThrow));
			} catch (NetworkFailureException e) {
				this.onError.accept(e);
			} catch (InternalFailureException e) {
				// Internal failures are handed to the token receiver as an encoded failure token.
				this.onToken.accept(internalFailureToken(e));
			}
		}
	}
}
