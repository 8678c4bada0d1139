/*
 * Brings the stored worksite record in line with the server on a background thread. The
 * constructor reads the scheme and the worksite key from the user's parameters. doInBackground
 * tests whether the server can be reached, and only when it can and the key is positive does it
 * mark the session connected and run downloadResources. That method first posts the badge number
 * of a stored record that has not been transferred yet. It then fetches the record with a blocking
 * call, saves it with the device ANDROID_ID as badge number, and posts again if the server's badge
 * differs.
 */
package com.brirelin.mobile.ecoaccesscct2c.controllers;

import android.app.Activity;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.brirelin.mobile.ecoaccesscct2c.dao.ChantierMobile;
import com.brirelin.mobile.ecoaccesscct2c.utils.AppStatus;
import com.brirelin.mobile.ecoaccesscct2c.utils.Parameters;
import com.brirelin.mobile.ecoaccesscct2c.utils.SessionUserUtils;
import com.brirelin.mobile.ecoaccesscct2c.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingTask extends AsyncTask<String, Integer, Integer> {

    private Activity activity;
    private HashMap<String, String> mpPrefs;
    private boolean isHttps = false;
    /**
     * Zero means no worksite is selected, and every network step checks that this is above zero.
     */
    private int clefChantier = 0;

    public interface LoadingTaskFinishedListener {
        void onTaskFinished();
    }

    private  final LoadingTaskFinishedListener finishedListener;

    public LoadingTask(LoadingTaskFinishedListener listener, Activity activity) {
        this.activity = activity;
        this.finishedListener = listener;
        mpPrefs = SessionUserUtils.getParametreUser(this.activity);
        // Integer.valueOf throws NumberFormatException from the constructor when the map is not
        // empty but clefChantier is missing or not numeric.
        if (!mpPrefs.isEmpty()) {
            this.isHttps = Boolean.valueOf(mpPrefs.get("isHttps"));
            clefChantier = Integer.valueOf(mpPrefs.get("clefChantier"));
        }
    }


    @Override
    protected Integer doInBackground(final String... arg0) {
        Log.e(Parameters.TAG_ECOACCESSCCT2C, "LoadingTask.doInBackground - Test Connexion");
        // test internet ##################
        AppStatus appStatus = new AppStatus();
        String url = Utils.getUrl(this.activity, this.isHttps, true, Parameters.URL_AUTH);
        Log.e(Parameters.TAG_ECOACCESSCCT2C, "doInBackground url = " + url);
        boolean isConnected = appStatus.isOnline(this.activity, url, "", this.isHttps);
        Log.e(Parameters.TAG_ECOACCESSCCT2C, "doInBackground isConnected = " + isConnected);

        // Downloads happen only with a reachable server and a stored key above zero; otherwise the
        // task just ends and the listener is still notified.
        if (isConnected && clefChantier > 0) {
            SessionUserUtils.setIsConnected(true);
            SessionUserUtils.setUserSessionDeconnect(false);
            downloadResources();
        }
        // The value is always 1 and onPostExecute ignores it.
        return 1;
    }

    /**
     * The order matters. The first send works on whatever record is already stored, so on a first
     * run it may find nothing to send. getDetailChantier then refreshes the record and sends the
     * badge itself when the server's value differs.
     */
    private void downloadResources() {
        Log.e(Parameters.TAG_ECOACCESSCCT2C, "LoadingTask.downloadResources - Debut");

        if (clefChantier > 0) {

            // envoyer le numBadgeDecheterie au serveur
            sendNumBadgeToServer();

            // récupérer les donnée du chantier
            getDetailChantier();

        }

        Log.e(Parameters.TAG_ECOACCESSCCT2C, "LoadingTask.downloadResources - Fin");
    }

    private void getDetailChantier() {
        String url = Utils.getUrl(this.activity, this.isHttps,false, Parameters.URL_GET_CHANTIER + clefChantier);

        Log.e(Parameters.TAG_ECOACCESSCCT2C, "LoadingTask.downloadResources - URL DATA USER : " + url);

        // The future serves as both success and error listener. future.get() blocks this
        // background thread until a response or error arrives, and 15000 is the request timeout in
        // milliseconds.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = new JsonObjectRequest(url, null, future, future);
        EcoACCESSCCT2CApplication.getInstance().addToRequestQueue(request, 15000);

            try {
                // An error response comes back as ExecutionException and is only printed, so no
                // local record is written and the task still finishes normally.
                this.parseJsonChantier(future.get().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        Log.e(Parameters.TAG_ECOACCESSCCT2C, "LoadingTask.downloadResources - FIN URL DATA CLIENT - CHAUFFEUR " + url);
    }

    private void parseJsonChantier(String response) throws JSONException {
        Log.e(Parameters.TAG_ECOACCESSCCT2C, "DEBUT PARSE CHANTIER");

        if( response != null &&  !response.equals("")) {

            JSONObject reader = new JSONObject(response);
            // This local variable hides the field, so the record is saved under the server's key
            // while sendNumBadgeToServer looks it up by the field's value.
            int clefChantier = reader.has("clefChantier") ? reader.getInt("clefChantier") : 0;
            String numChantier = reader.has("numChantier") ? reader.getString("numChantier") : "";
            String numChantier2 = reader.has("numChantier2") ? reader.getString("numChantier2") : "";
            String adresse1 = reader.has("adresse1") ? reader.getString("adresse1") : "";
            String adresse2 = reader.has("adresse2") ? reader.getString("adresse2") : "";
            String adresse3 = reader.has("adresse3") ? reader.getString("adresse3") : "";
            String CP = reader.has("CP") ? reader.getString("CP") : "";
            String ville = reader.has("ville") ? reader.getString("ville") : "";
            String numBadgeDecheterie = reader.has("numBadgeDecheterie") ? reader.getString("numBadgeDecheterie") : "";
            String nomDetenteur = reader.has("nomDetenteur") ? reader.getString("nomDetenteur") : "";
            String prenomDetenteur = reader.has("prenomDetenteur") ? reader.getString("prenomDetenteur") : "";

            ChantierMobile chantierMobile  = new ChantierMobile();
            chantierMobile.setClefChantier(clefChantier);
            chantierMobile.setNumChantier(numChantier);
            chantierMobile.setNumChantier2(numChantier2);
            chantierMobile.setAdresse1(adresse1);
            chantierMobile.setAdresse2(adresse2);
            chantierMobile.setAdresse3(adresse3);
            chantierMobile.setCp(CP);
            chantierMobile.setVille(ville);

            // The device's ANDROID_ID replaces the badge number sent by the server; HceService
            // returns the same value when a reader selects its AID.
            String androidDeviceId  = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

            chantierMobile.setNumBadgeDecheterie(androidDeviceId);
            chantierMobile.setNomDetenteur(nomDetenteur);
            chantierMobile.setPrenomDetenteur(prenomDetenteur);
            // True when the server has no badge or a different one. For example, server "" or "A1"
            // against device "B2" gives true, while server "B2" gives false.
            boolean testEnvoieBadge = numBadgeDecheterie.equals("") || (!numBadgeDecheterie.equals("") && !numBadgeDecheterie.equals(androidDeviceId));
            Log.e(Parameters.TAG_ECOACCESSCCT2C, "testEnvoieBadge = " + testEnvoieBadge);

            // ajouté la valeur pour indiqué que le chantier a été traiter si l'envoi du num de badge sur la bdd sur mis à 1 et false dans le cas contraire
            // pour renvoyer une requete vers le serveur avec la nouvelle valeur
            chantierMobile.setIsTransfertServeur(!testEnvoieBadge);

            // insérer en local
            Utils.addChantier(chantierMobile);

            // The send comes after the insert because sendNumBadgeToServer reads the record back
            // from local storage and skips it once isTransfertServeur is true.
            if (testEnvoieBadge) {
                this.sendNumBadgeToServer();
            }
        }

        Log.e(Parameters.TAG_ECOACCESSCCT2C, "FIN PARSE CHANTIER");
    }

    private void sendNumBadgeToServer() {
        final ChantierMobile chantierMobile = Utils.getChantierByClef(clefChantier);
        // Posts only for a stored record with a positive key, a non-empty badge and no transfer
        // done yet, so a record already marked as transferred is never sent twice.
        if (chantierMobile != null && (chantierMobile.getClefChantier() > 0) && (!chantierMobile.getNumBadgeDecheterie().equals("")) && !chantierMobile.getIsTransfertServeur())
        {
            Log.e(Parameters.TAG_ECOACCESSCCT2C, "chantierMobile.getNumBadgeDecheterie() = " + chantierMobile.getNumBadgeDecheterie());
            Log.e(Parameters.TAG_ECOACCESSCCT2C, "chantierMobile.getIsTransfertServeur() = " + chantierMobile.getIsTransfertServeur());

            String url = Utils.getUrl(this.activity, this.isHttps,false, Parameters.URL_SAVE_NUM_BADGE_DECHETERIE);
            Log.e(Parameters.TAG_ECOACCESSCCT2C, "url = " + url);

            // The POST is only queued: this method returns at once, and the response arrives later
            // through Volley's listeners, possibly after the task's listener has fired.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A null, empty or "0" body counts as a refusal and leaves the record
                            // pending for the next run; any other body marks it as transferred and
                            // writes it back with insertOrReplace.
                            if (response != null && !response.equals("") && !response.equals("0")) {
                                chantierMobile.setIsTransfertServeur(true);
                                EcoACCESSCCT2CApplication.getInstance().getDaoSession().getChantierMobileDao().insertOrReplace(chantierMobile);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // Network errors are ignored, so isTransfertServeur stays false and a
                        // later run tries the POST again.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as form fields, with the key written as decimal text.
                    Map<String, String> params = new HashMap<>();
                    params.put("clefChantier", String.valueOf(chantierMobile.getClefChantier()));
                    params.put("numBadgeDecheterie", chantierMobile.getNumBadgeDecheterie());
                    return params;
                }
            };
            // Initial timeout of the retry policy, in milliseconds.
            EcoACCESSCCT2CApplication.getInstance().addToRequestQueue(stringRequest, 10000);
        }
    }


    @Override
    protected void onProgressUpdate(final Integer... progress) {
        super.onProgressUpdate(progress);
    }

    /**
     * Runs on the UI thread after doInBackground, whether the server was reached or the fetch
     * failed, so the listener cannot tell success from failure.
     */
    @Override
    protected void onPostExecute(final Integer count) {
        super.onPostExecute(count);
        finishedListener.onTaskFinished();
    }

}
