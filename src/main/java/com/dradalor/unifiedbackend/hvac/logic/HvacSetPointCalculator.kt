package com.dradalor.unifiedbackend.hvac.logic

import com.dradalor.leap.zone.hvac.SetPointUnitRange
import com.dradalor.leap.zone.hvac.Temperature
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import kotlin.math.max
import kotlin.math.min

/**
 * This class handles HVAC set point calculations based on the set point control type.
 *
 * Set points can be type single or dual. In both scenarios the control app should:
 *
 * 1) Prevent the user from decreasing a set point to a state where a forced change occurs
 *    due to set point adjustment (live apps).
 * 2) Prevent the user from setting a set point below its minimum or above its maximum value.
 * 3) For a dual set point system heat must always be below cool.
 * 4) The control app container should respect backend configurations such as set point delta
 *    and set point min and max values provided through LEAP.
 */
class HvacSetPointCalculator {

    // Calculating a set point is based on the temperature scale, so we must keep that known.
    private val temperatureScale: TemperatureScale

    // The range of allowable values for a given set point.
    private val setPointRange: HvacControlMode<SetPointUnitRange>

    // A model representing the current values of either a singular or dual set point state for an
    // HVAC device.
    private var setPointValues: HvacControlMode<Float>

    /**
     * This class handles set point calculations following a set of rules:
     *   1) Handle setting set point changes past its allowable range. (determined by the
     *      temperature scale in use.)
     *   2) Handle dual set point temperature differentiation. The heat set point must always be
     *      lower then any user adjustments to the cool set point.
     *   3) Handle dual set point delta value rules ( heat + delta is set to cool if heat exceeds
     *      cool on calculation).
     */


    /**
     * Creates a new SetPointCalculator class that handles a single set point model. (heat, cool, or
     * auto.)
     * @param singleSetPointValues         A Model representing the currently set point value.
     * @param singleSetPointRange          A Model containing the current allowable range for this
     *                                     set point
     * @param temperatureScale             A temperature scale in use. Typically based on the user
     *                                     preference configuration pulled from the server.
     */
    constructor(singleSetPointValues: HvacControlMode.Single<Float>,
                singleSetPointRange: HvacControlMode.Single<SetPointUnitRange>,
                temperatureScale: TemperatureScale) {
        // Each constructor pairs values and range of the same mode (Single with Single, Dual with
        // Dual), so the set methods can check range type alone to know the mode.
        this.temperatureScale = temperatureScale
        this.setPointRange = singleSetPointRange
        this.setPointValues = singleSetPointValues
    }

    /**
     * Creates a new SetPointCalculator class that handles a dual set point model (heat cool mode.)
     * @param dualSetPointValues           A Model representing the currently set point value.
     * @param dualSetPointRange            The min and max dual set point range.
     * @param temperatureScale             A temperature scale in use. Typically based on the user
     *                                     preference configuration pulled from the server.
     */
    constructor(dualSetPointValues: HvacControlMode.Dual<Float>,
                dualSetPointRange: HvacControlMode.Dual<SetPointUnitRange>,
                temperatureScale: TemperatureScale) {
        this.temperatureScale = temperatureScale
        this.setPointRange = dualSetPointRange
        this.setPointValues = dualSetPointValues
    }


    /**
     * Sets a new cool set point. This assumes a dual set point system.
     * @param newCool              The new cool set point value.
     */
    fun setCoolSetPoint(newCool: Float): HvacControlMode.Dual<Float> {
        // A raw Float is taken to be in this calculator's own scale, so the convertScale call
        // further on leaves its value as is.
        return setCoolSetPoint(Temperature(this.temperatureScale, newCool))
    }


    /**
     * Sets a new heat set point. This assumes a dual set point system.
     * @param newHeat              The new heat set point value.
     */
    fun setHeatSetPoint(newHeat: Float): HvacControlMode.Dual<Float> {
        return setHeatSetPoint(Temperature(this.temperatureScale, newHeat))
    }

    /**
     * Sets a new single set point. This assumes a single set point system.
     * @param newValue             The new value of the sing set point.
     */
    fun setSingleSetPoint(newValue: Float): HvacControlMode.Single<Float> {
        return setSingleSetPoint(Temperature(this.temperatureScale, newValue))
    }

    /**
     * Sets a new cool set point. This assumes a dual set point system.
     * @param newCool              The new cool set point value.
     */
    fun setCoolSetPoint(newCool: Temperature): HvacControlMode.Dual<Float> {
        // Local copies let the `is` checks smart-cast; setPointValues is a var and the property
        // itself cannot be narrowed.
        val setPointValues = setPointValues
        val setPointRange = setPointRange
        if (setPointRange !is HvacControlMode.Dual || setPointValues !is HvacControlMode.Dual) {
            throw UnsupportedOperationException(
                "Attempted to call setCoolSetPoint() on a SingleSetPoint HVAC.")
        }
        // The adjusted pair is stored, so the next call builds on the clamped values rather than
        // the requested ones.
        return onCoolSetPointChanged(newCool, setPointValues, setPointRange).also {
            this.setPointValues = it
        }
    }


    /**
     * Sets a new heat set point. This assumes a dual set point system.
     * @param newHeat              The new heat set point value.
     */
    fun setHeatSetPoint(newHeat: Temperature): HvacControlMode.Dual<Float> {
        val setPointValues = setPointValues
        val setPointRange = setPointRange
        if (setPointRange !is HvacControlMode.Dual || setPointValues !is HvacControlMode.Dual) {
            throw UnsupportedOperationException(
                "Attempted to call setHeatSetPoint() on a SingleSetPoint HVAC.")
        }
        return onHeatSetPointChanged(newHeat, setPointValues, setPointRange).also {
            this.setPointValues = it
        }
    }

