package com.dradalor.model.interfaces

/**
 * An interface to define abstraction for storage of [IConnectable] objects
 */
interface ISystemStore {

    /**
     * Get all systems
     */
    val systems: List<IConnectable>
    /**
     * Get default [IConnectable]
     */
    val defaultSystem: IConnectable?

    val isFull: Boolean

    /**
     * Get a [IConnectable] by [systemId]
     * @param systemId must match the [IConnectable.getId]
     */
    fun getSystem(systemId: String): IConnectable?

    /**
     * Delete a [IConnectable] by [systemId]
     *
     * @param systemId must match the [IConnectable.getId]
     */
    fun deleteSystem(systemId: String)

    /**
     * Delete all systems
     */
    fun deleteAll()

    /**
     * Set default [IConnectable] by [systemId]
     * @param systemId must match the [IConnectable.getId]
     */
    fun setDefaultSystem(systemId: String?)

    /**
     * Add a new [IConnectable] to the store
     *
     * @param systemId the id which should match the processor id if it's a real process
     * @param idv2 the id v2
     * @param deviceType the type of the connectable
     * @param name the name of the connectable
     * @throws UnsupportedOperationException when the type is not supported
     */
    @Throws(UnsupportedOperationException::class)
    fun addNewSystem(systemId: String, idv2: String?, deviceType: String, name: String)

    /**
     * To be called when a system is being made active
     */
    fun onActive()

    /**
     * To be called on a system becomes no longer active
     */
    fun onInactive()
}
