/*
 * Tracks the connection to the default system and reacts to its changes, publishing connection
 * state and compatibility through LiveData. Creating the instance registers it with EventBus. A
 * Connected event starts an update and compatibility check whose listener either disconnects on a
 * blocking issue or runs the post-reconnection refresh and starts the thermostat services.
 * connectDevice and disconnectDevice start and stop the link through CommunicationManager, and a
 * failed sync forces a disconnect plus a Disconnected state. The context from setContext feeds the
 * refresh, the thermostat start and the first-connection bookkeeping.
 */
package com.dradalor.mmw.presenter

import android.app.Application
import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.ThermostatAuthConstants
import com.dradalor.mmw.common.ThermostatAuthInfo
import com.dradalor.mmw.common.enums.UINotificationEnum
import com.dradalor.mmw.common.helper.OrphanZoneStatusManager
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.connection.ConnectionStateEnum
import com.dradalor.mmw.communication.netthermostatupdateadapter.NetThermostatUpdateAdapter
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.compatibility.CompatibilityChecker
import com.dradalor.mmw.helper.compatibility.CompatibilityResult
import com.dradalor.mmw.helper.support.ConnectionErrorAnalyzer
import com.dradalor.mmw.interfaces.PoisonPill
import com.dradalor.mmw.notification.AppGuideManager
import com.dradalor.mmw.strategy.systemrefresh.SystemPostReconnectionStrategyFactory
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.thermostat.NetThermostatManager
import com.dradalor.unifiedbackend.io.SharedIOManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConnectivitySingleton private constructor() {
    /**
     * Application context from setContext, null until that call; while it is null,
     * onCompatibilitySuccess returns before the refresh and thermostat start.
     */
    private var mContext: Context? = null

    /**
     * Registration happens when the lazy instance is first accessed, so no events reach this
     * object before then.
     */
    init {
        registerForEvents()
    }

    /**
     * Null means unknown, as after a reset; the shown code only ever posts true, from
     * onCompatibilitySuccess.
     */
    private val _connectedAndCompatible = MutableLiveData<Boolean?>()
    val connectedAndCompatible: LiveData<Boolean?>
        get() = _connectedAndCompatible
    /**
     * Mirrors every state passed to onConnectionStateChange, and is null after a reset.
     */
    private val _connectionStateLiveData = MutableLiveData<ConnectionStateEnum?>()
    val connectionStateLiveData: LiveData<ConnectionStateEnum?>
        get() = _connectionStateLiveData

    companion object {
        /**
         * A lazy delegate with the default mode synchronizes creation, so one instance exists per
         * process.
         */
        @JvmStatic
        val instance: ConnectivitySingleton by lazy { ConnectivitySingleton() }

        /**
         * True as soon as any of the three flags is anything other than false.
         */
        @VisibleForTesting
        fun compatIssuePreventsCommunication(result: CompatibilityResult): Boolean {
            return (false != result.isAppIncompatible ||
                    false != result.isBridgeIncompatible ||
                    false != result.isUnauthorizedToUseBridge)
        }
    }


    /**
     * Registered in handleConnectionSuccess; unregistered on disconnectDevice, on Disconnected,
     * and by itself on a blocking result.
     */
    private val mCompatibilityListener: CompatibilityChecker.CompatibilityListener =
        object : CompatibilityChecker.CompatibilityListener {
            override fun onCompatibilityResultReceived(result: CompatibilityResult) {
                // A blocking result unregisters the listener and disconnects, but the result still
                // goes to ConnectionErrorAnalyzer either way.
                if (compatIssuePreventsCommunication(result)) {
                    //Unregister so we won't keep getting this same result,
                    CompatibilityChecker.getInstance()
                        .unregisterFromStatusUpdates(this)
                    disconnectDevice()
                }
                ConnectionErrorAnalyzer.getInstance()
                    .analyzeCompatibilityResult(result)
            }

            // True is posted first, so observers see the link as compatible even when the refresh
            // below is skipped for a missing system or context.
            override fun onCompatibilitySuccess() {
                _connectedAndCompatible.postValue(true)
                //Reset orphan zone manager when update system completed successfully
                OrphanZoneStatusManager.getInstance().reset()
                //After the connection is restored and compatibility is successful,
                //trigger the refresh task for the default system at application level.
                val system: IConnectable? = AppHelper.getDefaultSystem()
                if (system == null) {
                    LutLog.e(LOGGER_TAG, "Default system not found.")
                    return
                }
                val context = mContext
                if (context == null) {
                    LutLog.e(
                        LOGGER_TAG,
                        "Context not set to be able to refresh after connection"
                    )
                    return
                }
                LutLog.d(LOGGER_TAG, "Going to refresh after reconnection")
                // The strategy is chosen by the default system's type.
                SystemPostReconnectionStrategyFactory
                    .getStrategy(system.type)
                    .performPostConnectionTask(context)
                //Start thermostat services as needed
                startThermostatService()
            }
        }

    /**
     * Starts the check for the default system's id (null if there is none), then registers the
     * listener that receives the outcome.
     */
    private fun handleConnectionSuccess() {
        LoggingManager.i(
            LOGGER_TAG,
            "handleConnectionSuccess() => going to check for system-update"
        )
        val compatChecker: CompatibilityChecker = CompatibilityChecker.getInstance()
        //Check for system update & compatibility on connection
        compatChecker.checkForUpdate(mContext, AppHelper.getDefaultSystem()?.id)
        compatChecker.registerForStatusUpdates(mCompatibilityListener)
    }

    private fun startThermostatService() {
        val thermostatManager = NetThermostatManager.getInstance()
        // The hasStarted guard keeps repeated compatibility successes from starting the manager or
        // re-registering listeners a second time.
        if (!thermostatManager.hasStarted()) {
            //Start instance of manager
            LoggingManager.i(LOGGER_TAG, "Starting thermostat connections")
            thermostatManager.start(mContext)

            //Register adapter
            val thermostatUpdateAdapter =
                NetThermostatUpdateAdapter(mContext)
            //Loop over each service and register appropriate info
            for (thermostatService in thermostatManager.services) {
                //Clear any previously set listener
                thermostatService.clearThermostatUpdateListener()

                //register the update adapter instance
                thermostatService.registerThermostatUpdateListener(
                    thermostatUpdateAdapter
                )

                //register the authorization listener
                thermostatService.registerAuthorizationListener(
                    thermostatUpdateAdapter
                )

                //Look up the auth info for the service type and set it on the service
                val thermostatAuthInfo: ThermostatAuthInfo? =
                    ThermostatAuthConstants.getThermostatIDMap().get(thermostatService.serviceType)
                // A service whose type has no entry in the ID map gets no app ID, secret or
                // callback URI set here.
                thermostatAuthInfo?.let { thermostatAuthInfo ->
                    thermostatService.setAppID(thermostatAuthInfo.getAppID())
                    thermostatService.setSecret(thermostatAuthInfo.getSecret())
                    thermostatService.setCallBackUri(thermostatAuthInfo.getCallbackURI())
                }

            }
            // Sticky, so subscribers registering later still receive THERMOSTAT_SERVICE_STARTED.
            EventBus.getDefault().postSticky(UINotificationEnum.THERMOSTAT_SERVICE_STARTED)
        }
    }

    /**
     * Both values go back to null, the "unknown" state.
     */
    fun resetConnectivityStateAndCompatiblity() {
        _connectedAndCompatible.postValue(null)
        _connectionStateLiveData.postValue(null)
    }

    fun setContext(application: Application) {
        mContext = application.applicationContext
    }

    /**
     * Returns true only when a default system exists and has local or remote pairing; for example,
     * remote true and local false still connects. The LiveData is reset first, so even a false
     * return clears the old state.
     */
    fun connectDevice(context: Context): Boolean {
        resetConnectivityStateAndCompatiblity()
        // Make sure there is a default system and that it can connect
        AppHelper.getDefaultSystem()?.let { system ->
            val remoteConnectionCapable = system.hasRemotePairing()
            val localConnectionCapable = system.hasLocalPairing()
            LutLog.i(
                LOGGER_TAG,
                "remoteConnectionCapable: $remoteConnectionCapable, localConnectionCapable: $localConnectionCapable"
            )
            if (localConnectionCapable || remoteConnectionCapable) {
                CommunicationManager.getInstance().apply {
                    // Inside apply, the CommunicationManager receiver is closest, so this calls
                    // its connectDevice, not this method again; the return then leaves the outer
                    // function.
                    connectDevice(context)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Does not post a Disconnected state itself; onSyncStateChange follows the call with one
     * explicitly.
     */
    fun disconnectDevice() {

        LutLog.d(LOGGER_TAG, "disconnecting device")
        // Ensure we aren't receiving status callbacks when not needed
        CompatibilityChecker.getInstance().unregisterFromStatusUpdates(mCompatibilityListener)
        CommunicationManager.getInstance().disconnectDevice()
        EventBus.getDefault().post(
            PoisonPill {
            }
        )
    }

    /**
     * Delivered on a background thread, which is why the LiveData is updated with postValue.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onConnectionStateChange(connectionState: ConnectionStateEnum) {
        LoggingManager.i(
            LOGGER_TAG,
            "onConnectionStateChange ConnectionStateEnum: " + connectionState.name
        )
        // Drops the sticky copy so this state is not redelivered to later sticky subscribers.
        EventBus.getDefault().removeStickyEvent(connectionState)
        _connectionStateLiveData.postValue(connectionState)
        when (connectionState) {
            ConnectionStateEnum.Connected -> {
                instance.handleConnectionSuccess()
                val currentTimeMillis = System.currentTimeMillis()
                val cache = ApplicationCache.getInstance()
                // The time is stored and AppGuideManager is initialized only when the current time
                // is earlier than the stored value, so a stored time in the past leaves both
                // untouched.
                if (currentTimeMillis < cache.getTimeFirstConnectedToAnySystem(mContext)) {
                    cache.setTimeFirstConnectedToAnySystem(mContext, currentTimeMillis)
                    AppGuideManager.initialize(mContext)
                }
                // Runs on every Connected state, not only the first one.
                AppGuideManager.getInstance().handleTipsOnBackground()
                SharedIOManager.getInstance().connected()
            }

            ConnectionStateEnum.Disconnected -> {
                SharedIOManager.getInstance().disconnected()
                // Stops compatibility results that arrive after the drop from disconnecting or
                // refreshing.
                CompatibilityChecker.getInstance().unregisterFromStatusUpdates(
                    mCompatibilityListener
                )
            }

            ConnectionStateEnum.Connecting -> {
                SharedIOManager.getInstance().connecting()
            }

            else -> {}
        }
    }

    /**
     * The sync state itself only goes to the log; the decision rests on hasSyncFailed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncStateChange(stateEnum: SyncStateEnum) {
        LutLog.i(
            LOGGER_TAG,
            "onSyncStateChange called with sync state=" + stateEnum.name
        )
        if (DefaultSyncActivityHelper.getInstance().hasSyncFailed()) {
            disconnectDevice()
            // Called directly on the main thread, so the LiveData and SharedIOManager see
            // Disconnected as if the event had come from the bus.
            onConnectionStateChange(ConnectionStateEnum.Disconnected)
            ConnectionErrorAnalyzer.getInstance().reportSyncFailure()
        }
    }

    fun registerForEvents() {
        // The guard matters because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    fun unregisterFromEvents() {
        // After this, connection and sync events no longer reach the instance until
        // registerForEvents is called again.
        EventBus.getDefault().unregister(this)
    }
}
