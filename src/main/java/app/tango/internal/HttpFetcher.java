/*
 * Runs an HTTP request described by a ProtectionRequest and turns the reply into an HttpResult.
 * The shared defaultFetcher wraps access$5000, which calls openConnection, as its urlOpener. apply
 * casts its argument and calls fetch, which gets a connection for request.url from urlOpener and
 * hands it to execute. execute sets 75-second timeouts, the method, the headers and an optional
 * body, then reads the normal stream or falls back to the error stream. It also records TLS
 * details for HTTPS and disconnects in a finally block. Failure messages come from decryptString,
 * and both execute and decryptString rethrow any throwable unchanged through sneakyThrow.
 */
package app.tango.internal;

import app.tango.protection.ProtectionRequest;
import app.tango.protection.CharsetConstants;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.dynatrace.android.callback.Callback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * Implements ThrowingFunction so a fetcher can be passed wherever a request-to-result function is
 * expected; the constructor is private, and the only instance built here is defaultFetcher.
 */
public final class HttpFetcher implements com.welrorel.protection.functional.ThrowingFunction {

    private static int callCounter;

    private static int callIndex = 1;

    /**
     * Set by initDecodeKey at the start of the static block and passed as the second argument to
     * the first reflected character call in decryptString.
     */
    private static int decodeKey;
    /**
     * stateIndex and counterIndex are rewritten as (other value + constant) % 128 in most methods
     * here; apply and fetch branch on the parity of such sums.
     */
    static int stateIndex;
    static int counterIndex = 1;
    /**
     * Shared fetcher handed out by getDefaultFetcher; its urlOpener is access$5000.
     */
    private static final com.welrorel.protection.functional.ThrowingFunction<ProtectionRequest, HttpResult, IOException> defaultFetcher;
    /**
     * Both timeouts are 75 seconds converted to milliseconds, 75000, set once in the static block
     * and applied to every connection by execute.
     */
    private static final int readTimeoutMillis;
    private static final int connectTimeoutMillis;
    /**
     * Maps request.url to a connection; fetch calls it once per request, and execute then owns
     * that connection until it disconnects it.
     */
    private final com.welrorel.protection.functional.ThrowingFunction<URL, HttpURLConnection, IOException> urlOpener;

    private HttpFetcher(com.welrorel.protection.functional.ThrowingFunction<URL, HttpURLConnection, IOException> urlOpener) {
        this.urlOpener = urlOpener;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        int next = counterIndex + 13;
        stateIndex = next % 128;
        int marker = next % 2 != 0 ? 15 : 37;
        // The cast means any argument that is not a ProtectionRequest fails with
        // ClassCastException before a connection is opened.
        HttpResult response = fetch((ProtectionRequest) obj);
        if (marker != 37) {
            int crash = 28 / 0;
        }
        return response;
    }

    /**
     * Passes the new connection to Callback.openConnection before casting; the cast fails for URLs
     * whose scheme does not give an HTTP connection, such as a file URL.
     */
    private static HttpURLConnection openConnection(URL url) throws IOException {
        int next = counterIndex + 43;
        stateIndex = next % 128;
        int parity = next % 2;
        URLConnection openConnection = url.openConnection();
        Callback.openConnection(openConnection);
        HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
        int after = stateIndex + 47;
        counterIndex = after % 128;
        int afterParity = after % 2;
        return httpURLConnection;
    }

    /**
     * Hands out the single instance built in the static block, so every caller shares one fetcher;
     * it keeps no per-request fields, only the urlOpener.
     */
    public static com.welrorel.protection.functional.ThrowingFunction<ProtectionRequest, HttpResult, IOException> getDefaultFetcher() {
        int current = stateIndex;
        int next = current + 83;
        counterIndex = next % 128;
        int parity = next % 2;
        com.welrorel.protection.functional.ThrowingFunction<ProtectionRequest, HttpResult, IOException> fetcher = defaultFetcher;
        int after = current + 79;
        counterIndex = after % 128;
        int afterParity = after % 2;
        return fetcher;
    }

    /**
     * Opens a connection for request.url through urlOpener and lets execute send the request and
     * read the reply.
     */
    private HttpResult fetch(ProtectionRequest request) throws IOException {
        int next = counterIndex + 55;
        stateIndex = next % 128;
        if ((next % 2 != 0 ? 49 : 3) == 49) {
            execute(this.urlOpener.apply(request.url), request);
            ((Object) null).hashCode();
            throw null;
        }
        return execute(this.urlOpener.apply(request.url), request);
    }

