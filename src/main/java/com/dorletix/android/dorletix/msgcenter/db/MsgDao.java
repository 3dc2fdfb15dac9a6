/*
 * Keeps messages in one SQLite table and shares one helper per process through getInstance, built
 * from the application context. saveMessages writes a whole batch inside one transaction.
 * queryByType reads one type back, newest first. Both methods are synchronized on that single
 * instance, so a batch write and a read never interleave.
 */
package com.dorletix.android.dorletix.msgcenter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorletix.android.dorletix.msgcenter.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the message center's messages, so a list can still show when the network fails.
 * A message saved again (same id and type) replaces the stored one.
 */
public class MsgDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "msgcenter.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "message";
    /**
     * The order must match the cursor indices 0 to 9 in queryByType. A new column has to be added
     * here and read at its own index there.
     */
    private static final String[] COLUMNS = {"id", "msgType", "hasRead", "title", "content",
            "templateType", "imgUrl", "createTime", "schema", "bizId"};

    private static MsgDao instance;

    public static synchronized MsgDao getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the long-lived singleton does not hold on to an
            // Activity.
            instance = new MsgDao(context.getApplicationContext());
        }
        return instance;
    }

    private MsgDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key (id, msgType) is what CONFLICT_REPLACE matches on. The same id under
        // another msgType is a separate row.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT NOT NULL, msgType TEXT NOT NULL, hasRead TEXT,"
                + " title TEXT, content TEXT, templateType TEXT, imgUrl TEXT, createTime TEXT,"
                + " schema TEXT, bizId TEXT, PRIMARY KEY (id, msgType))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveMessages(List<Message> messages) {
        // A null list does nothing. An empty list opens a transaction and commits it with no rows.
        if (messages == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Message message : messages) {
                // Both key columns are NOT NULL, so rows missing either one are skipped rather
                // than sent to the database.
                if (message.getId() == null || message.getMsgType() == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("id", message.getId());
                values.put("msgType", message.getMsgType());
                values.put("hasRead", message.getHasRead());
                values.put("title", message.getTitle());
                values.put("content", message.getContent());
                values.put("templateType", message.getTemplateType());
                values.put("imgUrl", message.getImgUrl());
                values.put("createTime", message.getCreateTime());
                values.put("schema", message.getSchema());
                values.put("bizId", message.getBizId());
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Reached only after every row is written. If an exception is thrown in the loop,
            // endTransaction runs without this mark and the whole batch is rolled back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized ArrayList<Message> queryByType(String msgType) {
        ArrayList<Message> messages = new ArrayList<>();
        // createTime is a TEXT column, so DESC sorts by string comparison. The order is
        // chronological only while all times share one fixed-width format.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, "msgType = ?", new String[]{msgType},
                null, null, "createTime DESC");
        try {
            while (cursor.moveToNext()) {
                Message message = new Message();
                message.setId(cursor.getString(0));
                message.setMsgType(cursor.getString(1));
                message.setHasRead(cursor.getString(2));
                message.setTitle(cursor.getString(3));
                message.setContent(cursor.getString(4));
                message.setTemplateType(cursor.getString(5));
                message.setImgUrl(cursor.getString(6));
                message.setCreateTime(cursor.getString(7));
                message.setSchema(cursor.getString(8));
                message.setBizId(cursor.getString(9));
                messages.add(message);
            }
        } finally {
            // Closed in finally so the cursor is released even if building a Message throws.
            cursor.close();
        }
        return messages;
    }
}
