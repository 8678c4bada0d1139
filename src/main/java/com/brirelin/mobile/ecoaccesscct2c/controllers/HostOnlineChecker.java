/*
 * Checks on a background thread whether the server host can be reached, then gives the result to
 * the listener on the UI thread. The constructor reads the user's stored parameters once to choose
 * HTTP or HTTPS, so the scheme is fixed before execute starts the check.
 */
package com.brirelin.mobile.ecoaccesscct2c.controllers;

import android.app.Activity;
import android.os.AsyncTask;

import com.brirelin.mobile.ecoaccesscct2c.utils.SessionUserUtils;
import com.brirelin.mobile.ecoaccesscct2c.utils.Utils;

import java.util.HashMap;

public class HostOnlineChecker extends AsyncTask<Void, Void, Boolean> {

    private Activity activity;
    private HashMap<String, String> mpPrefs;
    private boolean isHttps = false;

    public interface HostOnlineCheckerFinishedListener {
        void onHostOnlineCheckerFinished(boolean isHostOnline);
    }

    private  final HostOnlineCheckerFinishedListener finishedListener;

    public HostOnlineChecker(HostOnlineCheckerFinishedListener finishedListener, Activity activity) {
        this.finishedListener = finishedListener;
        this.activity = activity;

        mpPrefs = SessionUserUtils.getParametreUser(this.activity);
        // With no stored parameters isHttps stays false, and Boolean.valueOf also gives false for
        // a missing or non-"true" value.
        if (!mpPrefs.isEmpty())
            this.isHttps = Boolean.valueOf(mpPrefs.get("isHttps"));
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        return  Utils.isHostOnline(this.activity, this.isHttps);
    }

    @Override
    protected void onPostExecute(Boolean isHostOnline) {
        super.onPostExecute(isHostOnline);
        finishedListener.onHostOnlineCheckerFinished(isHostOnline);
    }

}