    private static HttpResult execute(HttpURLConnection httpURLConnection, ProtectionRequest request) throws IOException {
        try {
            // The timeouts are set before the inner try, so they are in place before anything
            // connects.
            httpURLConnection.setReadTimeout(readTimeoutMillis);
            httpURLConnection.setConnectTimeout(connectTimeoutMillis);
            try {
                // The method string is the enum constant's name, so request.type constants must
                // match HTTP method names such as GET or POST, or setRequestMethod throws
                // ProtocolException.
                httpURLConnection.setRequestMethod(request.type.name());
                // setRequestProperty overwrites, so each header key ends up with exactly the value
                // from the map.
                for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
                com.welrorel.protection.functional.Maybe<String> body = request.body;
                // With no body, no output stream is opened; the request is sent when the input
                // stream is first requested below.
                if (body.isPresent()) {
                    int next = stateIndex + 63;
                    counterIndex = next % 128;
                    int parity = next % 2;
                    httpURLConnection.setDoOutput(true);
                    // The body is encoded with CharsetConstants.charset and the fixed length is
                    // set to that byte count, so the body is streamed without buffering and the
                    // declared length matches what is written.
                    byte[] bytes = body.orElseThrow().getBytes(CharsetConstants.charset);
                    httpURLConnection.setFixedLengthStreamingMode(bytes.length);
                    try {
                        // try-with-resources closes the output stream right after the single
                        // write, before the response is read.
                        try (OutputStream outputStream = Callback.getOutputStream((URLConnection) httpURLConnection)) {
                            outputStream.write(bytes);
                        }
                    } catch (NullPointerException e) {
                        String message = e.toString();
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        int length = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 11;
                        int offset = (ViewConfiguration.getTouchSlop() >> 8) + 153;
                        int rotation = TextUtils.getTrimmedLength("") + 9;
                        Object[] decoded = new Object[1];
                        decryptString(false, "", length, offset, rotation, decoded);
                        if (!message.contains(((String) decoded[0]).intern())) {
                            throw e;
                        }
                        int errorLength = -16777151 - Color.rgb(0, 0, 0);
                        int errorOffset = 141 - Color.red(0);
                        int errorRotation = 55 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        Object[] errorDecoded = new Object[1];
                        decryptString(false, "", errorLength, errorOffset, errorRotation, errorDecoded);
                        throw new IOException(((String) errorDecoded[0]).intern(), e);
                    }
                }
                // getInputStream throws IOException for error statuses such as 404 or 500, so the
                // catch falls back to the error stream and those replies still produce a body.
                InputStream inputStream;
                try {
                    inputStream = Callback.getInputStream((URLConnection) httpURLConnection);
                    int next = counterIndex + 29;
                    stateIndex = next % 128;
                    int parity = next % 2;
                } catch (IOException e2) {
                    inputStream = httpURLConnection.getErrorStream();
                    // A null error stream means no body exists to return, so the request fails
                    // with an IOException.
                    if (inputStream == null) {
                        int length = 54 - Color.red(0);
                        int offset = 143 - ExpandableListView.getPackedPositionType(0L);
                        int rotation = View.MeasureSpec.getSize(0) + 42;
                        Object[] decoded = new Object[1];
                        decryptString(true, "", length, offset, rotation, decoded);
                        throw new IOException(((String) decoded[0]).intern());
                    }
                } catch (SecurityException e3) {
                    int length = 54 - TextUtils.lastIndexOf("", '0');
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    int offset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 142;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    int rotation = 16 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                    Object[] decoded = new Object[1];
                    decryptString(false, "", length, offset, rotation, decoded);
                    throw new IOException(((String) decoded[0]).intern(), e3);
                } catch (RuntimeException e4) {
                    if (!(e4.getCause() instanceof SSLException)) {
                        throw e4;
                    }
                    int length = View.resolveSizeAndState(0, 0, 0) + 27;
                    float maxVolume = AudioTrack.getMaxVolume();
                    int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 135;
                    int rotation = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 18;
                    Object[] decoded = new Object[1];
                    decryptString(false, "", length, offset, rotation, decoded);
                    throw new IOException(((String) decoded[0]).intern(), e4.getCause());
                }
                try {
                    // Success is any status from 200 to 299: 200 and 204 count as success, and 301
                    // and 404 do not.
                    int responseCode = Callback.getResponseCode(httpURLConnection);
                    com.welrorel.protection.functional.Maybe tlsInfo;
                    // TLS details exist only for HTTPS; a null cipher suite becomes an empty
                    // Maybe, and the certificate array is stored as returned.
                    if (httpURLConnection instanceof HttpsURLConnection) {
                        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
                        com.welrorel.protection.functional.Maybe cipherSuite = com.welrorel.protection.functional.Maybe.ofNullable(httpsURLConnection.getCipherSuite());
                        Certificate[] serverCertificates = httpsURLConnection.getServerCertificates();
                        tlsInfo = com.welrorel.protection.functional.Maybe.of(new TlsInfo(cipherSuite, serverCertificates));
                    } else {
                        tlsInfo = com.welrorel.protection.functional.Maybe.empty();
                    }
                    // StreamReaders.readAll consumes the whole body before the finally closes the
                    // stream and the outer finally disconnects.
                    return HttpResult.create(responseCode, responseCode >= 200 && responseCode < 300, httpURLConnection.getHeaderFields(), tlsInfo, StreamReaders.readAll(inputStream));
                } finally {
                    inputStream.close();
                }
            } finally {
                httpURLConnection.disconnect();
            }
        } catch (Throwable th) {
            // Rethrows the throwable as it is, so IOExceptions and runtime exceptions reach the
            // caller without wrapping.
            throw sneakyThrow(th);
        }
    }

