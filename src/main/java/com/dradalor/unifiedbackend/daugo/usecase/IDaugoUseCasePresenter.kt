/*
 * Screen-side contract the use case drives, which also inherits overlay and activity-indicator
 * abilities. Each step of the flow has a show method taking that step's LAG. The steps are
 * prerequisites, product catalogue, add device, activation, overview and deactivation. Every step
 * except prerequisites also has a matching leave method. Other methods route to help or area
 * editing and show the activation banner.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.activation.IActivityIndicator
import com.dradalor.unifiedbackend.activation.deactivation.DeactivationLAG
import com.dradalor.unifiedbackend.activation.prerequisite.lag.ActivationPrerequisiteLag
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueLAG
import com.dradalor.unifiedbackend.daugo.lag.DaugoActivationLAG
import com.dradalor.unifiedbackend.daugo.lag.DaugoSystemOverviewLAG
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

interface IDaugoUseCasePresenter: IOverlayPresenter, IActivityIndicator {
    fun showCcxActivationInfoBanner()
    fun routeToHelp()
    /**
     * exportData is nullable, so the flow can be left without any data to hand back.
     */
    fun leaveDaugo(exportData: List<String>?)
    fun leaveProductCatalogue()
    fun leaveAddDevice()
    fun leaveActivation()
    fun leaveDaugoOverview()
    fun leaveDeactivation()
    fun routeToEditAreas()
    fun showPrerequisites(lag: ActivationPrerequisiteLag)
    fun showProductCatalogue(lag: ProductCatalogueLAG)
    fun showAddDevice(lag: AddDeviceLAG)
    fun showActivation(lag: DaugoActivationLAG)
    fun showDaugoOverview(lag: DaugoSystemOverviewLAG)
    fun showDeactivation(lag: DeactivationLAG)
}
