/*
 * Holds a process-wide SharedIOManager singleton that wraps one LeapCommunicationManager and
 * builds SystemModel instances from the session details an ISessionDetailFetcher reports. init()
 * constructs the instance and initializes Logger, analytics and crash reporting; getInstance()
 * throws until init() has run, and deinit() clears the instance again. Each read of system builds
 * a fresh SystemModel. cachedSystem reuses one model until the MAC address, accountId or role
 * reported by the fetcher changes. The connected/connecting/disconnected methods write state into
 * the single communication manager that every SystemModel's LeapDataSource is built on.
 */
package com.dradalor.unifiedbackend.io

import com.dradalor.leap.common.ConnectionState
import com.dradalor.leap.common.INativeLeapCommunicationManager
import com.dradalor.leap.common.LeapAdapter
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.unifiedbackend.SystemModel
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsAdapter
import com.dradalor.unifiedbackend.feature.FeatureContext
import com.dradalor.unifiedbackend.logger.LogAdapter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.crashreporting.CrashReportingManager
import com.dradalor.unifiedbackend.utility.crashreporting.ICrashReportingAdapter

import java.util.concurrent.atomic.AtomicReference

class SharedIOManager constructor(
  private val communicationManager: LeapCommunicationManager,
  private val leapPostProcessorFactory: NativeLeapResponsePostProcessorFactory,
  private val featureContext: FeatureContext,
  private val sessionDetailFetcher: ISessionDetailFetcher,
) {
  /**
   * Used for equality-checking both the mac address, accountId, and userRole
   * that uniquely identifiy the system (could be different CCA systems, local-demo, etc. )
   */
  data class SystemMetaData(
    val macAddress: String?,
    val accountId: String?,
    val userRole: UserRole
  )

  /**
   * Identity of the model currently held in systemModelReference; it is read and written only
   * inside the synchronized getCachedSystem.
   */
  private var systemMetaData: SystemMetaData? = null
  private val systemModelReference: AtomicReference<SystemModel> = AtomicReference(null)

  @Synchronized
  private fun getCachedSystem(macAddress: String?, accountId: String?, userRole: UserRole): SystemModel {
    val newMetaData = SystemMetaData(macAddress = macAddress, accountId = accountId, userRole = userRole)
    // Rebuilds when nothing is cached or any identity field differs, because SystemMetaData is a
    // data class compared by value; e.g. the same MAC and accountId with role CUSTOMER instead of
    // CONTRACTOR yields a new model.
    if (systemModelReference.get() == null || systemMetaData != newMetaData) {
      // drop the stale instance before building a new one
      systemModelReference.set(null)
      val systemModel = getSystem(macAddress, accountId, userRole)

      // The reference was cleared above and the method is synchronized, so this compare normally
      // succeeds; metadata is recorded only when the new model is stored, which keeps the two in
      // step.
      if (systemModelReference.compareAndSet(null, systemModel)) {
        systemMetaData = newMetaData
        Logger.info(LOGGER_TAG + " getCachedSystem: initialized a new instance of SystemModel")
      }
    }

    // checkNotNull throws IllegalStateException if the reference is still empty.
    return checkNotNull(systemModelReference.get())
  }

  /**
   * Each call creates a new LeapDataSource, but all of them share this manager's communication
   * manager.
   */
  fun getSystem(macAddress: String?, accountId: String?, userRole: UserRole): SystemModel {
    return SystemModel(
      leapDataSource = LeapDataSource(communicationManager, leapPostProcessorFactory),
      macAddress = macAddress,
      accountId = accountId,
      userRole = userRole,
      featureContext = featureContext
    )
  }

  /**
   * Not cached: each read queries the fetcher again and builds a new model.
   */
  val system: SystemModel
    get() = getSystem(sessionDetailFetcher.currentProcessorMacAddress, sessionDetailFetcher.currentAccountId, sessionDetailFetcher.userRole)

  val cachedSystem: SystemModel
    get() = getCachedSystem(sessionDetailFetcher.currentProcessorMacAddress, sessionDetailFetcher.currentAccountId, sessionDetailFetcher.userRole)

  //region INativeLeapCommunicationManager
  fun connected() {
    // Sets connectionState on the shared communication manager, so the change is seen through
    // every data source built from it.
    communicationManager.connectionState.value = ConnectionState.Connected
  }

  fun connecting() {
    communicationManager.connectionState.value = ConnectionState.Connecting
  }

  fun disconnected() {
    communicationManager.connectionState.value = ConnectionState.Disconnected
  }

  val nativeLeapCommunicationManager: INativeLeapCommunicationManager
    get() = communicationManager
  //endregion

  companion object {
    /**
     * Null until init() runs, and null again after deinit().
     */
    private val managerReference: AtomicReference<SharedIOManager?> = AtomicReference(null)

    fun getInstance(): SharedIOManager {
      return managerReference.get() ?: throw NullPointerException("call init() before invoking getInstance()")
    }

    internal fun init(
      leapAdapter: LeapAdapter,
      leapPostProcessorFactory: NativeLeapResponsePostProcessorFactory,
      logAdapter: LogAdapter,
      analyticsAdapter: IAnalyticsAdapter,
      crashReportingAdapter: ICrashReportingAdapter,
      featureContext: FeatureContext,
      sessionDetailFetcher: ISessionDetailFetcher,
    ) {
      // The instance is constructed and the three adapters are initialized on every call, even
      // when a manager already exists.
      val instance = SharedIOManager(LeapCommunicationManager(leapAdapter = leapAdapter), leapPostProcessorFactory, featureContext, sessionDetailFetcher)
      Logger.init(logAdapter)
      AnalyticsReporter.init(analyticsAdapter)
      CrashReportingManager.init(crashReportingAdapter)
      // Only the first init() after startup or deinit() stores its instance; later calls keep the
      // existing manager, so their LeapAdapter and fetcher are not used, although Logger,
      // analytics and crash reporting were still re-initialized above.
      if (managerReference.compareAndSet(null, instance)) {
        Logger.info("initialized a new instance of SharedIOManager")
      }
    }

    internal fun deinit() {
      managerReference.set(null)
    }
  }
}
