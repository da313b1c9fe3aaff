/*
 * Turns model changes into LEAP request messages and passes them to a change throttle.
 * handleChange builds a fresh ChangeToLeapHelper, which visits the change by double dispatch. The
 * matching visit overload builds the message through PropertyToGoToLevelHelper or
 * PropertyToAssignmentHelper and stores it for getLeapRequest to return. Only changes on a
 * ZonePropertyAdapter convert; others throw UnsupportedOperationException before the throttle is
 * called.
 */
package com.dradalor.mmw.senseofcalm.datasource.leap

import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.leaplib.leapenum.CommandTypeEnum
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.ZonePropertyAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.datasource.ChangeThrottle
import com.dradalor.model.changes.ChangeTypeEnum
import com.dradalor.model.changes.IChange
import com.dradalor.model.changes.IChangeVisitor
import com.dradalor.model.changes.NoOpChange
import com.dradalor.model.changes.PropertyProgrammingChange
import com.dradalor.model.changes.PropertyTraitChange
import com.dradalor.model.communication.ISyncHandler

@StabilityInferred(parameters = 0)
class LeapSyncHandler(private val leapThrottle: ChangeThrottle) : ISyncHandler {
    private class ChangeToLeapHelper : IChangeVisitor {
        /**
         * Only the visit overloads set this. If the visited change assigns nothing, as with a
         * NoOpChange, reading it in getLeapRequest throws UninitializedPropertyAccessException.
         */
        private lateinit var leapMessage: LeapRequestResponseModel

        override fun visit(noOpChange: NoOpChange) {
            // no op
        }

        override fun visit(propertyTraitChange: PropertyTraitChange) {
            // Both conditions are needed: the node must be a zone adapter so its control type can
            // be read, and traitChanged must be present because it is passed with !! below.
            if (propertyTraitChange.nodeContext !is ZonePropertyAdapter || propertyTraitChange.traitChanged == null) {
                throw UnsupportedOperationException("Property was not derived from a zone, cannot convert to leap. ${propertyTraitChange.nodeContext}")
            }

            with(propertyTraitChange.nodeContext as ZonePropertyAdapter) {
                val zcte = ZoneControlTypeEnum.safeValueOf(adaptedControlType)
                // Picks the go-to-level command for the zone's control type; for example, a Dimmed
                // zone yields GoToDimmedLevel. Any other value, including whatever safeValueOf
                // returns for an unrecognised type, throws.
                val cte = when (zcte) {
                    ZoneControlTypeEnum.Dimmed -> CommandTypeEnum.GoToDimmedLevel
                    ZoneControlTypeEnum.SpectrumTune -> CommandTypeEnum.GoToSpectrumTuningLevel
                    ZoneControlTypeEnum.WhiteTune -> CommandTypeEnum.GoToWhiteTuningLevel
                    ZoneControlTypeEnum.Switched -> CommandTypeEnum.GoToSwitchedLevel
                    else -> throw UnsupportedOperationException("${this@ChangeToLeapHelper.LOGGER_TAG}: Cannot handle a Change for $adaptedControlType, $this, $propertyTraitChange.traitChanged")
                }

                val helper = PropertyToGoToLevelHelper()
                leapMessage = helper.getLeapRequest(cte, propertyTraitChange.nodeContext as ZonePropertyAdapter, propertyTraitChange.traitChanged!!)
            }
        }

        override fun visit(propertyProgrammingChange: PropertyProgrammingChange) {
            if (propertyProgrammingChange.property !is ZonePropertyAdapter) {
                throw UnsupportedOperationException("Property was not derived from a zone, cannot convert to leap. ${propertyProgrammingChange.property.identifier}")
            }

            // Every branch below needs the serialized identifier, so a missing one throws before
            // the change type is examined.
            val assignmentIdentifier = propertyProgrammingChange.programmingIdentifier ?: throw UnsupportedOperationException("No assignmentIdentifier was provided for change, cannot convert to leap. ${propertyProgrammingChange.property.identifier}")

            // UPDATE and CREATE pass the control type, the adapter and the serialized identifier,
            // while DELETE passes only the control type and the identifier. Any other type leaves
            // leapMessage unassigned.
            when (propertyProgrammingChange.type) {
                ChangeTypeEnum.UPDATE -> {
                    val triggeredControlType = ZoneControlTypeEnum.safeValueOf((propertyProgrammingChange.property as ZonePropertyAdapter).adaptedControlType)
                    leapMessage = PropertyToAssignmentHelper.getUpdateLeapRequest(
                        triggeredControlType,
                        propertyProgrammingChange.property as ZonePropertyAdapter,
                        assignmentIdentifier.serialize()
                    )
                }

                ChangeTypeEnum.CREATE -> {
                    val triggeredControlType = ZoneControlTypeEnum.safeValueOf((propertyProgrammingChange.property as ZonePropertyAdapter).adaptedControlType)
                    leapMessage = PropertyToAssignmentHelper.getCreateLeapRequest(
                        triggeredControlType,
                        propertyProgrammingChange.property as ZonePropertyAdapter,
                        assignmentIdentifier.serialize()
                    )
                }

                ChangeTypeEnum.DELETE -> {
                    val triggeredControlType = ZoneControlTypeEnum.safeValueOf((propertyProgrammingChange.property as ZonePropertyAdapter).adaptedControlType)
                    leapMessage = PropertyToAssignmentHelper.getDeleteLeapRequest(triggeredControlType, assignmentIdentifier.serialize())
                }

                else -> {}
            }
        }

        /**
         * accept calls back into the visit overload for the change's concrete type, which fills
         * leapMessage before it is read here.
         */
        fun getLeapRequest(change: IChange): LeapRequestResponseModel {
            change.accept(this)
            return leapMessage
        }
    }

    override fun handleChange(change: IChange) {
        // A new helper for each change keeps one change's message from being returned for another.
        // Conversion errors propagate from here, so the throttle never receives a change that
        // failed to convert.
        val helper = ChangeToLeapHelper()
        val leapOut = helper.getLeapRequest(change)
        leapThrottle.sendThrottleMessage(change, leapOut)
    }
}
