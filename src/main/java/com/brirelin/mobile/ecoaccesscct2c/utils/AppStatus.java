/*
 * Decides whether the app should treat itself as online. A device network must be active, one or
 * two configured server URLs must each answer a GET with HTTP 200, and the active link must pass a
 * speed check. isOnline drives this: it calls isURLAccessible once per server and isConnectedFast
 * last, and stops at the first failed condition. A single eagerly built instance holds the
 * ConnectivityManager and the network snapshots. getInstance stores the Context that isInternetOn
 * later reads, so getInstance must be called before isInternetOn. Each network probe blocks the
 * calling thread for up to a few seconds.
 */
package com.brirelin.mobile.ecoaccesscct2c.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class AppStatus {

    /**
     * Created at class load, so every getInstance call returns this same object and all callers
     * share its fields.
     */
    private static AppStatus instance = new AppStatus();
    /**
     * Static and replaced on each getInstance call; only isInternetOn reads it, while the other
     * methods use the Context passed to them.
     */
    static Context context;
    /**
     * Set by isOnline, and by isURLAccessible only while still null, so a manager obtained from
     * one Context is reused by later calls.
     */
    ConnectivityManager connectivityManager;
    NetworkInfo wifiInfo, mobileInfo;
    /**
     * Holds the device-level network result of the last isOnline call; it keeps its previous value
     * if that call throws before reaching the check.
     */
    boolean connected = false;

    public static AppStatus getInstance(Context ctx) {
        context = ctx;
        return instance;
    }

    /**
     * Check network connectivity
     */
    public boolean isOnline(Context context, String urlServeurEcorec,
                            String urlServeurEcorecSecondaire, boolean isHttps) {
        // Stays false unless a primary URL is configured and every check passes; no HTTP request
        // is made when the primary URL is null or blank.
        boolean cctOnline = false;

        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // The Wi-Fi state is only logged; the decision below uses the active network instead.
            if (wifiInfo.isConnected()) {
                Log.e(Parameters.TAG_ECOACCESSCCT2C, "Etats" + " - Etats WIFI : " + wifiInfo.isConnected());
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // The network must be both available and connected or connecting. A null active
            // network, as in airplane mode, gives false, and the && chains below then skip every
            // HTTP probe.
            connected = networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnectedOrConnecting();

            if (urlServeurEcorec != null && !urlServeurEcorec.trim().equals("")) {
                if (urlServeurEcorecSecondaire != null && !urlServeurEcorecSecondaire.trim().equals("")) {
                    // Both servers must answer 200. Example: the primary returns 200 but the
                    // secondary times out after 3000 ms, so cctOnline is false and isConnectedFast
                    // is never called.
                    cctOnline = connected
                            && isURLAccessible(context, urlServeurEcorec, isHttps)
                            && isURLAccessible(context, urlServeurEcorecSecondaire, isHttps)
                            && isConnectedFast(context);
                } else {
                    cctOnline = connected && isURLAccessible(context, urlServeurEcorec, isHttps)
                            && isConnectedFast(context);
                }
            }
        } catch (Exception e) {
            // Any exception raised in the checks above ends here and leaves cctOnline false, so
            // callers only ever see offline.
            e.printStackTrace();
        }
        if (cctOnline) {
            Log.e(Parameters.TAG_ECOACCESSCCT2C, "Status Connexion::" + urlServeurEcorec);
        } else {
            Log.e(Parameters.TAG_ECOACCESSCCT2C, "Status Connexion::Hors ligne");
        }
        return cctOnline;
    }

    /**
     * On regarde si le serveur est dispo
     */
    public boolean isURLAccessible(Context context, String url, boolean isHttps) {
        Log.e(Parameters.TAG_ECOACCESSCCT2C, "AppStatus - isURLAccessible = " + url);
        //check if server connected
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // A fresh snapshot is read on every call, so the check reflects the network state now
        // rather than the one seen by isOnline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        HttpURLConnection urlc;
        HttpsURLConnection urlcs;
        boolean isURLConnected = false;

        if (networkInfo != null && networkInfo.isConnected()) {
            // A blank but non-empty string such as " " passes this test and then fails in new URL,
            // which lands in the catch and gives false.
            if (!url.equals("")) {
                try {
                    // Tags sockets opened on this thread with a random value for Android network
                    // traffic statistics.
                    TrafficStats.setThreadStatsTag(Utils.randomNum());

                    URL urlServer = new URL(url);
                    if (isHttps) {
                        // If isHttps is true but the URL uses plain http, openConnection returns a
                        // non-HTTPS connection and this cast throws ClassCastException, which is
                        // caught below and gives false.
                        urlcs = (HttpsURLConnection) urlServer
                                .openConnection();
                        urlcs.setConnectTimeout(3000);
                        urlcs.setReadTimeout(3000);
                        urlcs.setRequestMethod("GET");
                        urlcs.setDoInput(true);
                        urlcs.connect();
                        // Only 200 counts as reachable; for example 204, 404 or 503 all leave the
                        // result false.
                        if (urlcs.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            Log.e(Parameters.TAG_ECOACCESSCCT2C, "AppStatus - isURLAccessible - response = " + urlcs.getResponseCode());
                            isURLConnected = true;
                        }
                        urlcs.disconnect();
                    } else {
                        urlc = (HttpURLConnection) urlServer
                                .openConnection();
                        // Both branches give up after 3000 ms to connect and 3000 ms without an
                        // answer.
                        urlc.setConnectTimeout(3000);
                        urlc.setReadTimeout(3000);
                        urlc.setRequestMethod("GET");
                        urlc.setDoInput(true);
                        urlc.connect();

                        if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            Log.e(Parameters.TAG_ECOACCESSCCT2C, "AppStatus - isURLAccessible - response = " + urlc.getResponseCode());
                            isURLConnected = true;
                        }
                        urlc.disconnect();
                    }
                } catch (Exception e) {
                    // Timeouts, unknown hosts, malformed URLs and the NetworkOnMainThreadException
                    // raised when called on the UI thread all end here with false.
                    e.printStackTrace();
                }
            }
        }
        Log.e(Parameters.TAG_ECOACCESSCCT2C, "AppStatus - isURLAccessible - Fin retour = " + isURLConnected);
        return isURLConnected;
    }

    /**
     * On regarde si les données sont activées
     */
    public final boolean isInternetOn() {
        // Reads the static context set by getInstance, so that method must have run first.
        boolean internetOnBoolean = false;

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio (or without Wi-Fi) has no network info for that type: its
        // state stays null.
        NetworkInfo mobile = connec != null ? connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
        NetworkInfo wifi = connec != null ? connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
        NetworkInfo.State mobileState = mobile != null ? mobile.getState() : null;
        NetworkInfo.State wifiState = wifi != null ? wifi.getState() : null;

        // Either the mobile or the Wi-Fi network connected or connecting means on. Otherwise the
        // result stays false.
        if (connec != null && (
                mobileState == NetworkInfo.State.CONNECTED ||
                        mobileState == NetworkInfo.State.CONNECTING ||
                        wifiState == NetworkInfo.State.CONNECTING ||
                        wifiState == NetworkInfo.State.CONNECTED)) {
            internetOnBoolean = true;
        } else if (connec != null && (
                mobileState == NetworkInfo.State.DISCONNECTED ||
                        wifiState == NetworkInfo.State.DISCONNECTED)) {
            internetOnBoolean = false;
        }
        // Example: mobile DISCONNECTED with Wi-Fi CONNECTED returns true, because the connected
        // test is checked before the DISCONNECTED branch.
        return internetOnBoolean;
    }

    /**
     * Check if there is fast connectivity
     */
    public static boolean isConnectedFast(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Short-circuit order means Connectivity.isConnectionFast runs only for a connected active
        // network, and it receives that network's type and subtype constants.
        return (info != null && info.isConnected() && Connectivity.isConnectionFast(info.getType(), info.getSubtype()));
    }
}
