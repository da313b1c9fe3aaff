/*
 * Declares the operations that prepare a claimed device for communication over a link, undo or
 * reset it, and run a preparation pass with discovery, link and area collaborators. Every device
 * action reports success through a callback that gets the device info and reports problems through
 * the given IOverlayPresenter.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation

import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.IDiscoveryCoordinator
import com.dradalor.unifiedbackend.activation.zonesections.AreaHandler
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

import kotlinx.coroutines.flow.Flow

interface ICommunicationPreparationHandler {
    /**
     * The flow may emit null, so implementations must handle having no claimed device selected.
     */
    fun observeClaimedDevice(claimedSelectedDeviceFlow: Flow<IPhysicalDeviceInfo?>)
    /**
     * A separate callback is passed for certificate mismatches, apart from the general alert
     * presenter.
     */
    fun prepareDeviceForCommunication(
        linkInfo: Link,
        onSuccessAction: (deviceInfo: IPhysicalDeviceInfo) -> Unit,
        alertPresenter: IOverlayPresenter,
        handleDeviceCertificateMismatch: () -> Unit,
    )
    /**
     * It takes the same success callback and alert presenter as undoClaim but no
     * certificate-mismatch handler.
     */
    fun resetDevice(
        linkInfo: Link,
        onSuccessAction: (deviceInfo: IPhysicalDeviceInfo) -> Unit,
        alertPresenter: IOverlayPresenter
    )
    fun undoClaim(
        linkInfo: Link,
        onSuccessAction: (deviceInfo: IPhysicalDeviceInfo) -> Unit,
        alertPresenter: IOverlayPresenter
    )
    /**
     * This is the only operation that returns a value; showChannelChange receives the href of the
     * link whose channel is to be shown.
     */
    fun prepare(
        discoveryCoordinator: IDiscoveryCoordinator,
        linkLocalDataSource: ILinkLocalDataSource,
        areaHandler: AreaHandler,
        alertPresenter: IOverlayPresenter,
        showChannelChange: (linkHref: LinkHref) -> Unit
    ): Boolean
}
