/*
 * Bridges zone programming between the app and Leap in both directions. Incoming Zone events from
 * EventBus are trimmed of some traits, wrapped as runtime trait changes and handed to a
 * ChangeBuffer; the default buffer forwards them to syncIn. Outgoing changes passed to syncOut are
 * routed by the SyncHelper visitor to a LeapSyncHandler, which uses a ChangeThrottle whose sending
 * routine is sendMessageByLeap.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.datasource

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.senseofcalm.datasource.leap.LeapSyncHandler
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.ZonePropertyAdapter
import com.dradalor.model.changes.ChangeExpressionEnum
import com.dradalor.model.changes.ChangeTypeEnum
import com.dradalor.model.changes.IChange
import com.dradalor.model.changes.IChangeVisitor
import com.dradalor.model.changes.NoOpChange
import com.dradalor.model.changes.PropertyProgrammingChange
import com.dradalor.model.changes.PropertyTraitChange
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AutoVibrancyTrait
import com.dradalor.model.traits.DelayTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.sharedutils.helper.Either
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Synchronizes navigation control programming changes between the app and Leap.
 */
class NCPSynchronizer(
    private val leapCommunicationManager: CommunicationManager,
    private var changeBuffer: ChangeBuffer? = null,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {

    // Incoming changes
    val syncIn = BehaviorSubject.create<IChange>()

    init {
        EventBus.getDefault().register(this)

        // A default buffer is built only when none was injected, and it forwards each flushed
        // change to syncIn; an injected buffer keeps its own callback, so syncIn only sees what
        // that callback emits.
        changeBuffer = changeBuffer ?: ChangeBuffer({ change -> syncIn.onNext(change) })
    }

    // throttles outgoing Leap messages
    private val leapThrottle = ChangeThrottle(this::sendMessageByLeap, coroutineScope)
    private val syncHelper = SyncHelper(leapThrottle)

    // hand off change to appropriate sync handler.
    private fun handOffToSyncHandler(change: IChange) {
        // Double dispatch: the change calls the visit overload matching its own runtime type, so
        // routing depends on the change class and its expression.
        change.accept(syncHelper)
    }

    // routine to send changes over Leap, used by leapThrottle
    private suspend fun sendMessageByLeap(message: LeapRequestResponseModel): Boolean {
        // Waits up to 90000 ms for a reply; a Left result becomes false and a Right result becomes
        // true for the throttle.
        when (val result = leapCommunicationManager.sendCommandSuspending(
            null, message, null, 90000L)) {
            is Either.Left -> return false // fail
            is Either.Right -> Unit
        }

        return true
    }

    // subscribe to external Leap event, and feed it to buffer, as incoming change
    @Subscribe
    fun onZoneUpdateReceived(zone: Zone) {
        val zoneAdapter = ZonePropertyAdapter(zone)
        // AutoVibrancy, Fade, Delay and Affected traits are removed from the adapter's children
        // before the change is built, so they are not carried in the incoming change.
        zoneAdapter.children = zoneAdapter.children.filter {
            it !is AutoVibrancyTrait && it !is FadeTrait && it !is DelayTrait && it !is AffectedTrait
        }
        LutLog.d(LOGGER_TAG, "Syncing incoming zone: ${zoneAdapter.name}")
        val propertyTraitChange =
            PropertyTraitChange(ChangeExpressionEnum.RUNTIME, ChangeTypeEnum.UPDATE, zoneAdapter, null)

        // feed change to buffer
        changeBuffer?.bufferChange(propertyTraitChange)
    }

    // routine to sync changes to external source. It feeds into the syncHelper.
    fun syncOut(changesToSync: List<IChange>) {
        // Changes are handed off one at a time in list order; an exception from the visitor stops
        // the remaining changes.
        changesToSync.forEach {
            handOffToSyncHandler(it)
        }
    }

    /**
     * Change Visitor that sorts the changes and sends them
     * to the correct handler.
     */
    private class SyncHelper(val leapThrottle: ChangeThrottle) : IChangeVisitor {

        /**
         * Created on first use, so it is built the first time a change is routed to it.
         */
        private val leapSyncHandler by lazy { LeapSyncHandler(leapThrottle) }

        override fun visit(propertyTraitChange: PropertyTraitChange) {
            // Trait changes go to Leap only as RUNTIME changes; SAVE_STATE is rejected with an
            // exception and NO_OP is ignored.
            when (propertyTraitChange.expression) {
                ChangeExpressionEnum.RUNTIME -> leapSyncHandler.handleChange(propertyTraitChange)
                ChangeExpressionEnum.SAVE_STATE -> throw UnsupportedOperationException(
                    "${ChangeExpressionEnum.SAVE_STATE} changes should be handled with" +
                            PropertyProgrammingChange::class.simpleName
                )
                ChangeExpressionEnum.NO_OP -> {}
            }
        }

        override fun visit(propertyProgrammingChange: PropertyProgrammingChange) {
            // This mirrors the trait-change rule: programming changes go to Leap only as
            // SAVE_STATE, RUNTIME throws and NO_OP does nothing.
            when (propertyProgrammingChange.expression) {
                ChangeExpressionEnum.RUNTIME -> throw UnsupportedOperationException(
                    "${ChangeExpressionEnum.RUNTIME} changes should be handled with" +
                            PropertyTraitChange::class.simpleName
                )
                ChangeExpressionEnum.SAVE_STATE -> leapSyncHandler.handleChange(
                    propertyProgrammingChange)
                ChangeExpressionEnum.NO_OP -> {}
            }
        }

        override fun visit(noOpChange: NoOpChange) {
        }
    }

}
