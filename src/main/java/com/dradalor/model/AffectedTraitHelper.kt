/*
 * Decides whether a trait stays enabled for an AffectedType by checking the trait's runtime class
 * against fixed sets of intensity and color trait classes.
 */
package com.dradalor.model

import com.dradalor.model.traits.AffectedType
import com.dradalor.model.traits.AutoVibrancyTrait
import com.dradalor.model.traits.BrightnessTrait
import com.dradalor.model.traits.CCTTrait
import com.dradalor.model.traits.DelayTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.model.traits.HueTrait
import com.dradalor.model.traits.ITrait
import com.dradalor.model.traits.SaturationTrait
import com.dradalor.model.traits.SwitchedTrait
import com.dradalor.model.traits.VibrancyTrait
import com.dradalor.model.traits.WarmDimTrait
import com.dradalor.model.traits.XTrait
import com.dradalor.model.traits.YTrait
import kotlin.reflect.KClass

class AffectedTraitHelper {

    private val intensityOnlyTraits = setOf<KClass<out ITrait<*>>>(
        BrightnessTrait::class,
        SwitchedTrait::class,
        FadeTrait::class,
        DelayTrait::class
    )

    /**
     * FadeTrait and DelayTrait appear in both sets, so they stay enabled under IntensityOnly and
     * under ColorOnly alike.
     */
    private val colorOnlyTraits = setOf<KClass<out ITrait<*>>>(
        SaturationTrait::class,
        HueTrait::class,
        WarmDimTrait::class,
        CCTTrait::class,
        FadeTrait::class,
        DelayTrait::class,
        VibrancyTrait::class,
        AutoVibrancyTrait::class,
        XTrait::class,
        YTrait::class
    )

    /**
     * Matching uses the exact runtime class, so a subclass of a listed trait is not found.
     * Example: a HueTrait gives false under IntensityOnly and true under ColorOnly.
     */
    fun getEnabledStatusForTraitBasedOnAffectedType(affectedType: AffectedType, trait: ITrait<*>): Boolean {
        return when (affectedType) {
            AffectedType.AllAffected -> true
            AffectedType.IntensityOnly -> intensityOnlyTraits.contains(trait::class)
            AffectedType.ColorOnly -> colorOnlyTraits.contains(trait::class)
            AffectedType.AllUnaffected -> false
        }
    }
}
