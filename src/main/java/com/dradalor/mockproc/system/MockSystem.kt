package com.dradalor.mockproc.system

import com.dradalor.mockproc.server.LeapServer

/**
 * Class to represent a mock system.
 */
class MockSystem(val id: String, val name: String, val serialNumber: String, val systemType: MockSystemTypeEnum) {
    /**
     * The [LeapServer] that is used to communicate with a mock system.
     */
    var leapServer : LeapServer = LeapServer()
        /**
         * Only cleanUp replaces the server. Callers holding the old instance keep its buffered
         * requests and mappings.
         */
        private set

    /**
     * Cleans up any current state within the mock system to prepare it for upcoming new state.
     */
    fun cleanUp() {
        // For now, just create a new server.
        leapServer = LeapServer()
    }
}
