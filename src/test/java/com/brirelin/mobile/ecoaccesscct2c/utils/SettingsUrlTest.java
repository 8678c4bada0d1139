/*
 * Tests that Utils.getUrl and the SessionUserUtils checks follow the stored user settings: server
 * address, optional port, four activation codes and site key. The configure helper writes the
 * settings through DeviceHost and reads them back with getParametreUser. Each test passes the
 * result to the validity checks.
 */
package com.brirelin.mobile.ecoaccesscct2c.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brirelin.mobile.ecoaccesscct2c.DeviceHost;
import com.brirelin.mobile.ecoaccesscct2c.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsUrlTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own Activity.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).get();

    private HashMap<String, String> configure(String ip, String port, String code3, String clef) {
        // The four codes A, B, C and D are what the auth URL is expected to end with; callers
        // choose the third code and the site key so that one parameter can be left missing.
        DeviceHost.configure(activity, Map.of("prefIpEcorec", ip, "prefPortIpEcorec", port, "codeActivation1", "A",
                "codeActivation2", "B", "codeActivation3", code3, "codeActivation4", "D", "clefChantier", clef),
                DeviceHost.ANDROID_ID);
        return SessionUserUtils.getParametreUser(activity);
    }

    @Test
    public void urlWithAndWithoutPortAndCodes() {
        HashMap<String, String> settings = configure("serveur.local", "8080", "C", "1001");
        // The second flag appends the joined activation codes and the first chooses https over
        // http, as the two calls with swapped flags show.
        assertEquals("http://serveur.local:8080/" + Parameters.URL_AUTH + "ABCD",
                Utils.getUrl(activity, false, true, Parameters.URL_AUTH));
        assertEquals("https://serveur.local:8080/" + Parameters.URL_GET_CHANTIER,
                Utils.getUrl(activity, true, false, Parameters.URL_GET_CHANTIER));
        assertFalse(SessionUserUtils.isMissingParameter());
        assertTrue(SessionUserUtils.isParamValid(settings));
        assertTrue(SessionUserUtils.isAuthentificate(settings));

        // An empty port drops the colon as well as the number.
        configure("serveur.local", "", "C", "1001");
        assertEquals("http://serveur.local/" + Parameters.URL_AUTH + "ABCD",
                Utils.getUrl(activity, false, true, Parameters.URL_AUTH));
    }

    @Test
    public void missingParameterGivesEmptyUrlAndFlags() {
        // With an empty third code and site key 0, the URL is expected to be empty, a missing
        // parameter flagged, and both validity checks false.
        HashMap<String, String> settings = configure("serveur.local", "8080", "", "0");
        assertEquals("", Utils.getUrl(activity, false, true, Parameters.URL_AUTH));
        assertTrue(SessionUserUtils.isMissingParameter());
        assertFalse(SessionUserUtils.isParamValid(settings));
        assertFalse(SessionUserUtils.isAuthentificate(settings));

        // An empty server address is expected to give an empty URL even when no codes are
        // appended, and to be flagged as a missing URL or port.
        configure("", "8080", "C", "0");
        assertEquals("", Utils.getUrl(activity, false, false, Parameters.URL_AUTH));
        assertTrue(SessionUserUtils.isMissingUrlOrPort());
    }
}
