// Stand-in for the device-protection service, which can't be had: a loopback port that refuses each TLS handshake at once, so the protection library's own failure path runs without waiting for its timeout.
package stubs.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The remote config names this port as backend_url_V2, the address the app binds the protection
 * to (it adds https://). Each connection gets its first TLS record (the ClientHello) read and is
 * answered with a fatal handshake_failure alert, then closed.
 */
public final class ProtectionService {

    /** TLS record: alert (21), version 3.3, length 2, level fatal (2), handshake_failure (40). */
    private static final byte[] HANDSHAKE_FAILURE = {21, 3, 3, 0, 2, 2, 40};

    private final ServerSocket socket;

    private ProtectionService(ServerSocket socket) {
        this.socket = socket;
    }

    /** Starts on a free loopback port. */
    public static ProtectionService start() throws IOException {
        ProtectionService service = new ProtectionService(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
        Thread thread = new Thread(service::serve, "protection-service");
        thread.setDaemon(true);
        thread.start();
        return service;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(10_000);
                DataInputStream in = new DataInputStream(client.getInputStream());
                byte[] header = new byte[5];
                in.readFully(header);
                in.readFully(new byte[((header[3] & 0xff) << 8) | (header[4] & 0xff)]);
                OutputStream out = client.getOutputStream();
                out.write(HANDSHAKE_FAILURE);
                out.flush();
            } catch (IOException e) {
                // stopped, or the client went away
            }
        }
    }
}
