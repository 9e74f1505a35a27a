/*
 * Runs a network diagnosis on one background thread that execute starts. diagnose writes the
 * header lines and the local network state, then, for a non-empty domain, runs resolve, connect, a
 * four-packet ping and, if enabled, trace in that order, skipping all domain steps when resolution
 * fails. Every line goes through write, which appends it to the shared log and posts it to the
 * main thread. The cancelled flag set by cancel is checked between steps, inside loops and again
 * when each post is delivered. Once it is set, no listener call runs, and the running command
 * process is destroyed.
 */
package cn.gallelia.netdiag.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Network diagnosis for the repair tools: it writes the app and device details and the local
 * network state, then, when a domain is given, resolves it, tries TCP connections to port 80 and
 * pings it (with a traceroute when enabled). Each line goes to the listener as it is written; the
 * whole log comes with OnNetDiagnoFinished. Runs on its own thread after execute.
 */
public class LDNetDiagnoService {

    /**
     * Each connection attempt waits at most 3000 ms, so an unreachable address can cost up to
     * about 9 seconds over its three attempts.
     */
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int CONNECT_TIMES = 3;
    /**
     * trace gives up after 30 time-to-live values even if the domain never answers.
     */
    private static final int MAX_HOPS = 30;

    private final Context context;
    private final String appCode;
    private final String appName;
    private final String appVersion;
    private final String uid;
    private final String deviceId;
    private final String domain;
    private final String carrierName;
    private final String isoCountryCode;
    private final String mobileCountryCode;
    private final String mobileNetCode;
    private final LDNetDiagnoListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Appended only on the worker thread; diagnose turns it into a String there before posting the
     * final result.
     */
    private final StringBuilder log = new StringBuilder();
    private boolean useTrace;
    /**
     * Volatile because cancel sets it from the caller's thread while the worker thread and
     * main-thread posts read it.
     */
    private volatile boolean cancelled;
    private Thread worker;
    /**
     * The command now running, kept so cancel can destroy it from another thread; run clears it in
     * its finally block.
     */
    private Process process;

    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion, String uid,
                              String deviceId, String domain, String carrierName, String isoCountryCode,
                              String mobileCountryCode, String mobileNetCode, LDNetDiagnoListener listener) {
        this.context = context;
        this.appCode = appCode;
        this.appName = appName;
        this.appVersion = appVersion;
        this.uid = uid;
        this.deviceId = deviceId;
        this.domain = domain;
        this.carrierName = carrierName;
        this.isoCountryCode = isoCountryCode;
        this.mobileCountryCode = mobileCountryCode;
        this.mobileNetCode = mobileNetCode;
        this.listener = listener;
    }

    public void setIfUseJNICTrace(boolean use) {
        this.useTrace = use;
    }

    public void execute() {
        // Each call starts a new thread, and worker keeps only the latest, so cancel interrupts
        // only that one.
        worker = new Thread(this::diagnose, "net-diagnosis");
        worker.start();
    }

    /**
     * Stops the diagnosis; no result is delivered after this.
     */
    public void cancel(boolean mayInterrupt) {
        cancelled = true;
        // Read once into a local, since run may set process to null between the check and the
        // destroy call.
        Process running = process;
        if (running != null) {
            running.destroy();
        }
        if (mayInterrupt && worker != null) {
            worker.interrupt();
        }
    }

    private void diagnose() {
        write("开始诊断: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        write("应用code: " + appCode);
        write("应用名称: " + appName);
        write("应用版本: " + appVersion);
        write("用户id: " + uid);
        write("机器类型: " + Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL);
        write("系统版本: " + Build.VERSION.RELEASE);
        write("机器ID: " + deviceId);
        write("运营商: " + carrierName);
        write("ISOCountryCode: " + isoCountryCode);
        write("MobileCountryCode: " + mobileCountryCode);
        write("MobileNetworkCode: " + mobileNetCode);
        writeNetwork();
        // The domain steps are skipped when no domain was given or the diagnosis is already
        // cancelled.
        if (!TextUtils.isEmpty(domain) && !cancelled) {
            InetAddress[] addresses = resolve();
            // Null means resolution failed and was already logged, so connect, ping and trace are
            // all skipped.
            if (addresses != null) {
                connect(addresses);
                run("ping -c 4 " + domain, "开始ping...");
                if (useTrace) {
                    trace();
                }
            }
        }
        // Checked here and again when the post is delivered, because cancel may come between
        // posting and delivery.
        if (!cancelled) {
            final String result = log.toString();
            mainHandler.post(() -> {
                if (!cancelled) {
                    listener.OnNetDiagnoFinished(result);
                }
            });
        }
    }

    private void writeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        write("当前是否联网: " + (connected ? "已联网" : "未联网"));
        if (connected) {
            // info cannot be null here, since connected is true only for a non-null info.
            write("当前联网类型: " + info.getTypeName());
        }
        try {
            // Any failure while listing interfaces or addresses is caught below and logged as a
            // single line.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        write("本地IP(" + nif.getName() + "): " + address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            write("本地IP: 获取失败 " + e.getMessage());
        }
    }

    private InetAddress[] resolve() {
        write("诊断域名 " + domain + "...");
        long start = System.currentTimeMillis();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            StringBuilder ips = new StringBuilder();
            for (InetAddress address : addresses) {
                ips.append(address.getHostAddress()).append(' ');
            }
            // The trailing space after the last address is trimmed, and the elapsed time covers
            // only the lookup.
            write("DNS解析结果: " + ips.toString().trim() + " (" + (System.currentTimeMillis() - start) + "ms)");
            return addresses;
        } catch (Exception e) {
            write("DNS解析失败: " + e.getMessage());
            return null;
        }
    }

    private void connect(InetAddress[] addresses) {
        write("开始TCP连接测试...");
        for (InetAddress address : addresses) {
            // Each address gets up to three attempts, each logged as its own line; two addresses
            // give six lines unless cancel stops the loop early.
            for (int i = 0; i < CONNECT_TIMES && !cancelled; i++) {
                long start = System.currentTimeMillis();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address, 80), CONNECT_TIMEOUT_MS);
                    write("connect to " + address.getHostAddress() + ":80 " + (System.currentTimeMillis() - start) + "ms");
                } catch (Exception e) {
                    write("connect to " + address.getHostAddress() + ":80 failed: " + e.getMessage());
                }
            }
        }
    }

    /**
     * A traceroute by ping: one ping per time-to-live until the domain itself answers.
     */
    private void trace() {
        write("开始traceroute...");
        for (int ttl = 1; ttl <= MAX_HOPS && !cancelled; ttl++) {
            // -t sets the time-to-live and -W 2 waits two seconds. The loop ends at the first
            // output containing "bytes from", the text ping prints for an echo reply, so a hop
            // that gives no reply moves on to the next ttl.
            String reply = run("ping -c 1 -W 2 -t " + ttl + " " + domain, null);
            if (reply.contains("bytes from")) {
                break;
            }
        }
    }

    /**
     * Runs a system command and writes its output; returns that output.
     */
    private String run(String command, String title) {
        if (title != null) {
            write(title);
        }
        StringBuilder output = new StringBuilder();
        try {
            process = Runtime.getRuntime().exec(command);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                // cancelled is checked before each read; destroying the process from cancel ends
                // the stream, and a failed read is caught and logged below.
                while (!cancelled && (line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    write(line);
                }
            }
            // Waits only after the output is drained, so the command cannot stall on a full output
            // pipe.
            process.waitFor();
        } catch (Exception e) {
            write(command + " 失败: " + e.getMessage());
        } finally {
            // Cleared so a later cancel does not destroy a command that has already ended.
            process = null;
        }
        return output.toString();
    }

    private void write(final String line) {
        log.append(line).append('\n');
        // The listener is always called on the main thread, and only if the diagnosis is still not
        // cancelled when the post runs.
        mainHandler.post(() -> {
            if (!cancelled) {
                listener.OnNetDiagnoUpdated(line);
            }
        });
    }
}
