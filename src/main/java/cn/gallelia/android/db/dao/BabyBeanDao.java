/*
 * Maps BabyBean objects to the BABY_BEAN table for greenDAO using six columns, with the nullable
 * Long id stored in the "_id" primary key. Each Properties ordinal is that field's column index.
 * bindValues uses the ordinal plus one as the statement parameter position, and both readEntity
 * methods read the column at offset plus the ordinal, so all three must stay in the same order.
 * After an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package cn.gallelia.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.gallelia.android.model.bean.BabyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BABY_BEAN".
*/
public class BabyBeanDao extends AbstractDao<BabyBean, Long> {

    public static final String TABLENAME = "BABY_BEAN";

    /**
     * Properties of entity BabyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column index read at offset + 0, and the true flag marks this
         * property as the primary key mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property EnName = new Property(2, String.class, "enName", false, "EN_NAME");
        /**
         * Gender is a primitive int, so its column is NOT NULL and it is bound and read without a
         * null check.
         */
        public final static Property Gender = new Property(3, int.class, "gender", false, "GENDER");
        public final static Property Photo = new Property(4, String.class, "photo", false, "PHOTO");
        public final static Property Birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
    }


    public BabyBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BabyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BABY_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"EN_NAME\" TEXT," + // 2: enName
                "\"GENDER\" INTEGER NOT NULL ," + // 3: gender
                "\"PHOTO\" TEXT," + // 4: photo
                "\"BIRTHDAY\" TEXT);"); // 5: birthday
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BABY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BabyBean entity) {
        // Clearing first makes a null field leave its parameter NULL instead of carrying the
        // previous entity's value when the statement is reused.
        stmt.clearBindings();
 
        // A null id binds nothing, so on insert SQLite assigns a new row id, because INTEGER
        // PRIMARY KEY is an alias for the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(3, enName);
        }
        stmt.bindLong(4, entity.getGender());
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
  
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BabyBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String enName = entity.getEnName();
        if (enName != null) {
            stmt.bindString(3, enName);
        }
        stmt.bindLong(4, entity.getGender());
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(5, photo);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reading at offset lets the entity's columns start later in a wider cursor; column offset
        // + 0 holds the id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BabyBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order and must match the order of the BabyBean constructor's
        // parameters; the non-null gender column is read straight as an int.
        BabyBean entity = new BabyBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // enName
            cursor.getInt(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // birthday
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BabyBean entity, int offset) {
        // Refills an existing instance in place instead of creating a new one, using the same
        // column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGender(cursor.getInt(offset + 3));
        entity.setPhoto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BabyBean entity, long rowId) {
        // Copies the generated row id into the entity, so an entity inserted with a null id comes
        // back with its key set.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BabyBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BabyBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
