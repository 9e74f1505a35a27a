package backend;

import java.io.IOException;
import java.net.ServerSocket;

/** Starts the backend stand-in for a test class and points the app's API setting (api_type 4, api_host) at it. */
public final class LocalBackend {
    private LocalBackend() {
    }

    /** One stand-in per run: the app's API singletons keep the base they were made with, so a set api_host is reused. */
    public static Backend start() throws IOException {
        String host = System.getProperty("api_host");
        int port;
        if (host != null) {
            port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
        } else {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        Backend backend = Backend.start(port);
        System.setProperty("api_type", "4");
        System.setProperty("api_host", "http://127.0.0.1:" + port);
        return backend;
    }
}
