/*
 * Keeps an in-memory map from processor rows to DradalorSystem instances, each backed by its own
 * DaoHelper database opened for the processor id and user. It also tracks at most one default
 * system. New and deleted systems are written through to the session repository with blocking Rx
 * calls, and a RuntimeException from the repository is logged rather than rethrown. Mutating
 * methods, getSystem, systems and the defaultSystem getter lock the store; onActive, onInactive
 * and isFull do not.
 */
package com.dradalor.mmw.appmanager.systemstore

import android.content.Context
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.appmanager.system.DradalorSystem
import com.dradalor.mmw.datastore.dao.helper.DaoHelper
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.model.interfaces.ISystemStore
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.ProcessorEntity

class DradalorSystemStore @JvmOverloads constructor(val context: Context, processorEntities: List<ProcessorEntity>, val sessionId: Long, val userGuid: String?, val capacity: Int = Int.MAX_VALUE):
    ISystemStore {
    /**
     * Lookups by system id go through the find extension, which scans the keys linearly for a
     * matching processorId.
     */
    private var iSystemsMap = HashMap<ProcessorEntity, IConnectable>()
    private var _defaultSystem: IConnectable? = null
    init {
        if (iSystemsMap.isEmpty()) {
            iSystemsMap = HashMap()
            for (entity in processorEntities) {
                val daoHelper = DaoHelper()
                daoHelper.openDatabase(context, entity.processorId, userGuid)
                val iDradalorSystem = DradalorSystem(context, daoHelper)
                // If entities A and B both load with isDefault set, A becomes the default and
                // B.onInactive clears B's flag, leaving one default.
                if (iDradalorSystem.isDefault ) {
                    if (_defaultSystem == null) {
                        _defaultSystem = iDradalorSystem
                    } else {
                        iDradalorSystem.onInactive()
                    }
                }
                // Capacity is not checked while loading, only in addNewSystem.
                iSystemsMap[entity] = iDradalorSystem

            }
        }
    }
    @Synchronized
    override fun addNewSystem(systemId: String, idv2: String?,deviceType: String,name: String){
        // Forwards with a null cluster id.
        addNewSystem(systemId, idv2,deviceType,name,null)
    }
    @Synchronized
    fun addNewSystem(systemId: String,idv2: String?,deviceType: String,name: String,
                     systemClusterId: String?) {
        // The capacity only limits new systems; an existing system can still be updated once the
        // store is full.
        if (iSystemsMap.size >= capacity && iSystemsMap.find(systemId) == null) {
            throw UnsupportedOperationException("Unable to add system. Already have " + iSystemsMap.size +
                    " systems and capacity is " + capacity + ".")
        }
        if (iSystemsMap.find(systemId) == null) {
            try {
                val sessionRepository = DataRepositoryFactory.sessionRepository
                // The row is inserted and then read back by the returned key, so the map key is
                // the stored entity; blockingGet runs on the caller's thread while the store lock
                // is held.
                val singleEntity = sessionRepository.insertProcessor(ProcessorEntity(0L, sessionId, systemId,
                        systemClusterId)).flatMap { sessionRepository.getProcessor(it) }.blockingGet()
                val daoHelper = DaoHelper()
                daoHelper.openDatabase(context, systemId, userGuid)
                val newSystem = DradalorSystem(context,daoHelper, systemId,idv2,deviceType,name)
                iSystemsMap[singleEntity!!] = newSystem
            } catch (e: RuntimeException) {
                LutLog.e(LOGGER_TAG, "Error inserting $systemId", e)
            }
        } else {
            //Update System type
            val system = getSystem(systemId)!!
            system.type = deviceType
            system.name = name
        }
    }

    override fun onActive() {
        if (_defaultSystem != null)
        {
            val connectable : IConnectable = _defaultSystem!!
            connectable.onActive()
        }
    }

    override fun onInactive() {
        // Clearing the reference means a later onActive does nothing until setDefaultSystem picks
        // a system again.
        if (_defaultSystem != null)
        {
            val connectable : IConnectable = _defaultSystem!!
            connectable.onInactive()
            _defaultSystem = null
        }
    }

    @Synchronized
    override fun deleteAll() {
        for (system in iSystemsMap.values) {
            // Each system is cleared before it is deactivated, and both steps happen before the
            // repository rows are removed.
            system.deleteButKeepUserCustomizations()
            system.onInactive()
        }

        try {
            val sessionRepository = DataRepositoryFactory.sessionRepository
            val systems = iSystemsMap.keys.toList()
            val integer = sessionRepository.deleteProcessors(systems).blockingGet()
            LutLog.d(LOGGER_TAG,"Deleted $integer entries from repository")
        } catch (e: RuntimeException) {
            LutLog.e(LOGGER_TAG, "Error deleting " + iSystemsMap.keys.size + " items from repository", e)
        }
        // The map and the default are cleared even if the repository delete failed.
        iSystemsMap.clear()
        _defaultSystem = null
    }

    @Synchronized
    override fun deleteSystem(systemId: String) {
        val systemKey = iSystemsMap.keys.firstOrNull { it.processorId == systemId }
        val systemImpl = iSystemsMap.find(systemId)
        if (systemImpl != null) {
               // The system is flagged even when it is the default and is therefore kept below.
               systemImpl.isReadyToDelete = true
        }
        // The default system cannot be deleted: with id "X" as default, deleteSystem("X") only
        // sets isReadyToDelete.
        if (systemKey != null && systemImpl != null && !systemImpl.isDefault) {
            iSystemsMap.remove(systemKey)
            // The system is removed from the map before its data and then its repository row are
            // deleted.
            systemImpl.delete(context)
            try {
                val sessionRepository = DataRepositoryFactory.sessionRepository
                val integer = sessionRepository.deleteProcessor(systemId).blockingGet()
                LutLog.d(LOGGER_TAG, "S$integer ")
            } catch (e: java.lang.RuntimeException) {
                LutLog.e(LOGGER_TAG, "Error deleting $systemId", e)
            }
        }
    }

    @Synchronized
    override fun setDefaultSystem(systemId: String?) {
        // Set the old default system to false.
        if (_defaultSystem != null)
        {
            val connectable: IConnectable = _defaultSystem!!
            connectable.onInactive()
            _defaultSystem = null
        }
        // A null systemId leaves the store without a default once the old one has been
        // deactivated.
        if (systemId != null) {
            // Let's find our new default system
            _defaultSystem = iSystemsMap.find(systemId)
            // When this throws, the old default has already been deactivated and _defaultSystem is
            // null.
            if (defaultSystem == null) throw IllegalStateException("No system with the given systemId can be found, please consider calling addNewSystem method before using this method")
        }
        // activating the default system
        if (_defaultSystem != null)
        {
            val connectable: IConnectable = _defaultSystem!!
            connectable.onActive()
        }
    }

    override val defaultSystem: IConnectable?
        @Synchronized get() {
            return _defaultSystem
        }

    @Synchronized
    override fun getSystem(systemId: String): IConnectable? {
        return iSystemsMap.find(systemId)
    }

    override val systems: List<IConnectable>
        @Synchronized
        get() = iSystemsMap.values.toList()

    /**
     * This check does not take the store lock.
     */
    override val isFull: Boolean
        get() = iSystemsMap.size >= capacity

}
