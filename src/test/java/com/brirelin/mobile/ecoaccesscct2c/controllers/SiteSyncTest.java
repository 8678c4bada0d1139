/*
 * Runs the launcher against a local site server that reads its sites from a TSV file, and checks
 * both the stored site and the server journal, which logs each request with method, path, status
 * and detail. The four tests cover a first run that stores the site and posts the badge, a run
 * where the server already holds the badge, the host checker's callback for good and bad
 * activation codes, and a wrong code that ends with no request beyond the failed lookup.
 */
package com.brirelin.mobile.ecoaccesscct2c.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brirelin.mobile.ecoaccesscct2c.DeviceHost;
import com.brirelin.mobile.ecoaccesscct2c.MainActivity;
import com.brirelin.mobile.ecoaccesscct2c.dao.ChantierMobile;
import com.brirelin.mobile.ecoaccesscct2c.utils.Parameters;
import com.brirelin.mobile.ecoaccesscct2c.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import siteserver.SiteServer;

/** Jobs 4 et 5, par l'activité de lancement et le serveur de chantiers de remplacement. */
@RunWith(RobolectricTestRunner.class)
public class SiteSyncTest {
    private SiteServer server;

    @Before
    public void startServer() throws IOException {
        // The server is created with port 0; configure and the direct POST reach it through
        // server.port().
        server = new SiteServer(0, Path.of("stubs/chantiers.tsv"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The four codes end up joined in the lookup path; with XXXX as the last one the journal shows
     * GET auth/chantier/AB12CD34EF56XXXX.
     */
    private void configure(String codeActivation4) {
        DeviceHost.configure(RuntimeEnvironment.getApplication(), Map.of("prefIpEcorec", "127.0.0.1",
                "prefPortIpEcorec", String.valueOf(server.port()), "isHttps", "false", "codeActivation1", "AB12",
                "codeActivation2", "CD34", "codeActivation3", "EF56", "codeActivation4", codeActivation4,
                "clefChantier", "1001"), DeviceHost.ANDROID_ID);
    }

    private long badgePosts() {
        // Counts every POST the server saw, including one a test sends itself.
        return server.journal.stream().filter(entry -> entry.startsWith("POST")).count();
    }

    @Test
    public void firstRunStoresSiteWithAndroidIdAndSendsBadge() throws InterruptedException {
        configure("GH78");
        DeviceHost.launch();

        ChantierMobile stored = Utils.getChantierByClef(1001);
        assertEquals("CH-2026-001", stored.getNumChantier());
        assertEquals("Lyon", stored.getVille());
        assertEquals(DeviceHost.ANDROID_ID, stored.getNumBadgeDecheterie());
        assertTrue(stored.getIsTransfertServeur());
        assertTrue(server.journal.contains("POST save/numbadge/ 200 1 -> chantier 1001 : numBadgeDecheterie="
                + DeviceHost.ANDROID_ID));
    }

    @Test
    public void runSendsNothingWhenServerHoldsTheBadge() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + SiteServer.BASE
                + "save/numbadge/").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // Sends the badge before the app starts, so the server already holds it when the
            // launch runs.
            out.write(("clefChantier=1001&numBadgeDecheterie=" + DeviceHost.ANDROID_ID).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        configure("GH78");
        DeviceHost.launch();

        assertTrue(Utils.getChantierByClef(1001).getIsTransfertServeur());
        // The only POST is the one sent above, so the app sent none of its own.
        assertEquals(1, badgePosts());
    }

    @Test
    public void hostCheckerTellsItsListener() throws InterruptedException {
        // Built without setup, so onCreate does not run and only the checkers started below reach
        // the server.
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        List<Boolean> results = new ArrayList<>();
        configure("GH78");
        new HostOnlineChecker(results::add, activity).execute();
        DeviceHost.runMainLooperUntil(() -> results.size() == 1);
        // Reconfiguring between the two checks changes only the fourth code, so the second lookup
        // fails.
        configure("XXXX");
        new HostOnlineChecker(results::add, activity).execute();
        DeviceHost.runMainLooperUntil(() -> results.size() == 2);
        assertEquals(List.of(true, false), results);
    }

    @Test
    public void launcherLogsHostOfflineForWrongCode() throws InterruptedException {
        configure("XXXX");
        DeviceHost.launch();

        assertTrue(ShadowLog.getLogsForTag(Parameters.TAG_ECOACCESSCCT2C).stream()
                .anyMatch(item -> item.msg.equals("MainActivity - serveur hors ligne")));
        // Exactly one request, the failed lookup, and no badge POST.
        assertEquals(List.of("GET auth/chantier/AB12CD34EF56XXXX 404 "), server.journal);
        // No site was stored, so the row returned by the lookup has no positive key.
        assertFalse(Utils.getChantierByClef(1001).getClefChantier() > 0);
    }
}
