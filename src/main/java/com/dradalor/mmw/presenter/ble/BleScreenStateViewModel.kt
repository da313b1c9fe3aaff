/*
 * Works out which BLE claiming screen to show from several LiveData sources of the shared and
 * activation view models, and publishes it as screenState, with selector data for animations in
 * animationState. Each source callback in init caches its value in a field, then calls
 * updateScreenState, which picks one state in a fixed priority order and hands it to
 * postValueIfUpdateRequired. That method drops duplicate states and consumes the selector stack
 * after each post. clearScreenState resets the device types and the activation state for the
 * current workflow. It runs at construction, on a workflow change, on a new user selection and on
 * a reset signal.
 */
package com.dradalor.mmw.presenter.ble

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.SelectorData
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.enums.BleClaimingScreenState
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ble.BleSelectorHelper

class BleScreenStateViewModel(
    private val activityViewModel: BleSharedScreenViewModel,
    private val activationViewModel: BleActivationViewModel
) : ViewModel() {

    /**
     * Device type derived from the form factor of the last unconsumed selector stack; consumed
     * updates leave it unchanged, so it outlives the stack it came from.
     */
    private var heardDeviceTypeState: DeviceTypeEnum? = null
    private var userSelectedDeviceTypeState: DeviceTypeEnum? = null
    val screenState = MediatorLiveData<BleClaimingScreenState>()
    val animationState: MutableLiveData<SelectorData> = MediatorLiveData()
    private var allClaimedState = false
    private var selectorDataState: SelectorData? = null
    /**
     * Seeded from the workflow LiveData's current value with peekContent, so the event is not
     * consumed; stays null if nothing was set yet.
     */
    private var bleWorkflowState: BleWorkflow? = activityViewModel.getWorkflow().value?.peekContent()

    private fun clearScreenState() {
        heardDeviceTypeState = null
        userSelectedDeviceTypeState = null
        activityViewModel.updateSelectedBleDeviceType(null)
        bleWorkflowState?.let {
            activationViewModel.resetStateForWorkflow(it)
        }
    }

    @VisibleForTesting
    fun postValueIfUpdateRequired(newScreenState: BleClaimingScreenState) {
        LutLog.i(LOGGER_TAG, "post state attempt $newScreenState")

        // Post only if the state differs from the current one
        // or the selector data stack has not been consumed yet
        if (screenState.value == newScreenState && selectorDataState?.stackData?.wasConsumed() != false)
            return

        screenState.postValue(newScreenState)

        // Consuming after the post means the next call with the same state and this stack is
        // suppressed.
        selectorDataState?.stackData?.consume()

        LutLog.i(LOGGER_TAG, "state posting $newScreenState")
    }

    @VisibleForTesting
    fun updateScreenState(
        allClaimed: Boolean = allClaimedState,
        bleWorkflow: BleWorkflow? = bleWorkflowState,
        selectorData: SelectorData? = selectorDataState,
        selectedDeviceType: DeviceTypeEnum? = userSelectedDeviceTypeState
    ) {

        val isDeviceSelected: Boolean = BleSelectorHelper.isDeviceSelected(selectorData)
        val isStackConsumed = selectorData?.stackData?.wasConsumed() == true
        // Without a stack the direction falls back to 0.
        val animateDirection = selectorData?.stackData?.animateDirection ?: 0
        if (isStackConsumed)
            LutLog.d(
                LOGGER_TAG,
                "Current bulb with state: ${selectorData?.bleDeviceData?.lightState?.name}"
            )
        else {
            LutLog.d(
                LOGGER_TAG,
                "Next bulb with state: ${selectorData?.bleDeviceData?.lightState?.name}"
            )
            // A null stack resets the heard type to null, which moves the TOUCH workflow back
            // towards the instruction states.
            heardDeviceTypeState = selectorData?.stackData?.let {
                DeviceTypeEnum.getDeviceTypeFromFormFactor(it.formFactor)
            }
        }

        // Local copy so the when branches can smart-cast the mutable field.
        val heardDeviceTypeState = this.heardDeviceTypeState

        // The first matching branch wins, so allClaimed overrides every workflow.
        when {
            allClaimed ->
                postValueIfUpdateRequired(BleClaimingScreenState.AllClaimed())
            
            bleWorkflow == BleWorkflow.TOUCHLESS
                    && !isDeviceSelected ->
                postValueIfUpdateRequired(BleClaimingScreenState.Searching())

            // If a selector with navigator is already shown, the new selector data is first sent
            // to animationState so the view can animate instead of only swapping state.
            bleWorkflow == BleWorkflow.TOUCHLESS ->
                this.screenState.value.let {
                    if (it is BleClaimingScreenState.SelectorWithNavigator)
                        this.animationState.postValue(selectorData)

                    postValueIfUpdateRequired(
                        BleClaimingScreenState.SelectorWithNavigator(
                            animateDirection,
                            heardDeviceTypeState ?: DeviceTypeEnum.Unknown
                        )
                    )
                }

            // A TOUCH workflow with a heard type but no selected device matches no branch below
            // and posts nothing; a null workflow also posts nothing unless all devices are
            // claimed.
            bleWorkflow == BleWorkflow.TOUCH
                    && heardDeviceTypeState != null
                    && isDeviceSelected -> {
                this.screenState.value.let {
                    if (it is BleClaimingScreenState.SelectorWithoutNavigator)
                        this.animationState.postValue(selectorData)

                    postValueIfUpdateRequired(
                        BleClaimingScreenState.SelectorWithoutNavigator(
                            animateDirection,
                            heardDeviceTypeState
                        )
                    )
                }
            }

            // user selected a device type, but no device type was heard from the selector
            (
                    bleWorkflow == BleWorkflow.TOUCH
                            && isDeviceSelected
                            && heardDeviceTypeState != selectedDeviceType
            ) || (
                    bleWorkflow == BleWorkflow.TOUCH
                            && heardDeviceTypeState == null
                            && selectedDeviceType != null
            ) ->
                postValueIfUpdateRequired(
                    BleClaimingScreenState.DeviceInstruction(
                        animateDirection,
                        selectedDeviceType ?: DeviceTypeEnum.SunnataDimmer
                    )
                )

            // Reached only when nothing was heard and the user picked no type, giving the first
            // instruction screen.
            bleWorkflow == BleWorkflow.TOUCH
                    && heardDeviceTypeState == null
                    && selectedDeviceType == null ->
                postValueIfUpdateRequired(BleClaimingScreenState.StartingInstruction())
        }
    }

    init {
        // Caches the selector data so later updates triggered by other sources reuse it through
        // the default argument.
        screenState.addSource(activationViewModel.selectorData) {
            LutLog.i(LOGGER_TAG, "new selector data $it")

            selectorDataState = it

            updateScreenState(selectorData = it)
        }

        screenState.addSource(activationViewModel.claimedOrUnclaimedDevice) {
            // Handles only claimed devices in the TOUCH workflow. It returns straight to
            // StartingInstruction without updateScreenState, so the cached heard and selected
            // types are not cleared here.
            if (!DeviceUtils.isClaimed(it) || bleWorkflowState != BleWorkflow.TOUCH)
                return@addSource
            activationViewModel.resetStateForWorkflow(BleWorkflow.TOUCH)
            postValueIfUpdateRequired(
                newScreenState = BleClaimingScreenState.StartingInstruction()
            )
        }

        screenState.addSource(activityViewModel.allDevicesClaimedAlert) {
            // peekContent reads the flag without consuming the event, so other observers still see
            // it.
            allClaimedState = it.peekContent()

            updateScreenState(allClaimed = allClaimedState)
        }

        screenState.addSource(activityViewModel.selectedDeviceType) {
            LutLog.i(LOGGER_TAG, "user selected device of type ${it.peekContent()}")

            // Clearing must come first, because it nulls userSelectedDeviceTypeState, which is
            // then set to the new selection.
            clearScreenState()

            userSelectedDeviceTypeState = it.getOrNull()

            updateScreenState(selectedDeviceType = userSelectedDeviceTypeState)
        }

        screenState.addSource(activityViewModel.getWorkflow()) {
            LutLog.i(LOGGER_TAG, "ble workflow ${it.peekContent()}")

            val workflow = it.getOrNull()

            workflow?.let { currentWorkFlow ->
                val previousWorkFlow = bleWorkflowState

                // Assigned before clearScreenState so the activation reset targets the new
                // workflow; a null workflow event is ignored.
                bleWorkflowState = workflow

                if (previousWorkFlow != bleWorkflowState)
                    clearScreenState()

                updateScreenState(bleWorkflow = currentWorkFlow)
            }
        }

        screenState.addSource(activityViewModel.resetScreenState) {
            // Only clears state; no new screen state is computed until another source fires.
            clearScreenState()
        }

        clearScreenState()

        // Computes the starting state from the seeded workflow and the cleared fields.
        updateScreenState()
    }

    companion object {
        class BleScreenStateViewModelFactory(
            private val activityViewModel: BleSharedScreenViewModel,
            private val activationViewModel: BleActivationViewModel
        ) : ViewModelProvider.Factory {
            /**
             * modelClass is ignored, so the unchecked cast fails at the call site if another
             * ViewModel type is requested.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return BleScreenStateViewModel(activityViewModel, activationViewModel) as T
            }
        }
    }
}
