package com.dradalor.mmw.helper.analytics

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ControlGroup
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.control.NoOpIdentifier
import com.dradalor.model.traits.AffectedType
import com.dradalor.unifiedbackend.analytics.AnalyticsBucketHelper
import com.dradalor.unifiedbackend.analytics.AnalyticsHelper
import com.dradalor.unifiedbackend.analytics.SOCEntryExit
import com.dradalor.unifiedbackend.utility.CountryEnum

/**
 * Builds and sends one event per call. Attribute keys and values are fixed strings, so renaming
 * them splits the collected data.
 */
object SOCAnalyticsHelper {
    private fun addControlPanelType(event: AnalyticEvent, controlType: ControlGroup.ControlGroupType) {
        event.addAttribute("Control_Type", controlType.toString())
    }

    /**
     * Sends a bucket from AnalyticsBucketHelper rather than the raw zone count.
     */
    private fun addNumberOfZones(event: AnalyticEvent, numberOfZones: Int) {
        event.addAttribute("Number_of_Zones", AnalyticsBucketHelper.bucketizeCount(numberOfZones))
    }

    private fun addAttribute(event: AnalyticEvent, socEntryExit: SOCEntryExit) {
        event.addAttribute("SOC_Manual_Toggle", socEntryExit.toString())
    }

    private fun addIsTablet(event: AnalyticEvent, isTablet: Boolean) {
        event.addAttribute("Is_Tablet", if (isTablet) "Yes" else "No")
    }

    /**
     * A null country still sends the attribute, as an empty string, instead of leaving it out.
     */
    private fun addCountry(event: AnalyticEvent, country: CountryEnum?) {
        event.addAttribute("Country_Code", if (country != null) country.name else "")
    }

    /**
     * Sent as the plain decimal count; for example, a depth of 3 becomes "3".
     */
    private fun addLeafAreaDepth(event: AnalyticEvent, leafAreaDepth: Int) {
        event.addAttribute("Leaf_Area_Depth", leafAreaDepth.toString())
    }

    private fun addLeafAreaSceneCount(event: AnalyticEvent, leafAreaSceneCount: Int) {
        event.addAttribute("Num_Area_Scenes_in_Leaf_Area", leafAreaSceneCount.toString())
    }

    fun tagZoneTypeForSceneEdit(zoneControlType: String) {
        val event = AnalyticEvent("SOC_Zone_Type_for_Scene_Edit")
        event.addAttribute("Zone_Type_Selected", zoneControlType)
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    fun tagZoneEditing(isAreaSceneSelected: Boolean, numberOfZones: Int) {
        val event = AnalyticEvent("SOC_Zone_Edits")
        event.addAttribute("Area_Scene_Selected_for_Editing", AnalyticsHelper.getAttrYes(isAreaSceneSelected))
        addNumberOfZones(event, numberOfZones)
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    fun tagControlPanelSelected(controlPanelType: ControlGroup.ControlGroupType) {
        val event = AnalyticEvent("SOC_Selected_Control_Type")
        addControlPanelType(event, controlPanelType)
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    fun tagAreaSceneActivation(numberOfZones: Int) {
        val event = AnalyticEvent("SOC_Area_Scene_Activation")
        addNumberOfZones(event, numberOfZones)
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    fun tagSavedProgrammingForScene(numberOfZones: Int) {
        val event = AnalyticEvent("SOC_Save_Area_Scene_Programming")
        addNumberOfZones(event, numberOfZones)
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    fun tagManualEditPreviewBoxEntry(controlType: ControlGroup.ControlGroupType) {
        val event = AnalyticEvent("SOC_Manual_Value_Entry")
        addControlPanelType(event, controlType)
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    /**
     * Tags the launch of the SOC skin
     * @param country country where the app is being used in
     * @param productType product type of the device
     * @param isTablet true if the current device is tablet
     */
    fun tagSOCLaunchSkin(country: CountryEnum?, productType: String, isTablet: Boolean) {
        val event = AnalyticEvent("SOC_App_Launch")
        addCountry(event, country)
        addIsTablet(event, isTablet)
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    /**
     * Sends event to tell exit or Enter.
     * @param country country where the app is being used in
     * @param productType product type of the device
     * @param socEntryExit true for entry, false for exit
     * @param isTablet is tablet or not
     */
    fun tagManualExitOrEntry(country: CountryEnum?, productType: String, socEntryExit: Boolean, isTablet: Boolean) {
        val event = AnalyticEvent("SOC_Manual_Entry_or_Exit")
        addCountry(event, country)
        // The Boolean maps to the enum here: true is Entry and false is Exit.
        addAttribute(event, if (socEntryExit) SOCEntryExit.Entry else SOCEntryExit.Exit)
        addIsTablet(event, isTablet)
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    /**
     * The value comes from AnalyticsHelper.getAttrEnabled, so it shares its wording with the Warm
     * Dim event.
     */
    fun tagAutoVibrancySelection(isAutoVibrancyEnabled: Boolean) {
        val event = AnalyticEvent("SOC_Autovibrancy")
        event.addAttribute("Autovibrancy_Value", AnalyticsHelper.getAttrEnabled(isAutoVibrancyEnabled))
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    /**
     * Warm Dim Setting
     * @param isWarmDimEnabled identifier where Warm Dim is changed; a no-op identifier means disabled
     */
    fun tagWarmDimSelection(isWarmDimEnabled: IIdentifier<*>) {
        // Any identifier other than NoOpIdentifier counts as enabled, whatever its type argument.
        val warmDimEnabled = isWarmDimEnabled !is NoOpIdentifier
        val event = AnalyticEvent("SOC_Warm_Dim")
        event.addAttribute("Warm_Dim_Value", AnalyticsHelper.getAttrEnabled(warmDimEnabled))
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    /**
     * Leaf Area Depth
     * @param leafAreaDepth Depth of the leaf area
     * @param leafAreaSceneCount The number of area scenes within this leaf area
     */
    fun tagLeafAreaSelection(leafAreaDepth: Int, leafAreaSceneCount: Int) {
        val event = AnalyticEvent("SOC_Leaf_Area_Selection")
        addLeafAreaDepth(event, leafAreaDepth)
        addLeafAreaSceneCount(event, leafAreaSceneCount)
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    /**
     * Affected Setting
     * @param previousAffectedType The affectedType before the switch
     * @param affectedTypeSelected The affectedType has been switched to
     */
    fun tagAffectedSelection(previousAffectedType: AffectedType, affectedTypeSelected: AffectedType) {
        // Old and new values go in one event, so each switch can be read as a pair, including a
        // switch to the same value.
        val event = AnalyticEvent("SOC_AffectedUnaffected")
        event.addAttribute("New_AffectedUnaffected_Value", affectedTypeSelected.toString())
        event.addAttribute("Old_AffectedUnaffected_Value", previousAffectedType.toString())
        DradalorAnalytics.tagAnalyticEvent(event)
    }
}
