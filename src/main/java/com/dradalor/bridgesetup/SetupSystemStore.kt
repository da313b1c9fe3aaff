/*
 * Keeps setup systems in memory, keyed by systemId, and tracks at most one default. Every mutating
 * method and most getters are synchronized on the store instance. setDefaultSystem deactivates the
 * old default before activating the new one. The delete methods deactivate a default system before
 * dropping it, so its isDefault flag returns to false.
 */
package com.dradalor.bridgesetup

import android.content.Context
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.model.interfaces.ISystemStore

/**
 * Holds the systems known during setup and tracks the default one.
 */
class SetupSystemStore(val context: Context) : ISystemStore {

    private var _defaultSystem: IConnectable? = null
    private val systemMap: HashMap<String, IConnectable> = HashMap()

    @Synchronized
    override fun addNewSystem(
        systemId: String,
        idv2: String?,
        deviceType: String,
        name: String
    ) {
        // Calls with a null idv2 are ignored, and a known systemId is overwritten by a fresh
        // SetupSystem that has no credentials.
        if (idv2 != null) {
            systemMap[systemId] = SetupSystem(systemId, idv2, deviceType, name)
        }
    }

    /**
     * Always returns false
     */
    override val isFull: Boolean
        get() = false

    @Synchronized
    override fun deleteAll() {
        systemMap.values.forEach { system: IConnectable ->
            if (system.isDefault)
                system.onInactive()
            system.deleteButKeepUserCustomizations()
        }
        systemMap.clear()
        _defaultSystem = null
    }

    @Synchronized
    override fun deleteSystem(systemId: String) {
        systemMap[systemId]?.let { syst: IConnectable ->
            if (syst.isDefault) {
                syst.onInactive()
            }
            // This is an identity check, so the reference is cleared only when this exact object
            // is the default.
            if (_defaultSystem === syst) {
                _defaultSystem = null
            }
        }
        systemMap.remove(systemId)
    }

    override val defaultSystem: IConnectable?
        @Synchronized get() = _defaultSystem

    @Synchronized
    override fun getSystem(systemId: String): IConnectable? {
        return systemMap[systemId]
    }

    override val systems: List<IConnectable>
        /**
         * Copies the values so callers can iterate over them without holding the lock.
         */
        @Synchronized get() = systemMap.values.toList()

    @Synchronized
    override fun onActive() {
        _defaultSystem?.onActive()
    }

    @Synchronized
    override fun onInactive() {
        _defaultSystem?.onInactive()
    }

    @Synchronized
    override fun setDefaultSystem(systemId: String?) {
        // The old default is deactivated and cleared first, so an unknown systemId leaves no
        // default before the exception, and a null systemId just clears it.
        _defaultSystem?.onInactive()
        _defaultSystem = null
        if (systemId != null) {
            _defaultSystem = systemMap[systemId]
            if (_defaultSystem == null) {
                throw IllegalStateException("No system with the given systemId can be found, please consider calling addNewSystem method before using this method")
            }
        }
        _defaultSystem?.onActive()
    }
}
