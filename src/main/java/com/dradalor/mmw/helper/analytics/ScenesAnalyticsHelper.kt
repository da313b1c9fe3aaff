/*
 * Builds scene analytics events and sends them to DradalorAnalytics. Each public tag method
 * creates an AnalyticEvent, adds attributes through the private helpers, then tags it. Zone
 * attributes come from getAffectedZoneStats, which sorts each SceneDeviceHolder into light, shade
 * or fan counts that are bucketized before they are attached. The liveEditWasToggled flag is the
 * only state kept between calls: markLiveEditWasToggled sets it, nothing in this class clears it,
 * and the edit, add and discard events report it.
 */
package com.dradalor.mmw.helper.analytics

import androidx.annotation.VisibleForTesting
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.AnalyticsConstants.getString
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.common.enums.device.FanSpeedEnum
import com.dradalor.mmw.common.utils.DeviceUtils.isFanDevice
import com.dradalor.mmw.common.utils.DeviceUtils.isLightDevice
import com.dradalor.mmw.common.utils.DeviceUtils.isShadeDevice
import com.dradalor.mmw.communication.model.SceneDeviceHolder
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.decorator.FavoriteButton
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper
import com.dradalor.mmw.interfaces.IScene
import com.dradalor.mmw.presenter.LiveEditData
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.unifiedbackend.analytics.ActivityMode
import com.dradalor.unifiedbackend.analytics.AnalyticsBucketHelper.bucketizeCount
import com.dradalor.unifiedbackend.analytics.AnalyticsHelper

/**
 * Helper class for Scene related analytics.
 */
class ScenesAnalyticsHelper {

    /**
     * Counts for one programming selection. The total is the size of the whole list, so holders
     * with no device type, or a type that is not a light, shade or fan, raise only the total. For
     * example, two lit lights plus one holder with a null device give lightsOnCount 2 and a total
     * of 3.
     */
    @VisibleForTesting
    data class AffectedZonesStats(
            val lightsOnCount: Int,
            val lightsOffCount: Int,
            val shadesOpenCount: Int,
            val shadesClosedCount: Int,
            val fansOnCount: Int,
            val fansOffCount: Int,
            val totalAffectedZonesCount: Int
    ) {
        /**
         * Each affected count is the sum of that kind's two state counts. For example, 2 lights on
         * and 1 off give 3.
         */
        fun affectedLightCount() = lightsOnCount + lightsOffCount
        fun affectedShadeCount() = shadesOpenCount + shadesClosedCount
        fun affectedFanCount() = fansOnCount + fansOffCount
    }

    /**
     * Turned into the scene-type attribute value by addAttribute. The IScene overload of
     * tagSceneActivated picks the value from the scene's runtime class.
     */
    enum class SceneTypeEnum {
        Scheduled,
        Manual,
        KeypadButton,
        SystemAway
    }

    /**
     * Once set to true it stays true for the life of this instance, so every later event that
     * reads it reports the toggle.
     */
    private var liveEditWasToggled: Boolean = false

    /**
     * A null level counts as 0 and so as off; any positive level is on. For example, level 1 is on
     * and level 0 is off.
     */
    private fun isOn(level: Int?): Boolean = (level ?: 0) > 0

    // A tilt strictly between 0 and 100 counts as open.
    private fun isOpen(tilt: Int?): Boolean = (tilt ?: 0) in 1..99

    /**
     * A shade is open when its level is positive or its tilt is strictly inside 1..99. For
     * example, level 0 with tilt 50 is open, while level 0 with tilt 100 or a null tilt is closed.
     */
    private fun isOpen(level: Int?, tilt: Int?): Boolean = isOn(level) || isOpen(tilt)

    /**
     * Both a null speed and FanSpeedEnum.Off count as off; every other speed counts as on.
     */
    private fun isOn(fanSpeed: FanSpeedEnum?): Boolean = fanSpeed != null && fanSpeed != FanSpeedEnum.Off

