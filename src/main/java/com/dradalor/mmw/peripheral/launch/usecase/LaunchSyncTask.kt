/*
 * Defines the sync jobs run at launch and turns a typed LEAP URL, plus an optional list of
 * already-loaded records, into one of them. Jobs that need no input are data objects. Jobs that
 * need a location carry an href or URL string, and jobs that need records carry a list narrowed to
 * one entity type. init dispatches on the URL's runtime type and reads hrefs from its parent
 * chain. For the two query URL types it picks a job by substring tests on the raw URL string, and
 * any URL it does not recognise gives null.
 */
package com.dradalor.mmw.peripheral.launch.usecase

import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.AreaHrefAssociatedzoneStatusExpanded
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.ButtonUrl
import com.dradalor.leap.common.url.ButtongroupUrl
import com.dradalor.leap.common.url.DeviceStatusUrlQuery
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.FacadeUrl
import com.dradalor.leap.common.url.NetworkInterfaceHref
import com.dradalor.leap.common.url.OccupancygroupUrl
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignment
import com.dradalor.leap.common.url.PresetHrefFanspeedassignment
import com.dradalor.leap.common.url.PresetHrefFavoritecycleassignment
import com.dradalor.leap.common.url.PresetHrefNexttrackassignment
import com.dradalor.leap.common.url.PresetHrefPauseassignment
import com.dradalor.leap.common.url.PresetHrefPlaypausetoggleassignment
import com.dradalor.leap.common.url.PresetHrefPresetassignment
import com.dradalor.leap.common.url.PresetHrefRaiselowerassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignment
import com.dradalor.leap.common.url.PresetHrefSonosplayassignment
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignment
import com.dradalor.leap.common.url.PresetHrefTiltassignment
import com.dradalor.leap.common.url.ProgrammingModelHref
import com.dradalor.leap.common.url.ProjectMasterdevicelistDevicesUrl
import com.dradalor.leap.common.url.ServerUrl
import com.dradalor.leap.common.url.ServiceUrl
import com.dradalor.leap.common.url.SystemActionUrl
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.SystemUrl
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockUrl
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.VirtualbuttonUrl
import com.dradalor.leap.common.url.ZoneHrefStatusExpanded
import com.dradalor.leap.common.url.ZoneStatusExpandedUrl
import com.dradalor.leap.common.url.ZoneStatusExpandedUrlQuery
import com.dradalor.leap.common.url.ZoneStatusUrl
import com.dradalor.leap.common.url.ZoneUrl
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.mmw.datastore.dao.generated.Server
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.mmw.datastore.dao.generated.VirtualButton
import com.dradalor.mmw.datastore.dao.generated.Zone

/**
 * Sealed, so a when over LaunchSyncTask can cover every subtype without an else branch. Data
 * objects are equal only to themselves. Data classes get equals and hashCode from their
 * constructor values, so two tasks built from the same href or an equal list compare equal.
 */
sealed class LaunchSyncTask {

    /**
     * areaHref is read from leapUrl.parent, so it names the owning area rather than the
     * associated-control-station URL itself.
     */
    data class AreaAssociatedControlStationTask(val areaHref: String) : LaunchSyncTask()

    data object AreaTask : LaunchSyncTask()

    /**
     * The area href comes from three parent levels above the URL, not one as in the other
     * href-carrying tasks. zones is an empty list, never null, when the caller passes no Zone
     * records.
     */
    data class AssociatedZoneStatusExpandedTask(
        val areaHref: String,
        val zones: List<Zone>
    ) : LaunchSyncTask()

    data object ButtonGroupTask : LaunchSyncTask()

    data object ButtonTask : LaunchSyncTask()

    data object DeviceTask : LaunchSyncTask()

    data object DeviceStatusConfigurationTransferStatusRequiredTask : LaunchSyncTask()

    data object DeviceStatusSubsetTask : LaunchSyncTask()

    /**
     * Here and in every other preset-assignment task, presetHref is the parent preset's href taken
     * from leapUrl.parent, not the assignment URL's own string.
     */
    data class DimmedPresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    data object FacadeTask : LaunchSyncTask()

    data class FanSpeedPresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    data class FavoriteCyclePresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    data object MasterDeviceListTask : LaunchSyncTask()

    data object NaturalLightOptimizationStatusTask : LaunchSyncTask()

    data object NaturalLightOptimizationTask : LaunchSyncTask()

    /**
     * Unlike the preset tasks, this stores the URL's own string rather than a parent href.
     */
    data class NetworkInterfaceTask(val networkInterfaceHref: String) : LaunchSyncTask()

    data class NextTrackPresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    data object OccupancyGroupTask : LaunchSyncTask()

    data object OperationStatusTask : LaunchSyncTask()

