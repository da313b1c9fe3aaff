/*
 * Builds the screens of an add-device flow as a list of AddDeviceLAG steps, fills each with
 * defaults for the inputs it owns, and pushes the first through the push callback. getSteps
 * decides which inputs go on which step, and setDefault fills them. The onBack and onProceed
 * callbacks wired in createStepsAndPushFirst move between the prebuilt steps via push. Moving
 * forward copies earlier inputs into the next step with sync and resets any of its own inputs that
 * fail validate. The final step runs logic.addDevice on the given coroutine scope.
 */
package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel
import com.dradalor.unifiedbackend.adddevice.data.model.requiresControlStationName
import com.dradalor.unifiedbackend.adddevice.data.model.requiresZone
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import com.dradalor.unifiedbackend.daugo.helper.AddDeviceLAGConfigData
import com.dradalor.unifiedbackend.daugo.logic.IAddDeviceLogic
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

typealias AddDeviceLAGFactoryOutput = AddDeviceLAG

internal class AddDeviceLAGFactory(
    private val coroutineScope: CoroutineScope,
    private val abortAddDevice: () -> Unit,
    private val push: (AddDeviceLAGFactoryOutput) -> Unit
    ) {
    /**
     * Kinds of input a step can hold; setDefault, sync and validate each branch on these to act on
     * the matching fields of a lag.
     */
    private enum class AddDeviceInput {
        DeviceName,
        ZoneName,
        LoadTypeSelection,
        LinkSelection,
        TapeSelection
    }

    // Tape selection, when offered, gets a step of its own and replaces the load type selection.
    private fun getSteps(
        productModel: ProductModel
    ): List<Collection<AddDeviceInput>> {
        // Yields at most two steps: {TapeSelection} first when tape types exist, then the final
        // step. E.g. tape types present and zone required gives [{TapeSelection}, {LinkSelection,
        // ZoneName}], while no tape types gives a single step.
        val result = mutableListOf<Collection<AddDeviceInput>>()
        var hasTapeSelection = false

        if (!productModel.loadController?.compatibleTapeTypes.isNullOrEmpty()) {
            result.add(setOf(AddDeviceInput.TapeSelection))
            hasTapeSelection = true
        }

        // The final step always contains LinkSelection, so the result is never empty and
        // createStepsAndPushFirst can always push index 0.
        val lastStep = mutableSetOf(AddDeviceInput.LinkSelection)
        if (productModel.requiresControlStationName()) {
            lastStep.add(AddDeviceInput.DeviceName)
        }
        if (productModel.requiresZone()) {
            lastStep.add(AddDeviceInput.ZoneName)
        }
        // Load type is offered only when the list exists, has at least one entry and no tape step
        // was added.
        if (productModel.loadController?.compatibleLoadTypes.isNullOrEmpty().not() && !hasTapeSelection) {
            lastStep.add(AddDeviceInput.LoadTypeSelection)
        }

        result.add(lastStep)

        return result
    }

    /**
     * Resets one input of lag to its starting state and clears its error; with
     * useLastSelectedProps the remembered link, load type, phase type or tape type is preselected
     * when it is still present in the current list.
     */
    private fun setDefault(
        lag: AddDeviceLAGFactoryOutput,
        input: AddDeviceInput,
        productModel: ProductModel,
        defaults: AddDeviceLAGConfigData,
        useLastSelectedProps: Boolean
    ) {
        when (input) {
            AddDeviceInput.DeviceName -> with(lag.deviceName) {
                // Name fields are cleared to an empty string and made writable with RWX access.
                setData(data.copy("", AccessMode.RWX, data.metadata.copy(error = null)))
            }
            AddDeviceInput.ZoneName -> with(lag.zoneName) {
                setData(data.copy("", AccessMode.RWX, data.metadata.copy(error = null)))
            }
            // The link picker is editable only when there is a real choice; with zero or one valid
            // link its mode is NONE.
            AddDeviceInput.LinkSelection -> with(lag.links) {
                setData(data.copy(
                    value = (
                        if (useLastSelectedProps) {
                            // The remembered link becomes its index in validLinks, or null when
                            // absent because indexOf gives -1. Failing that, a sole valid link is
                            // picked: validLinks of size 1 gives 0, size 3 with no remembered link
                            // gives null.
                            defaults.lastSelectedProperties.link?.let {
                                defaults.validLinks.indexOf(it).takeIf { ri -> ri >= 0 }
                            }
                        } else {
                            null
                        }
                        ?: if (defaults.validLinks.size == 1) 0 else null
                        ),
                    list = defaults.validLinks,
                    mode = if (defaults.validLinks.size > 1) AccessMode.RW else AccessMode.NONE,
                    metadata = data.metadata.copy(error = null)
                ))
            }
            AddDeviceInput.LoadTypeSelection -> {
                val compatibleLoadTypes = productModel.loadController?.compatibleLoadTypes
                with(lag.loadTypes) {
                    setData(data.copy(
                        value = (
                            if (useLastSelectedProps) {
                                // The remembered load type becomes its index in the compatible
                                // list; with no match or no remembered value nothing is
                                // preselected, since there is no single-entry fallback here.
                                defaults.lastSelectedProperties.loadTypeEnum?.let { selectedLoadType ->
                                    compatibleLoadTypes?.indexOf(selectedLoadType)?.takeIf { it >= 0 }
                                }
                            } else {
                                null
                            }
                            ),
                        list = compatibleLoadTypes ?: emptyList(),
                        mode = AccessMode.RW,
                        metadata = data.metadata.copy(error = null)
                    ))
                }
                // Rebuilds the phase type list whenever a load type is chosen: a single compatible
                // phase is preselected with mode NONE, while several are left unselected and RW,
                // e.g. two phases give value null and mode RW.
                lag.onLoadTypeSelected = { loadType ->
                    val compatiblePhaseTypes = productModel.loadController?.getCompatiblePhaseTypes(loadType)
                        ?: emptyList()
                    with (lag.phaseTypes) {
                        setData(data.copy(
                            value = if (compatiblePhaseTypes.size == 1) 0 else null,
                            list = compatiblePhaseTypes,
                            mode = if (compatiblePhaseTypes.size > 1) AccessMode.RW
                                        else AccessMode.NONE,
                            metadata = data.metadata.copy(error = null)
                        ))
                    }
                }

                // The callback must be assigned before it is called here, and the phase list
                // filled before updateSelection, or the remembered phase type would be looked up
                // in a stale list.
                if (useLastSelectedProps) {
                    defaults.lastSelectedProperties.loadTypeEnum?.let {
                        lag.onLoadTypeSelected(it)
                    }

                    defaults.lastSelectedProperties.phaseTypeEnum?.let {
                        lag.phaseTypes.updateSelection(it)
                    }
                }
            }
            AddDeviceInput.TapeSelection -> {
                val compatibleTapeTypes = productModel.loadController?.compatibleTapeTypes
                with (lag.tapeTypes) {
                    setData(data.copy(
                        value = (
                            if (useLastSelectedProps) {
                                // Like load types, the tape value stays null unless the remembered
                                // tape type appears in the compatible list.
                                defaults.lastSelectedProperties.tapeType?.let { selectedTapeType ->
                                    compatibleTapeTypes?.indexOf(selectedTapeType)?.takeIf { it >= 0 }
                                }
                            } else {
                                null
                            }
                            ),
                        list = compatibleTapeTypes ?: emptyList(),
                        mode = AccessMode.RW,
                        metadata = data.metadata.copy(error = null)
                    ))
                }
            }
        }
    }

    /**
     * Copies the value, and for pick lists also the list, of one input from another step's lag
     * into lag, keeping lag's own mode and metadata.
     */
    private fun sync(
        lag: AddDeviceLAGFactoryOutput,
        input: AddDeviceInput,
        from: AddDeviceLAGFactoryOutput
    ) {
        when (input) {
            AddDeviceInput.DeviceName -> with(lag.deviceName) {
                setData(data.copy(value = from.deviceName.data.value))
            }
            AddDeviceInput.ZoneName -> with(lag.zoneName) {
                setData(data.copy(value = from.zoneName.data.value))
            }
            AddDeviceInput.LinkSelection -> with(lag.links) {
                setData(data.copy(value = from.links.data.value, list = from.links.data.list))
            }
            AddDeviceInput.LoadTypeSelection -> {
                with(lag.loadTypes) {
                    setData(data.copy(value = from.loadTypes.data.value, list = from.loadTypes.data.list))
                }
                // Phase types travel with the load type because their list depends on which load
                // type was chosen.
                with(lag.phaseTypes) {
                    setData(data.copy(value = from.phaseTypes.data.value, list = from.phaseTypes.data.list))
                }
            }
            AddDeviceInput.TapeSelection -> {
                with(lag.tapeTypes) {
                    setData(data.copy(value = from.tapeTypes.data.value, list = from.tapeTypes.data.list))
                }
            }
        }
    }

    /**
     * Delegates to the matching validator on the lag; a false result makes onProceed reset that
     * input to its defaults.
     */
    private fun validate(lag: AddDeviceLAGFactoryOutput, input: AddDeviceInput): Boolean {
        return when (input) {
            AddDeviceInput.DeviceName -> lag.validateControlStationName()
            AddDeviceInput.ZoneName -> lag.validateZoneName()
            AddDeviceInput.LinkSelection -> lag.validateLinkSelection()
            AddDeviceInput.LoadTypeSelection -> lag.validateLoadTypeSelection()
            AddDeviceInput.TapeSelection -> lag.validateTapeTypeSelection()
        }
    }

    /**
     * Builds every lag up front with remembered selections, so navigation later only pushes lags
     * that already exist and keep their state.
     */
    fun createStepsAndPushFirst(
        productModel: ProductModel,
        defaults: AddDeviceLAGConfigData,
        logic: IAddDeviceLogic,
        blankLAG: () -> AddDeviceLAGFactoryOutput
    ) {
        // lateinit lets the onBack and onProceed lambdas refer to lags before mapIndexed returns;
        // they read it only when invoked, after assignment.
        lateinit var lags: List<AddDeviceLAGFactoryOutput>
        val steps = getSteps(productModel)
        lags = steps.mapIndexed { i, inputs ->
            blankLAG().also { lag ->
                lag.step = i

                inputs.forEach { input ->
                    setDefault(lag, input, productModel, defaults, true)
                }

                // Back on the first step aborts the whole flow; on later steps it shows the
                // previous lag as it was left.
                lag.onBack = if (i > 0) {
                    { push(lags[i - 1]) }
                } else {
                    abortAddDevice
                }

                if (i + 1 >= steps.size) {
                    lag.proceed.setData(lag.proceed.data.copy(metadata = L10n.menuTitleAdd()))
                    lag.onProceed = {
                        coroutineScope.launch {
                            // Proceed and back are set read-only while addDevice suspends, so
                            // neither can be triggered again during the request.
                            lag.proceed.setData(lag.proceed.data.copy(mode = AccessMode.R))
                            lag.back.setData(lag.back.data.copy(mode = AccessMode.R))

                            logic.addDevice(lag.wrap())

                            // Back is restored to RW directly, while proceed is left to
                            // refreshProceedAccess.
                            lag.back.setData(lag.back.data.copy(mode = AccessMode.RW))

                            lag.refreshProceedAccess()
                        }
                    }
                } else {
                    lag.proceed.setData(lag.proceed.data.copy(metadata = L10n.btnTitleNext()))
                    // The next index comes from lag.step, set above to this lag's position in
                    // lags.
                    lag.onProceed = {
                        val nextIndex = lag.step + 1
                        val nextLag = lags[nextIndex]
                        val curLag = lag

                        // Carry the inputs of all earlier steps over to the next step.
                        for (j in 0 until nextIndex) {
                            // Since getSteps gives at most two steps, this copies only the tape
                            // selection from the first step into the final one.
                            steps[j].forEach { input ->
                                sync(nextLag, input, curLag)
                            }
                        }

                        for (input in steps[nextIndex]) {
                            // Inputs the next step already holds are kept if they still validate;
                            // failing ones are reset without remembered selections, so for links
                            // only a sole valid link gets auto-selected.
                            if (!validate(nextLag, input)) {
                                setDefault(nextLag, input, productModel, defaults, false)
                            }
                        }

                        nextLag.refreshProceedAccess()
                        push(nextLag)
                    }
                }

                // Sets each step's initial proceed state once all of its inputs are filled.
                lag.refreshProceedAccess()
            }
        }

        // steps is never empty, so lags[0] always exists.
        push(lags[0])
        }
}
