/*
 * Presents a datastore Zone as a light or shade property node in the control model. At
 * construction the zone's href is used to load each stored property kind, and
 * convertZoneToProperty builds one property whose traits become this node's children. Name and
 * control type are read live from the wrapped zone, but children are a snapshot that changes only
 * when reassigned. Each reassignment notifies every attached observer.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel

import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.datastore.dao.generated.DimmedProperties
import com.dradalor.mmw.datastore.dao.generated.ShadeProperties
import com.dradalor.mmw.datastore.dao.generated.ShadeWithTiltProperties
import com.dradalor.mmw.datastore.dao.generated.SpectrumProperties
import com.dradalor.mmw.datastore.dao.generated.SwitchedProperties
import com.dradalor.mmw.datastore.dao.generated.WhiteTuneProperties
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.model.control.IIdentifier
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.INodeObserver
import com.dradalor.model.nodes.INodeVisitor
import com.dradalor.model.properties.IProperty
import com.dradalor.model.properties.PropertyBuilder
import com.dradalor.model.traits.ITrait
import kotlin.properties.Delegates

class ZonePropertyAdapter(val adapted: Zone, override var parent: INode<Any>? = null) : IProperty {
    /**
     * When the zone has no href, the identifier wraps an empty string instead of failing.
     */
    override var identifier: IIdentifier<*> = HrefIdentifier(adapted.href ?: "")

    /**
     * Delegates.observable fires after every assignment, even one with an equal list, but not for
     * this initial value, so the observers list below exists before any callback runs.
     */
    override var children: List<ITrait<out Any>> by Delegates.observable(convertZoneToProperty(adapted).children) { property, oldValue, newValue ->
        observers.forEach { it.nodeUpdated() }
    }

    /**
     * attachObserver does not skip duplicates, so an observer added twice is notified twice per
     * update.
     */
    override var observers = mutableListOf<INodeObserver>()

    override fun accept(visitor: INodeVisitor) {
        visitor.visit(this)
    }

    override fun attachObserver(observer: INodeObserver) {
        observers.add(observer)
    }

    val adaptedControlType: String
        get() = adapted.controlType

    override var name: String
        get() = adapted.name ?: ""
        set(value) {
            // TODO consider supporting setName.
        }

    @VisibleForTesting
    private fun convertZoneToProperty(zone: Zone): IProperty {
        // All six property sets are loaded first; the when below takes the first non-null in this
        // order: spectrum, white tune, dimmed, switched, shade with tilt, plain shade. A zone with
        // both dimmed and switched data becomes a brightness light.
        val dimmed = DimmedProperties.load(zone.href)
        val switched = SwitchedProperties.load(zone.href)
        val raiseLower = ShadeProperties.load(zone.href)
        val blind = ShadeWithTiltProperties.load(zone.href)
        val spectrum = SpectrumProperties.load(zone.href)
        val whiteTune = WhiteTuneProperties.load(zone.href)
        return when {
            spectrum != null -> {
                val vibrancy = spectrum.vibrancy
                val auto = spectrum.autoVibrancyState

                PropertyBuilder.forLight()
                    .withBrightness(spectrum.level)
                    .withVibrancy(vibrancy)
                    .withAutoVibrancy(
                        when (auto) {
                            EnableStateEnum.Enabled -> true
                            EnableStateEnum.Disabled -> false
                            else -> null
                        }
                    )
                    .withFade(null)
                    .withCCT(spectrum.cct, zone.minWhiteTuneLevel, zone.maxWhiteTuneLevel)
                    .withHue(spectrum.hue)
                    .withSaturation(spectrum.saturation)
                    .withWarmDim( spectrum.curveDimmingHref?.let { HrefIdentifier(it) } )
                    .withX(spectrum.x)
                    .withY(spectrum.y)
                    .withAffectedTrait()
                    .create()
            }
            whiteTune != null -> PropertyBuilder.forLight()
                .withBrightness(whiteTune.level)
                .withCCT(
                    whiteTune.kelvin,
                    zone.minWhiteTuneLevel,
                    zone.maxWhiteTuneLevel
                )
                .withFade(null)
                .withAffectedTrait()
                .create()
            dimmed != null -> PropertyBuilder.forLight()
                .withBrightness(dimmed.level)
                .withFade(null)
                .withDelay(null)
                .withAffectedTrait()
                .create()
            switched != null -> {
                // Any non-zero level means on, so 75 gives true, while 0 or a missing level gives
                // false.
                val switchState = switched.level?.let { it != 0 } ?: false
                PropertyBuilder
                    .forLight()
                    .withSwitched(switchState)
                    .withDelay(null)
                    .withAffectedTrait()
                    .create()
            }
            blind != null -> PropertyBuilder.forShade()
                .withLift(blind.level)
                .withTilt(blind.tilt)
                .create()
            // A zone with none of the six property sets reaches the else branch and gets a light
            // built with no values set.
            raiseLower != null -> PropertyBuilder.forShade().withLift(raiseLower.level).create()
            else -> PropertyBuilder.forLight().create()
        }
    }
}
