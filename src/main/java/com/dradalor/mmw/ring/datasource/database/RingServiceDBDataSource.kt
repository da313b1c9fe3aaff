/*
 * Loads the stored ring service through the DAO and hands back the first row after calling
 * resetDetectionGroups on it, or null when the DAO yields null or no rows.
 */
package com.dradalor.mmw.ring.datasource.database

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.mmw.datastore.dao.generated.RingService
import com.dradalor.mmw.datastore.dao.generated.RingServiceDao
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider

@StabilityInferred(parameters = 0)
class RingServiceDBDataSource @JvmOverloads constructor(
    private val ringServiceDao: RingServiceDao,
    private val dispatchers: DispatcherProvider = DefaultDispatcherProvider,
) {

    fun getRingService(): RingService? {
        // Only index 0 is read, so any extra rows are ignored, and getOrNull turns an empty list
        // into null instead of throwing.
        return ringServiceDao.loadAll()?.getOrNull(0)?.also {
            it.resetDetectionGroups()
        }
    }
}
