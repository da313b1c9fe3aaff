package com.dradalor.unifiedbackend.adddevice.usecase

import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel
import com.dradalor.unifiedbackend.adddevice.data.repository.IAddDevicePropertyRepo
import com.dradalor.unifiedbackend.adddevice.data.repository.IAddDeviceRepo
import com.dradalor.unifiedbackend.adddevice.data.repository.IProductCatalogueRepo
import com.dradalor.unifiedbackend.adddevice.helper.DeviceAppearance
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueLAG
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.AlertPresenterWrapper
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.L10n
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

/**
 * Abstracts the control flow for the Add Device Use Case.
 *
 * We will have three components:
 *  1. Use Case Input
 *  2. Use Case Output
 *  3. The director object. Which controls the flow between these components.
 *
 * The director is responsible for orchestrating the add device.
 */
internal class AddDeviceUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    presenter: IAddDeviceUseCasePresenter,
    private val areaHref: AreaHref,
    private val deviceRepo: IAddDeviceRepo,
    private val projectRepo: IProjectRepo,
    private val productCatalogueRepo: IProductCatalogueRepo,
    private val addDevicePropertyRepo: IAddDevicePropertyRepo,
    private val systemType: SystemType?,
) {

    /**
     * Held weakly so this director never keeps the presenter alive; every call goes through
     * getSafePresenter() and becomes a no-op once it is collected.
     */
    private val _presenter = WeakReference(presenter)

    /**
     * Alerts get the same weak reference rather than the presenter itself.
     */
    private val alertPresenter = AlertPresenterWrapper(_presenter)

    /**
     * Kept so the add device screen can return to this same catalogue instance. It stays null
     * before start() and whenever systemType is null.
     */
    private var productCatalogueLAG: ProductCatalogueLAG? = null

    /**
     * Fetches a safe reference to the presenter.
     *
     * @return A safe presenter if it still exists.
     */
    private fun getSafePresenter() = _presenter.get()

    /**
     * Creates the product catalogue for the specified system type.
     *
     * @return The product catalogue for the specified system type, or null if there is no system type.
     */
    private fun createProductCatalogueLAG(): ProductCatalogueLAG? {

        // Without a system type no catalogue is built, so start() logs an error and shows nothing.
        systemType ?: return null

        // A parsing error offers only a cancel action, which exits the whole flow rather than
        // retrying.
        return ProductCatalogueLAG(
            coroutineScope = coroutineScope,
            productCatalogueRepo = productCatalogueRepo,
            next = ::presentAddDeviceScreen,
            productCatalogueParsingErrorCallback = {
                BasicAlert.createNegative(
                    title = L10n.titleCatalogueParsingError(),
                    message = L10n.messageCatalogueParsingError(),
                    negativeAction = AlertAction(
                        title = L10n.btnTitleCancel(),
                        style = AlertActionStyle.CANCEL,
                        onActionClicked = { getSafePresenter()?.exitAddDeviceFlow() },
                    ),
                    presenter = alertPresenter,
                ).show()
            },
            systemType = systemType,
            onNavigateBack = { getSafePresenter()?.exitAddDeviceFlow() },
        )

    }

    /**
     * Show the Product Catalogue Screen.
     */
    fun start() {

        // Each call builds a fresh catalogue and replaces the stored one, so later back navigation
        // uses the newest instance.
        this.productCatalogueLAG = this.createProductCatalogueLAG()

        // Logged when there is no catalogue or no presenter left to show it
        this.productCatalogueLAG?.let { catalogueLAG ->
            catalogueLAG.loadData()
            // Loading starts before the presenter is checked. If the presenter is gone, let yields
            // null and the error below is logged as well.
            getSafePresenter()?.showProductCatalogue(catalogueLAG)
        } ?: Logger.error("Unable to load product catalogue data. System type is null")

    }

    /**
     * Show the Add Device screen with the appropriate logic.
     */
    internal fun presentAddDeviceScreen(
        productModel: ProductModel,
        deviceAppearance: DeviceAppearance,
    ) {

        // Logs only the form factor name of the chosen product.
        Logger.info("$LOGGER_TAG - Device in the product catalogue clicked: ${productModel.formFactor.name}")
        
        // With a safe call the argument is not evaluated, so no AddDeviceLAG is built once the
        // presenter is gone.
        getSafePresenter()?.showAddDevice(
            AddDeviceLAG(
                coroutineScope = coroutineScope,
                deviceRepo = deviceRepo,
                projectRepo = projectRepo,
                areaHref = areaHref,
                deviceAppearance = deviceAppearance,
                product = productModel,
                onGoBackClicked = { navigateBack ->
                    if (navigateBack) {
                        // Going back without unsaved changes returns straight to the catalogue.
                        // Otherwise the user must confirm discarding first. If no catalogue
                        // exists, nothing is shown.
                        this.productCatalogueLAG?.let { lag ->
                            getSafePresenter()?.showProductCatalogue(lag)
                        }
                    } else {
                        // "Stop adding" returns to the catalogue, while Cancel leaves the user on
                        // the add device screen.
                        BasicAlert.createNoNeutral(
                            title = L10n.lblDeviceNotSaved(),
                            message = L10n.alertDiscardAddingDevice(),
                            positiveAction = AlertAction(
                                title = L10n.btnTitleStopAdding(),
                                style = AlertActionStyle.DESTRUCTIVE,
                                onActionClicked = {
                                    this.productCatalogueLAG?.let { lag ->
                                        getSafePresenter()?.showProductCatalogue(lag)
                                    }
                                }
                            ),
                            negativeAction = AlertAction(
                                title = L10n.btnTitleCancel(),
                                style = AlertActionStyle.CANCEL,
                                onActionClicked = {
                                    // Do nothing
                                }
                            ),
                            presenter = alertPresenter
                        ).show()
                    }
                },
                onShowLoading = { showActivityIndicator() },
                onHideLoading = { hideActivityIndicator() },
                alertPresenter = alertPresenter,
                onDeviceCreated = ::deviceCreated,
                addDevicePropertyRepo = addDevicePropertyRepo,
            )
        )
    }

    /**
     * Notifies the add device use case output that the device was created.
     *
     * @param controlStationHref The control station href of the newly saved device.
     * @param deviceHref The href of the newly saved device.
     * @param deviceType The [DeviceType] of the newly saved device.
     */
    private fun deviceCreated(
        controlStationHref: ControlStationHref,
        deviceHref: DeviceHref,
        deviceType: DeviceType
    ){

        // Dropped silently if the presenter has already been released.
        getSafePresenter()?.deviceCreated(controlStationHref, deviceHref, deviceType)

    }

    /**
     * Starts showing the activity indicator.
     */
    private fun showActivityIndicator() {
        getSafePresenter()?.showActivityIndicator(L10n.progressMessageLoading())
    }

    /**
     * Stops the activity indicator.
     */
    private fun hideActivityIndicator() {
        getSafePresenter()?.hideActivityIndicator()
    }

}
