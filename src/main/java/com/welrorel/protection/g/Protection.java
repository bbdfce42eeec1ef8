/*
 * Sends HTTP requests through HttpURLConnection and turns each reply into a setFadingEdgeLength
 * response. One shared instance, returned by getToken(), holds an opener that opens a URL and
 * registers the new connection with Callback. apply casts its argument to a request, opens the
 * request's URL through that opener, and passes the connection and the request to execute. execute
 * sets the timeouts, method, headers and an optional body, then reads the success or error stream
 * and collects the status, headers and TLS details. The connection is always disconnected before
 * execute returns or throws.
 */
package com.welrorel.protection.g;

import com.welrorel.protection.b.blockingGetToken;
import com.welrorel.protection.functional.ProtectionException;
import com.welrorel.protection.functional.openContextMenu;
import com.welrorel.protection.functional.setFadingEdgeLength;
import com.welrorel.protection.i.valueOf;
import com.dynatrace.android.callback.Callback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public final class Protection implements openContextMenu {
    // Scrambled counters; their parity decides the deliberate failure branches.
    private static int counter = 0;
    private static int state = 1;
    /**
     * Shared instance handed out by getToken(). Its opener casts whatever openConnection returns
     * to HttpURLConnection, so a URL whose connection is not an HttpURLConnection fails here with
     * ClassCastException rather than later in execute.
     */
    private static final openContextMenu<getToken, setFadingEdgeLength, IOException> factory = new Protection(url -> {
        int i1 = state + 102 - 1;
        counter = i1 % 128;
        URLConnection urlConnection = url.openConnection();
        // Callback is given the connection right after it is created, before any request settings
        // are applied.
        Callback.openConnection(urlConnection);
        HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
        int i3 = counter + 45 - 1;
        int i4 = ~i3 + ((i3 & ~0) << 1);
        state = i4 % 128;
        return httpURLConnection;
    });
    /**
     * Both limits are 75 seconds, which is 75000 ms. That is far inside int range, so the
     * narrowing cast loses nothing.
     */
    private static final int readTimeoutMs = (int) TimeUnit.SECONDS.toMillis(75L);
    private static final int connectTimeoutMs = (int) TimeUnit.SECONDS.toMillis(75L);
    /**
     * Turns a request URL into an unconnected HttpURLConnection, so apply never opens connections
     * directly.
     */
    private final openContextMenu<URL, HttpURLConnection, IOException> opener;

    static {
        int i = counter + 76 - 1;
        state = i % 128;
        if (i % 2 == 0) {
            ((Protection) null).superHashCode();
        }
    }

    private Protection(openContextMenu<URL, HttpURLConnection, IOException> opener) {
        this.opener = opener;
    }

    /**
     * Runs one exchange on a connection that is open but not yet connected. Method, headers and
     * streaming mode can only be set before the connection is established. The connection belongs
     * to this method, which disconnects it after a normal return and also when anything is thrown.
     */
    private static setFadingEdgeLength execute(HttpURLConnection connection, getToken request) throws IOException {
        int s = state;
        int i1 = s & ~0xd | ~s & 0xd;
        int i3 = (s & 0xd) << 1;
        int i4 = (i1 & i3) + (i3 | i1);
        counter = i4 % 128;
        connection.setReadTimeout(readTimeoutMs);
        connection.setConnectTimeout(connectTimeoutMs);
        setFadingEdgeLength response;
        try {
            // Whatever name() returns must be an HTTP method accepted by setRequestMethod. Any
            // other value makes it throw ProtocolException, an IOException, which propagates after
            // the disconnect.
            connection.setRequestMethod(request.blockingGetToken_3.name());
            Iterator<Map.Entry<String, String>> iterator = request.Protection.entrySet().iterator();
            if (i4 % 2 != 0) {
                int unused = 11 / 0;
            }
            // Each map entry becomes one request header. An empty map sends only the headers
            // HttpURLConnection adds itself.
            while (iterator.hasNext()) {
                int c = counter;
                int i6 = (c ^ 0x30) + ((c & 0x30) << 1);
                int i7 = ((i6 | 0xffffffff) << 1) - ~i6;
                state = i7 % 128;
                Map.Entry<String, String> entry = iterator.next();
                connection.setRequestProperty(entry.getKey(), entry.getValue());
                int c2 = counter;
                int i9 = ((c2 | 0x60) << 1) - (c2 ^ 0x60);
                int i10 = (i9 & ~0) + (i9 | 0xffffffff);
                state = i10 % 128;
            }

            ProtectionException<String> protection = request.protection;
            // A body is written only when protection.Protection() is true. Otherwise no output
            // stream is opened, and the code goes straight to reading the reply.
            if (protection.Protection()) {
                int s1 = state;
                int i8 = s1 & 5;
                int i9 = -(-(s1 ^ 5 | i8));
                int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
                counter = i10 % 128;
                connection.setDoOutput(i10 % 2 == 0);
                // The text is encoded with valueOf.Protection before anything is sent, so the
                // fixed length declared next is a byte count, not a character count. Multi-byte
                // characters are therefore counted correctly.
                byte[] bytes = protection.BuildConfig().getBytes(valueOf.Protection);
                connection.setFixedLengthStreamingMode(bytes.length);
                try {
                    OutputStream outputStream = Callback.getOutputStream((URLConnection) connection);
                    try {
                        outputStream.write(bytes);
                    } catch (Throwable writeError) {
                        // After a failed write the stream is still closed. A failure during that
                        // close is attached as suppressed, so the original write error is the one
                        // rethrown.
                        if (outputStream != null) {
                            int i13 = counter + 26 - 1;
                            state = i13 % 128;
                            try {
                                outputStream.close();
                                if (i13 % 2 == 0) {
                                    int unused = 6 / 0;
                                }
                                int s2 = state;
                                int i16 = s2 & 0x3f;
                                int i17 = i16 + (s2 ^ 0x3f | i16);
                                counter = i17 % 128;
                            } catch (Throwable closeError) {
                                writeError.addSuppressed(closeError);
                            }
                        }
                        throw writeError;
                    }
                    if (outputStream != null) {
                        outputStream.close();
                        int c = counter;
                        int i13 = c & ~0x37 | ~c & 0x37;
                        int i14 = (c & 0x37) << 1;
                        int i12 = (i13 & i14) + (i14 | i13);
                        state = i12 % 128;
                    } else {
                        int s2 = state;
                        int i12 = (s2 & ~0x79 | ~s2 & 0x79) - ~((s2 & 0x79) << 1) - 1;
                        counter = i12 % 128;
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException whose text mentions setSoTimeout is rethrown as an
                    // IOException asking for a retry, so callers that handle IOException also
                    // cover this case. Any other NullPointerException is rethrown unchanged.
                    if (e.toString().contains("setSoTimeout")) {
                        throw new IOException("HttpURLConnection could not get a fresh connection. Please retry!", e);
                    }
                    throw e;
                }
            }

            InputStream inputStream;
            try {
                // Reading the success stream completes the request. For error status codes
                // HttpURLConnection throws IOException here, and the error stream is used instead,
                // so the reply body is still captured.
                inputStream = Callback.getInputStream((URLConnection) connection);
                int c = counter;
                int i7 = (c & ~0x1f | ~c & 0x1f) + ((c & 0x1f) << 1);
                state = i7 % 128;
            } catch (IOException e) {
                inputStream = connection.getErrorStream();
                // getErrorStream gives null when there is no error reply to read, for example when
                // the connection itself failed. That case becomes a plain IOException.
                if (inputStream == null) {
                    throw new IOException("No connection or server did not give an error response");
                }
                int s1 = state;
                int i8 = s1 & 0x47;
                int i9 = -(-(s1 | 0x47));
                int i10 = (i8 & i9) + (i9 | i8);
                counter = i10 % 128;
            } catch (SecurityException e) {
                throw new IOException("Failed to connect to server due to a security exception", e);
            }

            try {
                int responseCode = Callback.getResponseCode(connection);
                ProtectionException protection2;
                // For HTTPS, the negotiated cipher suite and the server certificate chain are kept
                // with the response. Plain HTTP gets the no-argument
                // ProtectionException.protection().
                if (connection instanceof HttpsURLConnection) {
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                    protection2 = ProtectionException.protection(new blockingGetToken(
                            ProtectionException.getToken(httpsConnection.getCipherSuite()),
                            httpsConnection.getServerCertificates()));
                    int s1 = state;
                    int i8 = ((s1 | 0xd) << 1) - (0xd ^ s1);
                    counter = i8 % 128;
                } else {
                    protection2 = ProtectionException.protection();
                    int s1 = state;
                    int i8 = s1 & 0x75;
                    int i9 = (s1 ^ 0x75 | i8) << 1;
                    int i10 = -((s1 | 0x75) & ~i8);
                    int i11 = (i9 & i10) + (i10 | i9);
                    counter = i11 % 128;
                }

                // z is the success flag passed into the response. It stays false for any code
                // below 200, and it becomes true only when the upper-bound check also passes. For
                // example, with the 300 bound, 204 gives true and 404 gives false.
                boolean z = false;
                if (responseCode >= 200) {
                    int c = counter;
                    int i7 = (c & 0x21) + (c | 0x21);
                    state = i7 % 128;
                    if (i7 % 2 != 0 ? responseCode < 300 : responseCode < 6197) {
                        int i8 = ((c ^ 0x57 | c & 0x57) << 1) - ~-(0x57 & ~c | c & ~0x57) - 1;
                        int i9 = i8 % 128;
                        state = i9;
                        int i11 = ((i9 | 0x6c) << 1) - (i9 ^ 0x6c);
                        int i12 = ((i11 | 0xffffffff) << 1) - ~i11;
                        counter = i12 % 128;
                        z = true;
                    }
                }
                if (!z) {
                    int s1 = state;
                    int i8 = s1 & 0x31;
                    int i9 = (s1 | 0x31) & ~i8;
                    int i10 = i8 << 1;
                    int i11 = (i9 ^ i10) + ((i9 & i10) << 1);
                    counter = i11 % 128;
                }

                // The stream goes to com.welrorel.protection.c.BuildConfig.protection while it is
                // still open, so the body value must be produced before the close that follows.
                response = setFadingEdgeLength.getToken(responseCode, z, connection.getHeaderFields(), protection2,
                        com.welrorel.protection.c.BuildConfig.protection(inputStream));
            } catch (Throwable e) {
                // Closing here on failure, and after the try on success, closes the stream exactly
                // once on either path.
                inputStream.close();
                throw e;
            }
            inputStream.close();
        } catch (Throwable e) {
            connection.disconnect();
            throw e;
        }
        connection.disconnect();
        int s3 = state;
        int i8 = ((s3 ^ 0x55 | s3 & 0x55) << 1) - ~-(~s3 & 0x55 | s3 & ~0x55) - 1;
        counter = i8 % 128;
        return response;
    }

    /**
     * Returns the one shared instance, so every caller gets the same object. Its only instance
     * field is the final opener.
     */
    public static openContextMenu<getToken, setFadingEdgeLength, IOException> getToken() {
        int c = counter;
        int i = (c ^ 0xc) + ((c & 0xc) << 1);
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        int i2 = i1 % 128;
        state = i2;
        openContextMenu<getToken, setFadingEdgeLength, IOException> opencontextmenu = factory;
        int i4 = (i2 ^ 0x23) + ((i2 & 0x23) << 1);
        counter = i4 % 128;
        if (i4 % 2 != 0) {
            int unused = 17 / 0;
        }
        return opencontextmenu;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        int c = counter;
        int i = c & 0x49;
        int i1 = i - ~-(-(c ^ 0x49 | i)) - 1;
        state = i1 % 128;
        getToken request = (getToken) o;
        // The request must be a getToken; anything else fails the cast with ClassCastException.
        // request.BuildConfig_2 is the URL given to the opener. The new connection is disconnected
        // inside execute, so no connection is reused across calls.
        setFadingEdgeLength length = execute(this.opener.apply(request.BuildConfig_2), request);
        if (i1 % 2 == 0) {
            int unused = ((Object[]) null).length;
        }
        int c2 = counter;
        int i2 = ((c2 | 0x50) << 1) - (c2 ^ 0x50);
        int i3 = (i2 & ~0) + (i2 | 0xffffffff);
        state = i3 % 128;
        if (i3 % 2 == 0) {
            int unused = 81 / 0;
        }
        return length;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
