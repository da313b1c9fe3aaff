/*
 * Maps each LEAP URL the shared backend has handled to a cache cleaner for the matching locally
 * stored data. It returns that cleaner wrapped in a CacheCleanerTaskProxy as the response
 * post-processor. getPostProcessor picks the cleaner by URL type and loads the parent Area, Preset
 * or TimeClock from the URL's href when the cleaner needs one. When the proxy reports an update,
 * the URL and the updated flag are turned into a LaunchSyncTask and marked complete on the
 * tracker. The tracker is set only by createLaunchSyncTracker, so that method must run first or
 * completions are not recorded.
 */
package com.dradalor.mmw.communication.connection

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.AreaHrefAssociatedzoneStatusExpanded
import com.dradalor.leap.common.url.AreaHrefChildareaAreascene
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.FacadeUrl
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
import com.dradalor.leap.common.url.ProjectContactinfoUrl
import com.dradalor.leap.common.url.SystemActionUrl
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockUrl
import com.dradalor.leap.common.url.VirtualbuttonUrl
import com.dradalor.leap.common.url.ZoneStatusExpandedUrlQuery
import com.dradalor.leap.common.url.ZoneUrl
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.mmw.business.cachecleaner.AreaCacheCleaner
import com.dradalor.mmw.business.cachecleaner.AreaSceneCacheCleaner
import com.dradalor.mmw.business.cachecleaner.AudioAssignmentCacheCleaner
import com.dradalor.mmw.business.cachecleaner.CacheCleanerTaskProxy
import com.dradalor.mmw.business.cachecleaner.ContractorInfoCacheCleaner
import com.dradalor.mmw.business.cachecleaner.ControlStationCacheCleaner
import com.dradalor.mmw.business.cachecleaner.ControlTypeZoneCacheCleaner
import com.dradalor.mmw.business.cachecleaner.DeviceCacheCleaner
import com.dradalor.mmw.business.cachecleaner.DimmedLevelAssignmentCacheCleaner
import com.dradalor.mmw.business.cachecleaner.EventCacheCleaner
import com.dradalor.mmw.business.cachecleaner.FacadeCacheCleaner
import com.dradalor.mmw.business.cachecleaner.FanSpeedAssignmentCacheCleaner
import com.dradalor.mmw.business.cachecleaner.ICacheCleaner
import com.dradalor.mmw.business.cachecleaner.NLOCacheCleaner
import com.dradalor.mmw.business.cachecleaner.NoOpCacheCleaner
import com.dradalor.mmw.business.cachecleaner.OccupancyGroupCacheCleaner
import com.dradalor.mmw.business.cachecleaner.PresetAssignmentCacheCleaner
import com.dradalor.mmw.business.cachecleaner.ShadeLevelAssignmentCacheCleaner
import com.dradalor.mmw.business.cachecleaner.ShadeWithTiltLevelAssignmentCacheCleaner
import com.dradalor.mmw.business.cachecleaner.SwitchedLevelAssignmentCacheCleaner
import com.dradalor.mmw.business.cachecleaner.SystemActionCacheCleaner
import com.dradalor.mmw.business.cachecleaner.SystemAwayCacheCleaner
import com.dradalor.mmw.business.cachecleaner.TimeClockCacheCleaner
import com.dradalor.mmw.business.cachecleaner.VirtualButtonCacheCleaner
import com.dradalor.mmw.business.cachecleaner.ZoneCacheCleaner
import com.dradalor.mmw.common.enums.AudioAssignmentType
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.mmw.peripheral.launch.usecase.ILaunchSyncTaskListener
import com.dradalor.mmw.peripheral.launch.usecase.LaunchSyncTask
import com.dradalor.mmw.peripheral.launch.usecase.LaunchSyncTracker

class KMMLeapPostProcessorFactory : NativeLeapResponsePostProcessorFactory {

    /**
     * Holds only the most recent tracker. A later createLaunchSyncTracker call replaces it, and
     * the earlier tracker stops receiving completions from proxies created afterwards.
     */
    private var launchSyncTracker: ILaunchSyncTaskListener? = null

