/*
 * Connects a LEAP device scanner to a CCA link repository. Starting first obtains a link inside a
 * coroutine, either from the repository or by putting a given link into association mode, then
 * starts the scanner on that link's URL with the current mode and category. Batches reported by
 * the scanner are re-emitted one device at a time on a shared flow. Every start and stop cancels
 * the previous job first. Stopping un-addresses the link before it stops the scanner.
 */
package com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverystarters

import com.dradalor.unifiedbackend.activation.cca.CCADeviceRepo
import com.dradalor.unifiedbackend.activation.deviceInfo.IDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.LeapDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer.IDiscoverer
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer.ILeapDevicesScanner
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

class CCADiscoverer(
    private val scanner: ILeapDevicesScanner,
    private val scope: CoroutineScope,
    private val repo: CCADeviceRepo,
    private var discoveryMode: DiscoveryMode,
    private var discoverableDeviceCategory: DiscoverableDeviceCategory,
) : IDiscoveryStarter<LeapDeviceInfo>,
    IDiscoverer {
    /**
     * Created with no replay or buffer, so a device emitted while nobody collects is dropped, and
     * an emit waits until current collectors take the device.
     */
    override val discoveredDevice = MutableSharedFlow<LeapDeviceInfo>()

    private var job: Job? = null

    init {
        // Set once at construction, so every batch the scanner reports goes through emitDevices
        // for as long as this object lives.
        scanner.onLeapDevicesDiscovered = { newDevices ->
            emitDevices(newDevices)
        }
    }

    /**
     * Cancels the current job.
     */
    private fun clear() {
        // Only cancels the coroutine; a scanner it has already started keeps running.
        job?.cancel()
    }

    private fun startScanner(request: suspend () -> Result<LinkHref>): Job =
        scope.launch {
            // A failed Result becomes null, so repository errors and association failures both end
            // in the warning branch instead of throwing.
            val link = request().getOrNull()
            if (link != null) {
                Logger.info("${this.LOGGER_TAG} -- starting discovery on $link")
                scanner.start(link.url, discoveryMode, discoverableDeviceCategory)
            } else {
                Logger.warning("Cannot start the scanner because the link is null.")
            }
        }

    override fun emitDevice(info: IDeviceInfo) {
        // Throws ClassCastException for any IDeviceInfo that is not a LeapDeviceInfo.
        emitDevice(info as LeapDeviceInfo)
    }

    fun emitDevice(device: LeapDeviceInfo) {
        emitDevices(listOf(device))
    }

    override fun emitDevices(devices: List<LeapDeviceInfo>) {
        // Emitting in a launched coroutine keeps the scanner callback from suspending; devices
        // within one batch go out in list order.
        scope.launch {
            devices.forEach {
                discoveredDevice.emit(it)
            }
        }
    }

    /**
     * Starts the discovery process.
     */
    override fun start() {
        Logger.info("Starting CCA discovery starter.")
        // Cancelling first keeps an earlier, still-pending link request from starting the scanner
        // once this call has replaced it.
        clear()
        job = startScanner { repo.addressLink() }
    }

    /**
     * Starts the discovery process on the specified link.
     * @param linkHref The link href to start discovery on.
     */
    fun startDiscoveryOnLink(linkHref: LinkHref) {
        clear()
        job =
            startScanner {
                // Place the Link in Addressing mode.
                val success =
                    repo.updateLinkMode(linkHref, LinkOperationModeEnum.Association)

                // Ensure the link was able to be put in addressing mode.
                when (success) {
                    true -> Result.success(linkHref)
                    false -> Result.failure(Exception("Unable to put link in addressing mode"))
                }
            }
    }

    /**
     * Stops the discovery process.
     */
    override fun stop() {
        Logger.info("Stopping CCA discovery starter.")
        clear()
        job =
            scope.launch {
                // This call completes before scanner.stop runs in the same coroutine.
                repo.unaddressAddressedLink().let {
                    Logger.info("Link sent to un-addressing mode - $it.")
                }
                scanner.stop()
            }
    }

    override fun updateDiscovery(
        mode: DiscoveryMode,
        category: DiscoverableDeviceCategory,
    ) {
        Logger.info("${this.LOGGER_TAG} -- mode $mode category $category")
        this.discoveryMode = mode
        this.discoverableDeviceCategory = category
        // The new values take effect by restarting. Because start asks repo.addressLink for the
        // link, a link chosen earlier through startDiscoveryOnLink is not reused.
        start()
    }
}