    /**
     * Keypad, manual and scheduled values are literal strings, while the SystemAway value is read
     * from a string resource.
     */
    private fun addAttribute(analyticEvent: AnalyticEvent, sceneTypeEnum: SceneTypeEnum) {
        val attrKey: String = getString(R.string.analytics_attr_scene_type)
        val attrValue: String = when (sceneTypeEnum) {
            SceneTypeEnum.KeypadButton -> "Keypad_Button"
            SceneTypeEnum.Manual -> "Manual"
            SceneTypeEnum.Scheduled -> "Scheduled"
            SceneTypeEnum.SystemAway -> getString(R.string.analytics_system_away)
        }
        analyticEvent.addAttribute(attrKey, attrValue)
    }

    /**
     * Sends the flag's value at the moment the event is built, so a toggle marked after this call
     * does not change this event.
     */
    private fun addLiveEditToggledAttribute(analyticEvent: AnalyticEvent) {
        analyticEvent.addAttribute("Live_Editing_State_Was_Changed", AnalyticsHelper.getAttrYes(liveEditWasToggled))
    }

    private fun addAttribute(analyticEvent: AnalyticEvent, latestLiveEditData: LiveEditData) {
        analyticEvent.addAttribute("Final_Live_Edit_State", AnalyticsHelper.getAttrEnabled(latestLiveEditData.state))
    }

    /**
     * The attribute is left off entirely when either the model or its href is null, rather than
     * being sent empty.
     */
    private fun addProgrammingModelHrefAttribute(analyticEvent: AnalyticEvent, programmingModel: ProgrammingModel?) {
        programmingModel?.let {
            it.href?.let {
                analyticEvent.addAttribute("Programming_Model_Href", it)
            }
        }
    }

    /**
     * Computes every count in a single pass over the list. An empty list gives all zeros,
     * including the total.
     */
    @VisibleForTesting
    internal fun getAffectedZoneStats(latestSelectedProgramming: List<SceneDeviceHolder>): AffectedZonesStats {
        var lightsOn = 0
        var lightsOff = 0
        var shadesOpen = 0
        var shadesClosed = 0
        var fansOn = 0
        var fansOff = 0

        for (holder in latestSelectedProgramming) {
            // Holders with a null device or a null type skip all three checks.
            holder.device?.type?.let {
                // The branches are tested in order light, shade, fan, so a type that matches more
                // than one check is counted only under the first it matches.
                if (isLightDevice(it)) {
                    if (isOn(holder.level)) {
                        lightsOn++
                    } else {
                        lightsOff++
                    }
                } else if (isShadeDevice(it)) {
                    if (isOpen(holder.level, holder.tilt)) {
                        shadesOpen++
                    } else {
                        shadesClosed++
                    }
                } else if (isFanDevice(it)) {
                    if (isOn(holder.fanSpeed)) {
                        fansOn++
                    } else {
                        fansOff++
                    }
                }
            }
        }

        // The total uses the list size, not the sum of the counters.
        return AffectedZonesStats(lightsOn, lightsOff, shadesOpen, shadesClosed, fansOn, fansOff, latestSelectedProgramming.size)
    }

    /**
     * Adds ten bucketized count attributes: on/off and affected counts for each kind, plus the
     * total. Some keys come from string resources and others are literal strings.
     */
    private fun addZoneProgrammingAttributes(analyticEvent: AnalyticEvent, latestSelectedProgramming: List<SceneDeviceHolder>) {
        val stats = getAffectedZoneStats(latestSelectedProgramming)

        analyticEvent.addAttribute(getString(R.string.analytics_attr_lights_on_count), bucketizeCount(stats.lightsOnCount))
        analyticEvent.addAttribute("lights_off_count", bucketizeCount(stats.lightsOffCount))
        analyticEvent.addAttribute("Lights_Affected_Count", bucketizeCount(stats.affectedLightCount()))
        analyticEvent.addAttribute(getString(R.string.analytics_attr_shades_open_count), bucketizeCount(stats.shadesOpenCount))
        analyticEvent.addAttribute(getString(R.string.analytics_attr_shades_closed_count), bucketizeCount(stats.shadesClosedCount))
        analyticEvent.addAttribute("Shades_Affected_Count", bucketizeCount(stats.affectedShadeCount()))
        analyticEvent.addAttribute(getString(R.string.analytics_attr_fans_on_count), bucketizeCount(stats.fansOnCount))
        analyticEvent.addAttribute(getString(R.string.analytics_attr_fans_off_count), bucketizeCount(stats.fansOffCount))
        analyticEvent.addAttribute("Fans_Affected_Count", bucketizeCount(stats.affectedFanCount()))
        analyticEvent.addAttribute("Zones_Affected_Count", bucketizeCount(stats.totalAffectedZonesCount))
    }

