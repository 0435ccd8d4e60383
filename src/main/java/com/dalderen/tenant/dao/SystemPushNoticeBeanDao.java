/*
 * A greenDAO data access object that maps SystemPushNoticeBean to one SQLite table. Writes go
 * through bindValues, which puts each non-null field at bind index ordinal+1. Reads go through
 * readEntity, which takes each column at cursor offset+ordinal. After an insert, the generated row
 * id is copied back into the entity. The Properties ordinals, the CREATE TABLE column order, the
 * bind indexes and the cursor offsets must all stay in step. Reordering any one of them without
 * the others would put values in the wrong columns.
 */
package com.dalderen.tenant.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalderen.tenant.bean.SystemPushNoticeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for SystemPushNoticeBean, table SYSTEM_PUSH_NOTICE_BEAN.
 */
public class SystemPushNoticeBeanDao extends AbstractDao<SystemPushNoticeBean, Long> {

    /**
     * The table name, matching the literal used by createTable and dropTable.
     */
    public static final String TABLENAME = "SYSTEM_PUSH_NOTICE_BEAN";

    /** The entity's columns, for queries such as Properties.AccountId.eq(id). */
    public static class Properties {
        /**
         * The ordinal is the column's position. For example, AccountId has ordinal 3, so it is
         * bound at index 4 and read at cursor offset+3. Only Id is flagged as the primary key,
         * mapped to column _id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public static final Property PhoneTime = new Property(2, String.class, "phoneTime", false, "PHONE_TIME");
        public static final Property AccountId = new Property(3, String.class, "accountId", false, "ACCOUNT_ID");
        public static final Property Type = new Property(4, String.class, "type", false, "TYPE");
        public static final Property DoMan = new Property(5, String.class, "doMan", false, "DO_MAN");
        public static final Property Time = new Property(6, String.class, "time", false, "TIME");
        public static final Property GdTitle = new Property(7, String.class, "gdTitle", false, "GD_TITLE");
        public static final Property VisitorName = new Property(8, String.class, "visitorName", false, "VISITOR_NAME");
    }

    public SystemPushNoticeBeanDao(DaoConfig config) {
        super(config);
    }

    public SystemPushNoticeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Passing ifNotExists=true adds IF NOT EXISTS, so calling this on a database that already has
     * the table does not fail.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_PUSH_NOTICE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"CONTENT\" TEXT ," +
                "\"PHONE_TIME\" TEXT ," +
                "\"ACCOUNT_ID\" TEXT ," +
                "\"TYPE\" TEXT ," +
                "\"DO_MAN\" TEXT ," +
                "\"TIME\" TEXT ," +
                "\"GD_TITLE\" TEXT ," +
                "\"VISITOR_NAME\" TEXT);");
    }

    /**
     * Passing ifExists=true adds IF EXISTS, so dropping a missing table does not fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_PUSH_NOTICE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemPushNoticeBean entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Clearing first makes each skipped field NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so it inserts as NULL and SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        String phoneTime = entity.getPhoneTime();
        if (phoneTime != null) {
            stmt.bindString(3, phoneTime);
        }
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(4, accountId);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        String doMan = entity.getDoMan();
        if (doMan != null) {
            stmt.bindString(6, doMan);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
        String gdTitle = entity.getGdTitle();
        if (gdTitle != null) {
            stmt.bindString(8, gdTitle);
        }
        String visitorName = entity.getVisitorName();
        if (visitorName != null) {
            stmt.bindString(9, visitorName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemPushNoticeBean entity) {
        // Wraps the raw Android statement so that both statement types share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column maps to a null Long rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SystemPushNoticeBean readEntity(Cursor cursor, int offset) {
        SystemPushNoticeBean entity = new SystemPushNoticeBean();
        // The offset is the cursor column where this entity's columns start, and every field is
        // read relative to it.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SystemPushNoticeBean entity, int offset) {
        // Each NULL column becomes a null field, so a row with missing values reads back with
        // those fields null.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDoMan(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGdTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVisitorName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(SystemPushNoticeBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so that later updates or deletes by
        // key find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SystemPushNoticeBean entity) {
        // A null entity gives a null key instead of throwing.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(SystemPushNoticeBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows by their _id key.
        return true;
    }
}
