package com.dradalor.unifiedbackend.adddevice.usecase

import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueLAG
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.lag.alert.IAlertPresenter

/**
 * An interface to present to the user in an Add Device Use Case.
 */
internal interface IAddDeviceUseCasePresenter : IAlertPresenter {

    /**
     * This method is invoked when a device has been successfully created.
     *
     * @param controlStationHref The control station href of the created device.
     * @param deviceHref The href of the device thats been created.
     * @param deviceType The type of device that was added.
     */
    fun deviceCreated(controlStationHref: ControlStationHref, deviceHref: DeviceHref, deviceType: DeviceType)

    /**
     * This method is invoked when the user has exited the add device flow.
     */
    fun exitAddDeviceFlow()

    /**
     * Shows the product catalogue view controller.
     */
    fun showProductCatalogue(productCatalogueLAG: ProductCatalogueLAG)

    /**
     * Shows the add device UI
     *
     * @param addDeviceLAG The logic adapter for the add device UI.
     */
    fun showAddDevice(addDeviceLAG: AddDeviceLAG)

    /**
     * Starts the activity indicator.
     */
    fun showActivityIndicator(message: String)

    /**
     * Stops the activity indicator from being shown
     */
    fun hideActivityIndicator()

}