    data class PausePresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    data class PlayPausePresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    data class PresetPresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    /**
     * Holds the full programming model URL string as received, with no parent lookup.
     */
    data class ProgrammingModelTask(val url: String) : LaunchSyncTask()

    data class RaiseLowerPresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    /**
     * Only the Server elements of the caller's data survive filterIsInstance, so a list mixing
     * Server and other records keeps just the servers, in their original order.
     */
    data class ServerTask(val servers: List<Server>) : LaunchSyncTask()

    data object ServiceTask : LaunchSyncTask()

    data class ShadePresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    /**
     * Created only from PresetHrefTiltassignment, while ShadeWithTiltPresetAssignmentTask below
     * comes from PresetHrefShadelevelwithtiltassignment.
     */
    data class ShadeWithTiltOnlyPresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    data class ShadeWithTiltPresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    data class ShadeWithTiltWhenClosedPresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    data class SonosPlayPresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    data class SwitchedPresetAssignmentTask(val presetHref: String) : LaunchSyncTask()

    data object SystemActionTask : LaunchSyncTask()

    data object SystemAwayTask : LaunchSyncTask()

    data object SystemTask : LaunchSyncTask()

    /**
     * timeclockHref is the parent timeclock's href, read from the timeclock-event URL.
     */
    data class TimeclockEventTask(val timeclockHref: String) : LaunchSyncTask()

    /**
     * Receives only the TimeClock elements of the caller's data, or an empty list when data is
     * null.
     */
    data class TimeclockTask(val timeclocks: List<TimeClock>) : LaunchSyncTask()

    /**
     * Receives only the VirtualButton elements of the caller's data, or an empty list when data is
     * null.
     */
    data class VirtualButtonTask(val virtualButtons: List<VirtualButton>) : LaunchSyncTask()

    data object ZoneStatusTask : LaunchSyncTask()

    /**
     * Built from both ZoneStatusExpandedUrl and ZoneHrefStatusExpanded, so the task alone does not
     * show which of the two produced it.
     */
    data class ZoneStatusExpandedTask(val zones: List<Zone>) : LaunchSyncTask()

    /**
     * Produced only when a ZoneStatusExpandedUrlQuery string contains ShadeWithTiltWhenClosed and
     * does not contain SingleSetPointHVAC.
     */
    data class ZoneExpandedStatusShadesTask(val zones: List<Zone>) : LaunchSyncTask()

    /**
     * Produced only when a ZoneStatusExpandedUrlQuery string contains SingleSetPointHVAC, whatever
     * else the string contains.
     */
    data class ZoneExpandedStatusHvacsTask(val zones: List<Zone>) : LaunchSyncTask()

    /**
     * Produced only when the query string contains SwitchedLevel and neither of the two earlier
     * substrings.
     */
    data class ZoneExpandedStatusForAllActiveZonesTask(val zones: List<Zone>) : LaunchSyncTask()

    data class ZoneTask(val zones: List<Zone>) : LaunchSyncTask()