    /**
     * Gives the value of the "from" attribute on the activation event.
     */
    private fun getAttributeValue(sceneLocation: SceneLocation) = when (sceneLocation) {
        SceneLocation.SCENE_LIST -> "Scenes_list_screen"
        SceneLocation.WIDGET -> getString(R.string.analytics_attr_from_value_widget)
        SceneLocation.NOTIFICATION -> getString(R.string.analytics_attr_from_value_notification_drawer)
    }

    fun markLiveEditWasToggled() {
        liveEditWasToggled = true
    }

    /**
     * Tags a save or discard of the device list while editing a scene. The selection is derived
     * from the sectioned view models through SceneProgrammingHelper.getSelection and then counted
     * like any other holder list.
     */
    fun tagEditedDevicesInScene(
            sceneTypeEnum: SceneTypeEnum,
            wasSaved: Boolean,
            programmingModel: ProgrammingModel,
            sectionedDevices: Map<SectionViewModel<*>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>>,
            liveEditData: LiveEditData?
    ) {
        val analyticEvent = AnalyticEvent("Edited_Devices_In_Scene")

        analyticEvent.addAttribute("User_Action", if (wasSaved) "Save" else "Discard")
        addAttribute(analyticEvent, sceneTypeEnum)
        // requireNotNull throws IllegalArgumentException when liveEditData is null, so nothing is
        // tagged in that case.
        addAttribute(analyticEvent, requireNotNull(liveEditData))
        addProgrammingModelHrefAttribute(analyticEvent, programmingModel)

        val selection = SceneProgrammingHelper.getSelection(sectionedDevices)
        addZoneProgrammingAttributes(analyticEvent, selection)
        addLiveEditToggledAttribute(analyticEvent)
        DradalorAnalytics.tagAnalyticEvent(analyticEvent)
    }

    fun tagListOfDevicesInSceneVisited(
            sceneType: SceneTypeEnum,
            programmingModel: ProgrammingModel?,
            activityMode: ActivityMode
    ) {
        // Records the scene type, the programming model href when one exists, and the activity
        // mode.
        val analyticEvent = AnalyticEvent("Devices_in_Scene_Screen_Visited")
        addAttribute(analyticEvent, sceneType)
        addProgrammingModelHrefAttribute(analyticEvent, programmingModel)
        analyticEvent.addAttribute("Activity", AnalyticsHelper.getAttrForActivityMode(activityMode))
        DradalorAnalytics.tagAnalyticEvent(analyticEvent)
    }

    /**
     * Unlike the add and edit events, this one carries only the affected totals for each kind,
     * without the on/off split.
     */
    fun tagLiveSceneEditToggled(
            sceneType: SceneTypeEnum,
            latestSelectedProgramming: List<SceneDeviceHolder>,
            unsyncedProgrammedZonesCount: Int,
            newLiveEditState: Boolean
    ) {
        val analyticEvent = AnalyticEvent("Live_Scene_Edit_Toggled")
        addAttribute(analyticEvent, sceneType)

        val stats = getAffectedZoneStats(latestSelectedProgramming)

        analyticEvent.addAttribute("Lights_Affected_Count", bucketizeCount(stats.affectedLightCount()))
        analyticEvent.addAttribute("Shades_Affected_Count", bucketizeCount(stats.affectedShadeCount()))
        analyticEvent.addAttribute("Fans_Affected_Count", bucketizeCount(stats.affectedFanCount()))
        analyticEvent.addAttribute("Zones_Affected_Count", bucketizeCount(stats.totalAffectedZonesCount))
        analyticEvent.addAttribute("New_Live_Edit_State", AnalyticsHelper.getAttrEnabled(newLiveEditState))
        // The unsynced count is sent as its raw number, not bucketized like the other counts.
        analyticEvent.addAttribute("Num_Zones_Not_Matching_Space", "$unsyncedProgrammedZonesCount")
        DradalorAnalytics.tagAnalyticEvent(analyticEvent)
    }