    /**
     * Creates a fresh LaunchSyncTracker, stores it for the callbacks built in getPostProcessor,
     * and returns the same instance to the caller.
     */
    fun createLaunchSyncTracker(): ILaunchSyncTaskListener {
        return LaunchSyncTracker().also {
            launchSyncTracker = it
        }
    }

    /**
     * Always returns a proxy despite the nullable type. An unmatched URL type, a parent entity
     * that cannot be loaded, or a zone status query without the control type filter all fall back
     * to NoOpCacheCleaner through the elvis after the when.
     */
    @Deprecated("Temporary Code. DO NOT USE!")
    override fun getPostProcessor(url: LeapUrl): INativeLeapResponsePostProcessor? {
        val cleaner: ICacheCleaner<*> = when (url) {
            is AreaUrl -> AreaCacheCleaner()
            is AreaHrefAssociatedcontrolstation -> {
                // The control station association URL sits directly under the area URL, so its
                // parent href identifies the Area. If no Area is stored for that href, the branch
                // gives null and the no-op cleaner is used.
                Area.load(url.parent.href)?.let { ControlStationCacheCleaner(it, true) }
            }
            is AreaHrefChildareaAreascene -> {
                // The area scene URL sits two levels below the area, so parent.parent.href is the
                // area href. It is passed as a string without loading the Area, so this branch
                // never gives null.
                AreaSceneCacheCleaner(url.parent.parent.href)
            }
            is AreaHrefAssociatedzoneStatusExpanded -> {
                // Three parent steps lead from the expanded zone status URL back to the area whose
                // zones are cleared.
                Area.load(url.parent.parent.parent.href)?.let { ZoneCacheCleaner(it) }
            }
            is PresetHrefPresetassignment -> {
                // Every preset assignment branch loads the Preset from the parent href. An unknown
                // preset gives null, which falls back to the no-op cleaner.
                Preset.load(url.parent.href)?.let { PresetAssignmentCacheCleaner(it) }
            }
            is PresetHrefDimmedlevelassignment -> {
                Preset.load(url.parent.href)?.let { DimmedLevelAssignmentCacheCleaner(it) }
            }
            is PresetHrefFanspeedassignment -> {
                Preset.load(url.parent.href)?.let { FanSpeedAssignmentCacheCleaner(it) }
            }
            is PresetHrefShadelevelassignment -> {
                Preset.load(url.parent.href)?.let { ShadeLevelAssignmentCacheCleaner(it) }
            }
            is PresetHrefTiltassignment -> {
                // The tilt URL and both shade-with-tilt URLs share one cleaner class. They differ
                // only in the ZoneControlTypeEnum passed; for example, a tilt assignment URL
                // selects ZoneControlTypeEnum.Tilt.
                Preset.load(url.parent.href)?.let { presetEntity ->
                    ShadeWithTiltLevelAssignmentCacheCleaner(
                        presetEntity,
                        ZoneControlTypeEnum.Tilt
                    )
                }
            }
            is PresetHrefShadelevelwithtiltassignment -> {
                Preset.load(url.parent.href)?.let { presetEntity ->
                    ShadeWithTiltLevelAssignmentCacheCleaner(
                        presetEntity,
                        ZoneControlTypeEnum.ShadeWithTilt
                    )
                }
            }
            is PresetHrefShadelevelwithtiltwhenclosedassignment -> {
                Preset.load(url.parent.href)?.let { presetEntity ->
                    ShadeWithTiltLevelAssignmentCacheCleaner(
                        presetEntity,
                        ZoneControlTypeEnum.ShadeWithTiltWhenClosed
                    )
                }
            }
            is PresetHrefFavoritecycleassignment -> {
                // The six audio assignment URLs all use AudioAssignmentCacheCleaner, each with its
                // own AudioAssignmentType. For example, the sonos play URL maps to Play and the
                // raise lower URL maps to RaiseLower.
                Preset.load(url.parent.href)?.let { presetEntity ->
                    AudioAssignmentCacheCleaner(
                        preset = presetEntity,
                        audioAssignmentType = AudioAssignmentType.FavoriteCycle
                    )
                }
            }
            is PresetHrefNexttrackassignment -> {
                Preset.load(url.parent.href)?.let { presetEntity ->
                    AudioAssignmentCacheCleaner(
                        preset = presetEntity,
                        audioAssignmentType = AudioAssignmentType.Next
                    )
                }
            }
            is PresetHrefPauseassignment -> {
                Preset.load(url.parent.href)?.let { presetEntity ->
                    AudioAssignmentCacheCleaner(
                        preset = presetEntity,
                        audioAssignmentType = AudioAssignmentType.Pause
                    )
                }
            }
            is PresetHrefPlaypausetoggleassignment -> {
                Preset.load(url.parent.href)?.let { presetEntity ->
                    AudioAssignmentCacheCleaner(
                        preset = presetEntity,
                        audioAssignmentType = AudioAssignmentType.PlayPauseToggle
                    )
                }
            }
            is PresetHrefSonosplayassignment -> {
                Preset.load(url.parent.href)?.let { presetEntity ->
                    AudioAssignmentCacheCleaner(
                        preset = presetEntity,
                        audioAssignmentType = AudioAssignmentType.Play
                    )
                }
            }
            is PresetHrefRaiselowerassignment -> {
                Preset.load(url.parent.href)?.let { presetEntity ->
                    AudioAssignmentCacheCleaner(
                        preset = presetEntity,
                        audioAssignmentType = AudioAssignmentType.RaiseLower
                    )
                }
            }
            is PresetHrefSwitchedlevelassignment -> {
                // From here on, only the timeclock event and zone status query branches can give
                // null. The other branches build their cleaner without loading an entity, so they
                // never fall back to the no-op cleaner.
                Preset.load(url.parent.href)?.let { presetEntity ->
                    SwitchedLevelAssignmentCacheCleaner(presetEntity)
                }
            }
            is VirtualbuttonUrl -> VirtualButtonCacheCleaner()
            is DeviceUrl -> DeviceCacheCleaner(null)
            is SystemActionUrl -> SystemActionCacheCleaner()
            is ProjectContactinfoUrl -> ContractorInfoCacheCleaner()
            is OccupancygroupUrl -> OccupancyGroupCacheCleaner()
            is SystemAwayUrl -> SystemAwayCacheCleaner()
            is SystemNaturallightoptimizationUrl -> NLOCacheCleaner()
            is TimeclockUrl -> TimeClockCacheCleaner(true)
            is TimeclockHrefTimeclockevent -> {
                // Timeclock events are cleared for the TimeClock loaded from the parent href. The
                // collection-level timeclock URL uses TimeClockCacheCleaner instead.
                TimeClock.load(url.parent.href)
                    ?.let { EventCacheCleaner(it) }
            }
            is ZoneUrl -> ZoneCacheCleaner()
            is FacadeUrl -> FacadeCacheCleaner()
            is ZoneStatusExpandedUrlQuery -> {
                // Only zone status queries whose URL text contains Zone.ControlType get a cleaner,
                // and that cleaner is built from the full query string. Every other query falls
                // back to the no-op cleaner.
                if (url.url.contains("Zone.ControlType")) {
                    ControlTypeZoneCacheCleaner(url.url)
                } else null
            }
            else -> null

        } ?: NoOpCacheCleaner()

        // The proxy passes its updated flag to this callback. When LaunchSyncTask.init returns
        // null for a given URL and flag, nothing is marked complete.
        return CacheCleanerTaskProxy(cleaner = cleaner) { updated ->
            LaunchSyncTask.init(url, updated)?.let {
                // The safe call skips the completion when createLaunchSyncTracker has not been
                // called. It reads the field at callback time, so a tracker set after this proxy
                // was created still receives the completion.
                launchSyncTracker?.markTaskComplete(it)
            }
        }
    }
}
