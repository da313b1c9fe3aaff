/*
 * Lists, refreshes and switches between the connectable systems (homes) of the current session.
 * Both refresh paths run a read callable through TaskComposer and then sort the resulting systems
 * into none, one or many for the listener. Switching chains two steps: the first resets the system
 * cache, sets and returns the default system, and the second fetches credentials for that system
 * according to the session's user role. The overloads without an executor deliver results on
 * TaskComposer.UI_THREAD_EXECUTOR, while the executor overloads let tests supply their own.
 */
package com.dradalor.mmw.helper

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.cloudthings.DeviceTypeValidator
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudApiFactory
import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudCommunicator
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.session.ISession
import com.dradalor.mmw.business.callables.HomeReadAndUpdateCallable
import com.dradalor.mmw.business.callables.HomeReadUsingOTPCallable
import com.dradalor.mmw.common.utils.AuthUtils
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.repositories.V2ProvisioningRepo
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.model.interfaces.ISystemStore
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.helper.right
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.OnCompleteListener
import com.dradalor.taskframework.interfaces.TimedCallable
import com.dradalor.taskframework.utils.TimedCallables
import com.dradalor.unifiedbackend.io.UserRole
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Performs common task for multi-home User Session
 */
class MultiHomeHelper private constructor() : IMultiSystemHelper {
    /**
     * The private constructor makes this shared instance the only way to reach the helper.
     */
    companion object {
        @JvmStatic
        val instance = MultiHomeHelper()
    }

    /** Fetch all Connectable Systems associated with current account */
    fun refreshHomesWithOTP(
        appContext: Context,
        otp: String?,
        systemStore: ISystemStore,
        listener: IMultiSystemHelper.MultiSystemUpdateListener
    ) {
        refreshHomesWithOTP(appContext, otp, systemStore, listener, TaskComposer.UI_THREAD_EXECUTOR)
    }

    /** Fetch all Connectable Systems associated with current account */
    @VisibleForTesting
    fun refreshHomesWithOTP(
        appContext: Context,
        otp: String?,
        systemStore: ISystemStore,
        listener: IMultiSystemHelper.MultiSystemUpdateListener,
        executor: Executor
    ) {
        // A null OTP fails at once through the listener with an IllegalStateException, and no task
        // is started.
        if (otp != null) {
            TaskComposer(HomeReadUsingOTPCallable(appContext, otp, systemStore))
                .execute({ taskRet, hasError ->
                    if (hasError) {
                        // On error, the first task return is cast to Exception and handed to the
                        // listener.
                        listener.onSystemReadFailed(taskRet[0] as Exception)
                    } else {
                        // The store is read after the callable has run, so the count reflects the
                        // refreshed data: 0 systems gives onNoSystemFound, 1 gives
                        // onSingleSystemFound, and 3 gives onMultiSystemFound with all three.
                        val systemStoreSystems: List<IConnectable> = systemStore.systems
                        when {
                            systemStoreSystems.isEmpty() ->
                                listener.onNoSystemFound()
                            systemStoreSystems.size == 1 ->
                                listener.onSingleSystemFound(systemStoreSystems[0])
                            else ->
                                listener.onMultiSystemFound(systemStoreSystems)
                        }
                    }
                }, executor)
        } else {
            listener.onSystemReadFailed(IllegalStateException("No remote access code found"))
        }
    }

    /** Switch to the connectable system with provided system id */
    fun switchSystem(appContext: Context, systemId: String?, completeListener: OnCompleteListener) {
        switchSystem(appContext, systemId, completeListener, TaskComposer.UI_THREAD_EXECUTOR)
    }

    /** Switch to the connectable system with provided system id */
    @VisibleForTesting
    fun switchSystem(
        appContext: Context,
        systemId: String?,
        completeListener: OnCompleteListener,
        executor: Executor
    ) {
        // The session is captured once, so both chained callables work on this same session
        // object.
        val session = SessionManager.getInstance().session
        TaskComposer()
            .followWith(false, getSwitchCallable(appContext, session, systemId))
            .followWith(true) { ret: List<*>? ->
                if (!ret.isNullOrEmpty() && ret[0] is IConnectable)
                    // The credential step is added only when the switch step returned an
                    // IConnectable; a null system from a failed lookup yields null here instead.
                    listOf(getCredentialFetchCallable(session, ret[0] as IConnectable, appContext))
                else null
            }
            .execute(completeListener, executor)
    }

