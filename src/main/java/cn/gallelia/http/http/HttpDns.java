package cn.gallelia.http.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * DNS that keeps the last good answer of each host: when the system lookup fails (a broken or
 * hijacked resolver), the remembered addresses are used.
 */
public class HttpDns implements Dns {
    private static final Map<String, List<InetAddress>> CACHE = new ConcurrentHashMap<>();

    /** Whether the active network gives no DNS server, so the remembered answers are needed. */
    public static boolean checkDns(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        return properties != null && properties.getDnsServers().isEmpty();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
            CACHE.put(hostname, addresses);
            return addresses;
        } catch (UnknownHostException e) {
            List<InetAddress> cached = CACHE.get(hostname);
            if (cached == null) {
                throw e;
            }
            return cached;
        }
    }
}
