/*
 * Turns the user's add-device input into a request model, sends it through the daugo model and
 * reacts to the outcome. The flow starts in addDevice, which asks createAddDeviceDataModel for a
 * Lumaris or control station model chosen from the product model, and shows an error alert if it
 * gets null. Otherwise it turns the activity indicator on around daugoModel.addDevice. The
 * callback passed to that call asks the user to cancel or retry. handleAddDeviceResponse then
 * caches the chosen properties, tags analytics and calls deviceAdded on success, or shows an error
 * alert.
 */
package com.dradalor.unifiedbackend.daugo.logic

import com.dradalor.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.adddevice.data.model.AddDeviceDataModel
import com.dradalor.unifiedbackend.adddevice.data.model.LastSelectedProperties
import com.dradalor.unifiedbackend.adddevice.data.model.LoadControllerModel
import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel
import com.dradalor.unifiedbackend.adddevice.data.repository.AddDeviceRequestResponse
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceInputWrapper
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.lag.alert.AlertActionType
import com.dradalor.unifiedbackend.lag.alert.AlertStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.L10n

/**
 * analyticsReporter defaults to the AnalyticsReporter object. deviceAdded and indicateActivity are
 * callbacks that let the caller react to completion and progress.
 */
internal class AddDeviceLogic(
    private val daugoModel: IDaugoModel,
    private val area: AreaHref,
    private val productModel: ProductModel,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter,
    private val alertPresenter: IOverlayPresenter,
    private val deviceAdded: () -> Unit,
    private val indicateActivity: (Boolean) -> Unit,
) : IAddDeviceLogic {

    /**
     * Returns null when a required input is missing or the product model matches neither known
     * kind, logging the reason each time.
     */
    private fun createAddDeviceDataModel(input: AddDeviceInputWrapper): AddDeviceDataModel? {
        // verify models and inputs
        val link = input.link
        if (link == null) {
            Logger.error(
                "$LOGGER_TAG - Link is missing from input, cannot create AddDeviceDataModel"
            )
            return null
        }

        val compatibleTapeTypes = productModel.loadController?.compatibleTapeTypes
        // The Lumaris branch is chosen when the load controller lists at least one compatible tape
        // type. It is checked first, so such a product takes this branch even if
        // IsControlStationDevice is true.
        val isLumarisDevice = compatibleTapeTypes != null && compatibleTapeTypes.isNotEmpty()
        if (isLumarisDevice) {
            val tapeType = input.tapeType
            if (tapeType == null) {
                Logger.error(
                    "$LOGGER_TAG - Tape is missing from input, " +
                        "cannot create AddDeviceDataModel for Lumaris"
                )
                return null
            }
            // The user's zone name input is sent as the device name, and the zone name is fixed to
            // "1".
            return AddDeviceDataModel.Lumaris(
                productReference = productModel.productReference,
                areaHref = area,
                link = link,
                tapeType = tapeType,
                deviceName = input.zoneName,
                zoneName = "1",
            )
        } else if (productModel.IsControlStationDevice) {
            // The names cross over: input.zoneName feeds the local deviceName and input.deviceName
            // feeds the local zoneName, with empty strings treated as missing. Example: deviceName
            // "" and zoneName "Kitchen" leaves zoneName null, so it falls back to "Kitchen" and
            // both names become "Kitchen".
            val deviceName = input.zoneName.takeIf { it.isNotEmpty() }
            var zoneName = input.deviceName.takeIf { it.isNotEmpty() }
            if (zoneName == null) {
                if (deviceName == null) {
                    Logger.error(
                        "\"$LOGGER_TAG - Somehow we are attempting to create a " +
                            "control station device without any names provided by the user"
                    )
                    return null
                }
                zoneName = deviceName
            }

            // map load data
            var loadControllerModel: LoadControllerModel? = null
            // A load type is required only when the catalogue lists compatible load types. The
            // phase type may stay null.
            val usesLoad = (productModel.loadController?.compatibleLoadTypes?.isNotEmpty() == true)
            if (usesLoad) {
                val loadType = input.loadType
                if (loadType == null) {
                    Logger.error(
                        "\"$LOGGER_TAG - Cannot create device: A load type must be " +
                            "selected to create a device with a load defined in the catalogue."
                    )
                    return null
                }
                loadControllerModel = LoadControllerModel(loadType, input.phaseType)
            }

            // controlStationName takes the local zoneName, which is never null here. zoneName
            // takes the local deviceName, which may be null. The device name is the localized
            // label for position 1.
            return AddDeviceDataModel.ControlStationDevice(
                productReference = productModel.productReference,
                areaHref = area,
                link = link,
                controlStationName = zoneName,
                zoneName = deviceName,
                deviceName = L10n.lblPosition(1),
                loadController = loadControllerModel,
            )
        } else {
            Logger.error(
                "\"$LOGGER_TAG - We don't know how to add the device described " +
                    "in this product model. This requires engineering support."
            )
            return null
        }
    }

    private fun handleAddDeviceResponse(
        input: AddDeviceInputWrapper,
        response: AddDeviceRequestResponse,
    ) {
        // On success the steps run in order: cache the properties, tag analytics, then notify the
        // caller. On failure the response's own title and message are shown when present, with
        // localized fallbacks otherwise.
        if (response.isSuccess()) {
            Logger.info("Created device with following success message: ${response.message}")
            setLastSelectedProperties(input)
            sendAddDeviceAnalytics(input)
            deviceAdded()
        } else {
            // Add a device failure alert.
            BasicAlert.ok(
                alertStyle = AlertStyle.ERROR,
                title = response.title ?: L10n.lblFailedAddDevice(),
                message = response.message ?: L10n.alertMessageDeviceNotAdded(),
                action = {},
                presenter = alertPresenter,
            ).show()
        }
    }

    private fun sendAddDeviceAnalytics(input: AddDeviceInputWrapper) {
        // load attributes to map
        val attributes = hashMapOf<String, String>()
        // The device type is always sent. Load and phase attributes are added only when the input
        // has them.
        attributes[ANALYTICS_KEY_DEVICE_TYPE] = productModel.formFactor.name
        input.loadType?.let { attributes[ANALYTICS_KEY_LOAD_TYPE] = it.toString() }
        input.phaseType?.let { attributes[ANALYTICS_KEY_PHASE_TYPE] = it.toString() }
        analyticsReporter.tagEvent("Hydra_Device_Added", attributes)
    }

    private fun setLastSelectedProperties(input: AddDeviceInputWrapper) {
        val lastSelectedProperties = LastSelectedProperties(
            loadTypeEnum = input.loadType,
            phaseTypeEnum = input.phaseType,
            link = input.link,
        )
        // Stored under the product reference, so a later add flow for the same product can reuse
        // the load, phase and link.
        daugoModel.addDevicePropertyCache.setProperties(productModel.productReference, lastSelectedProperties)
        Logger.info("Last selected props set to $lastSelectedProperties")
    }

    override suspend fun addDevice(
        input: AddDeviceInputWrapper,
    ) {
        Logger.info("$LOGGER_TAG - Add Device button pressed")
        // When the model is null, no request is sent and indicateActivity is never called.
        when (val addDeviceModel = createAddDeviceDataModel(input)) {
            null -> {
                Logger.error(
                    "$this - We tried to build an AddDeviceDataModel, but we are missing fields." +
                        "\nThis should not be possible and indicates a programming error in " +
                        "the AddDeviceLAGFactory that must be fixed.\n" +
                        "AddDevice inputs: $input",
                )
                BasicAlert.ok(
                    alertStyle = AlertStyle.ERROR,
                    title = L10n.lblFailedAddDevice(),
                    message = L10n.lblAddDeviceBigProblemCallTechSupport(),
                    action = {},
                    presenter = alertPresenter,
                ).show()
                return
            }

            else -> {
                indicateActivity(true)
                // The callback hides the indicator while the cancel/retry alert is open and
                // suspends until the user answers. It then turns the indicator back on and returns
                // true only for the positive action, handing that choice back to
                // daugoModel.addDevice.
                val addDeviceResponse = daugoModel.addDevice(addDeviceModel) {
                    indicateActivity(false)
                    val retry = BasicAlert.cancelRetry(
                        title = L10n.lblDeviceNotSaved(),
                        message = L10n.messageDeviceAddedCorrupted(L10n.btnTechSupportLinkGeneric()),
                        presenter = alertPresenter,
                        cancelAction = {},
                        retryAction = {},
                    ).show()
                    val action = retry.await()
                    indicateActivity(true)
                    action == AlertActionType.POSITIVE
                }
                // The indicator is cleared before the response is handled, so any alert that
                // follows appears without it.
                indicateActivity(false)
                handleAddDeviceResponse(input, addDeviceResponse)
            }
        }
    }

    /**
     * Attribute keys for the device-added analytics event.
     */
    companion object {
        private const val ANALYTICS_KEY_DEVICE_TYPE = "Device_Type"
        private const val ANALYTICS_KEY_LOAD_TYPE = "Load_Type"
        private const val ANALYTICS_KEY_PHASE_TYPE = "Phase_Type"
    }
}
