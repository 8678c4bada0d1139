/*
 * Robolectric tests of the ChantierMobile greenDAO table. A row written through the DAO must read
 * back field for field. Utils.addChantier must replace the row that has the same site key rather
 * than add a second one. Lookups on an unknown key and the table-column check must also behave as
 * expected. Each test reaches the DAO through the application's DaoSession, and the row count
 * asserted below presumes the table starts empty for each test.
 */
package com.brirelin.mobile.ecoaccesscct2c.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brirelin.mobile.ecoaccesscct2c.controllers.EcoACCESSCCT2CApplication;
import com.brirelin.mobile.ecoaccesscct2c.utils.Utils;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /** Un chantier dont chaque texte porte la marque donnée. */
    public static ChantierMobile site(int clef, String mark) {
        // A null id lets greenDAO assign the key on insert, and the mark makes every text column
        // distinct, so a value stored in the wrong column shows up in the comparison.
        return new ChantierMobile(null, clef, "num-" + mark, "num2-" + mark, "adr1-" + mark, "adr2-" + mark,
                "adr3-" + mark, "cp-" + mark, "ville-" + mark, "badge-" + mark, "nom-" + mark, "prenom-" + mark, true);
    }

    /**
     * Lists the thirteen constructor fields in constructor order, so one list equality compares
     * every column; insert sets the new id on the written entity, so the key is compared too.
     */
    private static List<Object> columns(ChantierMobile c) {
        return Arrays.asList(c.getId(), c.getClefChantier(), c.getNumChantier(), c.getNumChantier2(), c.getAdresse1(),
                c.getAdresse2(), c.getAdresse3(), c.getCp(), c.getVille(), c.getNumBadgeDecheterie(),
                c.getNomDetenteur(), c.getPrenomDetenteur(), c.getIsTransfertServeur());
    }

    private static ChantierMobileDao dao() {
        return EcoACCESSCCT2CApplication.getInstance().getDaoSession().getChantierMobileDao();
    }

    @Test
    public void everyColumnSurvivesDaoRoundTrip() {
        ChantierMobile written = site(42, "a");
        long id = dao().insert(written);
        ChantierMobile read = dao().load(id);
        // The test expects load to build a new object, so the equality below compares stored
        // values and not one shared instance.
        assertNotSame(written, read);
        assertEquals(columns(written), columns(read));

        // Flipping the boolean and calling update checks that changes go to the existing row,
        // found by the id set at insert.
        written.setIsTransfertServeur(false);
        dao().update(written);
        assertFalse(dao().load(id).getIsTransfertServeur());
    }

    @Test
    public void addChantierKeepsOneRowPerSiteKey() {
        Utils.addChantier(site(7, "first"));
        Utils.addChantier(site(7, "second"));
        Utils.addChantier(site(8, "other"));
        // Two keys give two rows: the second call with key 7 is expected to replace the first, and
        // the lookup below checks that the later values won.
        assertEquals(2, dao().count());
        assertEquals("num-second", Utils.getChantierByClef(7).getNumChantier());
    }

    @Test
    public void unknownKeyAndColumnChecks() {
        // An unknown key is expected to give an empty entity rather than null, with a null id and
        // key 0.
        ChantierMobile none = Utils.getChantierByClef(999);
        assertNull(none.getId());
        assertEquals(0, none.getClefChantier());

        Database db = EcoACCESSCCT2CApplication.getInstance().getDaoSession().getDatabase();
        // The check must match whole column names: NUM_BADGE is a prefix of NUM_BADGE_DECHETERIE
        // but is expected to be reported missing.
        assertTrue(Utils.checkColumnTable(db, ChantierMobileDao.TABLENAME, "NUM_BADGE_DECHETERIE"));
        assertFalse(Utils.checkColumnTable(db, ChantierMobileDao.TABLENAME, "NUM_BADGE"));
    }
}
