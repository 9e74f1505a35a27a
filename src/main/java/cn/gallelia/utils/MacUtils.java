/*
 * Finds the interface named wlan0 and formats its hardware address as colon-separated lowercase
 * hex. It gives "" when that interface is absent, has no address, or the listing fails.
 */
package cn.gallelia.utils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class MacUtils {

    /** The Wi-Fi MAC address ("aa:bb:cc:dd:ee:ff"), "" when the system doesn't give it. */
    public static String getNewMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // b & 0xff turns a signed byte such as -1 into 255, which prints as "ff".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }
}
