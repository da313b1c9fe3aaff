/*
 * Implements ISystemStore with no storage: lookups return null, an empty list or false, and every
 * change or lifecycle call does nothing, so added systems are never kept.
 */
package com.dradalor.model

import com.dradalor.model.interfaces.IConnectable
import com.dradalor.model.interfaces.ISystemStore

class NoOpSystemStore : ISystemStore {
    override val defaultSystem: IConnectable? = null
    override val systems: List<IConnectable> = emptyList()
    override val isFull: Boolean = false

    override fun getSystem(systemId: String): IConnectable? = null

    override fun setDefaultSystem(systemId: String?) = Unit
    override fun deleteSystem(systemId: String) = Unit
    @Synchronized
    override fun addNewSystem(systemId: String, idv2: String?,deviceType: String, name: String) = Unit
    override fun deleteAll() = Unit
    override fun onActive() = Unit
    override fun onInactive() = Unit
}