    /**
     * Sets a new single set point. This assumes a single set point system.
     * @param newValue             The new value of the sing set point.
     */
    fun setSingleSetPoint(newValue: Temperature): HvacControlMode.Single<Float> {
        // Only the range is checked here; the constructors guarantee that values share its mode.
        val setPointRange = setPointRange
        if (setPointRange !is HvacControlMode.Single) {
            throw UnsupportedOperationException(
                "Attempted to call setSingleSetPoint() on a DualSetPoint Hvac.")
        }
        return onSingleSetPointChanged(newValue, setPointRange).also {
            this.setPointValues = it
        }
    }

    internal fun onSingleSetPointChanged(
        newValue: Temperature,
        setPointRange: HvacControlMode.Single<SetPointUnitRange>
    ): HvacControlMode.Single<Float> {
        // The input is converted to this calculator's scale before clamping, because min and max
        // are compared as plain numbers. With a range of 60..80, 85 becomes 80 and 55 becomes 60.
        val updatedValue = newValue.convertScale(this.temperatureScale).value
            .coerceIn(setPointRange.value.min, setPointRange.value.max)
        return HvacControlMode.Single(updatedValue)
    }
    /*
    ------------------------ MODIFICATION RULES OF DUAL SET POINT HEAT AND COOL VALUES ------------------------
     */

    /*
    Rule 1: Heat and cool values are to remain within their allowable min and max ranges.

    Rule 2: Value of cool must always be higher than the value of heat.

    Rule 3: The difference between heat and cool cannot be lower than the configured delta value.

    A lower value is adjusted under one of two conditions:
        • If it is below its allowable range minimum value.
        • If it is above the higher value as adjusted by the range.
    */

    /**
     * Takes the value of the cool set point and applies rules in RE heat. This modifies the value
     * of the lower set point, to protect the user from setting a cool value that forces a heat
     * value due to delta rules.
     * @param cool              The new cool value.
     * @param setPointValues    The current set point values.
     */
    private fun onCoolSetPointChanged(
        cool: Temperature,
        setPointValues: HvacControlMode.Dual<Float>,
        setPointRange: HvacControlMode.Dual<SetPointUnitRange>
    ): HvacControlMode.Dual<Float> {
        // Cool is clamped first. Heat then stays at its old value unless it would sit within delta
        // of the new cool, in which case it drops to newCool - delta. Cool is finally raised if
        // heat's own minimum kept heat too high. Example with delta 2, heat range 60..80 and old
        // heat 70: cool 71 gives (69, 71). With delta 10 and cool 65, heat would be 55, is clamped
        // to 60, and cool is pushed up to 70.
        val oldHeat = setPointValues.heat
        val newCool = cool.convertScale(this.temperatureScale).value
            .coerceIn(setPointRange.cool.min, setPointRange.cool.max)
        val newHeat = min(newCool - setPointRange.delta, oldHeat)
            .coerceIn(setPointRange.heat.min, setPointRange.heat.max)
        return HvacControlMode.Dual(
            newHeat,
            max(newCool, newHeat + setPointRange.delta),
            setPointRange.delta
        )
    }

    /**
     * Takes the value of the heat set point and applies rules in RE cool. This modifies the value
     * of the higher set point, to protect the user from setting a heat value that forces a cool
     * value due to delta rules.
     * @param heat              The new heat value.
     * @param setPointValues    The current set point values.
     */
    private fun onHeatSetPointChanged(
        heat: Temperature,
        setPointValues: HvacControlMode.Dual<Float>,
        setPointRange: HvacControlMode.Dual<SetPointUnitRange>
    ): HvacControlMode.Dual<Float> {
        // This mirrors the cool case. Heat is clamped first, and cool rises only when it is within
        // delta of the new heat. Heat is then lowered if cool's maximum capped cool too low.
        // Example with delta 2 and old cool 76: heat 75 gives cool max(77, 76) = 77, so the result
        // is (75, 77).
        val oldCool: Float = setPointValues.cool
        val newHeat = heat.convertScale(this.temperatureScale).value
            .coerceIn(setPointRange.heat.min, setPointRange.heat.max)
        val newCool = max(newHeat + setPointRange.delta, oldCool)
            .coerceIn(setPointRange.cool.min, setPointRange.cool.max)
        return HvacControlMode.Dual(
            min(newHeat, newCool - setPointRange.delta),
            newCool,
            setPointRange.delta
        )
    }

    /**
     * The value is null for a single set point, because only a dual range carries a delta.
     */
    val delta: Float?
        get() = when (val range = setPointRange) {
            is HvacControlMode.Dual -> range.delta
            is HvacControlMode.Single -> null
        }

    /**
     * For dual mode this is heat, which is the lower value; for single mode it is the only value.
     */
    fun getFirstSetPoint(): Float {
        return when (val values = setPointValues) {
            is HvacControlMode.Single -> values.value
            is HvacControlMode.Dual -> values.heat
        }
    }

    /**
     * The value is null in single mode; in dual mode it is cool.
     */
    val secondSetPoint: Float?
        get() = when (val values = setPointValues) {
            is HvacControlMode.Single -> null
            is HvacControlMode.Dual -> values.cool
        }

    /**
     * The range is returned exactly as given at construction and is never clamped or altered here.
     */
    fun getSetPointRange(): HvacControlMode<SetPointUnitRange> {
        return setPointRange
    }

    fun getTemperatureScale(): TemperatureScale {
        return this.temperatureScale
    }
}
