/*
 * Builds and hands out the use-case directors, repositories and view-state objects for one
 * connected system. All of them are wired to a single LeapDataSource, plus the account id and MAC
 * address that select local persistence stores. A supervisor scope owns the model's coroutines,
 * and most factory methods give each director its own child scope of it. The peripheral-status and
 * multi-zone directors instead run on the scope of the one lazily built PeripheralRepo. A few
 * objects are built once and shared by every caller (timer repo, alert repo, project repo, zone
 * repo, add-device cache), while the rest are made fresh per call. Methods that need the
 * peripheral repo return null or false until it exists, terminatePeripheralCoroutines tears it
 * down, and home-screen refreshes go through the last peripheral-status director registered on the
 * shared cached system.
 */
package com.dradalor.unifiedbackend

import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.presetAssignment.PresetAssignmentType
import com.dradalor.unifiedbackend.able.repo.AbleRepo
import com.dradalor.unifiedbackend.able.usecase.AbleUseCaseDirector
import com.dradalor.unifiedbackend.able.usecase.IAbleUseCasePresenter
import com.dradalor.unifiedbackend.activation.assignment.CcxDeviceRepo
import com.dradalor.unifiedbackend.activation.cca.CcaChannelChangeRepo
import com.dradalor.unifiedbackend.activation.cca.CcaDeviceRepo
import com.dradalor.unifiedbackend.activation.cca.ChannelChangeUseCaseDirector
import com.dradalor.unifiedbackend.activation.cca.IChannelChangeUseCasePresenter
import com.dradalor.unifiedbackend.activation.cca.NoOpCcaDeviceRepo
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.IDeviceLocalDataSource
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.INestedAreaUseCasePresenter
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.NestedAreaUseCaseDirector
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.NoOpDeviceLocalDataSource
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.ICommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.BleDiscoveryIO
import com.dradalor.unifiedbackend.activation.fetchData.strategy.IAssignmentDataFetchStrategy
import com.dradalor.unifiedbackend.activation.prerequisite.ActivationPrerequisiteUseCaseDirector
import com.dradalor.unifiedbackend.activation.prerequisite.IActivationPrerequisiteUseCasePresenter
import com.dradalor.unifiedbackend.activation.procactivation.IProcConnectionUseCase
import com.dradalor.unifiedbackend.activation.procactivation.IProcSetupUseCase
import com.dradalor.unifiedbackend.activation.procactivation.ISystemProcessorUseCasePresenter
import com.dradalor.unifiedbackend.activation.procactivation.ProcConnectionCoordinator
import com.dradalor.unifiedbackend.activation.procactivation.ProcSetupUseCaseImpl
import com.dradalor.unifiedbackend.activation.procactivation.SystemProcessorUseCaseDirector
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.activation.procactivation.repo.ProcActivationRepo
import com.dradalor.unifiedbackend.activation.procactivation.repo.ProjectRepo
import com.dradalor.unifiedbackend.adddevice.data.ProductCatalogueDataSource
import com.dradalor.unifiedbackend.adddevice.data.repository.AddDevicePropertyCache
import com.dradalor.unifiedbackend.adddevice.data.repository.DeviceRepo
import com.dradalor.unifiedbackend.adddevice.data.repository.IAddDevicePropertyCache
import com.dradalor.unifiedbackend.adddevice.data.repository.NoOpProductCatalogueRepo
import com.dradalor.unifiedbackend.adddevice.data.repository.ProductCatalogueFlags
import com.dradalor.unifiedbackend.adddevice.data.repository.ProductCatalogueRepo
import com.dradalor.unifiedbackend.adddevice.usecase.ILinkNodeLocalDataSource
import com.dradalor.unifiedbackend.adddevice.usecase.IZoneLocalDataSource
import com.dradalor.unifiedbackend.alerts.lag.AlertOverviewLAG
import com.dradalor.unifiedbackend.alerts.repo.AlertRepo
import com.dradalor.unifiedbackend.alerts.strategy.HydraDeviceAlertsStrategy
import com.dradalor.unifiedbackend.alerts.strategy.RockhopperDeviceAlertsStrategy
import com.dradalor.unifiedbackend.alerts.usecase.AlertsUseCaseDirector
import com.dradalor.unifiedbackend.alerts.usecase.IAlertsUseCasePresenter
import com.dradalor.unifiedbackend.alias.data.AliasRepo
import com.dradalor.unifiedbackend.annotation.AlphaFeatureExperimental
import com.dradalor.unifiedbackend.apphelp.IAppInfoFetcher
import com.dradalor.unifiedbackend.apphelp.IContractorInfoFetcher
import com.dradalor.unifiedbackend.apphelp.repo.AppInfoRepo
import com.dradalor.unifiedbackend.apphelp.repo.ContractorInfoRepo
import com.dradalor.unifiedbackend.apphelp.usecase.AppHelpUseCaseDirector
import com.dradalor.unifiedbackend.apphelp.usecase.IAppHelpUseCasePresenter
import com.dradalor.unifiedbackend.areasettings.data.repository.AreaRepo
import com.dradalor.unifiedbackend.areasettings.usecase.AreaUpdateUseCaseDirector
import com.dradalor.unifiedbackend.areasettings.usecase.IAreaUpdateUseCasePresenter
import com.dradalor.unifiedbackend.bleapactivation.BleapRepo
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapSerializer
import com.dradalor.unifiedbackend.cloud.serviceclient.CloudServiceClient
import com.dradalor.unifiedbackend.cloud.serviceclient.HttpClientFactory
import com.dradalor.unifiedbackend.coloredZone.usecase.ColoredZoneUseCaseDirector
import com.dradalor.unifiedbackend.coloredZone.usecase.IColoredZoneUseCasePresenter
import com.dradalor.unifiedbackend.controlstationsettings.data.datasource.IControlStationLocalDataSource
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.ControlStationRepo
import com.dradalor.unifiedbackend.controlstationsettings.data.usecase.EditControlStationUseCaseDirector
import com.dradalor.unifiedbackend.controlstationsettings.data.usecase.IEditControlStationUseCasePresenter
import com.dradalor.unifiedbackend.countdowntimer.data.cache.CountdownTimerCache
import com.dradalor.unifiedbackend.countdowntimer.data.repository.CountdownTimerRepo
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerOverviewLAG
import com.dradalor.unifiedbackend.countdowntimer.updatecallbacks.TimerUpdate
import com.dradalor.unifiedbackend.daugo.usecase.DaugoUseCaseDirector
import com.dradalor.unifiedbackend.daugo.usecase.IDaugoUseCasePresenter
import com.dradalor.unifiedbackend.devicesettings.data.repository.DeviceStatusRepo
import com.dradalor.unifiedbackend.devicesettings.usecase.DeviceSettingsUseCaseDirector
import com.dradalor.unifiedbackend.devicesettings.usecase.IDeviceSettingsUseCasePresenter
import com.dradalor.unifiedbackend.fadesettings.data.repository.FadeSettingsRepo
import com.dradalor.unifiedbackend.fanspeedconfiguration.repo.FanSpeedConfigurationRepo
import com.dradalor.unifiedbackend.feature.FeatureContext
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.feature.LocalFeatures
import com.dradalor.unifiedbackend.hvac.IHvacStatus
import com.dradalor.unifiedbackend.hvac.data.repository.HvacRepo
import com.dradalor.unifiedbackend.hvac.lag.HvacStatusLAG
import com.dradalor.unifiedbackend.hvac.usecase.HvacUseCaseDirector
import com.dradalor.unifiedbackend.hvac.usecase.IHvacUseCasePresenter
import com.dradalor.unifiedbackend.iconpreferences.IconPreferenceHelper
import com.dradalor.unifiedbackend.iconpreferences.IconPreferenceRepo
import com.dradalor.unifiedbackend.iconpreferences.migrations.IIconPreferencesNativeMigrator
import com.dradalor.unifiedbackend.iconpreferences.migrations.IconPreferencesNativeMigration
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.ledsettings.data.repository.LedSettingsRepo
import com.dradalor.unifiedbackend.linknode.data.repo.LinkRepo
import com.dradalor.unifiedbackend.linknode.data.repo.SystemDevicesInfoProvider
import com.dradalor.unifiedbackend.loadsettings.data.repo.LoadControllerRepo
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.multizonecontrol.data.repository.MultiZoneControlRepo
import com.dradalor.unifiedbackend.multizonecontrol.data.repository.MultiZoneControlTypeRepo
import com.dradalor.unifiedbackend.multizonecontrol.usecase.IMultiZoneControlUseCasePresenter
import com.dradalor.unifiedbackend.multizonecontrol.usecase.MultiZoneControlUseCaseDirector
import com.dradalor.unifiedbackend.multizonecontrol.usecase.PeripheralSelectionManager
import com.dradalor.unifiedbackend.naturalshow.data.repository.NaturalShowRepo
import com.dradalor.unifiedbackend.naturalshow.usecase.INaturalShowUseCasePresenter
import com.dradalor.unifiedbackend.naturalshow.usecase.NaturalShowUseCaseDirector
import com.dradalor.unifiedbackend.nlo.data.repository.NaturalLightOptimizationRepo
import com.dradalor.unifiedbackend.nlo.usecase.INaturalLightOptimizationUseCasePresenter
import com.dradalor.unifiedbackend.nlo.usecase.NaturalLightOptimizationUseCaseDirector
import com.dradalor.unifiedbackend.otpshare.IMyDradalorLoggedInChecker
import com.dradalor.unifiedbackend.otpshare.OtpShareRepo
import com.dradalor.unifiedbackend.otpshare.OtpShareViewModel
import com.dradalor.unifiedbackend.peripheralstatus.IPeripheralStatusUseCasePresenter
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralStatusUseCaseDirector
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.CacheRefreshStrategy
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IAreaLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.ICloudDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IFavoritesLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IUserPreferenceLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.KMMAreaLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.PeripheralCacheHydration
import com.dradalor.unifiedbackend.peripheralstatus.repository.PeripheralRepo
import com.dradalor.unifiedbackend.persistence.KPL
import com.dradalor.unifiedbackend.programmingSummary.IProgrammingSummaryPresenter
import com.dradalor.unifiedbackend.programmingSummary.ProgrammingDirector
import com.dradalor.unifiedbackend.programmingSummary.ProgrammingSummaryRepo
import com.dradalor.unifiedbackend.settings.usecase.SettingsUseCaseDirector
import com.dradalor.unifiedbackend.sonosV2.dataSource.ISonosLocalDataSource
import com.dradalor.unifiedbackend.sonosV2.repo.SonosV2Repo
import com.dradalor.unifiedbackend.sonosV2.usecase.ISonosV2UseCasePresenter
import com.dradalor.unifiedbackend.sonosV2.usecase.SonosStatus
import com.dradalor.unifiedbackend.sonosV2.usecase.SonosV2UseCaseDirector
import com.dradalor.unifiedbackend.supportLogs.SupportFileHelper
import com.dradalor.unifiedbackend.supportLogs.SupportFileReader
import com.dradalor.unifiedbackend.supportLogs.SupportLogsRepo
import com.dradalor.unifiedbackend.supportLogs.SupportLogsUploader
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportFileHelper
import com.dradalor.unifiedbackend.supportLogs.interfaces.ISupportLogUploader
import com.dradalor.unifiedbackend.tuningsettings.data.repo.TuningSettingsRepo
import com.dradalor.unifiedbackend.tuningsettings.usecase.ITuningSettingsUseCasePresenter
import com.dradalor.unifiedbackend.tuningsettings.usecase.TuningSettingsUseCaseDirector
import com.dradalor.unifiedbackend.utility.CountryEnum
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.retryLazy
import com.dradalor.unifiedbackend.walkthrough.setup.IPluginUseCasePresenter
import com.dradalor.unifiedbackend.walkthrough.setup.PluginUseCaseDirector
import com.dradalor.unifiedbackend.zonecontrol.data.repo.DimmedZoneControlRepo
import com.dradalor.unifiedbackend.zonecontrol.data.repo.ZoneCommandRepo
import com.dradalor.unifiedbackend.zonecontrol.usecase.HydraControlUseCaseDirector
import com.dradalor.unifiedbackend.zonecontrol.usecase.IHydraControlUseCasePresenter
import com.dradalor.unifiedbackend.zonecontrol.usecase.IRockhopperControlUseCasePresenter
import com.dradalor.unifiedbackend.zonecontrol.usecase.RockhopperControlUseCaseDirector
import com.dradalor.unifiedbackend.zonecontroller.data.repo.ZoneControllerRepo
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.ILocalDataSource
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.ZoneRepoCache
import com.dradalor.unifiedbackend.zonesettings.data.repository.INativeZoneRepo
import com.dradalor.unifiedbackend.zonesettings.data.repository.ZoneRepo
import com.dradalor.unifiedbackend.zonesettings.usecase.EditZoneUseCaseDirector
import com.dradalor.unifiedbackend.zonesettings.usecase.IEditZoneUseCasePresenter

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking

