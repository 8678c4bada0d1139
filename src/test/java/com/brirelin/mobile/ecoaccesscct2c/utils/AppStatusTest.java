/*
 * Robolectric tests of AppStatus and Connectivity against a live local HTTP server. Reachability
 * checks must succeed only on HTTP 200, fail quickly on dead or silent ports, and be refused on
 * networks judged slow. Before each test a SiteServer is started on a free port, a URL to a port
 * with nothing listening is prepared, and the shadowed device gets an active Wi-Fi network. After
 * each test the server is stopped so its port is released. The connectivity tests drive
 * isInternetOn and isConnectedFast by changing the shadowed ConnectivityManager state directly.
 */
package com.brirelin.mobile.ecoaccesscct2c.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.brirelin.mobile.ecoaccesscct2c.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import siteserver.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class AppStatusTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SiteServer server;
    private String known;
    private String down;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back through port() to build the URL; the
        // data path is relative, so the tests must run from the directory that holds stubs.
        server = new SiteServer(0, Path.of("stubs/chantiers.tsv"));
        // The code at the end of this URL must be the activation code of a site in the data file
        // for the server to answer 200.
        known = "http://127.0.0.1:" + server.port() + SiteServer.BASE + "auth/chantier/AB12CD34EF56GH78";
        // Opening a socket on a system-chosen port and closing it at once gives a port that almost
        // surely has no listener, so requests to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            down = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // Wi-Fi with subtype 0 counts as fast, so every test starts from a state in which online
        // checks may go through.
        DeviceHost.setActiveNetwork(context, ConnectivityManager.TYPE_WIFI, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void isOnlineWithOneOrTwoServers() {
        // With the second URL empty only the first server is probed; when both are given, the
        // expected false shows both must answer; with neither given the result is false.
        assertTrue(new AppStatus().isOnline(context, known, "", false));
        assertFalse(new AppStatus().isOnline(context, known, down, false));
        assertFalse(new AppStatus().isOnline(context, "", "", false));
    }

    @Test
    public void urlIsAccessibleOnlyOn200() {
        assertTrue(new AppStatus().isURLAccessible(context, known, false));
        // Changing the end of the code makes it match no site, so the server answers 404 and the
        // check must report false.
        assertFalse(new AppStatus().isURLAccessible(context, known.replace("GH78", "XXXX"), false));
        assertFalse(new AppStatus().isURLAccessible(context, down, false));
    }

    @Test
    public void silentServerFailsFast() throws Exception {
        // This socket listens but never accepts or answers, so the TCP connect succeeds and no
        // HTTP or TLS reply ever comes; only a timeout inside isURLAccessible ends the call, and
        // the 20-second get turns a missing timeout into a TimeoutException instead of a hung
        // test.
        try (ServerSocket silent = new ServerSocket(0)) {
            for (boolean isHttps : new boolean[] {true, false}) {
                String url = (isHttps ? "https" : "http") + "://127.0.0.1:" + silent.getLocalPort() + "/";
                assertFalse(CompletableFuture.supplyAsync(() -> new AppStatus().isURLAccessible(context, url, isHttps))
                        .get(20, TimeUnit.SECONDS));
            }
        }
    }

    @Test
    public void slowMobileNetworkIsNotFastNorOnline() {
        // EDGE is a slow mobile subtype, so isOnline is expected to give false even though the
        // server would answer 200; LTE then counts as fast.
        DeviceHost.setActiveNetwork(context, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertFalse(AppStatus.isConnectedFast(context));
        assertFalse(new AppStatus().isOnline(context, known, "", false));
        DeviceHost.setActiveNetwork(context, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(AppStatus.isConnectedFast(context));
    }

    @Test
    public void internetOnFollowsMobileAndWifiStates() {
        assertTrue(AppStatus.getInstance(context).isInternetOn());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing only the mobile entry leaves Wi-Fi connected, which is still enough; once both
        // entries are marked DISCONNECTED, no internet is expected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(AppStatus.getInstance(context).isInternetOn());
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(AppStatus.getInstance(context).isInternetOn());
    }

    @Test
    public void connectionSpeedRules() {
        // Wi-Fi and Ethernet are fast whatever the subtype, and UMTS still counts as fast on
        // mobile. The older mobile subtypes and UNKNOWN do not, and Bluetooth is judged slow.
        assertTrue(Connectivity.isConnectionFast(ConnectivityManager.TYPE_WIFI, 0));
        assertTrue(Connectivity.isConnectionFast(ConnectivityManager.TYPE_ETHERNET, 0));
        assertTrue(Connectivity.isConnectionFast(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
        for (int slow : new int[] {TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_UNKNOWN}) {
            assertFalse(Connectivity.isConnectionFast(ConnectivityManager.TYPE_MOBILE, slow));
        }
        assertFalse(Connectivity.isConnectionFast(ConnectivityManager.TYPE_BLUETOOTH, 0));
    }
}
