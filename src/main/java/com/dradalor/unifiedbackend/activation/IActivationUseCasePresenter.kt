/*
 * Defines the UI contract the activation flow drives. It inherits progress indication from
 * IActivityIndicator and overlays from IOverlayPresenter. It also shows and dismisses the
 * deactivation, activation, link-selection, channel-change and link-change screens, reacts to the
 * app moving to the background or foreground, and refreshes or highlights zone sections.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkChangeLAG
import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkSelectionLAG
import com.dradalor.unifiedbackend.activation.deactivation.DeactivationLAG
import com.dradalor.unifiedbackend.activation.discovery.DiscoveryLAG
import com.dradalor.unifiedbackend.activation.zonesections.lag.ZoneSectionLag
import com.dradalor.unifiedbackend.adddevice.helper.DeletedDevicesCache
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

interface IActivationUseCasePresenter : IActivityIndicator, IOverlayPresenter {
    fun handleDeviceCertificateMismatch()
    fun showDeactivationScreen(deactivationLAG: DeactivationLAG)
    fun dismissDeactivateScreen()
    /**
     * Both arguments are nullable, so an implementation must be able to show this screen without
     * discovery state or without a section list.
     */
    fun showActivationScreen(discoveryLAG: DiscoveryLAG?, zoneSectionLags: List<ZoneSectionLag>?)
    fun exitActivationFlow()
    fun onDeviceActivationUpdate()
    fun appBackgrounded()
    fun appForegrounded()
    fun showLinkSelectionScreen(ccaLinkSelectionLAG: CcaLinkSelectionLAG)
    fun showChannelChangeScreen(linkHref: LinkHref)
    fun finishLinkSelectionScreen()
    fun showLinkChangeLAG(ccaLinkChangeLAG: CcaLinkChangeLAG)
    fun refreshSectionsForAdd(deletedDevicesCache: DeletedDevicesCache)
    /**
     * sectionPosition is nullable, so a delete refresh may arrive with no section position.
     */
    fun refreshSectionsForDelete(
        deletedDevicesCache: DeletedDevicesCache,
        zoneSectionLags: List<ZoneSectionLag>,
        sectionPosition: Int?
    )

    fun highlightSection(sectionPosition: Int)
    fun showCcxActivationInfoBanner()
}
