package com.dradalor.unifiedbackend.activation.communicationpreparation.preparator

import com.dradalor.leap.common.model.Link
import com.dradalor.unifiedbackend.activation.ccx.ClaimResult
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.ICommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * `CommunicationPreparator` is an abstract base class responsible for managing the communication
 * setup and teardown process for a physical device, either via Bluetooth (BLE) or LEAP.
 *
 * It enforces a structured sequence of communication-preparation and communication-reset using
 * Kotlin Coroutines and a [Mutex] for concurrency control.
 *
 * **Use Case**: This design is useful in multi-threaded or reactive environments where multiple
 * asynchronous operations might attempt to initiate or reset communication simultaneously.
 * The mutex helps avoid race conditions or conflicting state transitions.
 *
 * ## Generic Parameters:
 * @param T A device-specific type that implements [IPhysicalDeviceInfo] and represents device metadata.
 * @param LI A device-specific type that represents the link that can either be cca or ccx
 *
 * ## Constructor Parameters:
 * @param deviceInfo Metadata and configuration info for the target device.
 * @param linkInfo The link abstraction used to describe how the device communicates (LEAP or BLE link).
 * @param preparationStrategy Strategy used to perform the actual preparation and reset logic.
 */
abstract class CommunicationPreparator<T : IPhysicalDeviceInfo,LI: Link>(
    private val deviceInfo: T, // Contains all the necessary info to connect to the physical device
    private val linkInfo: LI, // Represents the communication type (CCA, CCX) with relevant info needed in one of them to connect with the device
    private val preparationStrategy: ICommunicationPreparationStrategy<T, LI> // Defines actions for preparing and resetting a device for communication
) {

    // Mutex to ensure that no reset and no prepare procedures of this preparator happen concurrently
    // Ensures only one coroutine at a time can access 'prepare' or 'reset'.
    // All will be queued or wait for any running 'prepare' or 'reset' procedure to complete.
    private val mutex = Mutex()

    /**
     * Prepares the communication for a physical device using the configured strategy.
     *
     * This method is **protected by [mutex]**, so only one coroutine (or thread) can
     * enter at a time. Other callers will suspend until the lock is released.
     *
     * @return The [ClaimResult] returned by the preparation strategy.
     */
    suspend fun prepare(): ClaimResult {
        // Suspends the coroutine until the mutex is available (i.e., not locked).
        // Once acquired, it locks the mutex, preventing other coroutines from entering.
        // If another coroutine holds the lock, this one will be suspended (not blocked)
        // until the mutex is released.
        mutex.withLock {
            Logger.verbose("Device-preparation started for ${deviceInfo}")
            // The strategy runs while this preparator's lock is held. It must not call prepare or
            // reset on the same preparator, because Mutex is not reentrant and that call would
            // suspend forever.
            val result = preparationStrategy.prepare(deviceInfo, linkInfo)

            // This line is skipped when the strategy throws. The exception propagates and withLock
            // still releases the lock. Whatever ClaimResult the strategy gives is passed on
            // unchecked.
            Logger.verbose("Device-preparation completed successfully for ${deviceInfo}")

            // withLock is inline, so this return leaves prepare directly. The lock is released on
            // the way out, before the caller gets the result.
            return result

        }
        // When the coroutine exits this lambda block, the mutex is automatically unlocked.
    }

    /**
     * Resets the communication with the device using the configured strategy.
     *
     * Also guarded by [mutex] to avoid race conditions with concurrent [prepare] calls.
     */
    @Throws(Exception::class)
    suspend fun reset() {
        mutex.withLock {
            Logger.verbose("Device-reset started for ${deviceInfo}")
            // This waits for any prepare on the same preparator to finish first. An exception from
            // the strategy skips the completion log and propagates to the caller after the lock is
            // released.
            preparationStrategy.reset(deviceInfo)
            Logger.verbose("Device-reset completed for ${deviceInfo}")
        }
    }


}
