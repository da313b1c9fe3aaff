/*
 * Exposes a read-only set of database file names for support-file handling.
 */
package com.dradalor.unifiedbackend.supportLogs.interfaces

interface ISupportFileHelper {
    val databaseFileNames: Set<String>
}
