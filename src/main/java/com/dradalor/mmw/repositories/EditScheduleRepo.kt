/*
 * Changes schedule items on the system: it toggles the enable state of events, time clocks and
 * NLOs, deletes events and updates events. Each change builds a callable and suspends on it,
 * mostly on the injected provider's IO dispatcher. enableScheduleToggle picks the save helper by
 * the runtime type of its argument and wraps the work in FallibleChange, so callers get a state
 * value together with either no error or the caught one.
 */
package com.dradalor.mmw.repositories

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.business.callables.EventDeleteCallable
import com.dradalor.mmw.business.callables.EventStatusUpdateCallable
import com.dradalor.mmw.business.callables.EventUpdateCallable
import com.dradalor.mmw.business.callables.TimeClockStatusUpdateCallable
import com.dradalor.mmw.business.manager.OperationStatusManager
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.TimeClock
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.helper.error.FallibleChange
import com.dradalor.mmw.presenter.CasetaScheduleListPresenter
import com.dradalor.programming.ProgrammingException
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.taskframework.callSuspending
import com.dradalor.unifiedbackend.analytics.AnalyticsHelper
import kotlinx.coroutines.CoroutineDispatcher

class EditScheduleRepo(
    private val appContext: Context,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider,
    private val operationStatusManager: OperationStatusManager = OperationStatusManager(appContext),
) {
    /**
     * Only the NLO toggle takes its callable from this provider. Events and time clocks construct
     * their callables directly.
     */
    private var callableProvider = CasetaScheduleListPresenter.DefaultCallableProvider()

    /**
     * Delegates with DefaultDispatcherProvider, so the OperationStatusManager is still created
     * from the given context by the primary constructor's default.
     */
    constructor(appContext: Context) : this(appContext, DefaultDispatcherProvider)

    /**
     * The requested state and its opposite are handed to executeFallibleChange. The callbacks only
     * pair whichever value they receive with a null error or with the caught error.
     */
    suspend fun enableScheduleToggle(
        data: Any,
        isEnabled: Boolean
    ): Pair<ConsumableEvent<Boolean>, ConsumableEvent<Exception?>> =
        FallibleChange<ConsumableEvent<Boolean>>(
            changeStateTask = {
                when (data) {
                    is Event -> saveScheduleEnabledState(data, isEnabled)
                    is TimeClock -> saveScheduleGroupEnabledState(data, isEnabled)
                    is NLO -> saveNLOEnableStatus(data, isEnabled)
                    else -> throw IllegalArgumentException("Unsupported data in EditScheduleRepo's enableScheduleToggle")
                }
            },
            succeededToChangeCallback = {
                return@FallibleChange Pair(it, ConsumableEvent(null))
            },
            failedToChangeCallback = { value, error ->
                return@FallibleChange Pair(value, ConsumableEvent(error))
            }
        ).executeFallibleChange(ConsumableEvent(isEnabled), ConsumableEvent(!isEnabled))

    /**
     * A null href throws IllegalStateException before any callable is built.
     */
    @VisibleForTesting
    internal suspend fun saveScheduleEnabledState(event: Event, isEnabled: Boolean) =
        updateEventStatus(event.href ?: throw IllegalStateException("href is null for toggled event"), enableStateEnum(isEnabled))

    @VisibleForTesting
    internal suspend fun saveScheduleGroupEnabledState(group: TimeClock, isEnabled: Boolean) =
        updateTimeClockStatus(group.href ?: throw IllegalStateException("href is null for toggled TimeClock"), enableStateEnum(isEnabled))

    @VisibleForTesting
    internal suspend fun saveNLOEnableStatus(nlo: NLO, isEnabled: Boolean) {
        val callable = callableProvider.getNLOStatusUpdateCallable(
            appContext,
            nlo.href ?: throw IllegalStateException("href is null for toggled nlo"),
            enableStateEnum(isEnabled)
        )

        // Analytics are tagged only after this call returns. If it throws, no NLO state event is
        // recorded.
        callable.callSuspending()

        val event = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_nlo_state))
        event.addAttribute(
            AnalyticsConstants.getString(R.string.analytics_attr_status),
            AnalyticsHelper.getAttrEnabled(isEnabled)
        )
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    /**
     * Shared by all three toggle paths: true maps to Enabled and false to Disabled.
     */
    private fun enableStateEnum(isEnabled: Boolean) =
        if (isEnabled) EnableStateEnum.Enabled
        else EnableStateEnum.Disabled

    /**
     * Runs on dispatcher.IO from the injected provider, so tests can substitute the dispatcher.
     */
    suspend fun updateEventStatus(href: String, enabled: EnableStateEnum) {
        EventStatusUpdateCallable(
            appContext = appContext,
            href = href,
            enabled = enabled,
        )
            .callSuspending(dispatcher.IO)
    }

    /**
     * Unlike the other calls, the dispatcher here is a parameter defaulting to
     * DefaultDispatcherProvider.IO, not the injected provider.
     */
    @Throws(ProgrammingException::class)
    suspend fun deleteEvent(eventHref: String, dispatcher: CoroutineDispatcher = DefaultDispatcherProvider.IO) {
        // Project.load() is checked on every call, so the chosen path follows the currently stored
        // project.
        if (ProductHelper.isHydra(Project.load())) {
            // Hydra systems run the delete inside a programming update
            operationStatusManager.startProgrammingUpdate {
                // Inside the programming update the callable is built with an extra argument of 0.
                // The other branch uses the two-argument constructor.
                EventDeleteCallable(appContext, eventHref, 0).callSuspending(dispatcher)
            }
        } else {
            EventDeleteCallable(appContext, eventHref).callSuspending(dispatcher)
        }
    }

    /**
     * Sends the time clock's new enable state on the injected IO dispatcher.
     */
    suspend fun updateTimeClockStatus(href: String, enabled: EnableStateEnum) {
        TimeClockStatusUpdateCallable(
            appContext = appContext,
            timeClockHref = href,
            enabledState = enabled
        ).callSuspending(dispatcher.IO)
    }

    /**
     * Sends the whole event through EventUpdateCallable on the injected IO dispatcher.
     */
    suspend fun updateEvent(event: Event) {
        EventUpdateCallable(appContext, event).callSuspending(dispatcher.IO)
    }
}