    /**
     * The when branches are tried from top to bottom, and the first matching type wins. A URL that
     * is an instance of more than one listed type therefore gets the earlier branch, and
     * reordering branches can change the result.
     */
    companion object {
        /** Maps a LEAP URL to the sync task that handles it, or null if none applies. */
        fun init(leapUrl: LeapUrl, data: List<Any>?): LaunchSyncTask? = when (leapUrl) {
            is AreaHrefAssociatedcontrolstation ->
                AreaAssociatedControlStationTask(areaHref = leapUrl.parent.href)
            is AreaUrl -> AreaTask
            is AreaHrefAssociatedzoneStatusExpanded -> AssociatedZoneStatusExpandedTask(
                areaHref = leapUrl.parent.parent.parent.href,
                zones = data?.filterIsInstance<Zone>() ?: emptyList()
            )
            is ButtongroupUrl -> ButtonGroupTask
            is ButtonUrl -> ButtonTask
            is DeviceUrl -> DeviceTask
            is DeviceStatusUrlQuery ->
                if (leapUrl.url.contains("ConfigurationTransferStatus"))
                    // This test runs before the Device.href test. A query string containing both
                    // ConfigurationTransferStatus and Device.href therefore maps here, not to the
                    // subset task.
                    DeviceStatusConfigurationTransferStatusRequiredTask
                else if (leapUrl.url.contains("Device.href"))
                    // Reached only when ConfigurationTransferStatus is absent. A
                    // DeviceStatusUrlQuery containing neither substring returns null, and the
                    // caller gets no task for it.
                    DeviceStatusSubsetTask
                else null
            is PresetHrefPresetassignment ->
                PresetPresetAssignmentTask(presetHref = leapUrl.parent.href)
            is PresetHrefDimmedlevelassignment ->
                DimmedPresetAssignmentTask(presetHref = leapUrl.parent.href)
            is FacadeUrl -> FacadeTask
            is PresetHrefFanspeedassignment ->
                FanSpeedPresetAssignmentTask(presetHref = leapUrl.parent.href)
            is PresetHrefFavoritecycleassignment ->
                FavoriteCyclePresetAssignmentTask(presetHref = leapUrl.parent.href)
            is ProjectMasterdevicelistDevicesUrl -> MasterDeviceListTask
            is SystemNaturallightoptimizationStatusUrl -> NaturalLightOptimizationStatusTask
            is SystemNaturallightoptimizationUrl -> NaturalLightOptimizationTask
            is NetworkInterfaceHref -> NetworkInterfaceTask(networkInterfaceHref = leapUrl.url)
            is PresetHrefNexttrackassignment ->
                NextTrackPresetAssignmentTask(presetHref = leapUrl.parent.href)
            is OccupancygroupUrl -> OccupancyGroupTask
            is V2OperationStatusUrl -> OperationStatusTask
            is PresetHrefPauseassignment ->
                PausePresetAssignmentTask(presetHref = leapUrl.parent.href)
            is PresetHrefPlaypausetoggleassignment ->
                PlayPausePresetAssignmentTask(presetHref = leapUrl.parent.href)
            is ProgrammingModelHref -> ProgrammingModelTask(url = leapUrl.url)
            is PresetHrefRaiselowerassignment ->
                RaiseLowerPresetAssignmentTask(presetHref = leapUrl.parent.href)
            is ServerUrl -> ServerTask(servers = data?.filterIsInstance<Server>() ?: emptyList())
            is ServiceUrl -> ServiceTask
            is PresetHrefShadelevelassignment ->
                ShadePresetAssignmentTask(presetHref = leapUrl.parent.href)
            is PresetHrefTiltassignment ->
                ShadeWithTiltOnlyPresetAssignmentTask(presetHref = leapUrl.parent.href)
            is PresetHrefShadelevelwithtiltassignment ->
                ShadeWithTiltPresetAssignmentTask(presetHref = leapUrl.parent.href)
            is PresetHrefShadelevelwithtiltwhenclosedassignment ->
                ShadeWithTiltWhenClosedPresetAssignmentTask(presetHref = leapUrl.parent.href)
            is PresetHrefSonosplayassignment ->
                SonosPlayPresetAssignmentTask(presetHref = leapUrl.parent.href)
            is PresetHrefSwitchedlevelassignment ->
                SwitchedPresetAssignmentTask(presetHref = leapUrl.parent.href)
            is SystemActionUrl -> SystemActionTask
            is SystemAwayUrl -> SystemAwayTask
            is SystemUrl -> SystemTask
            is TimeclockHrefTimeclockevent ->
                TimeclockEventTask(timeclockHref = leapUrl.parent.href)
            is TimeclockUrl ->
                TimeclockTask(timeclocks = data?.filterIsInstance<TimeClock>() ?: emptyList())
            is VirtualbuttonUrl ->
                VirtualButtonTask(virtualButtons = data?.filterIsInstance<VirtualButton>() ?: emptyList())
            is ZoneStatusUrl -> ZoneStatusTask
            is ZoneStatusExpandedUrl,
            is ZoneHrefStatusExpanded -> ZoneStatusExpandedTask(zones = data?.filterIsInstance<Zone>() ?: emptyList())
            is ZoneUrl -> ZoneTask(zones = data?.filterIsInstance<Zone>() ?: emptyList())
            is ZoneStatusExpandedUrlQuery -> {
                // The filtering happens once, before any substring test, so whichever zone task is
                // chosen gets the same list. Null data, or data with no Zone elements, gives an
                // empty list.
                val zones = data?.filterIsInstance<Zone>() ?: emptyList()
                // String.contains here is case-sensitive and the tests run in a fixed order. For
                // example, a string containing both SingleSetPointHVAC and SwitchedLevel yields
                // the HVAC task, because the first match ends the chain.
                if (leapUrl.url.contains("SingleSetPointHVAC"))
                    ZoneExpandedStatusHvacsTask(zones)
                else if (leapUrl.url.contains("ShadeWithTiltWhenClosed"))
                    // Only checked after the HVAC test fails.
                    ZoneExpandedStatusShadesTask(zones)
                else if (leapUrl.url.contains("SwitchedLevel"))
                    // Checked last. If none of the three substrings is present, the whole branch
                    // evaluates to null, even though zones were already filtered.
                    ZoneExpandedStatusForAllActiveZonesTask(zones)
                else null
            }
            else -> null
        }
    }
}