/**
 * Implements PeripheralCacheHydration by forwarding to the peripheral repo. macAddress and
 * accountId may be null and are passed unchanged into every persistence lookup (KPL transacter
 * wrappers, SupportFileHelper). featureContext is queried again each time a director is built, so
 * a system type that becomes known later reaches directors made after that point. The dispatcher
 * defaults to Dispatchers.Default and backs systemScope and every child scope derived from it.
 */
open class SystemModel(
    private val leapDataSource: LeapDataSource,
    private val macAddress: String?,
    private val accountId: String?,
    private val userRole: UserRole,
    val featureContext: FeatureContext,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : PeripheralCacheHydration {

    /**
     * Root of the model's coroutine tree. The SupervisorJob keeps one failed child from cancelling
     * its siblings, so a failure inside one director's scope leaves the other directors running.
     * Child scopes from newChildScope hang under this job, so cancelling it would cancel all of
     * them.
     */
    private val systemScope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    /**
     * Created eagerly and shared. The timer overview LAG, the peripheral repo's cache refresh
     * strategy and every device-settings director all receive this same instance and its single
     * CountdownTimerCache.
     */
    private val timerRepo = CountdownTimerRepo(leapDataSource, CountdownTimerCache())

    /**
     * Built on first use, then the same cache instance is given to every director produced by
     * daugoDirector and bleapDaugoDirector.
     */
    private val addDevicePropertyCache: IAddDevicePropertyCache by lazy {
        AddDevicePropertyCache()
    }
    /**
     * Built on first access, then shared by alertOverviewLAG and every alertsDirector. The
     * strategy is chosen once, at that moment, from the system type. For example, if
     * featureContext.systemType() is still null, the ?. call yields null and null == true is
     * false. The Hydra strategy is then kept for the life of the model, even if the type later
     * turns out to be Rockhopper.
     */
    private val alertRepo by lazy {
        AlertRepo(
            leapDataSource,
            leapDataSource,
            if (featureContext.systemType()?.isRockhopper() == true) {
                RockhopperDeviceAlertsStrategy(
                    leapDataSource,
                    leapDataSource,
                    leapDataSource
                )
            } else {
                // The Hydra strategy gets its own child scope, so work it launches can be
                // cancelled separately from the repo, which runs on systemScope itself.
                HydraDeviceAlertsStrategy(
                    leapDataSource,
                    leapDataSource,
                    leapDataSource,
                    leapDataSource,
                    leapDataSource,
                    newChildScope()
                )
            },
            scope = systemScope
        )
    }

    /**
     * Exposed as a plain Java field and built from featureContext during construction. Each flag
     * is checked through satisfied(), either when a director is built or later by the director
     * itself when the flag object is passed on.
     */
    @JvmField
    val features: LocalFeatures = LocalFeatures(featureContext)

    /**
     * Shared timer overview, built on first access and run on systemScope. Support for Rockhopper
     * timers is read once here, so the flag's value at first access holds for the model's
     * lifetime. deviceSettingsDirector forces this initialization through TimerUpdate.
     */
    val timerOverviewLAG by lazy {
        CountdownTimerOverviewLAG(
            systemScope,
            timerRepo,
            timerOverviewSupported = features.countdownTimersRockhopper.satisfied()
        )
    }

    /**
     * Built on first access. It shares the alertRepo instance with every alertsDirector, and it
     * triggers alertRepo's own lazy initialization if that has not happened yet.
     */
    val alertOverviewLAG by lazy {
        AlertOverviewLAG(
            systemScope,
            alertRepo
        )
    }

    /**
     * One ProjectRepo for the whole model, with the same LeapDataSource in both roles. Both
     * projectRepo overloads return this instance; the overload taking a local data source
     * overwrites its localDataSource for every holder.
     */
    private val projectRepo: ProjectRepo by lazy {
        ProjectRepo(projectLeapDataSource = leapDataSource, deviceLeapDataSource = leapDataSource)
    }

    /**
     * Shared zone repo returned by nativeZoneRepo, built on first access with its own child scope.
     * The directors below build separate ZoneRepo instances and do not use this one.
     */
    private val zoneRepo: ZoneRepo by lazy {
        ZoneRepo(leapDataSource, newChildScope())
    }

    // Stays null until both the system type and the LEAP version are known.
    private var peripheralRepo: PeripheralRepo? by retryLazy<PeripheralRepo> {
        // The feature context is read afresh inside this initializer. Each missing prerequisite
        // logs its own debug message, so the log shows which one was absent.
        val systemType = featureContext.systemType()
        if (systemType == null) {
            Logger.debug(message = "Could not create peripheralRepo because featureContext.systemType() is null")
            return@retryLazy null
        }
        val leapVersion = featureContext.leapVersion()
        if(leapVersion == null) {
            Logger.debug(message = "Could not create peripheralRepo because featureContext.leapVersion() is null")
            return@retryLazy null
        }
        // The repo and its cache refresh strategy share this one child scope.
        // multiZoneControlDirector and peripheralStatusDirector also run on it, and
        // terminatePeripheralCoroutines cancels it, which stops all of them together.
        val childScope = newChildScope()
        // The peripheral store is looked up with both accountId and macAddress, either of which
        // may be null.
        val wrapper = KPL.peripheral.getTransacterWrapper(accountId, macAddress)
        // The refresh strategy is chosen from the system type and the LEAP version. It reuses the
        // model's timerRepo rather than building its own.
        val cacheRefreshStrategy = CacheRefreshStrategy.init(
            systemType = systemType,
            coroutineScope = childScope,
            leapDataSource = leapDataSource,
            leapVersion = leapVersion,
            timerRepo = timerRepo
        )
        val repo = PeripheralRepo(cacheRefreshStrategy, wrapper, leapDataSource, leapDataSource, childScope)
        // Logging the hash code lets separate PeripheralRepo instances be told apart in the logs.
        Logger.info("$LOGGER_TAG constructed PeripheralRepo with hashCode ${repo.hashCode()}")
        return@retryLazy repo
    }

    /**
     * Convenience overload that passes no existing HVAC list, so only the LEAP count is refreshed.
     */
    fun getHvacStatus(completion: (HvacStatusLAG) -> Unit): Job {
        return getHvacStatus(existingHvacs = null, completion)
    }

    /**
     * Suspend path, also used by the callback overload. When no repo exists it returns false
     * without calling into any repo; otherwise it returns whatever the repo reports.
     */
    suspend fun hydratePeripheralCache(
        favoritesLocalDataSource: IFavoritesLocalDataSource,
        cloudDataSource: ICloudDataSource
    ): Boolean {
        // Reading the delegated property once keeps the null check and the call on the same
        // instance, even if terminatePeripheralCoroutines clears the property in between.
        val repo = peripheralRepo
        if (repo == null) {
            Logger.debug(message = "hydratePeripheralCache failed because peripheralRepo is null")
            return false
        }
        return repo.hydratePeripheralCache(
            favoritesLocalDataSource = favoritesLocalDataSource,
            cloudDataSource = cloudDataSource
        )
    }

    /**
     * Returns the shared instance without touching its localDataSource. Callers see whatever the
     * last call to projectRepo(localDataSource) set, or the repo's initial value if there was
     * none.
     */
    fun projectRepo(): IProjectRepo {
        return projectRepo
    }

    /**
     * Each call builds a new HvacRepo and HvacStatusLAG inside a coroutine on systemScope. The
     * completion therefore runs on that scope's dispatcher, not on the caller's thread.
     */
    fun getHvacStatus(existingHvacs: List<IHvacStatus>?, completion: (HvacStatusLAG) -> Unit): Job {
        return systemScope.launch {
            val repo = HvacRepo(leapDataSource, leapDataSource)
            // The LAG gets the launched coroutine's own scope. Cancelling the returned Job cancels
            // this coroutine and any child work the LAG started in that scope.
            val lag = HvacStatusLAG(repo, this)
            // The LEAP count is refreshed first and the caller's list is applied after it; with a
            // null list only the LEAP count is loaded. completion receives the LAG only after
            // these steps return.
            lag.refreshLeapCount()
            if (existingHvacs != null) {
                lag.refreshCount(existingHvacs)
            }
            completion(lag)
        }
    }

    /**
     * Mutates the shared projectRepo, so every director already holding it sees the new local data
     * source and the last caller wins. For example, getNestedAreaUseCaseDirector with source A
     * followed by systemProcessorUseCaseDirector with source B leaves both directors' repo using
     * B.
     */
    fun projectRepo(localDataSource: IDeviceLocalDataSource): IProjectRepo {
        val repo = projectRepo
        repo.localDataSource = localDataSource
        return repo
    }

    /**
     * Callback form for callers outside coroutines. If no repo exists, the handler runs
     * synchronously on the caller's thread with false. Otherwise it runs from a coroutine on the
     * model scope once the suspend version finishes. The error argument is always null here. The repo may be
     * cleared between this check and the suspend call; in that case the suspend version reports
     * false.
     */
    override fun hydratePeripheralCache(
        favoritesLocalDataSource: IFavoritesLocalDataSource,
        cloudDataSource: ICloudDataSource,
        completionHandler: (Boolean, Throwable?) -> Unit
    ) {
        peripheralRepo?.let {
            // Launches on systemScope itself rather than on a child scope, so the hydration is not
            // tied to any single director's scope.
            systemScope.launch {
                completionHandler.invoke(
                    hydratePeripheralCache(favoritesLocalDataSource, cloudDataSource),
                    null
                )
            }
        } ?: run {
            Logger.debug(message = "hydratePeripheralCache failed because peripheralRepo is null")
            completionHandler.invoke(false, null)
        }
    }

    /**
     * plus replaces the scope's Job with a new plain Job parented to the SupervisorJob and keeps
     * the dispatcher. Cancelling the child scope cancels only its own coroutines. A failure inside
     * it cancels that child's coroutines but does not cancel the supervisor or other child scopes,
     * so directors given such scopes can be torn down one at a time.
     */
    private fun newChildScope(): CoroutineScope {
        return systemScope +
                Job(parent = systemScope.coroutineContext.job)
    }

    /**
     * Returns null when no peripheral-status director has been registered on this instance;
     * otherwise it asks the most recently created one for a full refresh. Only refreshHomeScreen
     * calls it, always on the shared cached system.
     */
    private fun unsafeRefreshHomeScreen(): Unit? {
        return peripheralStatusDirector?.fullRefresh()
    }

    /**
     * Each call gets a fresh child scope and a new AbleRepo, so nothing is shared between Able
     * directors.
     */
    fun ableDirector(presenter: IAbleUseCasePresenter): AbleUseCaseDirector {
        return AbleUseCaseDirector(newChildScope(), presenter, AbleRepo())
    }

    @Deprecated(
        message = "Based on a few legacy patterns. If changes are needed, see the ReplaceWith (and please alert Dragonfly)",
        replaceWith = ReplaceWith("daugoDirector")
    )
    /**
     * Hands over the shared projectRepo after pointing it at the caller's local data source, which
     * changes that source for other holders too.
     */
    fun activationPrerequisiteUseCaseDirector(
        presenter: IActivationPrerequisiteUseCasePresenter,
        localDataSource: IDeviceLocalDataSource
    ): ActivationPrerequisiteUseCaseDirector {
        return ActivationPrerequisiteUseCaseDirector(newChildScope(), presenter, projectRepo(localDataSource))
    }

    /**
     * Shares alertRepo with alertOverviewLAG, so every alerts director and the overview read the
     * same repo; only the scope is new per call.
     */
    fun alertsDirector(presenter: IAlertsUseCasePresenter): AlertsUseCaseDirector {
        return AlertsUseCaseDirector(newChildScope(), presenter, alertRepo)
    }

    /**
     * Both fetchers are wrapped in new repos on each call. The system type and the
     * shareSystemAccessProAuth flag are read now and passed as values, so later changes to either
     * do not reach an existing director.
     */
    fun appHelpDirector(
        presenter: IAppHelpUseCasePresenter,
        appInfoFetcher: IAppInfoFetcher,
        contractorInfoFetcher: IContractorInfoFetcher,
        countryEnum: CountryEnum?,
        requestServiceAvailable: Boolean
    ): AppHelpUseCaseDirector {
        return AppHelpUseCaseDirector(
            newChildScope(),
            presenter,
            AppInfoRepo(appInfoFetcher),
            ContractorInfoRepo(contractorInfoFetcher, leapDataSource),
            userRole,
            countryEnum,
            featureContext.systemType(),
            accountId,
            features.shareSystemAccessProAuth.satisfied(),
            requestServiceAvailable
        )
    }

    /**
     * The rename-warning flag is fixed when the director is built. The refresh is passed as a
     * lambda, so refreshHomeScreen runs only when the director invokes it, against whatever
     * director the cached system holds at that moment.
     */
    fun areaUpdateUseCaseDirector(
        presenter: IAreaUpdateUseCasePresenter,
        rootAreaHref: AreaHref,
        analyticsUserRole: String,
        isProInstaller: Boolean
    ): AreaUpdateUseCaseDirector {
        return AreaUpdateUseCaseDirector(
            newChildScope(),
            rootAreaHref,
            presenter,
            AreaRepo(leapDataSource),
            analyticsUserRole,
            isProInstaller,
            features.displayWarningWhenRenamingAreas.satisfied(),
            { refreshHomeScreen() }
        )
    }

    /**
     * Builds a DAUGO director backed by locally stored BLEAP data instead of LeapDataSource-backed
     * repos. One BleapRepo fills every repo role except CCA and product catalogue, which get no-op
     * versions. The RSSI slider and no-validation checks come from the caller.
     */
    fun bleapDaugoDirector(
        presenter: IDaugoUseCasePresenter,
        rssiSliderSupported: IFeatureCheck,
        bleNoValidationActivation: IFeatureCheck,
        bleDiscoveryIO: BleDiscoveryIO,
        bleCommPrepStrat: ICommunicationPreparationStrategy<BleDeviceInfo, Link.CCX>,
        bleClaimerGuid: String,
        bleFetchDataStrategy: IAssignmentDataFetchStrategy<BleDeviceInfo>,
        bleapData: List<String>
    ): DaugoUseCaseDirector {
        val scope = newChildScope()
        // The BLEAP store is opened with accountId alone; clearBleapCache deletes the database for
        // the same accountId.
        val bleapRepo = BleapRepo(KPL.bleapActivation.getTransacterWrapper(accountId), BleapSerializer, bleClaimerGuid)

        // Its satisfied() returns false on every call; it is shared by the four switches turned
        // off below.
        val never = IFeatureCheck { false }

        val director = DaugoUseCaseDirector(
            coroutineScope = scope,
            presenter = presenter,
            systemType = featureContext.systemType(),
            bleDiscoveryIO = bleDiscoveryIO,
            bleCommPrepStrat = bleCommPrepStrat,
            bleClaimerGuid = bleClaimerGuid,
            bleFetchDataStrategy = bleFetchDataStrategy,
            // Disable edit location.
            editAreasAllowed = never,
            // Disable add device.
            addDeviceAllowed = never,
            // Disable sync.
            syncWithoutTransfer = never,
            // Disable cca assignment.
            ccaSupported = never,
            // Enable rssi tracker slider.
            rssiSliderSupported = rssiSliderSupported,
            ignoreDeviceNameInActivation = features.ignoreDeviceNameInActivation,
            bleNoValidationActivation = bleNoValidationActivation,
            projectRepo = bleapRepo,
            linkRepo = bleapRepo,
            deviceRepo = bleapRepo,
            areaRepo = bleapRepo,
            controlStationRepo = bleapRepo,
            zoneRepo = bleapRepo,
            ccaRepo = NoOpCcaDeviceRepo,
            ccxRepo = bleapRepo,
            productCatalogueRepo = NoOpProductCatalogueRepo,
            addDevicePropertyCache = addDevicePropertyCache,
            onExit = bleapRepo::getExportData
        )

        // Loading runs on the same child scope handed to the director, so cancelling that scope
        // also stops the load. The director is returned straight away, possibly before the load
        // has finished.
        scope.launch {
            // Provide Bleap data to the director.
            loadBleapDaugoData(director, bleapData, bleapRepo)
        }

        return director
    }

    /**
     * linkHref arrives as a raw string and is wrapped in LinkHref here. Each director gets a new
     * CcaChannelChangeRepo that combines LEAP device data with the caller's local link source.
     */
    fun channelChangeUseCaseDirector(
        presenter: IChannelChangeUseCasePresenter,
        linkHref: String,
        linkLocalDataSource: ILinkLocalDataSource,
    ): ChannelChangeUseCaseDirector {
        return ChannelChangeUseCaseDirector(
            coroutineScope = newChildScope(),
            presenter = presenter,
            linkHref = LinkHref(linkHref),
            ccaChannelChangeRepo = CcaChannelChangeRepo(
                deviceLeapDataSource = leapDataSource,
                linkLocalDataSource = linkLocalDataSource
            )
        )
    }

    // Deletes the cached Bleap activation database of this account.
    fun clearBleapCache() {
        // runBlocking holds the calling thread until the delete returns.
        runBlocking {
            KPL.bleapActivation.deleteDatabase(accountId)
        }
    }

    fun coloredZoneDirector(
        zoneHref: String,
        presenter: IColoredZoneUseCasePresenter,
    ): ColoredZoneUseCaseDirector {
        // The director and its ZoneRepo share this child scope, so cancelling it stops both.
        val scope = newChildScope()
        return ColoredZoneUseCaseDirector(
            coroutineScope = scope,
            naturalShowRepo = NaturalShowRepo(leapDataSource),
            zoneRepo = ZoneRepo(leapDataSource, scope),
            zoneHref = ZoneHref(zoneHref),
            presenter = presenter,
        )
    }

    fun createSupportLogsUploader(): ISupportLogUploader {
        // This local systemScope shadows the property and holds a fresh child scope. The uploader
        // therefore runs under its own job rather than directly on the model's root scope.
        val systemScope = newChildScope()
        return SupportLogsUploader(
            systemScope,
            SupportLogsRepo(CloudServiceClient(HttpClientFactory()), SupportFileReader(), leapDataSource)
        )
    }

    /**
     * Builds the live-system DAUGO director. Its repos are new per call and read the
     * LeapDataSource, except the shared projectRepo and addDevicePropertyCache.
     */
    fun daugoDirector(
        presenter: IDaugoUseCasePresenter,
        editAreasAllowed: IFeatureCheck,
        addDeviceAllowed: IFeatureCheck,
        ccaSupported: IFeatureCheck,
        productCatalogueFlags: ProductCatalogueFlags,
        rssiSliderSupported: IFeatureCheck,
        bleNoValidationActivation: IFeatureCheck,
        bleDiscoveryIO: BleDiscoveryIO,
        bleCommPrepStrat: ICommunicationPreparationStrategy<BleDeviceInfo, Link.CCX>,
        bleClaimerGuid: String,
        bleFetchDataStrategy: IAssignmentDataFetchStrategy<BleDeviceInfo>
    ): DaugoUseCaseDirector {
        // Shadows the property; this one child scope is shared by the director and its ZoneRepo.
        val systemScope = newChildScope()
        // addDeviceAllowed becomes a check that needs both the caller's check and
        // daugoAddRemoveDevices, evaluated each time the director asks; for example, caller true
        // and feature false gives false. syncWithoutTransfer is passed as the flag object, so the
        // director reads its current value. onExit refreshes the home screen and returns null,
        // where the BLEAP variant returns export data.
        return DaugoUseCaseDirector(
            coroutineScope = systemScope,
            presenter = presenter,
            systemType = featureContext.systemType(),
            bleDiscoveryIO = bleDiscoveryIO,
            bleCommPrepStrat = bleCommPrepStrat,
            bleClaimerGuid = bleClaimerGuid,
            bleFetchDataStrategy = bleFetchDataStrategy,
            editAreasAllowed = editAreasAllowed,
            addDeviceAllowed = IFeatureCheck { addDeviceAllowed.satisfied() && features.daugoAddRemoveDevices.satisfied() },
            syncWithoutTransfer = features.syncWithoutTransfer,
            ccaSupported = ccaSupported,
            rssiSliderSupported = rssiSliderSupported,
            ignoreDeviceNameInActivation = features.ignoreDeviceNameInActivation,
            bleNoValidationActivation = bleNoValidationActivation,
            projectRepo = projectRepo(),
            linkRepo = LinkRepo(leapDataSource, leapDataSource),
            deviceRepo = DeviceRepo(leapDataSource, leapDataSource),
            areaRepo = AreaRepo(leapDataSource),
            controlStationRepo = ControlStationRepo(leapDataSource = leapDataSource),
            zoneRepo = ZoneRepo(leapDataSource, systemScope),
            ccaRepo = CcaDeviceRepo(leapDataSource, leapDataSource),
            ccxRepo = CcxDeviceRepo(leapDataSource, leapDataSource, NoOpDeviceLocalDataSource),
            productCatalogueRepo = ProductCatalogueRepo(ProductCatalogueDataSource(), productCatalogueFlags),
            addDevicePropertyCache = addDevicePropertyCache,
            onExit = {
                refreshHomeScreen()
                null
            }
        )
    }

    fun deviceSettingsDirector(
        presenter: IDeviceSettingsUseCasePresenter,
        deviceHref: String,
        zoneHref: String,
        analyticsDeviceType : String,
        leapZoneControlType : String,
        apmLedStatusFeatureEnabled: Boolean,
        apmFadeSettingsFeatureEnabled: Boolean,
        countdownTimerRockhopperFeatureEnabled: Boolean,
        increaseCountdownTimerTimeout: Boolean,
        antilleanBoostModeFeatureEnabled: Boolean,
    ): DeviceSettingsUseCaseDirector {
        // Two separate child scopes are created, one for the ZoneRepo and one for the director, so
        // cancelling the director's scope leaves the repo's scope alone. The shared timerRepo and
        // a TimerUpdate built on timerOverviewLAG connect this director to the model-wide timer
        // overview. The feature booleans arrive already decided by the caller.
        return DeviceSettingsUseCaseDirector(
            ledSettingsRepo = LedSettingsRepo(leapDataSource),
            zoneControllerRepo = ZoneControllerRepo(leapDataSource),
            zoneRepo = ZoneRepo(leapDataSource, newChildScope()),
            fadeSettingsRepo = FadeSettingsRepo(leapDataSource),
            countdownTimerRepo = timerRepo,
            fanSpeedConfigurationRepo = FanSpeedConfigurationRepo(leapDataSource),
            coroutineScope = newChildScope(),
            presenter = presenter,
            deviceHref = deviceHref,
            zoneHref = zoneHref,
            analyticsDeviceType = analyticsDeviceType,
            leapZoneControlType = leapZoneControlType,
            apmLedStatusFeatureEnabled = apmLedStatusFeatureEnabled,
            apmFadeSettingsFeatureEnabled = apmFadeSettingsFeatureEnabled,
            countdownTimerRockhopperFeatureEnabled = countdownTimerRockhopperFeatureEnabled,
            increaseCountdownTimerTimeout = increaseCountdownTimerTimeout,
            antilleanBoostModeFeatureEnabled = antilleanBoostModeFeatureEnabled,
            timerUpdate = TimerUpdate(timerOverviewLAG = timerOverviewLAG)
        )
    }

    fun editControlStationUseCaseDirector(
        presenter: IEditControlStationUseCasePresenter,
        localDataSource: IControlStationLocalDataSource,
        controlStationHref: String,
        analyticsUserRole: String
    ): EditControlStationUseCaseDirector {
        // The control-station repo combines the caller's local data source with LEAP. The refresh
        // lambda defers refreshHomeScreen until the director calls it.
        return EditControlStationUseCaseDirector(
            newChildScope(),
            controlStationHref = controlStationHref,
            presenter = presenter,
            controlStationRepo = ControlStationRepo(
                localDataSource = localDataSource,
                leapDataSource = leapDataSource,
            ),
            analyticsUserRole = analyticsUserRole,
            refreshHomeScreen = { refreshHomeScreen() }
        )
    }

    /**
     * Fire-and-forget fetch on systemScope using a new DeviceStatusRepo. The returned Job only
     * lets the caller wait for or cancel the fetch; no result is handed back here.
     */
    fun fetchLowBatteryDevices(): Job {
        return systemScope.launch {
            val repo = DeviceStatusRepo(leapDataSource)
            repo.fetchLowBatteryDevices()
        }
    }

    /**
     * Recomputed on every read: null while no peripheral repo exists, otherwise a new
     * KMMAreaLocalDataSource over the current repo.
     */
    val areaLocalDataSource: IAreaLocalDataSource?
        get() {
            return peripheralRepo?.let { KMMAreaLocalDataSource(it) }
        }

    fun getEditZoneUseCaseDirector(
        presenter: IEditZoneUseCasePresenter,
        localDataSource: ILocalDataSource,
        zoneHref: String,
        hydraHetLetFeatureEnabled: Boolean,
        hydraEditZoneNameClassicViewEnabled: Boolean,
        isHomeOwner: Boolean,
        analyticsUserRole: String,
    ): EditZoneUseCaseDirector {
        // One child scope serves both the director and its ZoneRepo. The zone cache pairs the
        // caller's local data source with the icon-preference store looked up by accountId and
        // macAddress. readVoiceAliases is read once, when the director is built.
        val scope = newChildScope()
        val zoneRepoCache = ZoneRepoCache(
            localDataSource,
            KPL.iconPreferences.getTransacterWrapper(accountId, macAddress)
        )

        return EditZoneUseCaseDirector(
            coroutineScope = scope,
            presenter = presenter,
            zoneHref = zoneHref,
            hydraHetLetFeatureEnabled = hydraHetLetFeatureEnabled,
            hydraEditZoneNameClassicViewEnabled = hydraEditZoneNameClassicViewEnabled,
            zoneRepo = ZoneRepo(leapDataSource, scope),
            zoneRepoCache = zoneRepoCache,
            aliasRepo = AliasRepo(leapDataSource),
            isHomeOwner = isHomeOwner,
            analyticsUserRole = analyticsUserRole,
            readVoiceAliases = features.readVoiceAliases.satisfied(),
            refreshHomeScreen = { refreshHomeScreen() }
        )
    }

    /**
     * Returns a new repo on each call, over the icon-preference store looked up by accountId and
     * macAddress.
     */
    fun getIconPreferenceHelper(): IconPreferenceHelper {
        return IconPreferenceRepo(KPL.iconPreferences.getTransacterWrapper(accountId, macAddress))
    }

    /**
     * Uses the same store lookup as getIconPreferenceHelper, wrapped for the native migration
     * path.
     */
    fun getIconPreferenceMigrator(): IIconPreferencesNativeMigrator {
        return IconPreferencesNativeMigration(KPL.iconPreferences.getTransacterWrapper(accountId, macAddress))
    }

    fun getNestedAreaUseCaseDirector(
        presenter: INestedAreaUseCasePresenter,
        controlStationLocalDataSource: IControlStationLocalDataSource,
        deviceLocalDataSource: IDeviceLocalDataSource,
        zoneLocalDataSource: IZoneLocalDataSource,
        linkNodeLocalDataSource: ILinkNodeLocalDataSource,
        linkLocalDataSource: ILinkLocalDataSource,
        ccaDeviceActivationFeatureFlag: () -> Boolean
    ): NestedAreaUseCaseDirector {
        // projectRepo(deviceLocalDataSource) rewires the shared project repo as a side effect, and
        // the CCX repo uses the same device source. The CCA activation flag is passed as a
        // function and the exit-banner flag as its feature object, so the director reads their
        // current values. Product catalogue lookups get the no-op repo.
        val scope = newChildScope()

        return NestedAreaUseCaseDirector(
            coroutineScope = scope,
            presenter = presenter,
            ccxDeviceRepo = CcxDeviceRepo(
                deviceLeapDataSource = leapDataSource,
                linkLeapDataSource = leapDataSource,
                deviceLocalDataSource = deviceLocalDataSource
            ),
            ccaDeviceRepo = CcaDeviceRepo(
                deviceLeapDataSource = leapDataSource,
                linkLeapDataSource = leapDataSource
            ),
            deviceRepo = DeviceRepo(
                deviceLeapDataSource = leapDataSource,
                controlStationLeapDataSource = leapDataSource
            ),
            controlStationRepo = ControlStationRepo(
                leapDataSource = leapDataSource
            ),
            linkDataSource = linkLocalDataSource,
            projectRepo = projectRepo(deviceLocalDataSource),
            productCatalogueRepo = NoOpProductCatalogueRepo,
            systemType = featureContext.systemType(),
            showCcxActivationExitBanner = features.ccxActivationExitBanner,
            ccaDeviceActivationFeatureEnabled = ccaDeviceActivationFeatureFlag
        )
    }

    /**
     * Needs no system data: the repo receives only the claim-code endpoint, and the view model
     * gets no scope from this model.
     */
    @AlphaFeatureExperimental
    fun getOtpShareViewModel(
        myDradalorLoggedInChecker: IMyDradalorLoggedInChecker,
        claimCodeEndpoint: String
    ): OtpShareViewModel {
        val otpShareRepo = OtpShareRepo(
            claimCodeEndpoint = claimCodeEndpoint
        )
        return OtpShareViewModel(
            myDradalorLoggedInChecker = myDradalorLoggedInChecker,
            otpShareRepo = otpShareRepo
        )
    }

    /**
     * The setup use case runs on its own child scope. It reaches the cloud through a new
     * HTTP-backed client, the system through LEAP, and the caller's connection use case through a
     * ProcConnectionCoordinator.
     */
    fun getProcSetupHelper(procConnectionUseCase: IProcConnectionUseCase): IProcSetupUseCase {
        val scope = newChildScope()
        return ProcSetupUseCaseImpl(
            scope,
            ProcActivationRepo(
                CloudServiceClient(HttpClientFactory()),
                leapDataSource
            ),
            procConnectionCoordinator = ProcConnectionCoordinator(procConnectionUseCase)
        )
    }

    /**
     * Built from accountId and macAddress only, with no LEAP access.
     */
    fun getSupportFileHelper(): ISupportFileHelper {
        return SupportFileHelper(accountId, macAddress)
    }

    fun hvacDirector(presenter: IHvacUseCasePresenter, allowEditSchedule: Boolean): HvacUseCaseDirector {
        // The HVAC repo uses the LeapDataSource for both of its sources, and the zone repo shares
        // the director's child scope.
        val scope = newChildScope()
        return HvacUseCaseDirector(
            coroutineScope = scope,
            hvacRepo = HvacRepo(
                leapDataSource,
                leapDataSource
            ),
            zoneRepo = ZoneRepo(leapDataSource, scope),
            presenter = presenter,
            allowEditSchedule = allowEditSchedule
        )
    }

    fun hydraControlUseCaseDirector(
        presenter: IHydraControlUseCasePresenter,
        localDataSource: ILocalDataSource,
    ): HydraControlUseCaseDirector {
        // Same wiring as rockhopperControlUseCaseDirector apart from the director type. One child
        // scope serves the director and its ZoneRepo, and the zone cache uses the icon-preference
        // store for this account and MAC address.
        val scope = newChildScope()
        return HydraControlUseCaseDirector(
            coroutineScope = scope,
            dimmedZoneControlRepo = DimmedZoneControlRepo(leapDataSource),
            zoneRepo = ZoneRepo(leapDataSource, scope),
            zoneRepoCache = ZoneRepoCache(
                localDataSource,
                KPL.iconPreferences.getTransacterWrapper(accountId, macAddress)
            ),
            presenter = presenter,
        )
    }

    /**
     * Returns null while no peripheral repo exists. Unlike most directors this one gets no child
     * scope: every part runs on the peripheral repo's scope, so terminatePeripheralCoroutines
     * stops it along with the repo.
     */
    fun multiZoneControlDirector(
        presenter: IMultiZoneControlUseCasePresenter,
        userPreferenceLocalDataSource: IUserPreferenceLocalDataSource,
        favoritesLocalDataSource: IFavoritesLocalDataSource,
        isColorTuneDimmedLevelSupported: Boolean = false
    ): MultiZoneControlUseCaseDirector? {
        val repo = peripheralRepo ?: return null

        // A new icon-preference repo is made per director, over the store looked up by accountId
        // and macAddress.
        val transacterWrapper = KPL.iconPreferences.getTransacterWrapper(accountId, macAddress)
        val iconPrefRepo = IconPreferenceRepo(transacterWrapper)
        // This single PeripheralSelectionManager is handed to the control repo, the control-type
        // repo and the director, so all three hold the same selection manager.
        val selectionManager = PeripheralSelectionManager(
            coroutineScope = repo.coroutineScope,
            peripheralRepo = repo,
            iconRepo = iconPrefRepo,
            isColorTuneDimmedLevelSupported = isColorTuneDimmedLevelSupported
        )

        return MultiZoneControlUseCaseDirector(
            coroutineScope = repo.coroutineScope,
            multiZoneControlRepo = MultiZoneControlRepo(
                zoneCommandRepo = ZoneCommandRepo(leapDataSource, repo.coroutineScope),
                coroutineScope = repo.coroutineScope,
                peripheralSelectionManager = selectionManager
            ),
            controlTypeRepo = MultiZoneControlTypeRepo(repo.coroutineScope, leapDataSource, selectionManager),
            peripheralRepo = repo,
            iconPreferenceRepo = iconPrefRepo,
            userPreferenceLocalDataSource = userPreferenceLocalDataSource,
            favoritesLocalDataSource = favoritesLocalDataSource,
            presenter = presenter,
            systemType = featureContext.systemType(),
            peripheralSelectionManager = selectionManager
        )
    }

    /**
     * Returns the shared lazy zoneRepo; the first call builds it along with its child scope.
     */
    fun nativeZoneRepo(): INativeZoneRepo {
        return zoneRepo
    }

    /**
     * The system type and the day/night mode list flag are fixed when the director is built.
     */
    fun naturalShowDirector(presenter: INaturalShowUseCasePresenter): NaturalShowUseCaseDirector {
        return NaturalShowUseCaseDirector(
            newChildScope(),
            presenter,
            featureContext.systemType(),
            NaturalShowRepo(leapDataSource),
            features.dayNightModeListRead.satisfied()
        )
    }

    /**
     * userRole comes from the constructor and is the same for every director. A null
     * analyticsConnectionType is passed on unchanged.
     */
    fun nloUseCaseDirector(
        presenter: INaturalLightOptimizationUseCasePresenter,
        analyticsConnectionType: String?,
        allowNLOPreview: Boolean
    ): NaturalLightOptimizationUseCaseDirector {
        val scope = newChildScope()
        return NaturalLightOptimizationUseCaseDirector(
            coroutineScope = scope,
            nloRepo = NaturalLightOptimizationRepo(
                leapDataSource
            ),
            areaRepo = AreaRepo(leapDataSource),
            presenter = presenter,
            analyticsConnectionType = analyticsConnectionType,
            userRole = userRole,
            allowNLOPreview = allowNLOPreview
        )
    }

    /**
     * Most recently created peripheral-status director, read by unsafeRefreshHomeScreen. Only
     * peripheralStatusDirector(...) assigns it, so each successful call replaces the previous one.
     * It stays null until the first call that finds a peripheral repo.
     */
    private var peripheralStatusDirector: PeripheralStatusUseCaseDirector? = null

    fun peripheralStatusDirector(
        presenter: IPeripheralStatusUseCasePresenter,
        userPreferenceLocalDataSource: IUserPreferenceLocalDataSource,
        favoritesLocalDataSource: IFavoritesLocalDataSource,
        cloudDataSource: ICloudDataSource,
        isColorTuneDimmedLevelSupported: Boolean,
    ): PeripheralStatusUseCaseDirector? {
        // When no peripheral repo exists, returns null and leaves the stored director as it was.
        val repo = peripheralRepo ?: return null

        // Shadows the property with the peripheral repo's scope, so this director stops when
        // terminatePeripheralCoroutines cancels that scope.
        val systemScope = repo.coroutineScope
        return PeripheralStatusUseCaseDirector(
            coroutineScope = systemScope,
            repo = repo,
            iconPreferenceRepo = IconPreferenceRepo(
                KPL.iconPreferences.getTransacterWrapper(accountId, macAddress)
            ),
            userPreferenceLocalDataSource = userPreferenceLocalDataSource,
            favoritesLocalDataSource = favoritesLocalDataSource,
            presenter = presenter,
            systemType = featureContext.systemType(),
            cloudDataSource = cloudDataSource,
            isColorTuneDimmedLevelSupported = isColorTuneDimmedLevelSupported,
        ).also {
            // Registering the new director here is what lets refreshHomeScreen reach it.
            peripheralStatusDirector = it
        }
    }

    /**
     * Needs no repos: only a child scope, the presenter and the startAtEnd choice.
     */
    fun pluginDirector(presenter: IPluginUseCasePresenter, startAtEnd: Boolean): PluginUseCaseDirector {
        return PluginUseCaseDirector(newChildScope(), presenter, startAtEnd)
    }

    fun programmingDirector(presenter: IProgrammingSummaryPresenter,
                            presetHref: String,
                            programmingSummaryFeature: IFeatureCheck,
                            whiteTuningAssignments: IFeatureCheck): ProgrammingDirector {
        // The supported preset assignment types are computed once from the white-tuning check and
        // the shade flag; for example, white tuning satisfied with shade not satisfied gives the
        // list for (true, false). The director receives whiteTuningAssignments and
        // programmingSummaryFeature as check objects, but the shade flag only as the value read
        // now.
        val scope = newChildScope()
        return ProgrammingDirector(
            presetHref,
            ProgrammingSummaryRepo(
                leapDataSource,
                AreaRepo(leapDataSource),
                ZoneRepo(leapDataSource, scope),
                PresetAssignmentType.getSupportedAssignments(
                    whiteTuning = whiteTuningAssignments.satisfied(),
                    shadeAssignment = features.readingShadeAssignments.satisfied()
                )
            ),
            presenter,
            programmingSummaryFeature,
            features.readingShadeAssignments.satisfied(),
            whiteTuningAssignments,
            scope
        )
    }

    // Refreshes through the shared cached system rather than this instance.
    fun refreshHomeScreen(): Unit? {
        // Returns null when the cached model holds no peripheral-status director. Every
        // refreshHomeScreen lambda handed to directors in this class ends up here.
        return SharedIOManager.getInstance().cachedSystem.unsafeRefreshHomeScreen()
    }

    /**
     * Rockhopper variant of zone control. One child scope serves the director and its ZoneRepo,
     * and the zone cache uses the icon-preference store for this account and MAC address.
     */
    fun rockhopperControlUseCaseDirector(
        presenter: IRockhopperControlUseCasePresenter,
        localDataSource: ILocalDataSource,
    ): RockhopperControlUseCaseDirector {
        val scope = newChildScope()
        return RockhopperControlUseCaseDirector(
            coroutineScope = scope,
            dimmedZoneControlRepo = DimmedZoneControlRepo(leapDataSource),
            zoneRepo = ZoneRepo(leapDataSource, scope),
            zoneRepoCache = ZoneRepoCache(
                localDataSource,
                KPL.iconPreferences.getTransacterWrapper(accountId, macAddress)
            ),
            presenter = presenter,
        )
    }

    /**
     * Built with no coroutine scope. The feature set comes from the caller rather than this
     * model's features field, and only a new LinkRepo is created.
     */
    fun settingsDirector(
        newIntegrationsMenu: Boolean,
        fadeCustomization: Boolean,
        hasWirelessRepeaters: Boolean,
        isProSession: Boolean,
        isOTPSession: Boolean,
        localFeatures: LocalFeatures,
    ): SettingsUseCaseDirector {
        return SettingsUseCaseDirector(
            newIntegrationsMenu = newIntegrationsMenu,
            fadeCustomization = fadeCustomization,
            hasWirelessRepeaters = hasWirelessRepeaters,
            isProSession = isProSession,
            isOTPSession = isOTPSession,
            localFeatures = localFeatures,
            linkRepo = LinkRepo(leapDataSource, leapDataSource)
        )
    }

    /**
     * favoriteHouseholdHref and sonosStatus default to null and are passed through as given; the
     * repo combines LEAP with the caller's local Sonos source.
     */
    fun sonosV2Director(
        presenter: ISonosV2UseCasePresenter,
        localDataSource: ISonosLocalDataSource,
        serviceHref: String,
        countryEnum: CountryEnum?,
        favoriteHouseholdHref: String? = null,
        sonosStatus: SonosStatus? = null
    ): SonosV2UseCaseDirector {
        return SonosV2UseCaseDirector(
            presenter = presenter,
            serviceHref = serviceHref,
            favoriteHouseholdHref = favoriteHouseholdHref,
            countryEnum = countryEnum,
            coroutineScope = newChildScope() ,
            sonosRepo = SonosV2Repo(leapDataSource, localDataSource),
            systemType = featureContext.systemType(),
            sonosStatus = sonosStatus
        )
    }

    /**
     * A new LinkRepo, reading links and link nodes from the same LeapDataSource, serves as the
     * device-info provider.
     */
    fun systemDevicesInfoProvider(): SystemDevicesInfoProvider {
        return LinkRepo(
            linkLeapDataSource = leapDataSource,
            linkNodeLeapDataSource = leapDataSource
        )
    }

    fun systemProcessorUseCaseDirector(
        presenter: ISystemProcessorUseCasePresenter,
        deviceLocalDataSource: IDeviceLocalDataSource,
    ): SystemProcessorUseCaseDirector {
        // Points the shared project repo at deviceLocalDataSource before handing it over, which
        // also changes it for other holders.
        return SystemProcessorUseCaseDirector(
            coroutineScope = newChildScope(),
            presenter = presenter,
            projectRepo = projectRepo(deviceLocalDataSource)
        )
    }

    /**
     * Suspend form: terminates the cache only. Unlike terminatePeripheralCoroutines, it neither
     * cancels the repo's scope nor clears the property, and it does nothing when no repo exists.
     */
    override suspend fun terminatePeripheralCache() {
        peripheralRepo?.terminatePeripheralCache()
    }

    fun terminatePeripheralCoroutines(): Unit? {
        // runBlocking holds the calling thread until the teardown finishes. Returns null when no
        // repo existed; otherwise it returns the value of the final log call.
        return runBlocking {
            peripheralRepo?.let { repo ->
                repo.terminatePeripheralCache()
                // The cache is terminated first, while the scope is still active. Cancelling the
                // scope then also stops the peripheral-status and multi-zone directors running on
                // it, and only after that is the property cleared.
                repo.coroutineScope.cancel()
                peripheralRepo = null
                Logger.info("$LOGGER_TAG cancelling peripheralRepo's coroutineScope and setting peripheralRepo to null")
            }
        }
    }

    fun tuningSettingsDirector(
        zoneHref: String,
        presenter: ITuningSettingsUseCasePresenter,
        analyticsUserRole: String
    ): TuningSettingsUseCaseDirector {
        // The director and its ZoneRepo share one child scope. zoneHref is wrapped in ZoneHref,
        // and the tuning and load-controller repos are new on each call.
        val scope = newChildScope()
        return TuningSettingsUseCaseDirector(
            coroutineScope = scope,
            zoneHref = ZoneHref(zoneHref),
            tuningSettingsRepo = TuningSettingsRepo(
                dataSource = leapDataSource
            ),
            zoneRepo = ZoneRepo(leapDataSource, scope),
            loadControllerRepo = LoadControllerRepo(leapDataSource),
            presenter = presenter,
            analyticsUserRole = analyticsUserRole
        )
    }

}
