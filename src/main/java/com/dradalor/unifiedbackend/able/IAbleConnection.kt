package com.dradalor.unifiedbackend.able

/**
 * Returned by IABLEDelegate.handshake; outOfBox suspends, so call it from a coroutine.
 */
interface IAbleConnection {
    /**
     *  Check provisioning state
     *
     * @return true if device is out of box
     */
    suspend fun outOfBox(): Boolean
}
