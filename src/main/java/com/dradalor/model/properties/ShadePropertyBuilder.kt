package com.dradalor.model.properties

import com.dradalor.model.traits.LiftTrait
import com.dradalor.model.traits.TiltTrait

/**
 * Traits are kept in call order. Repeated with* calls add duplicate traits, and nothing here
 * rejects them.
 */
class ShadePropertyBuilder {
    val property: ShadeProperty = ShadeProperty()

    //region - Property statements -

    /**
     * Creates a LiftTrait for the shade property it is being built on.
     *
     * @param v - Optional integer, that when passed in will set the LiftTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate LiftTrait.
     */
    fun withLift(v: Int? = null): ShadePropertyBuilder {
        val trait = LiftTrait()
        if (v !== null) {
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }

    /**
     * Creates a TiltTrait for the shade property it is being built on.
     *
     * @param v - Optional integer, that when passed in will set the TiltTrait's state with the given value in a subscription, otherwise it will just be created.
     * @return - Returns itself after having created the appropriate TiltTrait.
     */
    fun withTilt(v: Int? = null): ShadePropertyBuilder {
        val trait = TiltTrait()
        if (v !== null) {
            trait.state.onNext(v)
        }
        property.children += trait
        return this
    }
    //endregion

    //region - Property builder recipe -

    fun create(): IProperty {
        // Unlike the light builder, no combination of traits is validated. The same instance is
        // returned on every call.
        return property
    }
    //endregion
}
