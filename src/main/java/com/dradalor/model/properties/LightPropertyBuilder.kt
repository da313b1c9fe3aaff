package com.dradalor.model.properties

import com.dradalor.model.control.IIdentifier
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.AutoVibrancyTrait
import com.dradalor.model.traits.BrightnessTrait
import com.dradalor.model.traits.CCTTrait
import com.dradalor.model.traits.DelayTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.model.traits.HueTrait
import com.dradalor.model.traits.SaturationTrait
import com.dradalor.model.traits.SwitchedTrait
import com.dradalor.model.traits.VibrancyTrait
import com.dradalor.model.traits.WarmDimTrait
import com.dradalor.model.traits.XTrait
import com.dradalor.model.traits.YTrait

/**
 * Every with* call appends a new trait, even if one of that type is already present. The flags
 * below are set only when a value is given, and withAffectedTrait reads them at call time, so it
 * must be called after the value setters it should reflect.
 */
class LightPropertyBuilder {
    /**
     * The same instance is later returned by create(), so with* calls made after create() still
     * change the returned property.
     */
    val property: LightProperty = LightProperty()
    private var isBrightnessProgrammingAffected = false
    private var isCCTProgrammingAffected = false
    private var isHueProgrammingAffected = false
    private var isSaturationProgrammingAffected = false
    private var isSwitchedProgrammingAffected = false
    private var isWarmDimEnabled = false
    /**
     * Used only as a prefix for the messages thrown by create().
     */
    private val LOG_NAME = LightPropertyBuilder::class.java.simpleName

    //region - Property statements -

    /**
     * Creates an AffectedTrait that represents what commands affect this light.
     *
     * @param updateAffected - If true, the trait's state is determined from which traits were given values on this builder; otherwise the state is left unset. Defaults to false.
     * @param isSpectrumTuning - Optional boolean describing whether or not this light supports spectrum tuning.
     * @param isWhiteTuning - Optional boolean describing whether or not this light supports white tuning.
     * @param isDimmed - Optional boolean describing whether or not this light supports dimming.
     * @param isSwitched - Optional boolean describing whether or not this light supports switching.
     * @return - Returns itself after having created the appropriate AffectedTrait.
     */
    fun withAffectedTrait(
        updateAffected: Boolean = false,
        isSpectrumTuning: Boolean = false,
        isWhiteTuning: Boolean = false,
        isDimmed: Boolean = false,
        isSwitched: Boolean = false
    ): LightPropertyBuilder {
        // If updateAffected is false, or no branch below matches, the trait is added with no
        // state. For example, brightness and hue given without saturation, with isSpectrumTuning,
        // match nothing.
        val trait = AffectedTrait()
        if (updateAffected) {
            when {
                // Branch order matters: the first match wins, so an all-affected result takes
                // precedence over IntensityOnly and ColorOnly.
                checkIfAllAffected(
                    isSpectrumTuning,
                    isWhiteTuning,
                    isDimmed,
                    isSwitched
                ) -> trait.state.onNext(AffectedType.AllAffected)
                // Checked before ColorOnly, so a light with both brightness and switched values
                // and no color values is IntensityOnly.
                checkIfIntensityOnly() -> trait.state.onNext(AffectedType.IntensityOnly)
                checkIfColorOnly() -> trait.state.onNext(AffectedType.ColorOnly)
                // Reached only when no brightness, CCT, hue, saturation, switched or warm-dim
                // value was given.
                checkIfAllUnaffected() -> trait.state.onNext(AffectedType.AllUnaffected)
            }
        }
        // Appended whether or not a state was set.
        property.children += trait
        return this
    }

