package com.dradalor.mmw.presenter

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.business.model.SettingItemViewModel
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.helper.support.problems.LowBatteryProblem
import com.dradalor.sharedutils.CommonUtils
import java.util.Observer

class AlertsListViewModel : ViewModel() {
    private val _eventLiveData = MutableLiveData<AlertsListEvent>()
    val eventLiveData: LiveData<AlertsListEvent> = _eventLiveData

    @VisibleForTesting
    internal var settingItemToProblemMap: MutableMap<SettingItemViewModel, IProblem> = LinkedHashMap()

    private val problemsObserver = Observer { observable, arg ->
        DeviceStatusManager.getInstance().problems.let {
            refreshList(it)
        }
    }

    init {
        // Observe device problem changes from Device Status Manager and populate problems accordingly.
        fetchAndObserveAlerts()
    }

    @VisibleForTesting
    fun fetchAndObserveAlerts() {
        // Post the current problems once right away, then repost the whole list on every change
        // notification until the view model is cleared. The observer ignores its arguments and
        // re-reads the manager.
        DeviceStatusManager.getInstance().problems.let {
            refreshList(it)
        }
        DeviceStatusManager.getInstance().problems.addObserver(problemsObserver)
    }

    override fun onCleared() {
        super.onCleared()
        DeviceStatusManager.getInstance().problems.deleteObserver(problemsObserver)
    }

    /**
     * Open battery replacement instructions for the problem behind the clicked item;
     * other problem categories are only logged.
     */
    fun onAdapterItemClick(settingsViewModel: SettingItemViewModel) {
        // An item missing from the map gives a null problem and is logged with a null category.
        val problem = settingItemToProblemMap[settingsViewModel]
        when (problem) {
            is LowBatteryProblem -> {
                openBatteryReplacementInstructions(problem.deviceHref)
            }
            else -> {
                LutLog.e(LOGGER_TAG, "Unsupported problem category: ${problem?.problemCategory}")
            }
        }
    }

    /**
     * Fetch device battery replacement instructions based on [deviceType]
     */
    @VisibleForTesting
    @Throws(IllegalArgumentException::class)
    fun fetchInstructionsForDevice(deviceType: DeviceTypeEnum): Int {
        // Throws for every type not listed, so callers must catch IllegalArgumentException.
        return when (deviceType) {
            DeviceTypeEnum.Pico1Button, DeviceTypeEnum.Pico2Button, DeviceTypeEnum.Pico3Button,
            DeviceTypeEnum.Pico3ButtonRaiseLower, DeviceTypeEnum.Pico2ButtonRaiseLower,
            DeviceTypeEnum.Pico4Button, DeviceTypeEnum.Pico4Button2Group, DeviceTypeEnum.Pico4ButtonScene,
            DeviceTypeEnum.Pico4ButtonZone -> R.string.pico_smart_remote_battery_replacement_instructions
            DeviceTypeEnum.SerenaHoneycombShade, DeviceTypeEnum.TriathlonHoneycombShade -> R.string.honeycomb_shades_battery_replacement_instructions
            DeviceTypeEnum.SerenaRollerShade, DeviceTypeEnum.TriathlonRollerShade -> R.string.roller_shades_battery_replacement_instructions
            DeviceTypeEnum.RPSOccupancySensor -> R.string.smart_motion_sensor_battery_replacement_instructions
            DeviceTypeEnum.SerenaTiltOnlyWoodBlind, DeviceTypeEnum.TriathlonTiltOnlyWoodBlind,
            DeviceTypeEnum.QsWirelessWoodBlind -> R.string.wood_blinds_battery_replacement_instructions
            else -> throw IllegalArgumentException("Cannot find instructions for device type $deviceType")
        }
    }

