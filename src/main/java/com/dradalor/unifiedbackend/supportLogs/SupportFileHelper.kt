/*
 * Supplies database file names for one account and MAC address. It asks KPL again on each read,
 * passing nulls through unchanged.
 */
package com.dradalor.unifiedbackend.supportLogs

import com.dradalor.unifiedbackend.persistence.KPL
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportFileHelper

class SupportFileHelper(private val accountId: String?, private val macAddress: String?) :
    ISupportFileHelper {
    override val databaseFileNames: Set<String>
        get() = KPL.getDatabaseFileNames(accountId, macAddress)
}
