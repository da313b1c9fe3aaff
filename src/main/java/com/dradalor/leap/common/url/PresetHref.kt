/*
 * Holds a preset's href string and builds from it typed URLs for the assignment paths nested under
 * that preset. Each child property hands this instance to a new path object as its parent, and
 * that child appends its own segment to the parent's URL. The children shown here append
 * /ccolevelassignment and /dimmedlevelassignment, and each of those can go one level deeper to
 * /commandprocessor. Serialization is delegated to PresetHrefSerializer instead of being generated
 * from the href field.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The JSON form is decided by PresetHrefSerializer, not by the data class's single property.
 */
@Serializable(with = PresetHrefSerializer::class)
data class PresetHref(val href: String) : LeapHref(href) {
    companion object
    /**
     * These getters build a fresh child object on every read and cache nothing. Because the
     * children are data classes, two reads still compare equal. For example,
     * preset.ccolevelassignment.url is parent.url followed by /ccolevelassignment.
     */
    val ccolevelassignment: PresetHrefCcolevelassignment
        get() = PresetHrefCcolevelassignment(this)

    val dimmedlevelassignment: PresetHrefDimmedlevelassignment
        get() = PresetHrefDimmedlevelassignment(this)

    val fanspeedassignment: PresetHrefFanspeedassignment
        get() = PresetHrefFanspeedassignment(this)

    val favoritecycleassignment: PresetHrefFavoritecycleassignment
        get() = PresetHrefFavoritecycleassignment(this)

    val nexttrackassignment: PresetHrefNexttrackassignment
        get() = PresetHrefNexttrackassignment(this)

    val pauseassignment: PresetHrefPauseassignment
        get() = PresetHrefPauseassignment(this)

    val playpausetoggleassignment: PresetHrefPlaypausetoggleassignment
        get() = PresetHrefPlaypausetoggleassignment(this)

    val presetassignment: PresetHrefPresetassignment
        get() = PresetHrefPresetassignment(this)

    val raiselowerassignment: PresetHrefRaiselowerassignment
        get() = PresetHrefRaiselowerassignment(this)

    val receptaclelevelassignment: PresetHrefReceptaclelevelassignment
        get() = PresetHrefReceptaclelevelassignment(this)

    val shadelevelassignment: PresetHrefShadelevelassignment
        get() = PresetHrefShadelevelassignment(this)

    val shadelevelwithtiltassignment: PresetHrefShadelevelwithtiltassignment
        get() = PresetHrefShadelevelwithtiltassignment(this)

    val shadelevelwithtiltwhenclosedassignment: PresetHrefShadelevelwithtiltwhenclosedassignment
        get() = PresetHrefShadelevelwithtiltwhenclosedassignment(this)

    val sonosplayassignment: PresetHrefSonosplayassignment
        get() = PresetHrefSonosplayassignment(this)

    val spectrumtuninglevelassignment: PresetHrefSpectrumtuninglevelassignment
        get() = PresetHrefSpectrumtuninglevelassignment(this)

    val switchedlevelassignment: PresetHrefSwitchedlevelassignment
        get() = PresetHrefSwitchedlevelassignment(this)

    val tiltassignment: PresetHrefTiltassignment
        get() = PresetHrefTiltassignment(this)

    val whitetuninglevelassignment: PresetHrefWhitetuninglevelassignment
        get() = PresetHrefWhitetuninglevelassignment(this)
}