    // Decodes an obfuscated string and stores the result in objArr[0].
    private static void decryptString(boolean z, String str, int i, int i2, int i3, Object[] objArr) {
        // The encoded data is absent from this copy: nothing to decode.
        if (str.isEmpty()) {
            objArr[0] = "";
            return;
        }
        try {
            int next = callCounter + 55;
            callIndex = next % 128;
            int parity = next % 2;
            char[] charArray = str != null ? str.toCharArray() : null;
            DecodeState state = new DecodeState();
            char[] cArr = new char[i];
            state.index = 0;
            // Each of the first i characters is shifted by i2, passed with decodeKey to a
            // reflected method, and written back; a second reflected call takes the state object,
            // and the loop ends only once state.index reaches i.
            while (state.index < i) {
                state.current = charArray[state.index];
                cArr[state.index] = (char) (i2 + state.current);
                int index = state.index;
                char c = cArr[index];
                int key = decodeKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) c;
                    // Each reflected Method is looked up once and cached in
                    // ReflectionCache.methods under a fixed integer key; later calls reuse the
                    // cached entry.
                    Object method = ReflectionCache.methods.get(1739674367);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(Color.green(0) + 19,
                                1255 - View.combineMeasuredStates(0, 0), (char) (android.os.Process.myTid() >> 22)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methods.put(1739674367, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // A failed reflective call wraps the target's own exception, so the cause is
                    // rethrown when present so that callers see the underlying throwable.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                cArr[index] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(865700242);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class) ReflectionCache.loadClass(39
                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 388,
                                (char) (TextUtils.indexOf("", '0', 0) + 42354)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(865700242, method);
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
            // A positive i3 rotates the buffer left by i3 places: with i = 5 and i3 = 2, abcde
            // becomes cdeab; i3 must not exceed i, or arraycopy throws.
            if (i3 > 0) {
                int step = callCounter + 33;
                callIndex = step % 128;
                int stepParity = step % 2;
                state.rotation = i3;
                char[] cArr2 = new char[i];
                System.arraycopy(cArr, 0, cArr2, 0, i);
                System.arraycopy(cArr2, 0, cArr, i - state.rotation, state.rotation);
                System.arraycopy(cArr2, state.rotation, cArr, 0, i - state.rotation);
            }
            // When z is true the characters are copied in reverse into a new array, so abc becomes
            // cba; the index again advances only through the reflected call.
            if ((z ? 68 : 10) != 10) {
                char[] cArr4 = new char[i];
                state.index = 0;
                while ((state.index < i ? 52 : 7) != 7) {
                    cArr4[state.index] = cArr[i - state.index - 1];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.methods.get(865700242);
                        if (method == null) {
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            method = ((Class) ReflectionCache.loadClass((convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 38,
                                    (android.os.Process.myTid() >> 22) + 388,
                                    (char) (42353 - Drawable.resolveOpacity(0, 0))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(865700242, method);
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
                cArr = cArr4;
            }
            // The result goes back through objArr[0]; callers pass a one-element array and read
            // slot 0 afterwards.
            objArr[0] = new String(cArr);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Static bridge used as the method reference for defaultFetcher; it calls openConnection and
     * lets its IOException escape unchecked through sneakyThrow.
     */
    static HttpURLConnection access$5000(URL url) {
        try {
            int next = stateIndex + 51;
            counterIndex = next % 128;
            int parity = next % 2;
            HttpURLConnection connection = openConnection(url);
            int after = stateIndex + 111;
            counterIndex = after % 128;
            int afterParity = after % 2;
            return connection;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    static {
        // Sets the key first, before the fetcher built on the next line can reach decryptString.
        initDecodeKey();
        defaultFetcher = new HttpFetcher(HttpFetcher::access$5000);
        readTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(75L);
        connectTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(75L);
        int next = stateIndex + 33;
        counterIndex = next % 128;
        int parity = next % 2;
    }

    static void initDecodeKey() {
        decodeKey = -781680373;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the throwable leaves as it is; the
        // RuntimeException return type exists only so callers can write throw sneakyThrow(th) and
        // end the path.
        throw (T) thrown;
    }
}
