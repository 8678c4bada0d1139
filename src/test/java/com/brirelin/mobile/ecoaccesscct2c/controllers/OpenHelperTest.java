/*
 * Exercises the app open helper on a throwaway database. Each test inserts a row, stamps a
 * different stored version, reopens with a new helper and checks the version and the row count. A
 * version rise empties the table; a version drop keeps the rows and recreates the table if it is
 * missing.
 */
package com.brirelin.mobile.ecoaccesscct2c.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirelin.mobile.ecoaccesscct2c.dao.ChantierMobileDao;
import com.brirelin.mobile.ecoaccesscct2c.dao.DaoMaster;
import com.brirelin.mobile.ecoaccesscct2c.dao.LocalStoreTest;
import com.brirelin.mobile.ecoaccesscct2c.utils.Utils;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Ouvre la base par le helper de l'application, après l'avoir mise à la version donnée. */
    private SQLiteDatabase reopenFromVersion(ECOAccessCCT2COpenHelper helper, int version) {
        // Writing the version and then closing makes the next open see a mismatch and run the
        // upgrade or downgrade path. Example: with SCHEMA_VERSION 2, a stamp of 1 triggers an
        // upgrade and a stamp of 3 a downgrade.
        helper.getWritableDatabase().setVersion(version);
        helper.close();
        return new ECOAccessCCT2COpenHelper(context, "schema-test").getWritableDatabase();
    }

    private long rows(SQLiteDatabase db) {
        // Counts through a new session on the given connection, so no cached entity affects the
        // result.
        return new DaoMaster(db).newSession().getChantierMobileDao().count();
    }

    @Test
    public void versionRiseRecreatesTableEmpty() {
        ECOAccessCCT2COpenHelper helper = new ECOAccessCCT2COpenHelper(context, "schema-test");
        new DaoMaster(helper.getWritableDatabase()).newSession().getChantierMobileDao().insert(LocalStoreTest.site(5, "a"));

        SQLiteDatabase db = reopenFromVersion(helper, DaoMaster.SCHEMA_VERSION - 1);
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertEquals(0, rows(db));
    }

    @Test
    public void versionDropKeepsRowsAndCreatesMissingTable() {
        ECOAccessCCT2COpenHelper helper = new ECOAccessCCT2COpenHelper(context, "schema-test", null);
        new DaoMaster(helper.getWritableDatabase()).newSession().getChantierMobileDao().insert(LocalStoreTest.site(5, "a"));
        SQLiteDatabase db = reopenFromVersion(helper, DaoMaster.SCHEMA_VERSION + 1);
        assertEquals(1, rows(db));

        ChantierMobileDao.dropTable(new StandardDatabase(db), false);
        assertFalse(Utils.checkColumnTable(new StandardDatabase(db), ChantierMobileDao.TABLENAME, "CLEF_CHANTIER"));
        // Stamped again because the reopen must take the downgrade path while the table is absent.
        db.setVersion(DaoMaster.SCHEMA_VERSION + 1);
        db.close();
        db = new ECOAccessCCT2COpenHelper(context, "schema-test").getWritableDatabase();
        assertTrue(Utils.checkColumnTable(new StandardDatabase(db), ChantierMobileDao.TABLENAME, "CLEF_CHANTIER"));
        assertEquals(0, rows(db));
    }
}