    /**
     * Creates an AutoVibrancyTrait that will track whether or not vibrancy is automatically applied.
     *
     * @param v - Optional boolean, that when passed in will set the AutoVibrancyTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate AutoVibrancyTrait.
     */
    fun withAutoVibrancy(v: Boolean? = null): LightPropertyBuilder {
        val trait = AutoVibrancyTrait()
        if (v !== null) {
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }

    /**
     * Creates a BrightnessTrait for the light property it is being built on.
     *
     * @param v - Optional integer, that when passed in will set the BrightnessTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate BrightnessTrait.
     */
    fun withBrightness(v: Int? = null): LightPropertyBuilder {
        val trait = BrightnessTrait()
        if (v !== null) {
            // Only a given value counts toward the affected state. A trait created without a value
            // leaves the flag false.
            isBrightnessProgrammingAffected = true
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }

    /**
     * Creates a CCTTrait for the light property it is being built on, along with optional min and max bounds.
     *
     * @param v - Optional integer, that when passed in will set the CCTTrait's state with the given value in a subscription, otherwise it will just be created.
     * @param min - Optional integer, that when passed in will set the CCTTrait's minimum.
     * @param max - Optional integer, that when passed in caps the CCTTrait's maximum at the given value.
     * @return - Returns itself after having created the appropriate CCTTrait.
     */
    fun withCCT(
        v: Int? = null,
        min: Int? = null,
        max: Int? = null
    ): LightPropertyBuilder {
        val trait = CCTTrait()
        if (v !== null) {
            isCCTProgrammingAffected = true
            trait.state.onNext(v)
        }
        // The min is taken as given and is not checked against max.
        if (min !== null) {
            trait.min = min
        }
        if (max !== null) {
            // minOf means max can only narrow the trait's existing maximum. For example, if the
            // default max is 6500, passing 8000 keeps 6500 and passing 5000 gives 5000.
            trait.max = minOf(max, trait.max)
        }
        property.children += trait
        return this
    }

    /**
     * Creates a DelayTrait for the light property it is being built on.
     *
     * @param v - Optional integer, that when passed in will set the DelayTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate DelayTrait.
     */
    fun withDelay(v: Int? = null): LightPropertyBuilder {
        val trait = DelayTrait()
        if (v !== null) {
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }

    /**
     * Creates a FadeTrait for the light property it is being built on.
     *
     * @param v - Optional integer, that when passed in will set the FadeTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate FadeTrait.
     */
    fun withFade(v: Int? = null): LightPropertyBuilder {
        val trait = FadeTrait()
        if (v !== null) {
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }

    /**
     * Creates a HueTrait for the light property it is being built on.
     *
     * @param v - Optional float, that when passed in will set the HueTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate HueTrait.
     */
    fun withHue(v: Float? = null): LightPropertyBuilder {
        val trait = HueTrait()
        if (v !== null) {
            isHueProgrammingAffected = true
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }

    /**
     * Creates a SaturationTrait for the light property it is being built on.
     *
     * @param v - Optional float, that when passed in will set the SaturationTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate SaturationTrait.
     */
    fun withSaturation(v: Float? = null): LightPropertyBuilder {
        val trait = SaturationTrait()
        if (v !== null) {
            isSaturationProgrammingAffected = true
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }

    /**
     * Creates a SwitchedTrait for the light property it is being built on.
     *
     * @param v - Optional boolean, that when passed in will set the SwitchedTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate SwitchedTrait.
     */
    fun withSwitched(v: Boolean? = null): LightPropertyBuilder {
        val trait = SwitchedTrait()
        if (v !== null) {
            isSwitchedProgrammingAffected = true
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }

    /**
     * Creates a VibrancyTrait for the light property it is being built on.
     *
     * @param v - Optional integer, that when passed in will set the VibrancyTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate VibrancyTrait.
     */
    fun withVibrancy(v: Int? = null): LightPropertyBuilder {
        val trait = VibrancyTrait()
        if (v !== null) {
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }

    /**
     * Creates a WarmDimTrait for the light property it is being built on.
     *
     * @param v - Optional identifier, that when passed in will set the WarmDimTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate WarmDimTrait.
     */
    fun withWarmDim(v: IIdentifier<*>? = null): LightPropertyBuilder {
        val trait = WarmDimTrait()
        if (v !== null) {
            // A warm-dim identifier makes checkIfColorOnly true and, under spectrum tuning, makes
            // all-affected true, whatever else was set.
            isWarmDimEnabled = true
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }

    /**
     * Creates an XTrait for the light property it is being built on.
     *
     * @param v - Optional float, that when passed in will set the XTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate XTrait.
     */
    fun withX(v: Float? = null): LightPropertyBuilder {
        val trait = XTrait()
        if (v !== null) {
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }

    /**
     * Creates an YTrait for the light property it is being built on.
     *
     * @param v - Optional float, that when passed in will set the YTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate YTrait.
     */
    fun withY(v: Float? = null): LightPropertyBuilder {
        val trait = YTrait()
        if (v !== null) {
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }
    //endregion

    //region - Property builder recipe -

    /**
     * Validates the combination of traits added so far and returns the built property.
     */
    fun create(): IProperty {
        // Checks only which trait types are present, not their values. Only the first broken rule
        // is reported. IncompatibleClassChangeError is an Error, so a catch of Exception does not
        // catch it.
        when {
            // Presence alone conflicts: a BrightnessTrait with no value still cannot be combined
            // with a SwitchedTrait.
            property.children.any { c -> c is BrightnessTrait } && property.children.any { c -> c is SwitchedTrait } -> throw IncompatibleClassChangeError(
                "$LOG_NAME: LightProperty cannot be both switched and dimmed (brightness)."
            )
            // Boolean != acts as exclusive-or, so this throws when exactly one of X and Y is
            // present. Having neither passes.
            property.children.any { c -> c is XTrait } != property.children.any { c -> c is YTrait } -> throw IncompatibleClassChangeError(
                "$LOG_NAME: If LightProperty has XTrait or YTrait it must also have the other. "
            )
            property.children.any { c -> c is HueTrait } != property.children.any { c -> c is SaturationTrait } -> throw IncompatibleClassChangeError(
                "$LOG_NAME: If LightProperty has HueTrait or SaturationTrait it must also have the other. "
            )
        }
        // No copy is made: repeated calls return the same instance.
        return property
    }

    private fun checkIfAllAffected(
        isSpectrumTuning: Boolean,
        isWhiteTuning: Boolean,
        isDimmed: Boolean,
        isSwitched: Boolean
    ): Boolean {
        return when {
            // Only the first true capability is evaluated. For example, isSpectrumTuning and
            // isDimmed together use only the spectrum rule.
            isSpectrumTuning -> checkIfAllAffectedSpectrumTuning()
            isWhiteTuning -> checkIfAllAffectedWhiteTuning()
            isDimmed -> checkIfAllAffectedDimmed()
            isSwitched -> checkIfAllAffectedSwitched()
            else -> false
        }
    }

    private fun checkIfAllAffectedDimmed(): Boolean {
        return isBrightnessProgrammingAffected
                && !isSwitchedProgrammingAffected
                && !isCCTProgrammingAffected
                && !isHueProgrammingAffected
                && !isSaturationProgrammingAffected
                && !isWarmDimEnabled
    }

    /**
     * && binds tighter than ||, so a warm-dim value alone makes this true, even without
     * brightness.
     */
    private fun checkIfAllAffectedSpectrumTuning(): Boolean {
        return isBrightnessProgrammingAffected
                && isHueProgrammingAffected
                && isSaturationProgrammingAffected
                || isWarmDimEnabled
    }

    private fun checkIfAllAffectedSwitched(): Boolean {
        return isSwitchedProgrammingAffected
                && !isBrightnessProgrammingAffected
                && !isCCTProgrammingAffected
                && !isHueProgrammingAffected
                && !isSaturationProgrammingAffected
                && !isWarmDimEnabled
    }

    /**
     * Warm dim is not considered here, so it neither makes nor blocks white tuning being all
     * affected.
     */
    private fun checkIfAllAffectedWhiteTuning(): Boolean {
        return isBrightnessProgrammingAffected
                && isCCTProgrammingAffected
                && !isHueProgrammingAffected
                && !isSaturationProgrammingAffected
                && !isSwitchedProgrammingAffected
    }

    private fun checkIfAllUnaffected(): Boolean {
        return !isBrightnessProgrammingAffected
                && !isCCTProgrammingAffected
                && !isHueProgrammingAffected
                && !isSaturationProgrammingAffected
                && !isSwitchedProgrammingAffected
                && !isWarmDimEnabled
    }

    /**
     * Parsed as (no brightness, no switched, hue and saturation) OR warm dim OR (no brightness and
     * CCT). For example, a CCT value alone gives ColorOnly.
     */
    private fun checkIfColorOnly(): Boolean {
        return !isBrightnessProgrammingAffected
                && !isSwitchedProgrammingAffected
                && isHueProgrammingAffected
                && isSaturationProgrammingAffected
                || isWarmDimEnabled
                || !isBrightnessProgrammingAffected
                && isCCTProgrammingAffected
    }

    /**
     * Either brightness or switched counts as intensity. Any color or warm-dim value rules this
     * out.
     */
    private fun checkIfIntensityOnly(): Boolean {
        return (isBrightnessProgrammingAffected || isSwitchedProgrammingAffected)
                && !isCCTProgrammingAffected
                && !isHueProgrammingAffected
                && !isSaturationProgrammingAffected
                && !isWarmDimEnabled
    }
    //endregion
}
