/*
 * Maps ChantierMobile entities to rows of the ECOACESS_CHANTIER SQLite table through greenDAO's
 * AbstractDao, which calls these hooks when inserting, loading and updating. Properties fixes each
 * field's ordinal and column name. That ordinal is the column's position in createTable,
 * readEntity reads it at column offset+ordinal, and bindValues binds it to parameter ordinal+1, so
 * all three must change together. The key is the nullable Long id stored in _id, and rows inserted
 * without one get their SQLite row id written back by updateKeyAfterInsert. Booleans are stored as
 * the integers 1 and 0.
 */
package com.brirelin.mobile.ecoaccesscct2c.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ECOACESS_CHANTIER".
*/
public class ChantierMobileDao extends AbstractDao<ChantierMobile, Long> {

    public static final String TABLENAME = "ECOACESS_CHANTIER";

    /**
     * Properties of entity ChantierMobile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key; a null value lets SQLite assign the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClefChantier = new Property(1, int.class, "clefChantier", false, "CLEF_CHANTIER");
        public final static Property NumChantier = new Property(2, String.class, "numChantier", false, "NUM_CHANTIER");
        public final static Property NumChantier2 = new Property(3, String.class, "numChantier2", false, "NUM_CHANTIER2");
        public final static Property Adresse1 = new Property(4, String.class, "adresse1", false, "ADRESSE1");
        public final static Property Adresse2 = new Property(5, String.class, "adresse2", false, "ADRESSE2");
        public final static Property Adresse3 = new Property(6, String.class, "adresse3", false, "ADRESSE3");
        public final static Property Cp = new Property(7, String.class, "cp", false, "CP");
        public final static Property Ville = new Property(8, String.class, "ville", false, "VILLE");
        public final static Property NumBadgeDecheterie = new Property(9, String.class, "numBadgeDecheterie", false, "NUM_BADGE_DECHETERIE");
        public final static Property NomDetenteur = new Property(10, String.class, "nomDetenteur", false, "NOM_DETENTEUR");
        public final static Property PrenomDetenteur = new Property(11, String.class, "prenomDetenteur", false, "PRENOM_DETENTEUR");
        /**
         * Stored in an INTEGER column; bindValues and readEntity convert to and from 1 or 0.
         */
        public final static Property IsTransfertServeur = new Property(12, boolean.class, "isTransfertServeur", false, "IS_TRANSFERT_SERVEUR");
    };


    public ChantierMobileDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware constructor; DaoSession passes itself here.
     */
    public ChantierMobileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it when left NULL. Every other column is
        // NOT NULL, so each string field must be non-null when the entity is written.
        db.execSQL("CREATE TABLE " + constraint + "\"ECOACESS_CHANTIER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLEF_CHANTIER\" INTEGER NOT NULL ," + // 1: clefChantier
                "\"NUM_CHANTIER\" TEXT NOT NULL ," + // 2: numChantier
                "\"NUM_CHANTIER2\" TEXT NOT NULL ," + // 3: numChantier2
                "\"ADRESSE1\" TEXT NOT NULL ," + // 4: adresse1
                "\"ADRESSE2\" TEXT NOT NULL ," + // 5: adresse2
                "\"ADRESSE3\" TEXT NOT NULL ," + // 6: adresse3
                "\"CP\" TEXT NOT NULL ," + // 7: cp
                "\"VILLE\" TEXT NOT NULL ," + // 8: ville
                "\"NUM_BADGE_DECHETERIE\" TEXT NOT NULL ," + // 9: numBadgeDecheterie
                "\"NOM_DETENTEUR\" TEXT NOT NULL ," + // 10: nomDetenteur
                "\"PRENOM_DETENTEUR\" TEXT NOT NULL ," + // 11: prenomDetenteur
                "\"IS_TRANSFERT_SERVEUR\" INTEGER NOT NULL );"); // 12: isTransfertServeur
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOACESS_CHANTIER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChantierMobile entity) {
        // Statements can be reused, so clearing first keeps a previous entity's id from staying
        // bound at parameter 1 when this entity's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert the INTEGER PRIMARY KEY column
        // receives a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters are 1-based, so property ordinal n binds at n+1; for example, clefChantier
        // (ordinal 1) goes to parameter 2 and isTransfertServeur (ordinal 12) to 13.
        stmt.bindLong(2, entity.getClefChantier());
        stmt.bindString(3, entity.getNumChantier());
        stmt.bindString(4, entity.getNumChantier2());
        stmt.bindString(5, entity.getAdresse1());
        stmt.bindString(6, entity.getAdresse2());
        stmt.bindString(7, entity.getAdresse3());
        stmt.bindString(8, entity.getCp());
        stmt.bindString(9, entity.getVille());
        stmt.bindString(10, entity.getNumBadgeDecheterie());
        stmt.bindString(11, entity.getNomDetenteur());
        stmt.bindString(12, entity.getPrenomDetenteur());
        // true is stored as 1 and false as 0.
        stmt.bindLong(13, entity.getIsTransfertServeur() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload but for the platform SQLiteStatement; the
     * two bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChantierMobile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefChantier());
        stmt.bindString(3, entity.getNumChantier());
        stmt.bindString(4, entity.getNumChantier2());
        stmt.bindString(5, entity.getAdresse1());
        stmt.bindString(6, entity.getAdresse2());
        stmt.bindString(7, entity.getAdresse3());
        stmt.bindString(8, entity.getCp());
        stmt.bindString(9, entity.getVille());
        stmt.bindString(10, entity.getNumBadgeDecheterie());
        stmt.bindString(11, entity.getNomDetenteur());
        stmt.bindString(12, entity.getPrenomDetenteur());
        stmt.bindLong(13, entity.getIsTransfertServeur() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and column offset+0 is
        // _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChantierMobile readEntity(Cursor cursor, int offset) {
        // Columns are read in property-ordinal order; for example, with offset 0 the ville value
        // comes from column 8 and the boolean from column 12.
        ChantierMobile entity = new ChantierMobile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // clefChantier
            cursor.getString(offset + 2), // numChantier
            cursor.getString(offset + 3), // numChantier2
            cursor.getString(offset + 4), // adresse1
            cursor.getString(offset + 5), // adresse2
            cursor.getString(offset + 6), // adresse3
            cursor.getString(offset + 7), // cp
            cursor.getString(offset + 8), // ville
            cursor.getString(offset + 9), // numBadgeDecheterie
            cursor.getString(offset + 10), // nomDetenteur
            cursor.getString(offset + 11), // prenomDetenteur
            cursor.getShort(offset + 12) != 0 // isTransfertServeur
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChantierMobile entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClefChantier(cursor.getInt(offset + 1));
        entity.setNumChantier(cursor.getString(offset + 2));
        entity.setNumChantier2(cursor.getString(offset + 3));
        entity.setAdresse1(cursor.getString(offset + 4));
        entity.setAdresse2(cursor.getString(offset + 5));
        entity.setAdresse3(cursor.getString(offset + 6));
        entity.setCp(cursor.getString(offset + 7));
        entity.setVille(cursor.getString(offset + 8));
        entity.setNumBadgeDecheterie(cursor.getString(offset + 9));
        entity.setNomDetenteur(cursor.getString(offset + 10));
        entity.setPrenomDetenteur(cursor.getString(offset + 11));
        // Any nonzero stored value reads as true.
        entity.setIsTransfertServeur(cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChantierMobile entity, long rowId) {
        // Stores the row id SQLite assigned into the entity, so later updates and deletes address
        // the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChantierMobile entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChantierMobile entity) {
        // Requires a non-null entity; the result is false while the id is still null, as before an
        // insert assigns one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations for this entity.
        return true;
    }
    
}
