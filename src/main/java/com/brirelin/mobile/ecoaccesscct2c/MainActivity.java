/*
 * Startup runs two asynchronous steps in a fixed order: onCreate starts the host check, its
 * callback starts the loading task only when the host answered, and each outcome ends in a log
 * line under the shared tag.
 */
package com.brirelin.mobile.ecoaccesscct2c;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.brirelin.mobile.ecoaccesscct2c.controllers.HostOnlineChecker;
import com.brirelin.mobile.ecoaccesscct2c.controllers.LoadingTask;
import com.brirelin.mobile.ecoaccesscct2c.utils.Parameters;

/**
 * Activité de lancement : vérifie que le serveur répond, puis charge le chantier.
 */
public class MainActivity extends Activity implements HostOnlineChecker.HostOnlineCheckerFinishedListener,
        LoadingTask.LoadingTaskFinishedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set; the activity serves as both the listener and the activity argument of
        // the check.
        new HostOnlineChecker(this, this).execute();
    }

    @Override
    public void onHostOnlineCheckerFinished(boolean isHostOnline) {
        if (isHostOnline) {
            new LoadingTask(this, this).execute();
        } else {
            // DeviceHost.finished waits for the "MainActivity - " prefix shared by this message
            // and the one below, so changing it leaves every launch looping until its deadline.
            Log.e(Parameters.TAG_ECOACCESSCCT2C, "MainActivity - serveur hors ligne");
        }
    }

    @Override
    public void onTaskFinished() {
        Log.e(Parameters.TAG_ECOACCESSCCT2C, "MainActivity - chargement terminé");
    }
}
