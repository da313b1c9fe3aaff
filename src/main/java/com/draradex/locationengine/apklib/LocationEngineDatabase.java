/*
 * Keeps a record of registered clients, each identified by a type and package name, with a
 * receiver class and a map of string tags. Clients live in the client table and their tags in the
 * tags table, joined on the two key columns. Public methods read the shared mDatabase and wrap
 * package-private helpers in a transaction, so a client row and its tags change together. Reads
 * fold the joined rows back into Client objects through extractClients. A schema version change in
 * either direction drops both tables and all stored clients.
 */
package com.draradex.locationengine.apklib;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.draradex.locationengine.apklib.model.Client;
import com.draradex.locationengine.apklib.model.ClientKey;
import com.draradex.locationengine.apklib.util.SqliteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationEngineDatabase {

    static final String TAG = "LocationEngineDatabase";

    /**
     * Changing this number makes the open helper run onUpgrade or onDowngrade, and both of them
     * wipe the tables.
     */
    static final int DATABASE_VERSION = 3;
    static final String DATABASE_NAME = "DraradexLocationEngineDatabase.db";

    static LocationEngineDatabase sInstance;

    /**
     * The writable database is opened eagerly, so creating or upgrading the schema happens during
     * the first getInstance call.
     */
    private LocationEngineDatabase(Context context) {

        InternalSQLiteOpenHelper databaseHelper = mDatabaseHelper = new InternalSQLiteOpenHelper(context);

        mDatabase = databaseHelper.getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context is only used by
     * that first call.
     */
    public static synchronized LocationEngineDatabase getInstance(Context context) {

        if (sInstance == null) {

            sInstance = new LocationEngineDatabase(context);
        }

        return sInstance;
    }

    /**
     * Commits only when the helper returns normally. An exception skips setTransactionSuccessful,
     * and endTransaction then rolls back both the client row and its tags. Adding a key that
     * already exists violates the unique index, and execute throws.
     */
    public void addClient(Client client) {

        SQLiteDatabase database = mDatabase;

        if (database != null) {

            database.beginTransaction();

            try {

                addClient(database, client);

                database.setTransactionSuccessful();

            } finally {

                database.endTransaction();
            }
        }
    }

    /**
     * Assumes the caller owns the transaction; the public methods provide it.
     */
    void addClient(SQLiteDatabase database, Client client) {

        SQLiteStatement sqLiteStatement = null;

        String statement = null;

        try {

            statement = "insert into client (type, package_name, receiver_class) values (?, ?, ?)";

            sqLiteStatement = database.compileStatement(statement);

            SqliteUtils.bindString(sqLiteStatement, 1, client.getType());
            SqliteUtils.bindString(sqLiteStatement, 2, client.getPackageName());
            SqliteUtils.bindString(sqLiteStatement, 3, client.getReceiverClass());

            sqLiteStatement.execute();

            setTags(database, client);

        } finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    public Client getClient(ClientKey clientKey) {

        SQLiteDatabase database = mDatabase;

        if (database != null) {

            return getClient(database, clientKey);
        }

        return null;
    }

    Client getClient(SQLiteDatabase database, ClientKey clientKey) {

        Cursor cursor = null;

        try {

            // The left outer join returns one row per tag. A client without tags still yields a
            // single row with null key and value, so it is still found.
            String statement = "select distinct c.type, c.package_name, c.receiver_class, t.key, t.value"
                    + " from client c left outer join tags t on c.type = t.type and c.package_name = t.package_name"
                    + " where c.type = ? and c.package_name = ?";

            cursor = database.rawQuery(statement, new String[] { clientKey.getType(), clientKey.getPackageName() });

            Map<ClientKey, Client> map = extractClients(cursor);

            if (map != null) {

                // Null when no row matched the key.
                Client client = map.get(clientKey);

                return client;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public Map<ClientKey, Client> getClients(String[] types) {

        SQLiteDatabase database = mDatabase;

        if (database != null) {

            Cursor cursor = null;

            try {

                // One placeholder is added per type, so {"a", "b"} yields where c.type in (?, ?)
                // bound to a and b. The type values are never concatenated into the SQL text.
                int numTypes = types.length;

                StringBuilder statement = new StringBuilder();

                statement.append("select distinct c.type, c.package_name, c.receiver_class, t.key, t.value");
                statement.append(" from client c left outer join tags t on c.type = t.type and c.package_name = t.package_name");
                statement.append(" where c.type in (");

                List<String> bindValues = new ArrayList<String>(numTypes);

                for (int i = 0; i < numTypes; i++) {

                    String type = types[i];

                    if (i > 0) {
                        statement.append(", ");
                    }

                    statement.append("?");

                    bindValues.add(type);
                }

                statement.append(")");

                cursor = database.rawQuery(statement.toString(), bindValues.toArray(new String[numTypes]));

                // The map keeps the order in which clients first appear in the cursor.
                return extractClients(cursor);

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    public void removeClient(ClientKey clientKey) {

        SQLiteDatabase database = mDatabase;

        if (database != null) {

            // The client row and its tags are removed together; for a key with no rows, both
            // deletes affect nothing.
            database.beginTransaction();

            SQLiteStatement sqLiteStatement = null;
            String statement = null;

            try {

                String type = clientKey.getType();
                String packageName = clientKey.getPackageName();

                statement = "delete from client where type = ? and package_name = ?";

                sqLiteStatement = database.compileStatement(statement);

                SqliteUtils.bindString(sqLiteStatement, 1, type);
                SqliteUtils.bindString(sqLiteStatement, 2, packageName);

                sqLiteStatement.execute();

                // Closed here because the variable is reused for the second statement, and the
                // finally block closes only the last one.
                sqLiteStatement.close();

                statement = "delete from tags where type = ? and package_name = ?";

                sqLiteStatement = database.compileStatement(statement);

                SqliteUtils.bindString(sqLiteStatement, 1, type);
                SqliteUtils.bindString(sqLiteStatement, 2, packageName);

                sqLiteStatement.execute();

                database.setTransactionSuccessful();

            } finally {
                if (sqLiteStatement != null) {
                    sqLiteStatement.close();
                }

                database.endTransaction();
            }
        }
    }

    /**
     * Inserts the client when its key is new; otherwise it updates the client only when the
     * receiver class or the tags differ. The lookup runs inside the same transaction, so the check
     * and the write commit together.
     */
    public void saveClient(Client client) {

        SQLiteDatabase database = mDatabase;

        if (database != null) {

            database.beginTransaction();

            try {

                Client existingClient = getClient(database, client.getKey());

                if (existingClient != null) {

                    int numChanges = 0;

                    // The new client's receiver class must be non-null here.
                    if (!client.getReceiverClass().equals(existingClient.getReceiverClass())) {
                        ++numChanges;
                    }

                    Map<String, String> map = client.getTags();
                    Map<String, String> existingMap = existingClient.getTags();

                    int numTags = (map != null) ? map.size() : 0;
                    int numExistingTags = (existingMap != null) ? existingMap.size() : 0;

                    // Differing tag counts count as a change, and so does an empty or absent new
                    // tag map: with numTags 0 the update always runs. With equal non-zero counts
                    // the values are compared, so {a=1} against a stored {a=2} is a change. New
                    // tag values must be non-null.
                    if (numTags != numExistingTags || numTags <= 0) {
                        ++numChanges;
                    } else {

                        for (String tagKey : map.keySet()) {

                            String tagValue = map.get(tagKey);

                            String existingTagValue = existingMap.get(tagKey);

                            if (!tagValue.equals(existingTagValue)) {

                                ++numChanges;

                                break;
                            }
                        }

                    }

                    if (numChanges > 0) {
                        updateClient(database, client);
                    }

                } else {

                    addClient(database, client);
                }

                database.setTransactionSuccessful();

            } finally {
                database.endTransaction();
            }
        }
    }

    public void updateClient(Client client) {

        SQLiteDatabase database = mDatabase;

        if (database != null) {

            database.beginTransaction();

            try {

                updateClient(database, client);

                database.setTransactionSuccessful();

            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * Only receiver_class is rewritten, since type and package_name form the key; the tags are
     * then replaced by setTags.
     */
    void updateClient(SQLiteDatabase database, Client client) {

        SQLiteStatement sqLiteStatement = null;
        String statement = null;

        try {
            statement = "update client set receiver_class = ? where type = ? and package_name = ?";

            sqLiteStatement = database.compileStatement(statement);

            SqliteUtils.bindString(sqLiteStatement, 1, client.getReceiverClass());
            SqliteUtils.bindString(sqLiteStatement, 2, client.getType());
            SqliteUtils.bindString(sqLiteStatement, 3, client.getPackageName());

            sqLiteStatement.execute();

            setTags(database, client);

        } finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    /**
     * Columns are read by position, so their order must match the select: type, package_name,
     * receiver_class, key, value. The first row for a key creates the Client, and later rows only
     * add tags. For example, rows (t, p, R, k1, v1) and (t, p, R, k2, v2) give one client with
     * tags {k1=v1, k2=v2}. The returned map is never null and is empty when the cursor has no
     * rows.
     */
    Map<ClientKey, Client> extractClients(Cursor cursor) {

        Map<ClientKey, Client> map = new LinkedHashMap<ClientKey, Client>();

        while (cursor.moveToNext()) {

            int cnt = 0;

            String type = SqliteUtils.getString(cursor, cnt++);
            String packageName = SqliteUtils.getString(cursor, cnt++);
            String receiverClass = SqliteUtils.getString(cursor, cnt++);

            ClientKey clientKey = new ClientKey(type, packageName);

            Client client = map.get(clientKey);

            if (client == null) {

                client = new Client();

                client.setType(type);
                client.setPackageName(packageName);

                client.setReceiverClass(receiverClass);

                map.put(clientKey, client);
            }

            String key = SqliteUtils.getString(cursor, cnt++);

            // A null key comes from the outer join for a client with no tags, so no tag map is
            // created for it.
            if (key != null) {

                String value = SqliteUtils.getString(cursor, cnt++);

                Map<String, String> tags = client.getTags();

                if (tags == null) {

                    tags = new HashMap<String, String>();

                    client.setTags(tags);
                }

                tags.put(key, value);
            }
        }

        return map;
    }

    /**
     * Replaces the stored tags for the client's key: all its rows are deleted and the non-blank
     * entries inserted. A null or empty map leaves the stored tags as they are. Entries whose
     * value is null or only whitespace are not stored, so they are absent when the client is read
     * back.
     */
    void setTags(SQLiteDatabase database, Client client) {

        SQLiteStatement sqLiteStatement = null;
        String statement = null;

        try {

            Map<String, String> map = client.getTags();

            if (map != null && map.size() > 0) {

                String type = client.getType();
                String packageName = client.getPackageName();

                statement = "delete from tags where type = ? and package_name = ?";

                sqLiteStatement = database.compileStatement(statement);

                SqliteUtils.bindString(sqLiteStatement, 1, type);
                SqliteUtils.bindString(sqLiteStatement, 2, packageName);

                sqLiteStatement.execute();

                sqLiteStatement.close();

                statement = "insert into tags(type, package_name, key, value) values (?, ?, ?, ?)";

                sqLiteStatement = database.compileStatement(statement);

                for (String key : map.keySet()) {

                    String value = map.get(key);

                    if (value != null && value.trim().length() > 0) {

                        // Clears the previous row's values before the next entry is bound to the
                        // reused statement.
                        sqLiteStatement.clearBindings();

                        SqliteUtils.bindString(sqLiteStatement, 1, type);
                        SqliteUtils.bindString(sqLiteStatement, 2, packageName);
                        SqliteUtils.bindString(sqLiteStatement, 3, key);
                        SqliteUtils.bindString(sqLiteStatement, 4, value);

                        sqLiteStatement.execute();
                    }
                }
            }
        } finally {
            if (sqLiteStatement != null) {
                sqLiteStatement.close();
            }
        }
    }

    /**
     * Set once by the constructor. The public methods read mDatabase through a local, and when it
     * is null they do nothing or return null.
     */
    InternalSQLiteOpenHelper mDatabaseHelper;
    SQLiteDatabase mDatabase;

    static class InternalSQLiteOpenHelper extends SQLiteOpenHelper {

        InternalSQLiteOpenHelper(Context context) {

            // Uses the application context, whatever context was passed in.
            super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {

            StringBuilder statement = new StringBuilder();

            statement.append("create table client (");
            statement.append("_id integer primary key autoincrement,");
            statement.append("type text,");
            statement.append("package_name text,");
            statement.append("receiver_class text");
            statement.append(");");

            database.execSQL(statement.toString());

            statement.setLength(0);

            // The unique index allows one client row per type and package name.
            statement.append("create unique index client_type_package_name_idx on");
            statement.append(" client(type, package_name);");

            database.execSQL(statement.toString());

            statement.setLength(0);

            statement.append("create table tags (");
            statement.append("_id integer primary key autoincrement,");
            statement.append("type text,");
            statement.append("package_name text,");
            statement.append("key text,");
            statement.append("value text");
            statement.append(");");

            database.execSQL(statement.toString());

            statement.setLength(0);

            // Not unique, since a client has one tags row per tag; setTags keeps the keys distinct
            // by deleting before it inserts from a map.
            statement.append("create index tags_type_package_name_idx on");
            statement.append(" tags(type, package_name);");

            database.execSQL(statement.toString());
        }

        /**
         * Drops both tables and recreates them, so all clients and tags are lost.
         */
        void initializeDatabase(SQLiteDatabase database) {

            database.execSQL("drop table if exists client");
            database.execSQL("drop table if exists tags");

            onCreate(database);
        }

        /**
         * Overridden because SQLiteOpenHelper's default downgrade throws; here an older schema
         * version also wipes the data.
         */
        @TargetApi(11)
        @Override
        public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {

            initializeDatabase(database);
        }

        /**
         * There is no migration: any upgrade discards the existing rows.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

            initializeDatabase(database);
        }
    }

}
