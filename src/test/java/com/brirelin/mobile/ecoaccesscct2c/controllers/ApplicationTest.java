/*
 * Checks the manifest application after Robolectric has run its onCreate: the instance is
 * published and the database is open with the table column present. It also checks that the Volley
 * overloads set timeouts and tags, so that one cancel by TAG reaches requests queued through two
 * different overloads.
 */
package com.brirelin.mobile.ecoaccesscct2c.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.volley.toolbox.StringRequest;
import com.brirelin.mobile.ecoaccesscct2c.dao.ChantierMobileDao;
import com.brirelin.mobile.ecoaccesscct2c.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void manifestApplicationOpensDatabaseAndOwnsQueue() {
        EcoACCESSCCT2CApplication app = (EcoACCESSCCT2CApplication) RuntimeEnvironment.getApplication();
        assertSame(app, EcoACCESSCCT2CApplication.getInstance());
        assertTrue(app.getDb().isOpen());
        assertTrue(app.getHelper() instanceof ECOAccessCCT2COpenHelper);
        assertTrue(Utils.checkColumnTable(app.getDaoSession().getDatabase(), ChantierMobileDao.TABLENAME, "CLEF_CHANTIER"));

        StringRequest timed = new StringRequest("http://127.0.0.1:9/", response -> { }, error -> { });
        app.addToRequestQueue(timed, 15000);
        // The timeout overload hands 15000 ms to DefaultRetryPolicy, and getTimeoutMs reports it
        // before any retry.
        assertEquals(15000, timed.getTimeoutMs());
        StringRequest tagged = new StringRequest("http://127.0.0.1:9/", response -> { }, error -> { });
        // An empty tag falls back to TAG, which is why the single cancel below also reaches this
        // request.
        app.addToRequestQueue(tagged, "");
        app.cancelPendingRequests(EcoACCESSCCT2CApplication.TAG);
        assertTrue(timed.isCanceled());
        assertTrue(tagged.isCanceled());
    }
}