    /**
     * Sends name length and icon (or "Undefined" when the icon is null) ahead of the type,
     * live-edit, href, zone and toggle attributes.
     */
    fun tagSceneAdded(
            sceneTypeEnum: SceneTypeEnum,
            programmingModel: ProgrammingModel,
            latestProgrammingHolders: List<SceneDeviceHolder>,
            liveEditData: LiveEditData?,
            sceneIcon: String?,
            sceneNameLength: Int,
            event: Event?
    ) {
        val analyticEvent = AnalyticEvent(getString(R.string.analytics_scene_added))
        analyticEvent.addAttribute(getString(R.string.analytics_scene_icon), sceneIcon ?: "Undefined")
        analyticEvent.addAttribute(getString(R.string.analytics_name_length), bucketizeCount(sceneNameLength))
        // Schedule time and recurrence attributes are added only when an event is given and the
        // scene type is Scheduled; otherwise the event argument is ignored.
        event?.let {
            if (sceneTypeEnum == SceneTypeEnum.Scheduled) {
                with(SchedulesAnalyticsHelper) {
                    analyticEvent.addScheduleTimeTypeAttribute(it)
                    analyticEvent.addRecurrenceAttribute(it)
                }
            }
        }
        addAttribute(analyticEvent, sceneTypeEnum)
        // Throws IllegalArgumentException before tagging when liveEditData is null.
        addAttribute(analyticEvent, requireNotNull(liveEditData))
        addProgrammingModelHrefAttribute(analyticEvent, programmingModel)
        addZoneProgrammingAttributes(analyticEvent, latestProgrammingHolders)
        addLiveEditToggledAttribute(analyticEvent)
        DradalorAnalytics.tagAnalyticEvent(analyticEvent)
    }

    /**
     * Reports only type, final live-edit state and the toggle flag; a discarded creation carries
     * no zone counts or href.
     */
    fun tagSceneCreationDiscarded(sceneTypeEnum: SceneTypeEnum, liveEditData: LiveEditData) {
        val analyticEvent = AnalyticEvent("Scene_Creation_Discarded")
        addAttribute(analyticEvent, sceneTypeEnum)
        addAttribute(analyticEvent, liveEditData)
        addLiveEditToggledAttribute(analyticEvent)
        DradalorAnalytics.tagAnalyticEvent(analyticEvent)
    }

    fun tagSceneDeleted(sceneType: SceneTypeEnum, programmingModel: ProgrammingModel?) {
        val analyticEvent = AnalyticEvent("Scene_Deleted")
        addAttribute(analyticEvent, sceneType)
        addProgrammingModelHrefAttribute(analyticEvent, programmingModel)
        DradalorAnalytics.tagAnalyticEvent(analyticEvent)
    }

    /**
     * Sends the scene type, the href when one is present, and where the activation came from.
     */
    fun tagSceneActivated(sceneType: SceneTypeEnum, programmingModel: ProgrammingModel?, sceneLocation: SceneLocation) {
        val analyticEvent = AnalyticEvent(getString(R.string.analytics_scene_activated))
        addAttribute(analyticEvent, sceneType)
        addProgrammingModelHrefAttribute(analyticEvent, programmingModel)
        analyticEvent.addAttribute(getString(R.string.analytics_attr_from), getAttributeValue(sceneLocation))
        DradalorAnalytics.tagAnalyticEvent(analyticEvent)
    }

    /**
     * The scene type comes from the runtime class. For a FavoriteButton the model is taken from
     * its button, and SystemAway passes no model, so its event has no href. An IScene of any other
     * class matches no branch, and nothing is tagged.
     */
    fun tagSceneActivated(scene: IScene, sceneLocation: SceneLocation) {
        when (scene) {
            is VirtualButton -> tagSceneActivated(SceneTypeEnum.Manual, scene.programmingModel, sceneLocation)
            is FavoriteButton -> tagSceneActivated(SceneTypeEnum.KeypadButton, scene.button.programmingModel, sceneLocation)
            is SystemAway -> tagSceneActivated(SceneTypeEnum.SystemAway, null, sceneLocation)
            is Event -> tagSceneActivated(SceneTypeEnum.Scheduled, scene.programmingModel, sceneLocation)
        }
    }
}
