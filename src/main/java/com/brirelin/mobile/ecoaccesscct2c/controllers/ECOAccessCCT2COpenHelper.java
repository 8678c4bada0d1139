/*
 * Opens the greenDAO database and sends every schema version change through one handler. When the
 * version rises, it runs DevOpenHelper's upgrade. Otherwise, for example 3 to 2, it only makes
 * sure the ChantierMobile table exists.
 */
package com.brirelin.mobile.ecoaccesscct2c.controllers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirelin.mobile.ecoaccesscct2c.dao.ChantierMobileDao;
import com.brirelin.mobile.ecoaccesscct2c.dao.DaoMaster;
import com.brirelin.mobile.ecoaccesscct2c.utils.Parameters;

import org.greenrobot.greendao.database.Database;

public class ECOAccessCCT2COpenHelper extends DaoMaster.DevOpenHelper {

    public ECOAccessCCT2COpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    public ECOAccessCCT2COpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Passes a downgrade on to onUpgrade, where oldVersion is not below newVersion, so the
        // createTable branch runs instead of the superclass upgrade.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        try {
            Log.e(Parameters.TAG_ECOACCESSCCT2C, "Update open helper - debut");

            if (oldVersion < newVersion) {
                super.onUpgrade(db, oldVersion, newVersion);
            } else {
                // The true flag asks greenDAO to create the table only if it is missing, so rows
                // already stored are kept.
                ChantierMobileDao.createTable(db, true);
            }

            Log.e(Parameters.TAG_ECOACCESSCCT2C, "Update open helper - fin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
