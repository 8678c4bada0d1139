/*
 * Prepares the simulated phone and drives a launch: configure writes settings into the default
 * SharedPreferences with the types the app reads, stores the device id and marks Wi-Fi active.
 * launch then starts MainActivity and pumps the main looper until a terminal log line has appeared
 * and no Volley request is pending. Call configure before launch, since the host check the
 * activity starts depends on these values.
 */
package com.brirelin.mobile.ecoaccesscct2c;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.brirelin.mobile.ecoaccesscct2c.controllers.EcoACCESSCCT2CApplication;
import com.brirelin.mobile.ecoaccesscct2c.utils.Parameters;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * La part de l'hôte (le téléphone), tenue par Robolectric : les réglages saisis par l'utilisateur,
 * l'ANDROID_ID, un réseau actif, puis le lancement de l'activité jusqu'à la fin du chargement.
 */
public final class DeviceHost {
    /**
     * Default device id, used by AppStart when app.androidId is unset and expected back as the
     * stored badge number in SiteSyncTest.
     */
    public static final String ANDROID_ID = "9774d56d682e549c";

    private DeviceHost() {
    }

    /** Réglages sous les noms que lit SessionUserUtils.getParametreUser, avec leurs types. */
    public static void configure(Context context, Map<String, String> settings, String androidId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            switch (setting.getKey()) {
                case "isHttps":
                    // Any value other than "true", ignoring case, is stored as false.
                    editor.putBoolean(setting.getKey(), Boolean.parseBoolean(setting.getValue()));
                    break;
                case "clefChantier":
                case "ancienClefChantier":
                    // A non-numeric value such as "abc" throws NumberFormatException before
                    // anything is committed.
                    editor.putInt(setting.getKey(), Integer.parseInt(setting.getValue()));
                    break;
                default:
                    editor.putString(setting.getKey(), setting.getValue());
            }
        }
        // commit writes synchronously, so the values are in place before launch starts the
        // activity.
        editor.commit();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // Subtype 0 does not matter for Wi-Fi, which Connectivity.isConnectionFast rates fast on
        // type alone.
        setActiveNetwork(context, ConnectivityManager.TYPE_WIFI, 0);
    }

    public static void setActiveNetwork(Context context, int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType,
                true, NetworkInfo.State.CONNECTED);
        // Registered both by type and as the active network, so a lookup by either route finds a
        // connected network.
        shadowOf(cm).setNetworkInfo(type, info);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /**
     * Lance l'activité de lancement et fait tourner la boucle principale jusqu'à ce qu'elle ait fini
     * (serveur hors ligne ou chargement terminé) et que la file Volley soit vide.
     */
    public static MainActivity launch() throws InterruptedException {
        AtomicInteger inFlight = new AtomicInteger();
        // Registered before the activity is built so the first request's QUEUED event is counted;
        // missing it would leave the counter at -1 after FINISHED and the wait would never end.
        EcoACCESSCCT2CApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop stops only once a terminal log line exists and every queued request has
        // finished.
        runMainLooperUntil(() -> finished() && inFlight.get() == 0);
        return activity;
    }

    /** Fait tourner la boucle principale (où Volley et AsyncTask rendent leurs résultats). */
    public static void runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 30 seconds with an AssertionError rather than hanging the test run.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("l'application n'a pas fini de charger");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The pause lets the background threads of Volley and AsyncTask post their results
            // before the next idle.
            Thread.sleep(10);
        }
    }

    private static boolean finished() {
        return ShadowLog.getLogsForTag(Parameters.TAG_ECOACCESSCCT2C).stream()
                .anyMatch(item -> item.msg.startsWith("MainActivity - "));
    }
}
