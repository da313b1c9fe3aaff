/*
 * Android DriverFactory that opens AndroidSqliteDriver databases through a shared context. That
 * context must be set before any call, since both methods dereference it with !!.
 */
package com.dradalor.unifiedbackend.persistence

import android.annotation.SuppressLint
import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.AfterVersionWithDriver
import com.squareup.sqldelight.db.SqlDriver
import kotlin.jvm.JvmField

@SuppressLint("StaticFieldLeak")
object PersistentDriverFactory : DriverFactory {
    /**
     * The application context to establish drivers on
     */
    @JvmField
    var context: Context? = null

    override fun deleteDatabase(name: String) {
        context!!.deleteDatabase(name)
    }

    override fun invoke(
        schema: SqlDriver.Schema,
        name: String,
        vararg codeMigrations: AfterVersionWithDriver
    ): SqlDriver = AndroidSqliteDriver(
        schema = schema,
        context = context!!,
        name = name,
        callback = object : AndroidSqliteDriver.Callback(schema, *codeMigrations) {
            // onConfigure runs before the database is created or upgraded, so foreign key
            // constraints are already enforced while the schema and code migrations execute.
            override fun onConfigure(db: SupportSQLiteDatabase) {
                db.setForeignKeyConstraintsEnabled(true)
            }
        }
    )
}
