/*
 * Process-wide holder set up once in onCreate: it opens the database through the project's open
 * helper, wraps it in a DaoMaster and a single DAO session, and exposes them through getters,
 * while a Volley queue is built on first use. The static instance lets code without a context
 * reach all of these. Requests go through three addToRequestQueue overloads that differ in timeout
 * and tag; the two without a tag argument always use TAG, so cancelPendingRequests(TAG) reaches
 * them.
 */
package com.brirelin.mobile.ecoaccesscct2c.controllers;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brirelin.mobile.ecoaccesscct2c.dao.DaoMaster;
import com.brirelin.mobile.ecoaccesscct2c.dao.DaoSession;
import com.brirelin.mobile.ecoaccesscct2c.utils.Parameters;

/**
 * Application class that opens the database and DAO session at process start and owns the shared
 * Volley queue.
 */
public class EcoACCESSCCT2CApplication extends Application {

    /**
     * Default tag for queued requests, also applied by the String-tag overload when its tag is
     * null or empty.
     */
    public static final String TAG = "VolleySingleton";

	/**
	 * Null until getRequestQueue first runs.
	 */
	private RequestQueue mRequestQueue;
	private ECOAccessCCT2COpenHelper helper;
	private DaoMaster daoMaster;
	private DaoSession mDaoSession;
	private SQLiteDatabase db;

	private static EcoACCESSCCT2CApplication mInstance;

	@Override
	public void onCreate() {
		// Set first so getInstance works for anything started from here. Before onCreate it
		// returns null.
		mInstance = this;

		if (helper==null){
			helper = new ECOAccessCCT2COpenHelper(this, Parameters.DB_NAME, null);
		}

		if (db==null) {
			// Opening here runs the helper's upgrade or downgrade path when the schema version
			// changed.
			db = helper.getWritableDatabase();
			Log.e(Parameters.TAG_ECOACCESSCCT2C, "initializeDB->: db==null");
		}
		else if (!db.isOpen()){
			db = helper.getWritableDatabase();
			Log.e(Parameters.TAG_ECOACCESSCCT2C, "initializeDB->: db!=null && !db.isOpen()");
		}
		else {
			Log.e(Parameters.TAG_ECOACCESSCCT2C, "initializeDB->: db!=null && db.isOpen()");
		}

		// Must come after db is opened, because the master and every session made from it run on
		// that connection.
		if (daoMaster==null) {
			daoMaster = new DaoMaster(db); // Use this only when using dao classes
		}
		if (mDaoSession==null) {
			mDaoSession = daoMaster.newSession(); // Use this only when using dao classes
		}
		super.onCreate();
	}

	public static synchronized EcoACCESSCCT2CApplication getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// Created lazily on first use, from the application context so it outlives activities.
			mRequestQueue = Volley
					.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	/**
	 * This overload sets no retry policy, so the request keeps Volley's own.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// Example: a tag of "" or null becomes TAG, which ApplicationTest relies on when it
		// cancels by TAG.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

		getRequestQueue().add(req);
	}


	public <T> void addToRequestQueue(Request<T> req, int timeout) {
		// Volley's default is one retry with a backoff multiplier of 1. Example: with 15000 ms,
		// the retry waits up to 30000 ms.
		req.setRetryPolicy(new DefaultRetryPolicy(timeout,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Every request queued through the timeout overloads shares TAG, so
		// cancelPendingRequests(TAG) cancels them together.
		req.setTag(TAG);
		getRequestQueue().add(req);
	}


	/**
	 * Same as the timeout overload, with Volley's default timeout.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		req.setTag(TAG);
        // add the request object to the queue to be executed
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// Before the queue exists there is nothing to cancel, and the check avoids creating the
		// queue just to cancel.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	// To access DaoSession
	public DaoSession getDaoSession() {
		// Clears the identity scope on every call, so entities read earlier are no longer cached
		// and later queries load fresh objects.
		mDaoSession.clear();
		return mDaoSession;
	}

	// To access SQLiteDatabase
	public SQLiteDatabase getDb() {
		// Null if called before onCreate has run.
		return db;
	}

	public DaoMaster.DevOpenHelper getHelper() {
		// The declared return type means the project's helper class is a subclass of
		// DaoMaster.DevOpenHelper.
		return helper;
	}
}