    /** Returns a [TimedCallable] to fetch credentials of newly switched system */
    private fun getCredentialFetchCallable(
        session: ISession,
        system: IConnectable,
        appContext: Context
    ): TimedCallable<*> {
        // The anonymous callable reports a timeout of 5000 and ignores its params, relying only on
        // the captured session, system and context.
        val timedCallable: TimedCallable<*> = object : TimedCallable<Any> {
            override fun getTimeout(): Int {
                return 5000
            }

            override fun setParams(params: List<*>) {

            }

            override fun call(): IConnectable? {
                LutLog.d(LOGGER_TAG, "CredentialFetchCallable invoked for session auth-store: " +
                    session.authStore)
                // This blocks the callable's thread until the auth store yields the access token.
                // A null token skips the role-based sync but still reaches the pairing check
                // below.
                val token = session.authStore.accessToken.blockingGet().get()

                token?.let {
                    // Sync creds with the current connected system
                    if (session.sessionType == UserRole.CUSTOMER) {
                        AuthUtils.fetchAndSaveCreds(it, system.id, true)
                    } else if (session.sessionType == UserRole.PRO_CONTRACTOR) {
                        val idv2 = system.idv2

                        idv2?.let {
                            val communicator: CygnusIotCloudCommunicator = CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.iotService.baseURL)
                            val v2Helper = V2Helper(it, appContext, V2ProvisioningRepo(communicator))
                            runBlocking(Dispatchers.IO) {
                                v2Helper.triggerV2Provisioning()
                            }
                        }
                    }
                }

                when {
                    // The step ends with null if the system now has local or remote pairing;
                    // otherwise it throws, so the composed task completes with an error.
                    system.hasLocalPairing() || system.hasRemotePairing() -> return null
                    else -> throw IllegalStateException("No creds to connect to the new system")
                }
            }
        }
        return timedCallable
    }

    /** Returns a [TimedCallable] returns the newly switched system */
    private fun getSwitchCallable(appContext: Context, session: ISession, systemId: String?): TimedCallable<IConnectable?> {
        val callable = TimedCallables.call<IConnectable?> {
            val systemStore: ISystemStore = session.systemStore
            // The cache is reset before the new default is set, so the default system read next
            // comes from the store after the switch.
            AppHelper.resetSystemCache(appContext)
            systemStore.setDefaultSystem(systemId)
            val defaultSystem = systemStore.defaultSystem

            if (defaultSystem != null) {
                LutLog.d(LOGGER_TAG, "${defaultSystem.type} home found")

                // A null or empty type passes this check, while any type outside the supported
                // families throws.
                if (!isDeviceTypeSupportedOrNull(defaultSystem.type)) {
                    throw UnsupportedOperationException("Unsupported bridge found")
                }

                val uph: UserPreferenceEntity = UserPreferenceEntity.load()
                // The scene notification is shown only when the user preference enables it, but
                // the widget is updated for every found system.
                if (uph.isSceneNotificationEnabled) {
                    AppNotificationManager.showSceneNotification(appContext)
                }
                AppNotificationManager.updateWidget(appContext, false)
            } else {
                // When the id is not found, the callable logs and returns null, which makes the
                // follow-up step add no credential callable.
                LutLog.e(LOGGER_TAG, "System not found in system-store: ${systemStore.javaClass.simpleName} for system-id: $systemId")
            }

            defaultSystem
        }

        return callable
    }

    /** Get a list of Connectable Systems for the user */
    override fun getCachedSystems(): List<IConnectable> {
        val session = SessionManager.getInstance().getSession()
        // Returns the session store's current list without starting any network read.
        return session.systemStore.systems
    }

    override fun getSystemDetails(context: Context, system: IConnectable, listener: IMultiSystemHelper.SystemDetailsListener) {
        // No lookup is made; the given system is wrapped with right() and passed straight back.
        listener.onResult(system.right())
    }

    fun isDeviceTypeSupportedOrNull(deviceType: String?): Boolean {
        // Returns true for a missing type or for any of the five validator families; for example,
        // an empty string returns true before any validator runs.
        return CommonUtils.isNullOrEmpty(deviceType) || DeviceTypeValidator.isCasetaDevice(deviceType) ||
                DeviceTypeValidator.isRA2SelectDevice(deviceType) ||
                DeviceTypeValidator.isRadioRA3Device(deviceType) ||
                DeviceTypeValidator.isHomeWorksDevice(deviceType) ||
                DeviceTypeValidator.isAthenaDevice(deviceType)
    }

    fun isNameUnique(homeName: String, includeDefaultSystem: Boolean): Boolean {
        val session = SessionManager.getInstance().getSession()
        // toMutableList makes a copy, so removing the default system does not change the store's
        // own list.
        val systems = session.systemStore.systems.toMutableList()

        if (!includeDefaultSystem)
            systems.remove(AppHelper.getDefaultSystem())

        // Matching ignores case, so "Living Room" is not unique when "living room" already exists.
        return systems.find {
            it.name.equals(homeName, true)
        } == null
    }

    @VisibleForTesting
    fun refreshHomes(appContext: Context, listener: IMultiSystemHelper.MultiSystemUpdateListener?, executor: Executor) {
        val session = SessionManager.getInstance().getSession()
        val systemStore = session.systemStore
        // Blocks for the session token; a null token fails at once through the listener with an
        // IllegalStateException.
        val accessToken :String? = session.authStore.accessToken.blockingGet().get()

        if (accessToken != null) {
            TaskComposer(HomeReadAndUpdateCallable(appContext, accessToken, systemStore))
                .execute({ taskRet, hasError ->
                    if (hasError) {
                        // Every listener call uses a safe call, so a null listener still runs the
                        // refresh but receives nothing.
                        listener?.onSystemReadFailed(taskRet[0] as Exception)
                    } else {
                        // Results are read back through getCachedSystems rather than the captured
                        // store, then split the same way as in the OTP refresh.
                        val systems: List<IConnectable> = getCachedSystems()
                        when {
                            systems.isEmpty() -> listener?.onNoSystemFound()
                            systems.size == 1 -> listener?.onSingleSystemFound(systems[0])
                            else -> listener?.onMultiSystemFound(systems)
                        }
                    }
                }, executor)
        } else {
            listener?.onSystemReadFailed(IllegalStateException("No access token found"))
        }
    }

    override fun refreshSystems(appContext: Context, listener: IMultiSystemHelper.MultiSystemUpdateListener?) {
        // Production callers always get results on the UI thread executor.
        refreshHomes(appContext, listener, TaskComposer.UI_THREAD_EXECUTOR)
    }
}
