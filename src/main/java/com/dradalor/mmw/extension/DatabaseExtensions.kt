/*
 * Small SQLite helpers on greenDAO's Database and Android's Cursor that check whether a table or
 * column exists, count rows, and walk, test or map cursor rows. The column, table, count and map
 * helpers close their cursors, while any and forEach leave closing to the caller. doInTransaction
 * runs an action over entities inside one transaction of the shared DAO session.
 */
package com.dradalor.mmw.extension

import android.database.Cursor

import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.mmw.datastore.dao.model.BaseDO

import org.greenrobot.greendao.database.Database

fun Database.exists(tableName: String, columnName: String): Boolean {
    // Quotes are doubled so the table name stays inside the SQL string literal
    val cursor = rawQuery("PRAGMA table_info('${tableName.replace("'", "''")}')", null)
    if (cursor != null) {
        if (cursor.count <= 0) {
            cursor.close()
            return false
        }
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val name = if (cursor.isNull(1)) null else cursor.getString(1)
            if (columnName.equals(name, ignoreCase = true)) {
                cursor.close()
                return true
            }
            cursor.moveToNext()
        }
        cursor.close()
    }
    return false
}

fun Database.exists(tableName: String): Boolean {
    val cursor = rawQuery(
        "SELECT name FROM sqlite_master WHERE type='table' AND name=?;",
        arrayOf(tableName)
    )
    if (cursor != null) {
        // The table counts as existing only when exactly one row comes back.
        val exists = cursor.count == 1
        cursor.close()
        return exists
    }
    return false
}

fun Cursor.any(predicate: (cursor: Cursor) -> Boolean): Boolean {
    if (count <= 0) {
        return false
    }
    moveToFirst()
    while (!isAfterLast) {
        // The loop stops at the first row the predicate accepts, which leaves the cursor open and
        // positioned on that row.
        if (predicate(this)) {
            return true
        }
        moveToNext()
    }
    return false
}

fun Database.count(tableName: String, defVal: Int = 0): Int {
    // Quotes are doubled so the table name stays inside the quoted identifier
    val query = "SELECT COUNT(*) FROM '${tableName.replace("'", "''")}';"
    val cursor = rawQuery(query, null)
    if (cursor != null) {
        if (cursor.count <= 0) {
            cursor.close()
            return defVal
        }
        cursor.moveToFirst()

        // If the row is missing or the count is null, the function returns defVal.
        val count = if (cursor.isNull(0)) null else cursor.getInt(0)
        cursor.close()

        if (count != null) {
            return count
        }
    }
    return defVal
}

fun <T : BaseDO> Iterable<T>.doInTransaction(action: (entity: T) -> Unit) {
    // If the holder has no session, the action runs for no entity at all.
    DaoHelperHolder.getInstance().session?.runInTx {
        forEach(action)
    }
}

fun Cursor.forEach(block: (Cursor) -> Unit) {
    if (count > 0) {
        moveToFirst()
        while (!isAfterLast) {
            block(this)
            moveToNext()
        }
    }
}

fun <T> Cursor.map(transformation: (Cursor) -> T): List<T> {
    val destination = ArrayList<T>()
    forEach { destination.add(transformation(it)) }
    // The cursor is closed after it is read, so the caller must not use it again.
    close()
    return destination
}