    /**
     * Post an [AlertsListEvent.OpenURLInWebView] event with the [href] of the device if
     * it is a Palladiom wirefree shade. Otherwise, an [AlertsListEvent.OpenURL] event for the URL instructions directly.
     */
    @VisibleForTesting
    fun openBatteryReplacementInstructions(href: String) {
        try {
            // A device that cannot be loaded becomes Unknown. fetchInstructionsForDevice throws
            // for Unknown, and the catch below only logs it.
            val deviceType = Device.load(href)?.deviceType ?: DeviceTypeEnum.Unknown

            // Palladiom wire-free shades open by device href in a web view instead of through a
            // string resource.
            if (deviceType == DeviceTypeEnum.PalladiomWireFreeShade) {
                _eventLiveData.postValue(AlertsListEvent.OpenURLInWebView(href))
            } else {
                val uriResourceId = fetchInstructionsForDevice(deviceType)
                _eventLiveData.postValue(AlertsListEvent.OpenURL(uriResourceId))
            }
        } catch (iae: IllegalArgumentException) {
            LutLog.e(LOGGER_TAG, "Unable to fetch battery replacement instructions for device " +
                    href, iae)
        }
    }

    /**
     * Parse information from the given [problem] to a [SettingItemViewModel] object.
     */
    @VisibleForTesting
    fun parseProblemToSettingItem(problem: IProblem): SettingItemViewModel? {
        var parsedItem: SettingItemViewModel? = null
        when (problem.problemCategory) {
            IProblem.ProblemCategory.LOW_BATTERY -> {
                // This cast assumes only LowBatteryProblem reports LOW_BATTERY. Any other class
                // throws ClassCastException here.
                val batteryProblem = (problem as LowBatteryProblem)
                val device = Device.load(batteryProblem.deviceHref)
                if (device == null) {
                    LutLog.e(LOGGER_TAG, "Null device ${batteryProblem.deviceHref}" +
                                    " for ${problem.problemCategory} problem passed for parsing.")
                } else {
                    parsedItem = SettingItemViewModel().apply {
                        // This title, for example "Kitchen Pico", is also the sort key in
                        // refreshList.
                        titleTextString = CommonUtils.concat(device.area?.name, " ", device.name)
                        // An unrecognised icon falls back to resource id 0.
                        leftIcon = IconHelper.safeValueOf(device.icon)?.let { IconHelper.getActiveIconResId(it) } ?: 0
                        rightIcon = R.drawable.chevron
                        isEnabled = true
                    }
                }
            }
            else -> {
                LutLog.e(LOGGER_TAG, "Unsupported problem category ${problem.problemCategory} passed for parsing.")
            }
        }
        // Returns null for a missing device or an unsupported category, and refreshList then drops
        // the problem.
        return parsedItem
    }

    @VisibleForTesting
    fun refreshList(problems: List<IProblem>) {
        // Parse all problems from DeviceStatusManager and prepare map for viewModel
        val settingItemsList = mutableListOf<SettingItemViewModel>()
        settingItemToProblemMap.clear()
        problems.forEach {
            parseProblemToSettingItem(it)?.let { model ->
                settingItemsList.add(model)
                // Clicks look up the problem with the same item instance that is posted in the
                // list.
                settingItemToProblemMap[model] = it
            }
        }

        // Sort items by title
        if (settingItemsList.size > 1)
            // sortBy is stable, so items with equal titles keep the manager's order.
            settingItemsList.sortBy { it.titleTextString }

        // Refresh the list
        _eventLiveData.postValue(AlertsListEvent.RefreshAlertsList(settingItemsList))
    }

    /**
     * Events posted to the alerts list view
     */
    sealed class AlertsListEvent {
        class RefreshAlertsList(val data: List<SettingItemViewModel>) : AlertsListEvent()

        /**
         * [uriResourceId] the resource id of the URI to open
         */
        class OpenURL(val uriResourceId: Int) : AlertsListEvent()

        /**
         * [deviceHref] the href of the device to be opened in a web view
         */
        class OpenURLInWebView(val deviceHref: String) : AlertsListEvent()
    }
}
