package com.dradalor.unifiedbackend.naturalshow.lag

import com.dradalor.unifiedbackend.naturalshow.data.domainobject.ShowData

internal object NaturalShowValidationHelper {
    /**
     * Names the ramp time under editing; getTimeError compares entries by enum identity, never by
     * their numeric value.
     */
    enum class RampAttributeBias(val value: Int) {
        RAMP_UP_START(0),
        RAMP_UP_STOP(1),
        RAMP_DOWN_START(2),
        RAMP_DOWN_STOP(3)
    }

    /**
     * True if there is an error for that ramp.
     */
    data class AttributeError(
        var rampUpStartTimeError: Boolean = false,
        var rampUpStopTimeError: Boolean = false,
        var rampDownStartTimeError: Boolean = false,
        var rampDownStopTimeError: Boolean = false,
    )

    /**
     * Returns the error of all ramp times, given they are entered
     *  at the same time. The error of a ramp attribute is recomputed only
     * if it is the attribute under editing or it already had an error;
     * otherwise its previous error is kept.
     * @param attributeUnderEditing selected RampAttributeBias
     * @param previousErrors errors previously found
     * @param show is a ShowData type that stores time information
     * @return the errors after the attribute under editing was changed
     */
    internal fun getAllAttributesError(
        attributeUnderEditing: RampAttributeBias,
        previousErrors: AttributeError,
        show: ShowData
    ): AttributeError {
        /**
         * Errors are computed from the whole show each call; getTimeError then decides which ones
         * replace the previous state.
         */
        val newErrors = getAllRampErrorsTogether(show)
        return AttributeError(
            rampUpStartTimeError = getTimeError(
                attributeUnderEditing,
                RampAttributeBias.RAMP_UP_START,
                previousErrors.rampUpStartTimeError,
                newErrors.rampUpStartTimeError
            ),
            rampUpStopTimeError = getTimeError(
                attributeUnderEditing,
                RampAttributeBias.RAMP_UP_STOP,
                previousErrors.rampUpStopTimeError,
                newErrors.rampUpStopTimeError
            ),
            rampDownStartTimeError = getTimeError(
                attributeUnderEditing,
                RampAttributeBias.RAMP_DOWN_START,
                previousErrors.rampDownStartTimeError,
                newErrors.rampDownStartTimeError
            ),
            rampDownStopTimeError = getTimeError(
                attributeUnderEditing,
                RampAttributeBias.RAMP_DOWN_STOP,
                previousErrors.rampDownStopTimeError,
                newErrors.rampDownStopTimeError
            )
        )
    }

    /**
     * Returns the error of all ramp times, given they are entered
     *  at the same time. Without checking
     * if the time is different than the time previously entered.
     * @param show is a ShowData type that stores time information
     * @return the errors of the ramp up and ramp down times of the show
     */
    internal fun getAllRampErrorsTogether(show: ShowData): AttributeError {
        val isRampUpInvalid = show.isRampUpInvalid
        val isRampDownInvalid = show.isRampDownInvalid
        val areRampsInvalid = show.areRampsInvalid()
        // A ramp-up fault flags both ramp-up times, a ramp-down fault both ramp-down times, and a
        // fault between the ramps flags all four. E.g. only ramp down invalid gives (false, false,
        // true, true).
        return AttributeError(
            isRampUpInvalid || areRampsInvalid,
            isRampUpInvalid || areRampsInvalid,
            isRampDownInvalid || areRampsInvalid,
            isRampDownInvalid || areRampsInvalid
        )
    }

    internal fun getTimeError(
        attributeUnderEditing: RampAttributeBias,
        currentAttributeBias: RampAttributeBias,
        previousError: Boolean,
        newError: Boolean
    ): Boolean {
        // An error can clear once fixed but never newly appears on an untouched field. E.g.
        // editing RAMP_UP_START with previous false and new true for RAMP_DOWN_STOP keeps false
        // there.
        return if (attributeUnderEditing == currentAttributeBias || previousError) {
            newError
        } else {
            previousError
        }
    }
}
