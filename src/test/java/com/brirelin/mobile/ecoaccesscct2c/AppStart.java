/*
 * Runs the app once under Robolectric from system properties: the known settings are collected and
 * handed to DeviceHost with the device id, then the launch runs to completion and every log line
 * under the app tag is printed to standard output.
 */
package com.brirelin.mobile.ecoaccesscct2c;

import com.brirelin.mobile.ecoaccesscct2c.utils.Parameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Démarrage de l'application dans son hôte, Robolectric (start.sh) : les réglages viennent de la
 * ligne de commande (-Dapp.NOM=VALEUR), puis le journal de l'application est affiché.
 * Ce n'est pas un test du build : surefire ne le lance que par -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Only these names are read; any other -Dapp. property except app.androidId is ignored.
     */
    private static final String[] SETTINGS = {"prefIpEcorec", "prefPortIpEcorec", "isHttps", "codeActivation1",
            "codeActivation2", "codeActivation3", "codeActivation4", "clefChantier"};

    @Test
    public void start() throws InterruptedException {
        Map<String, String> settings = new LinkedHashMap<>();
        for (String name : SETTINGS) {
            String value = System.getProperty("app." + name);
            // A property left unset is not written, so that preference keeps whatever value it
            // held.
            if (value != null) settings.put(name, value);
        }
        DeviceHost.configure(RuntimeEnvironment.getApplication(), settings,
                System.getProperty("app.androidId", DeviceHost.ANDROID_ID));
        DeviceHost.launch();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Parameters.TAG_ECOACCESSCCT2C)) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
